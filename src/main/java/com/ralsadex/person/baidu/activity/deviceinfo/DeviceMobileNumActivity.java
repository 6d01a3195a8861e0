/*
 * Lets the user enter a SIM number for the current device and save it through DeviceInfoViewModel.
 * onCreate binds the views, subscribes to the view model's setDeviceMobileNumResult and then sets
 * the title and the input hint. Save checks the text and, if it passes, sends it with
 * MyApplication.terId. When a successful result arrives, the number goes back to the caller and
 * the screen closes. Cancel closes without a result, and the clear icon empties the field.
 */
package com.ralsadex.person.baidu.activity.deviceinfo;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.viewmodel.DeviceInfoViewModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xyz.tangram.arch.ModuleResult;

public class DeviceMobileNumActivity extends BaseActivity {

    @BindView(R.id.tv_head_cancel)
    TextView tvHeadCancel;
    @BindView(R.id.tv_head_device_name)
    TextView tvHeadDeviceName;
    @BindView(R.id.tv_head_save)
    TextView tvHeadSave;
    @BindView(R.id.et_mobile_num)
    EditText etMobileNum;
    @BindView(R.id.iv_clean)
    ImageView ivClean;

    private DeviceInfoViewModel mDeviceInfoViewModel;

    /**
     * Only a result whose data reports success does anything. A failure, or a result with null
     * data, leaves the screen open with no message.
     */
    Observer<ModuleResult<OrderResult>> setDeviceMobileNumObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {
            OrderResult data = orderResultModuleResult.data;
            if (data != null && data.isIsSuccess()) {
                Intent intent = new Intent();
                // The number is read from the field when the result arrives, not when save was
                // pressed. The caller reads it under the "devicesimnum" key.
                intent.putExtra("devicesimnum", etMobileNum.getText().toString());
                // The caller has to check for result code 124 to tell this save apart from other
                // screens' results.
                setResult(124, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num_mobile_device);
        ButterKnife.bind(this);
        initModel();
        initData();
    }

    private void initData() {
        tvHeadDeviceName.setText(getS(R.string.text_device_mobile_num_title));
        etMobileNum.setHint(R.string.hint_input_device_sim_num);
    }

    private void initModel() {
        // The view model is scoped to this activity, so it and its pending result survive a
        // configuration change.
        mDeviceInfoViewModel = ViewModelProviders.of(this).get(DeviceInfoViewModel.class);
        // Tying the observer to this activity's lifecycle means results are delivered only while
        // the screen is active, and the observer is removed when it is destroyed.
        mDeviceInfoViewModel.setDeviceMobileNumResult.observe(this, setDeviceMobileNumObserver);
    }


    @OnClick({R.id.tv_head_cancel, R.id.tv_head_save, R.id.iv_clean})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_head_cancel:
                finish();
                break;
            case R.id.tv_head_save:
                // When the check fails, nothing is sent and the screen stays open.
                if(isNumberAndElevenNum(etMobileNum.getText().toString())){
                    mDeviceInfoViewModel.setDeviceMobileNum(MyApplication.terId, etMobileNum.getText().toString());
                }
                break;
            case R.id.iv_clean:
                etMobileNum.setText("");
                break;
        }
    }

    /**
     * 判断号码不能为空、长度为2到20位并且只含数字
     */
    public boolean isNumberAndElevenNum(String mobileNumStr) {
        // The length test runs first, and only it shows a toast. For example, "1" fails on length
        // and shows the toast. "12a45" passes the length test but fails the digit pattern, so it
        // returns false without any message. "13800" passes both tests.
        boolean result = true;
        if (TextUtils.isEmpty(mobileNumStr) || mobileNumStr.length() < 2 || mobileNumStr.length() > 20) {
            result = false;
            MyToast.makeText(getS(R.string.toast_please_input_11_mobile_number));
        } else {
            // matches() tests the whole string, so any non-digit character fails the pattern. The
            // empty string the pattern would accept has already been rejected by the length check.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher matcher = pattern.matcher(mobileNumStr);
            if (!matcher.matches()) {
                result = false;
            }else{
                result = true;
            }
        }
        return result;
    }
}
