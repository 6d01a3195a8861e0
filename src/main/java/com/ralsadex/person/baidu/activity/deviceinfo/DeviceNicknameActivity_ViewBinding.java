/*
 * Binds the five views of DeviceNicknameActivity and sends clicks on cancel, save and the clear
 * icon to its onClickView. The constructor finds and casts each view by id, and keeps the
 * clickable ones so their listeners can be removed later. The activity calls unbind from
 * onDestroy. That call clears the activity's fields and the three listeners, and a repeat call
 * throws IllegalStateException.
 */
package com.ralsadex.person.baidu.activity.deviceinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class DeviceNicknameActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, which marks the binding as used.
   */
  private DeviceNicknameActivity target;

  /**
   * unbind needs these saved references because it nulls the activity's own fields before it
   * detaches the listeners.
   */
  private View tvHeadCancelView;

  private View tvHeadSaveView;

  private View ivCleanView;

  @UiThread
  public DeviceNicknameActivity_ViewBinding(DeviceNicknameActivity target) {
    // The lookups search the window's decor view, so the layout must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceNicknameActivity_ViewBinding(final DeviceNicknameActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception that is thrown when the layout lacks
    // this id.
    view = Utils.findRequiredView(source, R.id.tv_head_cancel, "field 'tvHeadCancel' and method 'onClickView'");
    target.tvHeadCancel = Utils.castView(view, R.id.tv_head_cancel, "field 'tvHeadCancel'", TextView.class);
    tvHeadCancelView = view;
    // The debouncing listener ignores a click that comes while another one is still pending, so a
    // double tap on save posts the name once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvHeadDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_head_device_name, "field 'tvHeadDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_head_save, "field 'tvHeadSave' and method 'onClickView'");
    target.tvHeadSave = Utils.castView(view, R.id.tv_head_save, "field 'tvHeadSave'", TextView.class);
    tvHeadSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The text field takes no clicks, so it is found and cast in one step without keeping a View
    // reference.
    target.etMobileNum = Utils.findRequiredViewAsType(source, R.id.et_mobile_num, "field 'etMobileNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onClickView'");
    target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", ImageView.class);
    ivCleanView = view;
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
    DeviceNicknameActivity target = this.target;
    // Without this guard, a second unbind would silently do nothing harmful but would hide a
    // lifecycle mistake.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadCancel = null;
    target.tvHeadDeviceName = null;
    target.tvHeadSave = null;
    target.etMobileNum = null;
    target.ivClean = null;

    // Each listener holds the activity through the captured final target, so clearing it here
    // removes that link from the view.
    tvHeadCancelView.setOnClickListener(null);
    tvHeadCancelView = null;
    tvHeadSaveView.setOnClickListener(null);
    tvHeadSaveView = null;
    ivCleanView.setOnClickListener(null);
    ivCleanView = null;
  }
}
