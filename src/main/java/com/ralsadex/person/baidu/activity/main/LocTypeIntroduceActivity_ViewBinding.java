/*
 * Connects LocTypeIntroduceActivity to its layout. The constructor finds the return and title
 * views under a root view and stores them in the activity's fields. It also forwards return
 * clicks, through a debouncing listener, to onClickView. unbind clears those fields and the
 * listener, and may run only once.
 */
package com.ralsadex.person.baidu.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class LocTypeIntroduceActivity_ViewBinding implements Unbinder {
  private LocTypeIntroduceActivity target;

  private View rlReturnView;

  @UiThread
  public LocTypeIntroduceActivity_ViewBinding(LocTypeIntroduceActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocTypeIntroduceActivity_ViewBinding(final LocTypeIntroduceActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing, and the description string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClickView'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    // Kept only so unbind can remove the click listener later.
    rlReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocTypeIntroduceActivity target = this.target;
    // A second unbind call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;

    rlReturnView.setOnClickListener(null);
    rlReturnView = null;
  }
}
