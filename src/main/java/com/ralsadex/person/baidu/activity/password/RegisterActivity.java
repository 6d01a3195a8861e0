/*
 * Drives a phone sign-up screen: it checks the typed phone, password and code, then chains
 * view-model requests whose results come back through the LiveData observers set up in initModel.
 * Tapping the code button runs an account check with getAccountIsValid; on success it starts a
 * resend countdown and requests a code. Tapping confirm runs the same check with isRegister set to
 * 1, then builds the request body in mObject, verifies the code, registers, logs in and opens
 * BindActivity. The captured inputs, isRegister and mObject are shared across these callbacks, so
 * each step reads what an earlier click or observer stored.
 */
package com.ralsadex.person.baidu.activity.password;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Tools;
import com.ralsadex.person.baidu.viewmodel.AccountViewModel;
import com.ralsadex.person.baidu.viewmodel.LoginViewModel;
import com.ralsadex.person.baidu.viewmodel.MemberManageViewModel;

import java.util.Properties;
import java.util.regex.Pattern;

import org.json.JSONObject;

import xyz.tangram.arch.ModuleResult;

public class RegisterActivity extends BaseActivity {
    private Unbinder bind;
    private AccountViewModel mAccountViewModel;
    private MemberManageViewModel mMemberManageViewModel;
    /**
     * Request body built by setPostParams and sent by mVerCodeObserver once the code is verified;
     * it stays null until a confirm click first reaches setPostParams.
     */
    private JSONObject mObject;
    private LoginViewModel mLoginViewModel;
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_verify_visible)
    TextView tv_verify_visible;
    @BindView(R.id.btn_confirm)
    Button mButton;
    @BindView(R.id.et_text_mobilephone)
    EditText et_text_mobilephone;
    @BindView(R.id.et_text_password)
    EditText et_text_password;
    @BindView(R.id.et_text_verify)
    EditText et_text_verify;
    @BindView(R.id.rl_password_visible)
    RelativeLayout rl_password_visible;
    @BindView(R.id.cb_password_visible)
    CheckBox cb_password_visible;
    @BindView(R.id.iv_delete_3)
    ImageView iv_delete_3;
    @BindView(R.id.iv_delete_4)
    ImageView iv_delete_4;
    @BindView(R.id.iv_delete_5)
    ImageView iv_delete_5;
    /**
     * register_num and register_ps are captured on both button clicks, verify_code only on
     * confirm; the observers read these copies later rather than the live text, so they hold the
     * values from the most recent click.
     */
    private String register_num;
    private String register_ps;
    private String verify_code;
    private LoadingDialog loadingDialog;
    private String sysId;
    /**
     * Chooses the branch in mAccountIsValidResult: 1 means the check came from confirm and should
     * go on to registration, 0 means it came from the code button and should start the countdown;
     * it is reset to 0 once used or when the check fails.
     */
    private int isRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // ButterKnife.bind fills the @BindView fields and attaches the click and check handlers;
        // the returned Unbinder is released in onDestroy.
        bind = ButterKnife.bind(this);
        tvTitle.setText(R.string.text_register);
        // getSysId runs before initModel and before any click can happen, so sysId is set for
        // getVerify, verifyPhoneNum and the request body.
        getSysId();
        initModel();
        initListener();
        mButton.setClickable(true);

    }

    // The system id is configured per package name; falls back to "1".
    private void getSysId() {
        String packageName = this.getPackageName();
        Properties properties = Tools.getConfigProperties();
        sysId = properties.getProperty(packageName);
        if (sysId == null) {
            sysId = "1";
        }
    }

    private void initModel() {
        // Each observer is tied to this activity's lifecycle, so results are delivered only while
        // it is active and the observers are removed when it is destroyed.
        mAccountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        mAccountViewModel.getVerifyResult.observe(this, mGetVerObserver);
        mAccountViewModel.verifyPhoneNumResult.observe(this, mVerCodeObserver);
        mAccountViewModel.registerResult.observe(this, mRegisterObserver);
        mMemberManageViewModel = ViewModelProviders.of(this).get(MemberManageViewModel.class);
        mMemberManageViewModel.getAccountIsValidResult.observe(this, mAccountIsValidResult);
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mLoginViewModel.loginResult.observe(this, mLoginObserver);
    }

    /**
     * Handles the account check that both buttons trigger. On success with isRegister 1 it builds
     * the body and asks the server to verify the code; with 0 it locks the code button and starts
     * the countdown, whose onFinish unlocks it again. On failure it shows the text_is_register
     * message.
     */
    private Observer<ModuleResult<OrderResult>> mAccountIsValidResult = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {
            if (orderResultModuleResult.data.isIsSuccess()) {
                if (isRegister == 1) {
                    isRegister = 0;
                    // setPostParams has to run before verifyPhoneNum because mVerCodeObserver
                    // sends mObject as soon as the code is verified.
                    setPostParams(register_num, register_ps, verify_code);
                    mAccountViewModel.verifyPhoneNum(sysId, register_num, verify_code);
                } else {
                    tv_verify_visible.setClickable(false);
                    daoJishiMethod();
                }
            } else {
                isRegister = 0;
                MyToast.makeText(RegisterActivity.this.getResources().getString(R.string.text_is_register));
            }
            // Runs after every result, so the confirm button is clickable again even while the
            // verify-code request started above is still pending.
            mButton.setClickable(true);

        }
    };
    /**
     * Result of the getVerify call in daoJishiMethod: success only logs the extra data, failure
     * shows the server message if there is one, and the countdown keeps running either way.
     */
    private Observer<ModuleResult<OrderResult>> mGetVerObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {
            OrderResult result = orderResultModuleResult.data;
            boolean isSuccess = result.isIsSuccess();
            if (isSuccess) {
                LogUtil.e("extraCode", result.getExtraData().toString());
            } else {
                if (!TextUtils.isEmpty(result.getMsg())) {
                    MyToast.makeText(result.getMsg());
                }
            }
        }
    };
    /**
     * On a verified code it submits mObject to register, skipping that call if mObject was never
     * built, and shows a loading dialog that mRegisterObserver later dismisses. On failure it
     * shows the fixed text_code_error string, but only when the server sent a non-empty message.
     */
    private Observer<ModuleResult<OrderResult>> mVerCodeObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {
            OrderResult result = orderResultModuleResult.data;
            boolean isSuccess = result.isIsSuccess();
            if (isSuccess) {
                if (mObject != null) {
                    mAccountViewModel.register(mObject);
                }
                loadingDialog = new LoadingDialog(RegisterActivity.this);
                loadingDialog.show();
            } else {
                if (!TextUtils.isEmpty(result.getMsg())) {
                    MyToast.makeText(RegisterActivity.this.getResources().getString(R.string.text_code_error));
                }
            }
            mButton.setClickable(true);
        }
    };
    /**
     * After a successful registration it logs in with the same captured phone and password; on
     * failure it re-enables confirm and shows the server message. The dialog opened by
     * mVerCodeObserver is dismissed in both cases.
     */
    private Observer<ModuleResult<OrderResult>> mRegisterObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {
            OrderResult result = orderResultModuleResult.data;
            boolean isSuccess = result.isIsSuccess();
            if (isSuccess) {
                mLoginViewModel.login(register_num, register_ps);
            } else {
                mButton.setClickable(true);
                if (!TextUtils.isEmpty(result.getMsg())) {
                    MyToast.makeText(result.getMsg());
                }
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }
    };
    /**
     * Closes this screen whatever the login outcome; only a successful login opens BindActivity
     * first.
     */
    private Observer<ModuleResult<OrderResult>> mLoginObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {
            OrderResult result = orderResultModuleResult.data;
            boolean isSuccess = result.isIsSuccess();
            if (isSuccess) {
                Intent intent = new Intent(RegisterActivity.this, BindActivity.class);
                startActivity(intent);
            }
            finish();
        }
    };

    /**
     * Fills mObject from the given phone, password and code plus sysId, with a nested device and
     * app description under "model". The phone number fills both account and phone, and email is
     * sent empty. Exceptions are printed and swallowed: if getCurrentVersion throws, mObject is
     * left as it was, and a later failure leaves it partly filled.
     */
    public void setPostParams(String num, String ps, String ver) {
        try {
            String appVersion = Tools.getCurrentVersion(this);
            mObject = new JSONObject();
            mObject.put("sysId", sysId);
            mObject.put("key", "YOUR_APP_KEY");
            mObject.put("account", num);
            mObject.put("password", ps);
            mObject.put("checkType", 1);
            mObject.put("checkCode", ver);
            mObject.put("phone", num);
            mObject.put("email", "");

            JSONObject model = new JSONObject();
            model.put("DeviceType", 1);
            model.put("DeviceID", Tools.getMyUUID(this));
            model.put("DeviceModel", Build.MODEL);
            model.put("DeviceOSVersion", Build.VERSION.RELEASE);
            model.put("AppID", 1001);
            model.put("AppName", getResources().getString(R.string.app_name));
            model.put("AppBundle", getPackageName());
            model.put("AppVersion", appVersion);
            model.put("Referee", "");

            mObject.put("model", model);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One click handler for every bound clickable view, chosen by view id.
     */
    @OnClick({R.id.rl_return, R.id.tv_verify_visible, R.id.btn_confirm, R.id.rl_password_visible,
            R.id.iv_delete_3, R.id.iv_delete_4, R.id.iv_delete_5})
    public void onViewOnclid(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;

            case R.id.iv_delete_3:
                et_text_mobilephone.setText("");
                break;

            case R.id.iv_delete_4:
                et_text_password.setText("");
                break;

            case R.id.iv_delete_5:
                et_text_verify.setText("");
                break;

            // Flipping the checkbox fires onViewOnCheck through its change listener, so tapping
            // the row toggles password visibility.
            case R.id.rl_password_visible:
                cb_password_visible.setChecked(!cb_password_visible.isChecked());
                break;

            // Only phone and password are checked here, since no code has been typed yet.
            // isRegister is not set, so it is normally 0 and the observer takes the countdown
            // branch.
            case R.id.tv_verify_visible:
                register_num = et_text_mobilephone.getText().toString();
                register_ps = et_text_password.getText().toString();

                if (Tools.isFastClick()) {
                    break;
                }
                if (register_num.isEmpty()) {
                    MyToast.makeText(R.string.text_phone_num_null);
                    break;
                }
                // Only the length is checked, and it must be exactly 11 characters: a 10-character
                // entry is rejected.
                if (register_num.length() != 11) {
                    MyToast.makeText(R.string.text_phone_num_ele);
                    break;
                }
                if (register_ps.isEmpty()) {
                    MyToast.makeText(R.string.prompt_password);
                    break;
                }
                // The password must be 6 to 32 characters and match ^[a-zA-Z0-9_]+$ in full:
                // "abc_123" passes, "abc-123" fails on the hyphen and "abc12" fails on length.
                if (register_ps.length() < 6 || register_ps.length() > 32) {
                    MyToast.makeText(this.getResources().getString(R.string.modify_psw_new_psw_please));
                    break;
                }
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]+$");
                // Pattern.matches is static, so it compiles the regex again from
                // pattern.toString() and requires the whole password to match.
                boolean matches = pattern.matches(pattern.toString(), register_ps);
                if (!matches) {
                    MyToast.makeText(this.getResources().getString(R.string.modify_psw_new_psw_please));
                    break;
                }
                mMemberManageViewModel.getAccountIsValid(register_num);
                break;

            // Confirm is locked and isRegister set to 1 before the account check, so the observer
            // goes on to registration; mAccountIsValidResult or a later observer makes the button
            // clickable again.
            case R.id.btn_confirm:
                register_num = et_text_mobilephone.getText().toString();
                register_ps = et_text_password.getText().toString();
                verify_code = et_text_verify.getText().toString();
                if (this.getParamsVerify()) {
                    mButton.setClickable(false);
                    isRegister = 1;
                    mMemberManageViewModel.getAccountIsValid(register_num);
                }
                break;
        }
    }


    /**
     * Each of the three fields gets the same pair of listeners: its clear icon is hidden when the
     * field loses focus, and on focus or edit it is shown only if the text is non-empty. Clearing
     * a field with its icon calls setText(""), which fires afterTextChanged and hides that icon
     * again.
     */
    private void initListener() {
        et_text_mobilephone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    iv_delete_3.setVisibility(View.GONE);
                } else {
                    String num = et_text_mobilephone.getText().toString();
                    if (!num.isEmpty()) {
                        iv_delete_3.setVisibility(View.VISIBLE);
                    } else {
                        iv_delete_3.setVisibility(View.GONE);
                    }
                }
            }
        });

        et_text_mobilephone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = et_text_mobilephone.getText().toString();
                if (!num.isEmpty()) {
                    iv_delete_3.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_3.setVisibility(View.GONE);
                }
            }
        });

        et_text_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    iv_delete_4.setVisibility(View.GONE);
                } else {
                    String ps = et_text_password.getText().toString();
                    if (!ps.isEmpty()) {
                        iv_delete_4.setVisibility(View.VISIBLE);
                    } else {
                        iv_delete_4.setVisibility(View.GONE);
                    }
                }
            }
        });

        et_text_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ps = et_text_password.getText().toString();
                if (!ps.isEmpty()) {
                    iv_delete_4.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_4.setVisibility(View.GONE);
                }
            }
        });

        et_text_verify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    iv_delete_5.setVisibility(View.GONE);
                } else {
                    String ver = et_text_verify.getText().toString();
                    if (!ver.isEmpty()) {
                        iv_delete_5.setVisibility(View.VISIBLE);
                    } else {
                        iv_delete_5.setVisibility(View.GONE);
                    }
                }
            }
        });

        et_text_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ver = et_text_verify.getText().toString();
                if (!ver.isEmpty()) {
                    iv_delete_5.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_5.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Confirm-time checks: shows the toast for the first rule that fails and returns false, or
     * returns false with no toast when Tools.isFastClick() is true. The code is checked before the
     * password length, so an empty code is reported first even if the password is also too short.
     * The code needs at least 4 characters and has no upper limit: "123" fails, "123456" passes.
     */
    private boolean getParamsVerify() {
        if (Tools.isFastClick()) {
            return false;
        }
        if (register_num.isEmpty()) {
            MyToast.makeText(R.string.text_phone_num_null);
            return false;
        }
        if (register_num.length() != 11) {
            MyToast.makeText(R.string.text_phone_num_ele);
            return false;
        }
        if (register_ps.isEmpty()) {
            MyToast.makeText(R.string.prompt_password);
            return false;
        }

        if (verify_code.isEmpty()) {
            MyToast.makeText(R.string.text_enter_verify);
            return false;
        }
        if (verify_code.length() < 4) {
            MyToast.makeText(R.string.text_code_error_length);
            return false;
        }
        if (register_ps.length() < 6 || register_ps.length() > 32) {
            MyToast.makeText(this.getResources().getString(R.string.modify_psw_new_psw_please));
            return false;
        }
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]+$");
        boolean isRegex = pattern.matches(pattern.toString(), register_ps);
        if (!isRegex) {
            MyToast.makeText(this.getResources().getString(R.string.modify_psw_new_psw_please));
            return false;
        }
        return true;
    }


    /**
     * Switches the password between plain and masked text; setSelection puts the caret back at the
     * end, since changing the input type can move it.
     */
    @OnCheckedChanged({R.id.cb_password_visible})
    public void onViewOnCheck(CompoundButton compoundButton, boolean b) {

        switch (compoundButton.getId()) {
            case R.id.cb_password_visible:
                if (b) {
                    et_text_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    Editable password = et_text_password.getText();

                    Selection.setSelection(password, password.length());
                } else {
                    et_text_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    Editable password = et_text_password.getText();

                    Selection.setSelection(password, password.length());
                }
                break;
        }
    }


    /**
     * Resend countdown, kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer mCountDownTimer;

    // Starts the resend countdown on the verify button and requests a verification code.
    protected void daoJishiMethod() {

        try {
            // Runs 100000 ms with a tick every 1000 ms; a tick with 45300 ms left shows "45s"
            // followed by send_text. onFinish restores the label and colour and makes the button
            // clickable again.
            mCountDownTimer = new CountDownTimer(100000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The null checks cover ticks that arrive after unbind has cleared the view
                    // fields.
                    if (tv_verify_visible != null) {
                        tv_verify_visible.setText((millisUntilFinished / 1000) + "s" + RegisterActivity.this.getResources().getString(R.string.send_text));

                        tv_verify_visible.setTextColor(RegisterActivity.this.getResources().getColor(R.color.agent_count_tip));
                    }
                }

                public void onFinish() {
                    if (tv_verify_visible != null) {
                        tv_verify_visible.setClickable(true);
                        tv_verify_visible.setText(R.string.text_get_verify);
                        tv_verify_visible.setTextColor(RegisterActivity.this.getResources().getColor(R.color.text_register));
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The code request is sent after the timer starts, even if creating the timer threw.
        mAccountViewModel.getVerify(sysId, register_num);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no further tick touches the views, unbinds to clear the view fields
        // and listeners, then closes any loading dialog still open.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (bind != null) {
            bind.unbind();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }
}
