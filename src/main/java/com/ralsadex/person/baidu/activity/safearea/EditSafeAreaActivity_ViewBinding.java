/*
 * Connects the views of EditSafeAreaActivity to its fields and sends clicks from five of them to
 * onViewClick, which tells them apart by id. The constructor finds each view by id in the given
 * root and casts it to the field's type. The clickable views get a debouncing listener, and they
 * are also kept in this object so that unbind can detach those listeners later. unbind works once:
 * it clears the target first, then every bound field and listener, and a second call throws.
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

public class EditSafeAreaActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against unbinding twice.
   */
  private EditSafeAreaActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View rlReturnView;
  private View btnAddFenceSaveView;
  private View llZoominView;
  private View llZoomoutView;
  private View llSearchView;

  @UiThread
  public EditSafeAreaActivity_ViewBinding(EditSafeAreaActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSafeAreaActivity_ViewBinding(final EditSafeAreaActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the id is absent; the description names the field and method for
    // that message.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onViewClick'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnView = view;
    // The debouncing listener filters rapid repeated clicks before calling onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddFenceDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_add_fence_device_name, "field 'tvAddFenceDeviceName'", TextView.class);
    target.etMemberName = Utils.findRequiredViewAsType(source, R.id.et_member_name, "field 'etMemberName'", EditText.class);
    // Stored as a plain View, so it needs no cast.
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
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zoomin, "field 'llZoomin' and method 'onViewClick'");
    target.llZoomin = Utils.castView(view, R.id.ll_zoomin, "field 'llZoomin'", LinearLayout.class);
    llZoominView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zoomout, "field 'llZoomout' and method 'onViewClick'");
    target.llZoomout = Utils.castView(view, R.id.ll_zoomout, "field 'llZoomout'", LinearLayout.class);
    llZoomoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // These views are bound to fields only, with no click listener.
    target.llZommBy = Utils.findRequiredViewAsType(source, R.id.ll_zomm_by, "field 'llZommBy'", LinearLayout.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMap'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClick'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSafeAreaActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbinding.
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

    // Each listener is detached before its view reference is dropped, so the views no longer call
    // back into the activity.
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
