/*
 * Connects RegisterActivity to its layout: the constructor finds each view by id, stores it in the
 * activity's fields, and sends clicks to onViewOnclid and checkbox changes to onViewOnCheck. Views
 * that get a listener are also kept here so unbind can detach those listeners. unbind then clears
 * the activity's view fields so nothing refers to the views after destruction.
 */
package com.ralsadex.person.baidu.activity.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call sees this and throws.
   */
  private RegisterActivity target;

  /**
   * Only views given a listener are stored here; tvTitle and the three edit texts need no cleanup
   * beyond clearing their activity fields.
   */
  private View viewReturn;

  private View viewDelete3;

  private View viewDelete4;

  private View viewPasswordCheck;

  private View viewVerifyVisible;

  private View viewPasswordVisible;

  private View viewConfirm;

  private View viewDelete5;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so the lookups need setContentView to have run
    // first, as onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string only
    // supplies the field and method names for that error message.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onViewOnclid'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    viewReturn = view;
    // Butter Knife's DebouncingOnClickListener drops a click that comes right after another bound
    // click, and every one of these listeners leads into the single onViewOnclid switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_verify_visible, "field 'tv_verify_visible' and method 'onViewOnclid'");
    target.tv_verify_visible = Utils.castView(view, R.id.tv_verify_visible, "field 'tv_verify_visible'", TextView.class);
    viewVerifyVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mButton' and method 'onViewOnclid'");
    target.mButton = Utils.castView(view, R.id.btn_confirm, "field 'mButton'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    target.et_text_mobilephone = Utils.findRequiredViewAsType(source, R.id.et_text_mobilephone, "field 'et_text_mobilephone'", EditText.class);
    target.et_text_password = Utils.findRequiredViewAsType(source, R.id.et_text_password, "field 'et_text_password'", EditText.class);
    target.et_text_verify = Utils.findRequiredViewAsType(source, R.id.et_text_verify, "field 'et_text_verify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_password_visible, "field 'rl_password_visible' and method 'onViewOnclid'");
    target.rl_password_visible = Utils.castView(view, R.id.rl_password_visible, "field 'rl_password_visible'", RelativeLayout.class);
    viewPasswordVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_password_visible, "field 'cb_password_visible' and method 'onViewOnCheck'");
    target.cb_password_visible = Utils.castView(view, R.id.cb_password_visible, "field 'cb_password_visible'", CheckBox.class);
    viewPasswordCheck = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onViewOnCheck(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_3, "field 'iv_delete_3' and method 'onViewOnclid'");
    target.iv_delete_3 = Utils.castView(view, R.id.iv_delete_3, "field 'iv_delete_3'", ImageView.class);
    viewDelete3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_4, "field 'iv_delete_4' and method 'onViewOnclid'");
    target.iv_delete_4 = Utils.castView(view, R.id.iv_delete_4, "field 'iv_delete_4'", ImageView.class);
    viewDelete4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_5, "field 'iv_delete_5' and method 'onViewOnclid'");
    target.iv_delete_5 = Utils.castView(view, R.id.iv_delete_5, "field 'iv_delete_5'", ImageView.class);
    viewDelete5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewOnclid(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Throws on a second call because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;
    target.tv_verify_visible = null;
    target.mButton = null;
    target.et_text_mobilephone = null;
    target.et_text_password = null;
    target.et_text_verify = null;
    target.rl_password_visible = null;
    target.cb_password_visible = null;
    target.iv_delete_3 = null;
    target.iv_delete_4 = null;
    target.iv_delete_5 = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    viewReturn.setOnClickListener(null);
    viewReturn = null;
    viewVerifyVisible.setOnClickListener(null);
    viewVerifyVisible = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewPasswordVisible.setOnClickListener(null);
    viewPasswordVisible = null;
    ((CompoundButton) viewPasswordCheck).setOnCheckedChangeListener(null);
    viewPasswordCheck = null;
    viewDelete3.setOnClickListener(null);
    viewDelete3 = null;
    viewDelete4.setOnClickListener(null);
    viewDelete4 = null;
    viewDelete5.setOnClickListener(null);
    viewDelete5 = null;
  }
}
