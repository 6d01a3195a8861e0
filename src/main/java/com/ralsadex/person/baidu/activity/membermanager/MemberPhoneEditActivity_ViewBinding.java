/*
 * Binds the phone edit screen's views into MemberPhoneEditActivity's fields and sends clicks on
 * cancel, save and the clear icon to its onClickView. The constructor looks up every view by id
 * and casts it. It keeps the three clickable views in this binding's fields and attaches a click
 * listener to each. unbind nulls the five activity fields and removes those listeners, and it is
 * allowed only once.
 */
package com.ralsadex.person.baidu.activity.membermanager;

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

public class MemberPhoneEditActivity_ViewBinding implements Unbinder {
  private MemberPhoneEditActivity target;

  private View tvHeadCancelView;

  private View tvHeadSaveView;

  private View ivCleanView;

  @UiThread
  public MemberPhoneEditActivity_ViewBinding(MemberPhoneEditActivity target) {
    // The decor view becomes the search root, which requires the activity's content view to be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberPhoneEditActivity_ViewBinding(final MemberPhoneEditActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, findRequiredView throws, and the message quotes the description
    // string.
    view = Utils.findRequiredView(source, R.id.tv_head_cancel, "field 'tvHeadCancel' and method 'onClickView'");
    target.tvHeadCancel = Utils.castView(view, R.id.tv_head_cancel, "field 'tvHeadCancel'", TextView.class);
    tvHeadCancelView = view;
    // DebouncingOnClickListener drops repeat clicks until the next main-thread cycle, which keeps
    // a double tap on save from starting two account checks.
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
    target.etMemberNum = Utils.findRequiredViewAsType(source, R.id.et_member_num, "field 'etMemberNum'", EditText.class);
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
    MemberPhoneEditActivity target = this.target;
    // After the first unbind the target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadCancel = null;
    target.tvHeadDeviceName = null;
    target.tvHeadSave = null;
    target.etMemberNum = null;
    target.ivClean = null;

    // Removing the listeners releases the activity that the anonymous click handlers reference.
    tvHeadCancelView.setOnClickListener(null);
    tvHeadCancelView = null;
    tvHeadSaveView.setOnClickListener(null);
    tvHeadSaveView = null;
    ivCleanView.setOnClickListener(null);
    ivCleanView = null;
  }
}
