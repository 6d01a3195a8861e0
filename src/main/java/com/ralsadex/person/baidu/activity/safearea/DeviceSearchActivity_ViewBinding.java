/*
 * Binds DeviceSearchActivity's views and wires its three clickable views (return, search button
 * and clear icon) to onViewClick through debouncing listeners. Lookups search the given source
 * view, or the window's decor view when the one-argument constructor is used, and fail if an id is
 * missing or has the wrong type. unbind nulls the activity's fields, removes the three listeners
 * and throws if called twice.
 */
package com.ralsadex.person.baidu.activity.safearea;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class DeviceSearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private DeviceSearchActivity target;

  /**
   * These views hold the click listeners set in the constructor and are kept so unbind can remove
   * them.
   */
  private View rlReturnView;
  private View tvHeadSearchBtnView;
  private View ivClearEtView;

  @UiThread
  public DeviceSearchActivity_ViewBinding(DeviceSearchActivity target) {
    // The decor view covers the whole layout set by setContentView, which must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSearchActivity_ViewBinding(final DeviceSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once and used both for the field and for the listener.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onViewClick'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    // The edit text gets no click binding; its search action is wired in the activity itself.
    target.etHeadSearchBody = Utils.findRequiredViewAsType(source, R.id.et_head_search_body, "field 'etHeadSearchBody'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_head_search_btn, "field 'tvHeadSearchBtn' and method 'onViewClick'");
    target.tvHeadSearchBtn = Utils.castView(view, R.id.tv_head_search_btn, "field 'tvHeadSearchBtn'", TextView.class);
    tvHeadSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_et, "field 'ivClearEt' and method 'onViewClick'");
    target.ivClearEt = Utils.castView(view, R.id.iv_clear_et, "field 'ivClearEt'", ImageView.class);
    ivClearEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.rlHeadSearch = Utils.findRequiredViewAsType(source, R.id.rl_head_search, "field 'rlHeadSearch'", RelativeLayout.class);
    target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvSearchList'", RecyclerView.class);
    target.activityDeviceSearch = Utils.findRequiredViewAsType(source, R.id.activity_device_search, "field 'activityDeviceSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSearchActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.etHeadSearchBody = null;
    target.tvHeadSearchBtn = null;
    target.ivClearEt = null;
    target.rlHeadSearch = null;
    target.rvSearchList = null;
    target.activityDeviceSearch = null;

    // Detaching the listeners drops each view's reference back to the activity.
    rlReturnView.setOnClickListener(null);
    rlReturnView = null;
    tvHeadSearchBtnView.setOnClickListener(null);
    tvHeadSearchBtnView = null;
    ivClearEtView.setOnClickListener(null);
    ivClearEtView = null;
  }
}
