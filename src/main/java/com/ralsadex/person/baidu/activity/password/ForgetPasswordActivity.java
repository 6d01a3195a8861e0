/*
 * Password-reset screen: the user enters a new password twice, and the account view model resets
 * it for the phone number passed in the launching intent. Confirm first validates locally, then
 * shows a loading dialog and calls resetModifyPsw. The result comes back through the observer
 * registered on resetModifyPswResult, which either moves to LoginActivity and finishes, or shows
 * the server's message, and dismisses the dialog on every path. Each field has a clear icon that
 * shows only when the field is focused and not empty. Each field also has a checkbox that switches
 * it between masked and plain text.
 */
package com.ralsadex.person.baidu.activity.password;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.LoginActivity;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.viewmodel.AccountViewModel;

import io.reactivex.annotations.NonNull;

import java.util.regex.Pattern;

import xyz.tangram.arch.ModuleResult;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_original_psw)
    EditText et_original_psw;
    @BindView(R.id.et_new_psw_again)
    EditText et_new_psw_again;
    /**
     * This checkbox controls the visibility of et_original_psw, and cb_password_visible controls
     * et_new_psw_again.
     */
    @BindView(R.id.cb_password_visible_s)
    CheckBox cb_password_visible_s;
    @BindView(R.id.cb_password_visible)
    CheckBox cb_password_visible;
    @BindView(R.id.rl_password_visible)
    RelativeLayout mrl_visible;
    @BindView(R.id.rl_password_visible_s)
    RelativeLayout mrl_visible_s;
    @BindView(R.id.iv_delete_3)
    ImageView iv_delete_3;
    @BindView(R.id.iv_delete_4)
    ImageView iv_delete_4;
    /**
     * Created on the first confirm that passes validation and reused for later submissions.
     */
    private LoadingDialog dialog;
    private Unbinder bind;
    private AccountViewModel mAccountViewModel;
    /**
     * Stays "" when the launching intent has no extras; otherwise it takes the "phoneNum" extra.
     */
    private String registerNum = "";

    /**
     * Registered with this activity as lifecycle owner, so results arrive on the main thread and
     * only while the activity is active.
     */
    private Observer<ModuleResult<OrderResult>> mResetPswObserve = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@NonNull ModuleResult<OrderResult> orderResultModuleResult) {
            OrderResult data = orderResultModuleResult.data;
            // A null payload skips both toasts and falls through to the dismiss below.
            if (data != null) {
                try {
                    if (data.isIsSuccess()){
                        MyToast.makeText(getS(R.string.prelogin));
                        Intent it = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                        startActivity(it);
                        finish();
                    }else {
                        // A failure with an empty message shows no toast; the dialog is still
                        // dismissed below.
                        if (!TextUtils.isEmpty(data.getMsg())){
                            MyToast.makeText(data.getMsg());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (dialog!=null)
                        dialog.dismiss();
                }
            }
            // Runs on every path, including null data and success, so each submission closes the
            // dialog it opened.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Binding must come before setText on tvTitle and before initListener, which both use
        // bound fields.
        bind = ButterKnife.bind(this);
        tvTitle.setText(R.string.text_reset_password);
        Intent intent = getIntent();
        if (intent!=null){
            if (intent.getExtras()!=null)
                registerNum = intent.getStringExtra("phoneNum");
        }
        // The observer is attached before the listeners and before any confirm click can reach
        // mAccountViewModel.
        initModel();
        initListener();
    }

    private void initModel() {
        // The view model is scoped to this activity, so a result posted after a configuration
        // change still reaches the new observer.
        mAccountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        mAccountViewModel.resetModifyPswResult.observe(this,mResetPswObserve);
    }

    @OnClick({R.id.rl_return, R.id.btn_confirm,R.id.iv_delete_3,R.id.iv_delete_4,R.id.rl_password_visible,R.id.rl_password_visible_s})
    public void onViewOnclid(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;
            case R.id.iv_delete_3:
                // Clearing the text fires afterTextChanged, which hides the matching delete icon.
                et_original_psw.setText("");
                break;
            case R.id.iv_delete_4:
                et_new_psw_again.setText("");
                break;
            case R.id.btn_confirm:
                String originalPsw = et_original_psw.getText().toString();
                String newPsw = et_new_psw_again.getText().toString();
                // Nothing is sent unless judgeInlocal passes, and in that case it has already
                // shown a toast for the failing rule.
                if (judgeInlocal(originalPsw,newPsw)){
                    if (dialog == null)
                        dialog = new LoadingDialog(this);
                    dialog.show();
                    // Only the new password is sent with the phone number; the reply is handled by
                    // mResetPswObserve.
                    mAccountViewModel.resetModifyPsw(registerNum,newPsw);
                }
                break;
            case R.id.rl_password_visible:
                // Flipping the checkbox fires its checked-change listener, so tapping the row has
                // the same effect as tapping the box.
                cb_password_visible.setChecked(!cb_password_visible.isChecked());
                break;
            case R.id.rl_password_visible_s:
                cb_password_visible_s.setChecked(!cb_password_visible_s.isChecked());
                break;
        }
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        // On focus the icon shows only if the field has text; on losing focus it is always hidden.
        et_original_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    iv_delete_3.setVisibility(View.GONE);
                } else {
                    if (!et_original_psw.getText().toString().isEmpty()) {
                        iv_delete_3.setVisibility(View.VISIBLE);
                    } else {
                        iv_delete_3.setVisibility(View.GONE);
                    }
                }
            }
        });

        et_original_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the icon after every edit, so it appears on the first typed character
                // and disappears when the field becomes empty.
                if (!et_original_psw.getText().toString().isEmpty()) {
                    iv_delete_3.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_3.setVisibility(View.GONE);
                }
            }
        });

        // Same focus rule as the first field, applied to the confirmation field and its own delete
        // icon.
        et_new_psw_again.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    iv_delete_4.setVisibility(View.GONE);
                } else {
                    if (!et_new_psw_again.getText().toString().isEmpty()) {
                        iv_delete_4.setVisibility(View.VISIBLE);
                    } else {
                        iv_delete_4.setVisibility(View.GONE);
                    }
                }
            }
        });

        et_new_psw_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_new_psw_again.getText().toString().isEmpty()) {
                    iv_delete_4.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_4.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnCheckedChanged({R.id.cb_password_visible, R.id.cb_password_visible_s})
    public void onViewOnCheck(CompoundButton view, boolean isCheck) {
        switch (view.getId()) {
            case R.id.cb_password_visible:
                if (isCheck) {
                    //选择，可见
                    et_new_psw_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = et_new_psw_again.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    //不选择隐藏
                    et_new_psw_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = et_new_psw_again.getText();
                    Selection.setSelection(etable, etable.length());
                }
                break;
            // Despite the similar names, the "_s" checkbox acts on et_original_psw, not on the
            // confirmation field.
            case R.id.cb_password_visible_s:
                if (isCheck) {
                    //选择可见
                    et_original_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = et_original_psw.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    //不选择隐藏
                    et_original_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = et_original_psw.getText();
                    Selection.setSelection(etable, etable.length());
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound fields and removes the view listeners, so no handler fires
        // after destroy.
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }

    /**
     * Returns true only if all rules pass, checked in this order: both fields filled, length 6 to
     * 32, both entries equal, and only letters, digits or underscore. The first rule that fails
     * shows its toast and returns false. Example: "abc_12" in both fields has length 6, the
     * entries match and the pattern holds, so it passes; "abc-12" fails only at the last rule.
     */
    protected boolean judgeInlocal(String originalPsw, String newPsw) {
        String pswReg = "^[a-zA-Z0-9_]+$";
        // The pattern is tested before the empty check but used only after it, so an empty entry
        // is reported as empty rather than as an invalid character.
        boolean isRegisterNum = Pattern.matches(pswReg, newPsw);

        if (TextUtils.isEmpty(originalPsw) || TextUtils.isEmpty(newPsw)) {
            MyToast.makeText(getResources().getString(R.string.modify_psw_psw_not_null));
            return false;
        } else if (newPsw.length() < 6 || newPsw.length()>32) {
            MyToast.makeText(getResources().getString(R.string.lengthno));
            return false;
        } else if (!newPsw.equals(originalPsw)){
            MyToast.makeText(getResources().getString(R.string.modify_psw_not_equal));
            return false;
        }else if (!isRegisterNum){
            MyToast.makeText(getResources().getString(R.string.modify_psw_new_psw_please));
            return false;
        }
        return true;
    }
}
