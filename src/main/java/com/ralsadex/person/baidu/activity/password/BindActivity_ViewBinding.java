/*
 * Connects the views of a BindActivity window to that activity's fields and handlers, and later
 * disconnects them. The constructor looks up each view by id and stores it in the matching target
 * field. Clicks on the return, scan, visibility-row, delete and confirm views all go to
 * onViewOnclid, and checkbox changes go to onViewOnCheck. Each view that receives a listener is
 * also kept in a field here, so unbind can remove the listener and clear the target's fields.
 * unbind may be called only once per instance.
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
 * target doubles as the bound flag: unbind sets it to null, and a second call then fails.
 */
public class BindActivity_ViewBinding implements Unbinder {
    private BindActivity target;
    private View view2131296719;
    private View view2131296720;
    private View view2131296712;
    private View view2131296331;
    private View view2131296508;
    private View view2131296509;
    private View view2131296302;

    @UiThread
    public BindActivity_ViewBinding(BindActivity target) {
        // Uses the window's decor view as the search root, so the whole window is searched; the
        // content view must already be set or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindActivity_ViewBinding(final BindActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent; the description string is used only in
        // that error message.
        view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlreturn' and method 'onViewOnclid'");
        // castView checks that the found view is a RelativeLayout before it is assigned to the
        // typed field.
        target.rlreturn = Utils.castView(view, R.id.rl_return, "field 'rlreturn'", RelativeLayout.class);
        view2131296719 = view;
        // The debouncing listener ignores a click on any debounced view while an earlier one is
        // pending, so a quick double tap runs onViewOnclid once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_scan, "field 'rlScan' and method 'onViewOnclid'");
        target.rlScan = Utils.castView(view, R.id.rl_scan, "field 'rlScan'", RelativeLayout.class);
        view2131296720 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        // No listener is attached, so this view is not kept in a field here and unbind only clears
        // the target field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_password_visible, "field 'rl_password_visible' and method 'onViewOnclid'");
        target.rl_password_visible = Utils.castView(view, R.id.rl_password_visible, "field 'rl_password_visible'", RelativeLayout.class);
        view2131296712 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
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
        // Both input fields are plain lookups with no handler, so they need no cleanup beyond
        // clearing the field.
        target.regist_enter_imei = Utils.findRequiredViewAsType(source, R.id.regist_enter_imei, "field 'regist_enter_imei'", EditText.class);
        target.regist_enter_device_password = Utils.findRequiredViewAsType(source, R.id.regist_enter_device_password, "field 'regist_enter_device_password'", EditText.class);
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
        // The confirm button is bound only for its click handler and has no target field, but it
        // is still stored so its listener can be removed.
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
        BindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are nulled, so a second unbind throws instead of
        // repeating the cleanup.
        this.target = null;

        // Nulling every bound field stops the activity from holding views after unbind.
        target.rlreturn = null;
        target.rlScan = null;
        target.tvTitle = null;
        target.rl_password_visible = null;
        target.cb_password_visible = null;
        target.regist_enter_imei = null;
        target.regist_enter_device_password = null;
        target.iv_delete_3 = null;
        target.iv_delete_4 = null;

        // Removing each listener drops the anonymous handler that captured the final target, so
        // the views no longer keep the activity reachable.
        view2131296719.setOnClickListener(null);
        view2131296719 = null;
        view2131296720.setOnClickListener(null);
        view2131296720 = null;
        view2131296712.setOnClickListener(null);
        view2131296712 = null;
        ((CompoundButton) view2131296331).setOnCheckedChangeListener(null);
        view2131296331 = null;
        view2131296508.setOnClickListener(null);
        view2131296508 = null;
        view2131296509.setOnClickListener(null);
        view2131296509 = null;
        view2131296302.setOnClickListener(null);
        view2131296302 = null;
    }
}
