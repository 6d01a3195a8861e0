/*
 * Binds AddSafeAreaActivity's views and wires its clicks. The constructor looks up each required
 * view in the source view, casts it to the field's type and assigns it to the activity. Five of
 * them (return, save, zoom in, zoom out, search) also get a debouncing listener that forwards to
 * onViewClick, and those views are kept here so their listeners can be removed later. unbind nulls
 * every activity field and removes those listeners, and it throws if called a second time.
 */
package com.ralsadex.person.baidu.activity.safearea;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class AddSafeAreaActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private AddSafeAreaActivity target;

  /**
   * These five views are kept only so unbind can clear the click listener on each of them.
   */
  private View rlReturnView;
  private View btnAddFenceSaveView;
  private View llZoominView;
  private View llZoomoutView;
  private View llSearchView;

  @UiThread
  public AddSafeAreaActivity_ViewBinding(AddSafeAreaActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must have called
    // setContentView before binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSafeAreaActivity_ViewBinding(final AddSafeAreaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the id is not in the
    // layout, and castView then checks that the view has the field's type.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onViewClick'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap on return or save reaches
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddFenceDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_add_fence_device_name, "field 'tvAddFenceDeviceName'", TextView.class);
    target.etMemberName = Utils.findRequiredViewAsType(source, R.id.et_member_name, "field 'etMemberName'", EditText.class);
    // viewLine is a plain View, so it needs no cast.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvAddFenceDeviceRadius = Utils.findRequiredViewAsType(source, R.id.tv_add_fence_device_radius, "field 'tvAddFenceDeviceRadius'", TextView.class);
    target.sbAddFence = Utils.findRequiredViewAsType(source, R.id.sb_add_fence, "field 'sbAddFence'", SeekBar.class);
    target.tvAddFenceRadius = Utils.findRequiredViewAsType(source, R.id.tv_add_fence_radius, "field 'tvAddFenceRadius'", TextView.class);
    target.rlAddFenceData = Utils.findRequiredViewAsType(source, R.id.rl_add_fence_data, "field 'rlAddFenceData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_fence_save, "field 'btnAddFenceSave' and method 'onViewClick'");
    target.btnAddFenceSave = Utils.castView(view, R.id.btn_add_fence_save, "field 'btnAddFenceSave'", TextView.class);
    btnAddFenceSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zoomin, "field 'llZoomin' and method 'onViewClick'");
    target.llZoomin = Utils.castView(view, R.id.ll_zoomin, "field 'llZoomin'", LinearLayout.class);
    llZoominView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zoomout, "field 'llZoomout' and method 'onViewClick'");
    target.llZoomout = Utils.castView(view, R.id.ll_zoomout, "field 'llZoomout'", LinearLayout.class);
    llZoomoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.llZommBy = Utils.findRequiredViewAsType(source, R.id.ll_zomm_by, "field 'llZommBy'", LinearLayout.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMap'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClick'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSafeAreaActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field of the activity is null, so code that touches them later would
    // fail; AddSafeAreaActivity cancels its delayed draws before unbinding.
    target.rlReturn = null;
    target.tvTitle = null;
    target.tvAddFenceDeviceName = null;
    target.etMemberName = null;
    target.viewLine = null;
    target.tvAddFenceDeviceRadius = null;
    target.sbAddFence = null;
    target.tvAddFenceRadius = null;
    target.rlAddFenceData = null;
    target.btnAddFenceSave = null;
    target.llZoomin = null;
    target.llZoomout = null;
    target.llZommBy = null;
    target.rlMap = null;
    target.llSearch = null;

    // Removing each listener drops the view's reference back to the activity through the anonymous
    // listener.
    rlReturnView.setOnClickListener(null);
    rlReturnView = null;
    btnAddFenceSaveView.setOnClickListener(null);
    btnAddFenceSaveView = null;
    llZoominView.setOnClickListener(null);
    llZoominView = null;
    llZoomoutView.setOnClickListener(null);
    llZoomoutView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
