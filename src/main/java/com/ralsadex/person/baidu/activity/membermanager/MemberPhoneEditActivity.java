/*
 * Lets the user set a phone number for a family member or for the guardian. Saving first validates
 * the digits locally, then asks the view model whether the account is valid.
 * getAccountIsValidObserver then calls either setGuardianPhone, when role 2 edits its own entry,
 * or editMember with the updated family list. Each of the two result observers dismisses the
 * loading dialog, and on success returns the number with result code 135 and finishes. The family
 * list, index, role and isYourself flag come from the launching intent.
 */
package com.ralsadex.person.baidu.activity.membermanager;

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
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.TextUtilsForMain;
import com.ralsadex.person.baidu.viewmodel.MemberManageViewModel;

import java.util.ArrayList;
import java.util.regex.Pattern;

import xyz.tangram.arch.ModuleResult;

public class MemberPhoneEditActivity extends BaseActivity {

    @BindView(R.id.tv_head_cancel)
    TextView tvHeadCancel;
    @BindView(R.id.tv_head_device_name)
    TextView tvHeadDeviceName;
    @BindView(R.id.tv_head_save)
    TextView tvHeadSave;
    @BindView(R.id.et_member_num)
    EditText etMemberNum;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    private LoadingDialog dialog;
    private MemberManageViewModel mMemberManageViewModel;
    private String mPhoneNum;
    private ArrayList<Family> mFamilyList;
    private int mFamilyIndex;
    private int mOperateRole;
    private boolean isYourself;
    private Family mFamily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone_member);
        ButterKnife.bind(this);
        initModel();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mFamilyList = (ArrayList<Family>) intent.getSerializableExtra("mFamilyList");
        // Missing extras give -1 for the index and the role. A role of -1 never equals 2, so the
        // guardian path is then skipped.
        mFamilyIndex = intent.getIntExtra("mFamilyIndex", -1);
        mOperateRole = intent.getIntExtra("mOperateRole", -1);
        isYourself = intent.getBooleanExtra("isYourself", false);

        tvHeadDeviceName.setText(getS(R.string.dialog_member_phone_num2));
        etMemberNum.setHint(R.string.text_input_you_phone_num);

    }

    private void initModel() {
        mMemberManageViewModel = ViewModelProviders.of(this).get(MemberManageViewModel.class);
        mMemberManageViewModel.getAccountIsValidResult.observe(this, getAccountIsValidObserver);
        mMemberManageViewModel.setGuardianPhoneResult.observe(this, postMemberPhoneObserver);
        mMemberManageViewModel.editMemberResult.observe(this, editMemberObserver);
    }

    @OnClick({R.id.tv_head_cancel, R.id.tv_head_save, R.id.iv_clean})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_head_cancel:
                finish();
                break;
            case R.id.tv_head_save:
                mPhoneNum = etMemberNum.getText().toString();
                if (isOkPhone(mPhoneNum)) {
                    mMemberManageViewModel.getAccountIsValid(etMemberNum.getText().toString());
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    // The dialog stays up until postMemberPhoneObserver or editMemberObserver ends
                    // the flow, or until the rejection branch of getAccountIsValidObserver
                    // dismisses it.
                    dialog.show();
                }
                break;
            case R.id.iv_clean:
                etMemberNum.setText("");
                break;
        }
    }

    public boolean isOkPhone(String phone) {
        // Pattern.matches must match the whole string. "[0-9]*" also matches "", so the emptiness
        // check below is what rejects an empty entry. For example, "12a" gives false.
        boolean isNum = Pattern.matches("[0-9]*", phone);
        if (TextUtils.isEmpty(phone)) {
            MyToast.makeText(getString(R.string.toast_edit_member_num_not_null));
            return false;
        }
        // Accepts 2 to 11 digits. "1" is rejected, "13800000000" with 11 digits passes, and any
        // 12-digit number is rejected.
        if (!isNum || phone.length() < 2 || phone.length() > 11) {
            MyToast.makeText(new int[]{R.string.shoujihao_editer_error2});
            return false;
        }
        // Checks against every member's short number, including the member being edited, so
        // re-entering that member's current number is refused.
        if (mFamilyList != null) {
            for (int i = 0; i < mFamilyList.size(); i++) {
                if (phone.equals(mFamilyList.get(i).getFamily_short_num())) {
                    MyToast.makeText(getS(R.string.toast_edit_num_not_add_same_num));
                    return false;
                }
            }
        }
        return true;
    }

    private Observer<ModuleResult<OrderResult>> editMemberObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResult) {
            // Dismissing before the success check closes the dialog on both outcomes.
            if (dialog != null) dialog.dismiss();
            if (orderResult == null || orderResult.data == null || !orderResult.data.isIsSuccess()) {
                if (orderResult != null && orderResult.data != null) MyToast.makeText(orderResult.data.getMsg());
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("mGuardianNum", mPhoneNum);
            // Uses the same result code and extra as postMemberPhoneObserver, so the caller
            // receives an identical result whichever request was made.
            setResult(135, intent);
            finish();
        }
    };


    Observer<ModuleResult<OrderResult>> getAccountIsValidObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResult) {
            // A reply whose ExtraData equals "agent" is refused with the bind-limit toast. Any
            // other non-null data moves on to saving.
            if (orderResult.data != null && !"agent".equals(orderResult.data.ExtraData)) {
                // Role 2 editing its own entry goes through setGuardianPhone, and its reply
                // arrives in postMemberPhoneObserver. Every other case edits the member list.
                if (mOperateRole == 2 && isYourself) {
                    mMemberManageViewModel.setGuardianPhone(MyApplication.terId, etMemberNum.getText().toString());
                } else {
                    // With an out-of-range index no entry gets the new number, yet the list is
                    // still sent below.
                    if(mFamilyIndex >=0 && mFamilyIndex < mFamilyList.size())
                        mFamilyList.get(mFamilyIndex).setFamily_short_num(mPhoneNum);

                    // members without a short number fall back to their phone number
                    for (int i = 0; i < mFamilyList.size(); i++) {
                        // This loop runs after the edited entry is written, so that entry keeps
                        // the new number. Only members whose short number is still empty receive
                        // their phone number.
                        if(TextUtilsForMain.isEmpty(mFamilyList.get(i).getFamily_short_num())){
                            mFamilyList.get(i).setFamily_short_num(mFamilyList.get(i).getFamily_phoneNum());
                        }
                    }
                    mMemberManageViewModel.editMember(MyApplication.terId, mFamilyList);
                }
            } else {
                if (orderResult.data != null && "agent".equals(orderResult.data.ExtraData)) {
                    MyToast.makeText(new int[]{R.string.toast_bind_limit});
                }
                // When data is null, no toast is shown. In both branches no further request is
                // sent, so closing the dialog lets the user correct the number and save again.
                if (dialog != null) dialog.dismiss();
            }
        }
    };

    Observer<ModuleResult<OrderResult>> postMemberPhoneObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResult) {
            // Dismissed first so the dialog closes whether the guardian phone update succeeds or
            // fails.
            if (dialog != null) dialog.dismiss();
            if (orderResult == null || orderResult.data == null || !orderResult.data.isIsSuccess()) {
                if (orderResult != null && orderResult.data != null) MyToast.makeText(orderResult.data.getMsg());
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("mGuardianNum", mPhoneNum);
            setResult(135, intent);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
