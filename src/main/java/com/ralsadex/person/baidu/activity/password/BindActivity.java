/*
 * Binds a device to the signed-in user from an IMEI and a device password, typed in or filled in
 * by a barcode scan. Confirming starts a chain of asynchronous steps through LiveData observers.
 * The input is checked locally, then AccountViewModel verifies the IMEI. mVerifyResult then
 * requests the bind, and mBindResult then asks DeviceViewModel for the device list. Finally
 * mDeviceListObserver chooses the next screen from the entry whose IMEI matches. The imei and
 * password fields and the loading dialog are shared across these steps. The whereActivityFrom
 * extra changes where a success leads and whether a failed bind clears the stored account.
 */
package com.ralsadex.person.baidu.activity.password;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ralsadex.person.baidu.activity.deviceinfo.WriteDeviceNicknameActivity;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.Tools;
import com.ralsadex.person.baidu.viewmodel.AccountViewModel;
import com.ralsadex.person.baidu.viewmodel.DeviceViewModel;
import com.vkel.zxing.zxing.CaptureActivity;

import java.util.ArrayList;

import xyz.tangram.arch.ModuleResult;

public class BindActivity extends BaseActivity {
    /**
     * Imei号
     */
    @BindView(R.id.regist_enter_imei)
    EditText regist_enter_imei;
    /**
     * Imei密码
     */
    @BindView(R.id.regist_enter_device_password)
    EditText regist_enter_device_password;
    /**
     * 密码是否可见
     */
    @BindView(R.id.cb_password_visible)
    CheckBox cb_password_visible;
    /**
     * 回滚进行取消操作
     */
    @BindView(R.id.rl_return)
    RelativeLayout rlreturn;
    /**
     * 标题栏
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @BindView(R.id.iv_delete_3)
    ImageView iv_delete_3;

    @BindView(R.id.iv_delete_4)
    ImageView iv_delete_4;

    @BindView(R.id.rl_scan)
    RelativeLayout rlScan;

    @BindView(R.id.rl_password_visible)
    RelativeLayout rl_password_visible;

    private AccountViewModel mAccountViewModel;
    private DeviceViewModel mDeviceViewModel;
    private Unbinder bind;
    private String userId;
    /**
     * Captured by getParamsVerify at confirm time. The observers use this copy, not the live text
     * field, for the bind call and the device match.
     */
    private String imei;
    private String password;
    /**
     * Read from the launching intent. Only the exact value "MainShouhuActivity" changes behaviour;
     * any other value or null takes the default paths.
     */
    private String whereActivityFrom;
    /**
     * Created on the first valid confirm and shared with the observers, which dismiss it when a
     * step ends the flow.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        bind = ButterKnife.bind(this);
        tvTitle.setText(R.string.text_imei_bind);
        Intent intent = getIntent();
        if (intent != null) {
            whereActivityFrom = intent.getStringExtra("whereActivityFrom");
        }
        initModel();
        initListener();
    }

    private void initModel() {
        mAccountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        // Each result is observed with this activity as owner, so the chain only advances while
        // the screen is started.
        mAccountViewModel.verifyIMEIResult.observe(this, mVerifyResult);
        mAccountViewModel.bindResult.observe(this, mBindResult);
        mDeviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        mDeviceViewModel.getDeviceListResult.observe(this, mDeviceListObserver);
    }


    @OnClick({R.id.rl_return, R.id.btn_confirm, R.id.rl_scan, R.id.iv_delete_3, R.id.iv_delete_4, R.id.rl_password_visible})
    public void onViewOnclid(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;
            case R.id.btn_confirm:
                // The IMEI check is sent and the dialog shown only when local validation passes.
                if (getParamsVerify()) {
                    mAccountViewModel.verifyIMEI(imei);
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    // Skips show() when the dialog is already visible, so a second confirm does
                    // not show it again.
                    if (!dialog.isShow()) {
                        dialog.show();
                    }
                }
                break;
            case R.id.rl_scan:
                Intent intent = new Intent(this, CaptureActivity.class);
                // Request code 102 is matched in onActivityResult to recognise the scanner's
                // answer.
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_password_visible:
                // Flipping the checkbox fires onViewOnCheck, which switches the password field's
                // input type.
                cb_password_visible.setChecked(!cb_password_visible.isChecked());
                break;
            case R.id.iv_delete_3:
                regist_enter_imei.setText("");
                break;
            case R.id.iv_delete_4:
                regist_enter_device_password.setText("");
                break;
        }
    }

    /**
     * Returns true only for a click that is not a fast repeat, with a 15-character IMEI and a
     * non-empty password. For example, a 14-digit IMEI shows the text_imei toast and returns
     * false. Both fields are copied before the fast-click check, so they are updated even when the
     * click is rejected.
     */
    private boolean getParamsVerify() {
        imei = regist_enter_imei.getText().toString();
        password = regist_enter_device_password.getText().toString();
        if (Tools.isFastClick()) {
            return false;
        }
        // The empty case is checked first but shows the same toast as a wrong length.
        if (imei.isEmpty()) {
            MyToast.makeText(R.string.text_imei);
            return false;
        }
        if (imei.length() != 15) {
            MyToast.makeText(R.string.text_imei);
            return false;
        }
        if (password.isEmpty()) {
            MyToast.makeText(R.string.text_imei_pd);
            return false;
        }
        return true;
    }

    //监听密码可见性
    @OnCheckedChanged(R.id.cb_password_visible)
    public void onViewOnCheck(CompoundButton button, boolean isCheck) {
        switch (button.getId()) {
            case R.id.cb_password_visible:
                if (isCheck) {
                    regist_enter_device_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = regist_enter_device_password.getText();
                    // Changing the input type moves the cursor, so both branches put it back at
                    // the end of the text.
                    Selection.setSelection(etable, etable.length());
                } else {
                    regist_enter_device_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = regist_enter_device_password.getText();
                    Selection.setSelection(etable, etable.length());
                }
                break;
        }
    }

    /**
     * Finishes the chain and dismisses the dialog first. If the list is null or empty, or no entry
     * matches the bound IMEI, nothing else happens and the screen stays open.
     */
    private Observer<ModuleResult<ArrayList<Device>>> mDeviceListObserver = new Observer<ModuleResult<ArrayList<Device>>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<ArrayList<Device>> arrayListModuleResult) {
            ArrayList<Device> devices = arrayListModuleResult.data;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (devices != null && devices.size() > 0) {
                for (Device device : devices) {
                    //如果获取的imeiNo和输入框的值相同,则根据设备昵称跳转页面
                    if (!TextUtils.isEmpty(imei) && imei.equals(device.getImeiNo())) {
                        // A missing name, or one longer than 10 characters, leads to the nickname
                        // screen. For example, a 7-character name goes on to the main screen,
                        // while an 11-character one does not.
                        if (TextUtils.isEmpty(device.getTerName()) || device.getTerName().length() > 10) {
                            Intent intent = new Intent(BindActivity.this, WriteDeviceNicknameActivity.class);
                            intent.putExtra("terId", device.getTerId());
                            intent.putExtra("imeiNo", device.getImeiNo());
                            // Asks MyApplication to destroy the activity registered as
                            // "LoginActivity" before the nickname screen opens.
                            MyApplication.destoryActivity("LoginActivity");
                            startActivity(intent);
                        } else {
                            if ("MainShouhuActivity".equals(whereActivityFrom)) {
                                // When launched from MainShouhuActivity, no new main screen is
                                // started; only the static flag
                                // MainShouhuActivity.isFromBindActivity is set before finish().
                                MainShouhuActivity.isFromBindActivity = true;
                            } else {
                                Intent intent = new Intent(BindActivity.this, MainShouhuActivity.class);
                                startActivity(intent);
                            }
                        }
                        // finish() runs for each matched device, whichever branch was taken.
                        finish();
                    }
                }
            }
        }
    };

    private Observer<ModuleResult<OrderResult>> mVerifyResult = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {
            OrderResult orderResult = orderResultModuleResult.data;
            // On success the dialog stays up while the bind request goes out with
            // MyApplication.userId and the imei and password captured at confirm time.
            if (orderResult.isIsSuccess()) {
                mAccountViewModel.bind(MyApplication.userId, imei, password);
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A failure with an empty message only dismisses the dialog, with no toast.
                if (!TextUtils.isEmpty(orderResult.getMsg())) {
                    MyToast.makeText(orderResult.getMsg());
                }
            }
        }
    };

    private Observer<ModuleResult<OrderResult>> mBindResult = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {

            OrderResult orderResult = orderResultModuleResult.data;
            if (orderResult.isIsSuccess()) {
                // On success the dialog stays up while the device list is fetched, and
                // mDeviceListObserver dismisses it.
                mDeviceViewModel.getDeviceList(1, 20, "VirSortField", "", "", null);
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A failed bind clears the stored "account" preference unless the user came from
                // MainShouhuActivity.
                if (!"MainShouhuActivity".equals(whereActivityFrom)) {
                    SPUtils.putString(MyApplication.context, "account", "");
                }
                if (!TextUtils.isEmpty(orderResult.getMsg())) {
                    MyToast.makeText(orderResult.getMsg());
                }
            }
        }
    };

    //初始化监听
    private void initListener() {

        // The IMEI clear icon is shown only while the field has focus and holds text, and losing
        // focus always hides it.
        regist_enter_imei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //如果获得焦点,则显示删除按钮
                    if (!regist_enter_imei.getText().toString().isEmpty()) {
                        iv_delete_3.setVisibility(View.VISIBLE);
                    } else {
                        iv_delete_3.setVisibility(View.GONE);
                    }
                } else {
                    //失去焦点,则隐藏删除按钮
                    iv_delete_3.setVisibility(View.GONE);
                }
            }
        });

        //文本框改变监听
        regist_enter_imei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change, including setText from a scan or from the clear icon, shows the
                // icon when text remains and hides it when the field is empty, regardless of
                // focus.
                if (!regist_enter_imei.getText().toString().isEmpty()) {
                    iv_delete_3.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_3.setVisibility(View.GONE);
                }
            }
        });

        // Applies the same focus rule to the password field and its clear icon iv_delete_4.
        regist_enter_device_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //如果获得焦点,则显示删除按钮
                    if (!regist_enter_device_password.getText().toString().isEmpty()) {
                        iv_delete_4.setVisibility(View.VISIBLE);
                    } else {
                        iv_delete_4.setVisibility(View.GONE);
                    }
                } else {
                    //失去焦点,则隐藏删除按钮
                    iv_delete_4.setVisibility(View.GONE);
                }
            }
        });

        //文本框改变监听
        regist_enter_device_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same rule as the IMEI watcher: the clear icon follows whether the
                // password text is empty, regardless of focus.
                if (!regist_enter_device_password.getText().toString().isEmpty()) {
                    iv_delete_4.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_4.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The success code checked here is 1, not Activity.RESULT_OK, so a scan returning
        // RESULT_CANCELED leaves the IMEI field untouched.
        if (resultCode == 1) {
            if (requestCode == 102) {
                //获取条形码扫描结果
                String result = data.getStringExtra("SCAN_CODE_VALUE");
                // Longer scan values are cut to 15 characters, the length getParamsVerify
                // requires. For example, an 18-character code keeps its first 15, while a shorter
                // one is kept as is and later fails validation.
                if (result.length() > 15) {
                    result = result.substring(0, 15);
                }
                regist_enter_imei.setText(result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate; bind is null only if onCreate stopped before
        // ButterKnife.bind.
        if (bind != null) {
            bind.unbind();
        }
    }
}
