/*
 * Connects ForgetPasswordVerifyActivity to its layout. The constructor looks up each required view
 * by id under the given root and stores it in the matching activity field. For seven of those
 * views it also attaches a click listener that forwards to onViewOnclid. The one-argument
 * constructor uses the window's decor view as the root. unbind clears the eight view fields and
 * removes each listener, and it can succeed only once.
 */
package com.ralsadex.person.baidu.activity.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.person.baidu.R;

public class ForgetPasswordVerifyActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, which marks the binding as
     * cleared.
     */
    private ForgetPasswordVerifyActivity target;

    /**
     * Each view that received a click listener is kept here so unbind can detach that listener
     * later.
     */
    private View view2131296403;
    private View view2131296405;
    private View view2131296302;
    private View view2131296719;
    private View view2131296331;
    private View view2131296508;
    private View view2131296509;

    @UiThread
    public ForgetPasswordVerifyActivity_ViewBinding(ForgetPasswordVerifyActivity target) {
        // Delegates with the decor view as the root, so ids are found anywhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPasswordVerifyActivity_ViewBinding(final ForgetPasswordVerifyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent under source, and the description string
        // names the field and method in that error. castView then checks that the view matches the
        // field's declared type.
        view = Utils.findRequiredView(source, R.id.et_text_mobilephone, "field 'etMobilePhone' and method 'onViewOnclid'");
        target.etMobilePhone = Utils.castView(view, R.id.et_text_mobilephone, "field 'etMobilePhone'", EditText.class);
        view2131296403 = view;
        // The debouncing listener ignores rapid repeat clicks, on top of the activity's own
        // fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_text_verify, "field 'etVerify' and method 'onViewOnclid'");
        target.etVerify = Utils.castView(view, R.id.et_text_verify, "field 'etVerify'", EditText.class);
        view2131296405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mButton' and method 'onViewOnclid'");
        target.mButton = Utils.castView(view, R.id.btn_confirm, "field 'mButton'", Button.class);
        view2131296302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onViewOnclid'");
        target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
        view2131296719 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        // The title is bound without a listener, so it is not kept in a view field here and unbind
        // has nothing to detach for it.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cb_password_visible, "field 'tvVerifyCode' and method 'onViewOnclid'");
        target.tvVerifyCode = Utils.castView(view, R.id.cb_password_visible, "field 'tvVerifyCode'", TextView.class);
        view2131296331 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete_3, "field 'ivDelete' and method 'onViewOnclid'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete_3, "field 'ivDelete'", ImageView.class);
        view2131296508 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewOnclid(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete_4, "field 'ivDeleteVerfiy' and method 'onViewOnclid'");
        target.ivDeleteVerfiy = Utils.castView(view, R.id.iv_delete_4, "field 'ivDeleteVerfiy'", ImageView.class);
        view2131296509 = view;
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
        ForgetPasswordVerifyActivity target = this.target;
        // A second call fails here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMobilePhone = null;
        target.etVerify = null;
        target.mButton = null;
        target.rlReturn = null;
        target.tvTitle = null;
        target.tvVerifyCode = null;
        target.ivDelete = null;
        target.ivDeleteVerfiy = null;

        // Removing each listener stops the views from calling back into the activity through
        // onViewOnclid.
        view2131296403.setOnClickListener(null);
        view2131296403 = null;
        view2131296405.setOnClickListener(null);
        view2131296405 = null;
        view2131296302.setOnClickListener(null);
        view2131296302 = null;
        view2131296719.setOnClickListener(null);
        view2131296719 = null;
        view2131296331.setOnClickListener(null);
        view2131296331 = null;
        view2131296508.setOnClickListener(null);
        view2131296508 = null;
        view2131296509.setOnClickListener(null);
        view2131296509 = null;
    }
}
