/*
 * Lets the user edit one family member's nickname and save it through MemberManageViewModel. The
 * family list and the index of the member being edited arrive in the launching intent. Saving
 * writes the new name into that list entry and sends the whole list to editMember, and
 * editMemberObserver handles the reply. On success it returns the name with result code 140 and
 * finishes. On failure it shows the server message and re-enables the field so the user can retry.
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
import com.ralsadex.person.baidu.viewmodel.MemberManageViewModel;

import java.util.ArrayList;

import xyz.tangram.arch.ModuleResult;

public class MemberNicknameEditActivity extends BaseActivity {

    @BindView(R.id.tv_head_cancel)
    TextView tvHeadCancel;
    @BindView(R.id.tv_head_device_name)
    TextView tvHeadDeviceName;
    @BindView(R.id.tv_head_save)
    TextView tvHeadSave;
    @BindView(R.id.et_member_name)
    EditText etMemberName;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    private LoadingDialog dialog;
    private MemberManageViewModel mMemberManageViewModel;
    private String mMemberName;
    private ArrayList<Family> mFamilyList;
    private int mFamilyIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_member_nickname);
        // ButterKnife.bind must follow setContentView, because it looks up the annotated views in
        // the content that was just set.
        ButterKnife.bind(this);
        initModel();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mFamilyList = (ArrayList<Family>) intent.getSerializableExtra("mFamilyList");
        mFamilyIndex = intent.getIntExtra("mFamilyIndex", -1);
        // An index outside 0..size-1 returns early, which leaves the field empty and also skips
        // setting the title. For example, with 3 members and index 3 the title keeps its layout
        // value.
        if (mFamilyList != null && mFamilyList.size() > 0) {
            if (mFamilyIndex >= mFamilyList.size()) {
                return;
            }
            if (mFamilyIndex < 0) {
                return;
            }
            etMemberName.setText(mFamilyList.get(mFamilyIndex).getFamily_name());
            // Places the cursor after the existing name, so typing appends to it.
            etMemberName.setSelection(mFamilyList.get(mFamilyIndex).getFamily_name().length());
        } else {
            // A null or empty list shows only the hint, because there is no entry to prefill.
            etMemberName.setHint(R.string.text_input_your_nickname);
        }
        tvHeadDeviceName.setText(getS(R.string.title_member_nickname));
    }

    private void initModel() {
        mMemberManageViewModel = ViewModelProviders.of(this).get(MemberManageViewModel.class);
        mMemberManageViewModel.editMemberResult.observe(this, editMemberObserver);
    }

    @OnClick({R.id.tv_head_cancel, R.id.tv_head_save, R.id.iv_clean})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_head_cancel:
                finish();
                break;
            case R.id.tv_head_save:
                mMemberName = etMemberName.getText().toString();
                if (isOkNickname(mMemberName)) {
                    // With an out-of-range index the list is sent without the new name. The name
                    // still goes back to the caller in the result intent.
                    if(mFamilyList != null && mFamilyIndex>=0 && mFamilyIndex < mFamilyList.size())
                        mFamilyList.get(mFamilyIndex).setFamily_name(mMemberName);
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.show();
                    // Disabling the field keeps mMemberName matching the text that was sent until
                    // editMemberObserver re-enables it.
                    etMemberName.setEnabled(false);
                    mMemberManageViewModel.editMember(MyApplication.terId, mFamilyList);
                }
                break;
            case R.id.iv_clean:
                etMemberName.setText("");
                break;
        }
    }


    public boolean isOkNickname(String nickname) {
        // TextUtils.isEmpty is true only for null or "", so a name made only of spaces passes.
        if (TextUtils.isEmpty(nickname)) {
            MyToast.makeText(getString(R.string.text_input_your_nickname));
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread each time editMemberResult changes while this activity is at least
     * started.
     */
    private Observer<ModuleResult<OrderResult>> editMemberObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResult) {
            // Failure covers a null result, null data, or a false success flag. The server message
            // is shown only when data exists.
            if (orderResult == null || orderResult.data == null || !orderResult.data.isIsSuccess()) {
                if (orderResult != null && orderResult.data != null) MyToast.makeText(orderResult.data.getMsg());
                if (dialog != null) dialog.dismiss();
                etMemberName.setEnabled(true);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("mMemberName", mMemberName);
            // Result code 140 with the extra "mMemberName" carries the saved name back to the
            // activity that started this one.
            MemberNicknameEditActivity.this.setResult(140, intent);
            if (dialog != null) dialog.dismiss();
            etMemberName.setEnabled(true);
            MemberNicknameEditActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
