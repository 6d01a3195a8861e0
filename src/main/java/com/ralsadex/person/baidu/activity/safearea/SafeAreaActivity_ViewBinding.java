/*
 * Connects SafeAreaActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each id under the given root view; a lookup fails if the id is absent or
 * has the wrong type. Taps on the return and add views are routed to onClickView through a
 * debouncing listener. unbind nulls the fields and removes the listeners; it works once, and a
 * second call throws.
 */
package com.ralsadex.person.baidu.activity.safearea;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class SafeAreaActivity_ViewBinding implements Unbinder {
  private SafeAreaActivity target;

  private View rlReturnView;
  private View btnSafeAreaAddView;

  @UiThread
  public SafeAreaActivity_ViewBinding(SafeAreaActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    // SafeAreaActivity sets it before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeAreaActivity_ViewBinding(final SafeAreaActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and appears in the error when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClickView'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run, limiting rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_safe_area_add, "field 'btnSafeAreaAdd' and method 'onClickView'");
    target.btnSafeAreaAdd = Utils.castView(view, R.id.btn_safe_area_add, "field 'btnSafeAreaAdd'", Button.class);
    btnSafeAreaAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rvSafeAreaList = Utils.findRequiredViewAsType(source, R.id.rv_safe_area_list, "field 'rvSafeAreaList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeAreaActivity target = this.target;
    // this.target is nulled just below, so it serves as the marker that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;
    target.tvTip = null;
    target.btnSafeAreaAdd = null;
    target.rvSafeAreaList = null;

    // The clickable views are kept in their own fields so their listeners can be removed after the
    // activity's fields are nulled.
    rlReturnView.setOnClickListener(null);
    rlReturnView = null;
    btnSafeAreaAddView.setOnClickListener(null);
    btnSafeAreaAddView = null;
  }
}
