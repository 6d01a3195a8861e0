/*
 * Lets the user edit the device's nickname and save it through DeviceInfoViewModel. onCreate binds
 * the views, keeping the Unbinder, subscribes to postDeviceNameResult and pre-fills the field from
 * the "nickname" extra. Save sends the field's text with MyApplication.terId. A successful result
 * returns the text to the caller and closes the screen, while a failed one shows the server's
 * message. onDestroy releases the view bindings.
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
import butterknife.Unbinder;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.viewmodel.DeviceInfoViewModel;

import xyz.tangram.arch.ModuleResult;

public class DeviceNicknameActivity extends BaseActivity {

    @BindView(R.id.tv_head_cancel)
    TextView tvHeadCancel;
    @BindView(R.id.tv_head_device_name)
    TextView tvHeadDeviceName;
    @BindView(R.id.tv_head_save)
    TextView tvHeadSave;
    /**
     * The nickname is edited in the field bound to the et_mobile_num id.
     */
    @BindView(R.id.et_mobile_num)
    EditText etMobileNum;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    /**
     * Holds the Unbinder returned by ButterKnife.bind so that onDestroy can release the bound
     * views.
     */
    private Unbinder bind;

    private DeviceInfoViewModel mDeviceInfoViewModel;

    /**
     * Success returns the nickname to the caller. If data is present but unsuccessful, its message
     * is shown and the screen stays open, so the user can edit and retry. Null data does nothing.
     */
    Observer<ModuleResult<OrderResult>> postDeviceNameObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {
            OrderResult data = orderResultModuleResult.data;
            if (data != null && data.isIsSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("nickname", etMobileNum.getText().toString());
                // The caller matches result code 122 and reads the "nickname" extra.
                setResult(122, intent);
                finish();
            } else if (data != null) {
                MyToast.makeText(data.getMsg());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_device);
        bind = ButterKnife.bind(this);
        initModel();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String nickname = intent.getStringExtra("nickname");
        // A missing or empty extra leaves the field blank and shows the hint instead.
        if (TextUtils.isEmpty(nickname)) {
            etMobileNum.setHint(R.string.text_input_your_device_nickname);
        } else {
            // Longer names are cut to their first 15 characters. For example, a 20-character
            // nickname shows characters 0 to 14, with the cursor placed at the end.
            if (nickname.length() > 15) {
                String nicknameSize15 = nickname.substring(0, 15);
                etMobileNum.setText(nicknameSize15);
                etMobileNum.setSelection(nicknameSize15.length());
            } else {
                etMobileNum.setText(nickname);
                etMobileNum.setSelection(nickname.length());
            }

        }
    }

    private void initModel() {
        mDeviceInfoViewModel = ViewModelProviders.of(this).get(DeviceInfoViewModel.class);
        mDeviceInfoViewModel.postDeviceNameResult.observe(this, postDeviceNameObserver);
    }


    @OnClick({R.id.tv_head_cancel, R.id.tv_head_save, R.id.iv_clean})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_head_cancel:
                finish();
                break;
            case R.id.tv_head_save:
                // No check is made here, so an empty or unchanged text is sent as it is.
                mDeviceInfoViewModel.postDeviceName(MyApplication.terId, etMobileNum.getText().toString());
                break;
            case R.id.iv_clean:
                etMobileNum.setText("");
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs without onCreate having reached
        // ButterKnife.bind.
        if (bind != null) {
            bind.unbind();
        }
    }
}
