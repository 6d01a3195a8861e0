/*
 * Binds MemberInfoActivity's twelve view fields and routes clicks on four rows (return, delete,
 * nickname, phone) to onClickView. For each clickable row, the constructor finds the view, casts
 * it into the field, keeps the plain view and attaches a listener. unbind nulls the fields,
 * removes the four listeners and drops the kept views. It can run only once.
 */
package com.ralsadex.person.baidu.activity.membermanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  private MemberInfoActivity target;

  /**
   * These are kept only so unbind can remove their click listeners.
   */
  private View rlReturnView;
  private View llSearchView;
  private View rlMemberInfoNicknameView;
  private View rlMemberPhoneNumView;

  @UiThread
  public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
    // With no source given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    // Clickable rows are looked up and cast in two steps, because the untyped view is also stored
    // and given a listener. The message names both the field and the method when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClickView'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one's
    // posted re-enable has run, so a quick double tap calls onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four rows call the same method, which switches on the clicked id.
        target.onClickView(clicked);
      }
    });
    // Views that are not clickable are looked up and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClickView'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.ivMemberInfoArrowRight1 = Utils.findRequiredViewAsType(source, R.id.iv_member_info_arrow_right1, "field 'ivMemberInfoArrowRight1'", ImageView.class);
    target.tvMemberInfoDeviceNickname = Utils.findRequiredViewAsType(source, R.id.tv_member_info_device_nickname, "field 'tvMemberInfoDeviceNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_member_info_nickname, "field 'rlMemberInfoNickname' and method 'onClickView'");
    target.rlMemberInfoNickname = Utils.castView(view, R.id.rl_member_info_nickname, "field 'rlMemberInfoNickname'", RelativeLayout.class);
    rlMemberInfoNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.tvMemberPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_member_phone_num, "field 'tvMemberPhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_member_phone_num, "field 'rlMemberPhoneNum' and method 'onClickView'");
    target.rlMemberPhoneNum = Utils.castView(view, R.id.rl_member_phone_num, "field 'rlMemberPhoneNum'", RelativeLayout.class);
    rlMemberPhoneNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.tvLoginAccount = Utils.findRequiredViewAsType(source, R.id.tv_login_account, "field 'tvLoginAccount'", TextView.class);
    target.rlLoginAccount = Utils.findRequiredViewAsType(source, R.id.rl_login_account, "field 'rlLoginAccount'", RelativeLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivMemberInfoPhoneArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_member_info_phone_arrow_right, "field 'ivMemberInfoPhoneArrowRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberInfoActivity target = this.target;
    // Unbinding works only once: target is nulled on the next line, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReturn = null;
    target.tvTitle = null;
    target.llSearch = null;
    target.ivMemberInfoArrowRight1 = null;
    target.tvMemberInfoDeviceNickname = null;
    target.rlMemberInfoNickname = null;
    target.tvMemberPhoneNum = null;
    target.rlMemberPhoneNum = null;
    target.tvLoginAccount = null;
    target.rlLoginAccount = null;
    target.ivSearch = null;
    target.ivMemberInfoPhoneArrowRight = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    rlReturnView.setOnClickListener(null);
    rlReturnView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    rlMemberInfoNicknameView.setOnClickListener(null);
    rlMemberInfoNicknameView = null;
    rlMemberPhoneNumView.setOnClickListener(null);
    rlMemberPhoneNumView = null;
  }
}
