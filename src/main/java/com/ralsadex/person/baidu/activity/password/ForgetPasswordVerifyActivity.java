/*
 * Runs the first step of password recovery: the user enters an 11-character phone number and a
 * verification code, and the screen asks MemberManageViewModel whether the number belongs to an
 * account before it either requests a code or checks one. The confirm button, the keyboard Done
 * action and the code button all call getAccountIsValid. The getForgetPassword flag, which only
 * the confirm and Done paths set to 1, tells mAccountIsValidResult which follow-up to take. On the
 * code path a registered number starts a countdown and asks AccountViewModel for a code. On the
 * confirm path the number and code are submitted, and a successful check opens
 * ForgetPasswordActivity with the number.
 */
package com.ralsadex.person.baidu.activity.password;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Tools;
import com.ralsadex.person.baidu.viewmodel.AccountViewModel;
import com.ralsadex.person.baidu.viewmodel.MemberManageViewModel;

import xyz.tangram.arch.ModuleResult;

/**
 * 获取密码页面
 * */
public class ForgetPasswordVerifyActivity extends BaseActivity implements TextView.OnEditorActionListener{

    @BindView(R.id.et_text_mobilephone)
    EditText etMobilePhone;
    @BindView(R.id.et_text_verify)
    EditText etVerify;
    @BindView(R.id.btn_confirm)
    Button mButton;
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cb_password_visible)
    TextView tvVerifyCode;
    @BindView(R.id.iv_delete_3)
    ImageView ivDelete;
    @BindView(R.id.iv_delete_4)
    ImageView ivDeleteVerfiy;
    /**
     * These hold the text last read from the two fields by a click or editor action. The observers
     * later send these stored values, not whatever the fields contain when the result arrives.
     */
    private String register_num, verification;
    private CountDownTimer mCountDownTimer;
    /**
     * System id passed with every code request and code check. getSysId fills it from the config
     * properties, keyed by package name.
     */
    private String sysId;
    private Unbinder bind;
    private AccountViewModel mAccountViewModel;
    private MemberManageViewModel mMemberManageViewModel;
    /**
     * Set to 1 when confirm or Done starts the account check, so the result observer verifies the
     * code instead of sending a new one. The observer resets it to 0 when it takes the verify
     * branch or finds the number unregistered.
     */
    private int getForgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_verify_password);
        // Views must be bound first, because the calls below read the bound fields.
        bind = ButterKnife.bind(this);
        setupInputLayout();
        tvTitle.setText(R.string.text_get_password);
        // sysId has to be ready before any observer fires, since each request those observers
        // trigger passes it along.
        getSysId();
        initMode();
        etMobilePhone.setOnEditorActionListener(this);
        etVerify.setOnEditorActionListener(this);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registers the three result observers with this activity as lifecycle owner, so LiveData
     * delivers results only while the activity is active and drops the observers once it is
     * destroyed.
     */
    private void initMode() {
        mAccountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        mMemberManageViewModel = ViewModelProviders.of(this).get(MemberManageViewModel.class);
        mAccountViewModel.getVerifyResult.observe(this, mGetVerObserver);//获取验证码
        mAccountViewModel.verifyPhoneNumResult.observe(this, mVerCodeObserver);//校验验证码
        mMemberManageViewModel.getAccountIsValidResult.observe(this,mAccountIsValidResult);
    }

    private void getSysId() {
        String packageName = getPackageName();
        // Uses the package name as the property key. When no entry exists, the id falls back to
        // "1".
        sysId = Tools.getConfigProperties().getProperty(packageName);
        if (sysId == null) {
            sysId = "1";
        }
    }

    /**
     * Routes every bound click. Confirm checks both fields (phone non-empty and exactly 11
     * characters, code non-empty and at least 4 characters), then starts the registration check
     * with the flag set to 1. The code button checks only the phone and starts the same check with
     * the flag left as it is. Clicks on the two edit texts match no case and do nothing.
     */
    @OnClick({R.id.btn_confirm, R.id.rl_return, R.id.cb_password_visible,R.id.iv_delete_3,R.id.iv_delete_4,R.id.et_text_mobilephone,R.id.et_text_verify})
    public void onViewOnclid(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // A click that Tools.isFastClick reports as a repeat is ignored before any field
                // is read.
                if (Tools.isFastClick()) {
                    return;
                }
                register_num = etMobilePhone.getText().toString();
                verification = etVerify.getText().toString();
                if (register_num.isEmpty()) {
                    MyToast.makeText(new int[]{R.string.text_phone_num_null});
                    return;
                }
                // Only the character count is checked, not whether the characters are digits. For
                // example, a 10-character entry is rejected here.
                if(register_num.length() != 11){
                    MyToast.makeText(new int[]{R.string.text_phone_num_ele});
                    return;
                }
                if (verification.isEmpty()) {
                    MyToast.makeText(new int[]{R.string.text_enter_verify});
                    return;
                }
                if(verification.length() < 4){
                    MyToast.makeText(new int[]{R.string.text_code_error_length});
                    return;
                }
                // Marks the confirm path, so mAccountIsValidResult verifies the code rather than
                // requesting one.
                getForgetPassword = 1;
                //判断手机号是否注册
                mMemberManageViewModel.getAccountIsValid(register_num);
                break;
            case R.id.rl_return:
                finish();
                break;
            case R.id.cb_password_visible:
                register_num = etMobilePhone.getText().toString();
                if (Tools.isFastClick()) {
                    return;
                }
                if (register_num.isEmpty()) {
                    MyToast.makeText(new int[]{R.string.text_phone_num_null});
                    return;
                }
                if(register_num.length() != 11){
                    MyToast.makeText(new int[]{R.string.text_phone_num_ele});
                    return;
                }
                // The flag is not set here, so it is 0 unless a confirm check is still pending,
                // and a registered number leads to daoJishiMethod.
                mMemberManageViewModel.getAccountIsValid(register_num);
                break;
            case R.id.iv_delete_3:
                etMobilePhone.setText("");
                break;
            case R.id.iv_delete_4:
                etVerify.setText("");
                break;
        }
    }

    private void initListener() {
        etMobilePhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and holds text.
                if (!hasFocus) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    if (!etMobilePhone.getText().toString().isEmpty()) {
                        ivDelete.setVisibility(View.VISIBLE);
                    } else {
                        ivDelete.setVisibility(View.GONE);
                    }
                }
            }
        });

        etMobilePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After an edit, the icon follows emptiness alone, whatever the focus state.
                if (!etMobilePhone.getText().toString().isEmpty()) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });

        etVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ivDeleteVerfiy.setVisibility(View.GONE);
                } else {
                    if (!etVerify.getText().toString().isEmpty()) {
                        ivDeleteVerfiy.setVisibility(View.VISIBLE);
                    } else {
                        ivDeleteVerfiy.setVisibility(View.GONE);
                    }
                }
            }
        });

        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!etVerify.getText().toString().isEmpty()) {
                    ivDeleteVerfiy.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteVerfiy.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Starts a 100-second countdown that ticks once per second and relabels the code button with
     * the seconds left, then requests a code for register_num. The caller disables the button
     * beforehand, and onFinish makes it clickable again with its original label. For example, at
     * 37,400 ms left the label reads 37, then "s", then the send_text string.
     */
    protected void daoJishiMethod() {

        mCountDownTimer = new CountDownTimer(100000 , 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                // tvVerifyCode becomes null once onDestroy unbinds the views, so a tick after that
                // point changes nothing.
                if (tvVerifyCode != null) {
                    tvVerifyCode.setText(millisUntilFinished / 1000 + "s"+getResources().getString(R.string.send_text));
                    tvVerifyCode.setTextColor(getResources().getColor(R.color.agent_count_tip));
                }
            }

            @Override
            public void onFinish() {
                if (tvVerifyCode != null) {
                    tvVerifyCode.setClickable(true);
                    tvVerifyCode.setText(R.string.text_get_verify);
                    tvVerifyCode.setTextColor(getResources().getColor(R.color.text_register));
                }
            }
        }.start();
        mAccountViewModel.getVerify(sysId, register_num);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks, which would otherwise keep touching this screen's views
        // after it closes.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (bind != null) {
            bind.unbind();
        }
    }

    /**
     * Handles the send-code response. On success it only logs the extra data; on failure it does
     * nothing, so the countdown keeps running in both cases.
     */
    private Observer<ModuleResult<OrderResult>> mGetVerObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> moduleResult) {
            OrderResult orderResult = moduleResult.data;
            if (orderResult.isIsSuccess()) {
                String extraCode = orderResult.getExtraData().toString();
                LogUtil.e("extraCode", extraCode);
            }
        }
    };
    /**
     * Handles the registration check. A successful result here means the number is not registered:
     * the flag is cleared and a toast says so. Otherwise the number is registered and the flag
     * picks the branch. When the flag is not 1, the code button is disabled and the countdown and
     * code request start. When it is 1, the flag is cleared and the stored number and code are
     * sent for verification.
     */
    private Observer<ModuleResult<OrderResult>> mAccountIsValidResult = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> moduleResult) {
            OrderResult data = moduleResult.data;
            if(data.isIsSuccess()){
                getForgetPassword = 0;
                MyToast.makeText(getResources().getString(R.string.text_not_register));
            }else{
                //已经注册
                if(getForgetPassword != 1) {
                    tvVerifyCode.setClickable(false);
                    daoJishiMethod();
                }else{
                    getForgetPassword = 0;
                    mAccountViewModel.verifyPhoneNum(sysId,register_num,verification);//验证验证码
                }
            }
        }
    };
    /**
     * Handles code verification. Success opens ForgetPasswordActivity with the stored number under
     * the phoneNum extra and leaves this screen on the back stack. Failure shows the code-error
     * toast only when the server message is non-empty.
     */
    private Observer<ModuleResult<OrderResult>> mVerCodeObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> moduleResult) {
            OrderResult orderResult = moduleResult.data;
            if (orderResult.isIsSuccess()) {
                Intent intent = new Intent(ForgetPasswordVerifyActivity.this, ForgetPasswordActivity.class);
                intent.putExtra("phoneNum", register_num);//phoneNum
                startActivity(intent);
            } else {
                if(!TextUtils.isEmpty(orderResult.getMsg())){
                    MyToast.makeText(getResources().getString(R.string.text_code_error));
                }
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId){
            case EditorInfo.IME_ACTION_GO:
                break;
            case EditorInfo.IME_ACTION_NEXT://5
                etMobilePhone.clearFocus();
                etVerify.requestFocus();
                etVerify.setSelection(etVerify.getText().toString().length());
                break;
            case EditorInfo.IME_ACTION_DONE://6
                register_num = etMobilePhone.getText().toString();
                verification = etVerify.getText().toString();
                if (register_num.isEmpty()) {
                    MyToast.makeText(new int[]{R.string.text_phone_num_null});
                    break;
                }
                if(register_num.length() != 11){
                    MyToast.makeText(new int[]{R.string.text_phone_num_ele});
                    break;
                }
                if (verification.isEmpty()) {
                    MyToast.makeText(new int[]{R.string.text_enter_verify});
                    break;
                }
                register_num = etMobilePhone.getText().toString();
                verification = etVerify.getText().toString();
                getForgetPassword = 1;
                mMemberManageViewModel.getAccountIsValid(register_num);
                break;
            case EditorInfo.IME_ACTION_NONE:
                break;
        }

        return false;
    }
}
