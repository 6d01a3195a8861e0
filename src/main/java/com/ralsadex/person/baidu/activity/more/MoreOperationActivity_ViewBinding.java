/*
 * Wires MoreOperationActivity to its layout. The constructor looks up each view by id and casts it
 * into the matching activity field. The four clickable views also get a listener that forwards to
 * onClickView. The private view fields keep those clickable views so unbind can detach their
 * listeners later. ButterKnife.bind(activity) builds this object and returns it as the Unbinder
 * the activity stores. unbind may be called only once, and afterwards the activity's view fields
 * are null.
 */
package com.ralsadex.person.baidu.activity.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class MoreOperationActivity_ViewBinding implements Unbinder {
  private MoreOperationActivity target;

  private View rlReturnView;
  private View tvModifyPasswordView;
  private View rlDeviceInfoNicknameView;
  private View tvExitView;

  @UiThread
  public MoreOperationActivity_ViewBinding(MoreOperationActivity target) {
    // Uses the window's decor view as the search root, so every id inside the activity's content
    // view can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreOperationActivity_ViewBinding(final MoreOperationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClickView'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has re-enabled it
    // after the previous one, so a quick double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Views without a click handler are found and cast in one step, and no reference to them is
    // kept here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    target.tvMoreVersion = Utils.findRequiredViewAsType(source, R.id.tv_more_version, "field 'tvMoreVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_password, "field 'tvModifyPassword' and method 'onClickView'");
    target.tvModifyPassword = Utils.castView(view, R.id.tv_modify_password, "field 'tvModifyPassword'", TextView.class);
    tvModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_info_nickname, "field 'rlDeviceInfoNickname' and method 'onClickView'");
    target.rlDeviceInfoNickname = Utils.castView(view, R.id.rl_device_info_nickname, "field 'rlDeviceInfoNickname'", RelativeLayout.class);
    rlDeviceInfoNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onClickView'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreOperationActivity target = this.target;
    // A second call fails at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;
    target.rlAdd = null;
    target.tvMoreVersion = null;
    target.tvModifyPassword = null;
    target.rlDeviceInfoNickname = null;
    target.tvExit = null;

    // Removing the listeners stops the views from holding the anonymous classes, which reference
    // the activity.
    rlReturnView.setOnClickListener(null);
    rlReturnView = null;
    tvModifyPasswordView.setOnClickListener(null);
    tvModifyPasswordView = null;
    rlDeviceInfoNicknameView.setOnClickListener(null);
    rlDeviceInfoNicknameView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
  }
}
