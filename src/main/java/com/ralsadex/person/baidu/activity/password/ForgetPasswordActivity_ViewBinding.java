/*
 * Connects the views of ForgetPasswordActivity to its fields and handlers, and undoes that in
 * unbind. The constructor looks up each view by id and casts it to the field's type. Clicks on the
 * return, both visibility rows, both delete icons and confirm go to onViewOnclid, and both
 * checkboxes report changes to onViewOnCheck. Views that get a listener are kept in fields here so
 * unbind can remove the listener. unbind clears the target fields and throws if it is called a
 * second time.
 */
package com.ralsadex.person.baidu.activity.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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

/**
 * The target field is null once unbind has run, which is how a repeated unbind is detected.
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    private ForgetPasswordActivity target;
    private View view2131296719;
    private View view2131296332;
    private View view2131296331;
    private View view2131296712;
    private View view2131296713;
    private View view2131296508;
    private View view2131296509;
    private View view2131296302;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        // The decor view is the search root, so setContentView must run before this constructor,
        // as onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is not in the layout, so a
        // layout missing any of these views fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onViewOnclid'");
        target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
        view2131296719 = view;
        // Clicks go through a debouncing listener that ignores a click on any debounced view while
        // an earlier one is still pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        // These three views have no handlers, so they are only assigned and not kept for listener
        // cleanup.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.et_original_psw = Utils.findRequiredViewAsType(source, R.id.et_original_psw, "field 'et_original_psw'", EditText.class);
        target.et_new_psw_again = Utils.findRequiredViewAsType(source, R.id.et_new_psw_again, "field 'et_new_psw_again'", EditText.class);
        // Both checkboxes go to the same onViewOnCheck, which tells them apart by the id of the
        // button passed in.
        view = Utils.findRequiredView(source, R.id.cb_password_visible_s, "field 'cb_password_visible_s' and method 'onViewOnCheck'");
        target.cb_password_visible_s = Utils.castView(view, R.id.cb_password_visible_s, "field 'cb_password_visible_s'", CheckBox.class);
        view2131296332 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onViewOnCheck(button, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_password_visible, "field 'cb_password_visible' and method 'onViewOnCheck'");
        target.cb_password_visible = Utils.castView(view, R.id.cb_password_visible, "field 'cb_password_visible'", CheckBox.class);
        view2131296331 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onViewOnCheck(button, isChecked);
            }
        });
        // The row and its checkbox are separate views; the row's click goes to onViewOnclid, which
        // toggles the checkbox, and that in turn fires onViewOnCheck.
        view = Utils.findRequiredView(source, R.id.rl_password_visible, "field 'mrl_visible' and method 'onViewOnclid'");
        target.mrl_visible = Utils.castView(view, R.id.rl_password_visible, "field 'mrl_visible'", RelativeLayout.class);
        view2131296712 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_password_visible_s, "field 'mrl_visible_s' and method 'onViewOnclid'");
        target.mrl_visible_s = Utils.castView(view, R.id.rl_password_visible_s, "field 'mrl_visible_s'", RelativeLayout.class);
        view2131296713 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete_3, "field 'iv_delete_3' and method 'onViewOnclid'");
        target.iv_delete_3 = Utils.castView(view, R.id.iv_delete_3, "field 'iv_delete_3'", ImageView.class);
        view2131296508 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete_4, "field 'iv_delete_4' and method 'onViewOnclid'");
        target.iv_delete_4 = Utils.castView(view, R.id.iv_delete_4, "field 'iv_delete_4'", ImageView.class);
        view2131296509 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        // The confirm button has no field on the activity; it is kept here only so unbind can
        // detach its click listener.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewOnclid'");
        view2131296302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second call to unbind fails at the check above instead of repeating
        // the cleanup.
        this.target = null;

        // Every @BindView field is nulled, so the activity must not touch these views after
        // onDestroy.
        target.rlReturn = null;
        target.tvTitle = null;
        target.et_original_psw = null;
        target.et_new_psw_again = null;
        target.cb_password_visible_s = null;
        target.cb_password_visible = null;
        target.mrl_visible = null;
        target.mrl_visible_s = null;
        target.iv_delete_3 = null;
        target.iv_delete_4 = null;

        // Removing the listeners frees the anonymous handlers that hold the final target
        // reference.
        view2131296719.setOnClickListener(null);
        view2131296719 = null;
        ((CompoundButton) view2131296332).setOnCheckedChangeListener(null);
        view2131296332 = null;
        ((CompoundButton) view2131296331).setOnCheckedChangeListener(null);
        view2131296331 = null;
        view2131296712.setOnClickListener(null);
        view2131296712 = null;
        view2131296713.setOnClickListener(null);
        view2131296713 = null;
        view2131296508.setOnClickListener(null);
        view2131296508 = null;
        view2131296509.setOnClickListener(null);
        view2131296509 = null;
        view2131296302.setOnClickListener(null);
        view2131296302 = null;
    }
}
