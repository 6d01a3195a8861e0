/*
 * Binds the five views of DeviceMobileNumActivity from its layout and sends clicks on cancel, save
 * and the clear icon to the activity's onClickView. The constructor looks up and casts each view
 * by id, and keeps the three clickable ones so unbind can remove their listeners. unbind clears
 * the activity's fields and the listeners, and it throws if it is called a second time.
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

public class DeviceMobileNumActivity_ViewBinding implements Unbinder {
  /**
   * A null here means unbind has already run.
   */
  private DeviceMobileNumActivity target;

  /**
   * These are held separately from the activity's fields because unbind nulls those fields before
   * it detaches the listeners.
   */
  private View tvHeadCancelView;

  private View tvHeadSaveView;

  private View ivCleanView;

  @UiThread
  public DeviceMobileNumActivity_ViewBinding(DeviceMobileNumActivity target) {
    // The decor view is the root of the whole window, so setContentView must already have been
    // called for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceMobileNumActivity_ViewBinding(final DeviceMobileNumActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes Butter Knife throw with this description, which names both the field and
    // the handler that needed the view.
    view = Utils.findRequiredView(source, R.id.tv_head_cancel, "field 'tvHeadCancel' and method 'onClickView'");
    target.tvHeadCancel = Utils.castView(view, R.id.tv_head_cancel, "field 'tvHeadCancel'", TextView.class);
    tvHeadCancelView = view;
    // Rapid repeated taps are debounced, so one burst on save starts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The title view takes no clicks, so no View reference is kept for it.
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
    DeviceMobileNumActivity target = this.target;
    // This guard makes a second unbind fail loudly instead of clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadCancel = null;
    target.tvHeadDeviceName = null;
    target.tvHeadSave = null;
    target.etMobileNum = null;
    target.ivClean = null;

    // Removing each listener ends the view's reference back to the activity that the final target
    // captured.
    tvHeadCancelView.setOnClickListener(null);
    tvHeadCancelView = null;
    tvHeadSaveView.setOnClickListener(null);
    tvHeadSaveView = null;
    ivCleanView.setOnClickListener(null);
    ivCleanView = null;
  }
}
