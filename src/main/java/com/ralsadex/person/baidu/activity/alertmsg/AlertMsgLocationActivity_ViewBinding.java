/*
 * Connects AlertMsgLocationActivity's fields to the views found under a root view, and sends
 * clicks on the return view to onClickView. unbind undoes this: it nulls the fields and removes
 * the listener.
 */
package com.ralsadex.person.baidu.activity.alertmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class AlertMsgLocationActivity_ViewBinding implements Unbinder {
  private AlertMsgLocationActivity target;

  private View rlReturnView;

  @UiThread
  public AlertMsgLocationActivity_ViewBinding(AlertMsgLocationActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set, or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertMsgLocationActivity_ViewBinding(final AlertMsgLocationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClickView'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnView = view;
    // The debouncing listener skips a click that follows another too closely, then passes the
    // clicked view to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvLocRefreshTime = Utils.findRequiredViewAsType(source, R.id.tv_loc_refresh_time, "field 'tvLocRefreshTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertMsgLocationActivity target = this.target;
    // target is cleared below, so a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;
    target.rlParent = null;
    target.tvAddress = null;
    target.tvLocRefreshTime = null;

    // The listener is removed through the saved view reference, because target.rlReturn has
    // already been set to null above.
    rlReturnView.setOnClickListener(null);
    rlReturnView = null;
  }
}
