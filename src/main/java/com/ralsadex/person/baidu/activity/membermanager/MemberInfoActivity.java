/*
 * Shows one family member's name, number and login account, and offers edit and delete actions.
 * Which actions appear depends on the operator role code and on whether the member is the user.
 * initData reads the list, index, role and self flag from intent extras, then fills in the labels
 * and the visibility of the arrows and the delete icon. onClickView sends clicks to the return
 * button, the delete dialog, the nickname editor (request 139) or the phone editor (request 134).
 * onActivityResult writes accepted edits into the label and the list entry and sets
 * isModifySomething, so leaving returns result 132. A confirmed delete goes through the view
 * model, and its observer closes the screen.
 */
package com.ralsadex.person.baidu.activity.membermanager;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.ScreenUtil;
import com.ralsadex.person.baidu.util.TextUtilsForMain;
import com.ralsadex.person.baidu.viewmodel.MemberManageViewModel;

import java.util.ArrayList;

import xyz.tangram.arch.ModuleResult;

public class MemberInfoActivity extends BaseActivity {
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_member_info_arrow_right1)
    ImageView ivMemberInfoArrowRight1;
    @BindView(R.id.tv_member_info_device_nickname)
    TextView tvMemberInfoDeviceNickname;
    @BindView(R.id.rl_member_info_nickname)
    RelativeLayout rlMemberInfoNickname;
    @BindView(R.id.tv_member_phone_num)
    TextView tvMemberPhoneNum;
    @BindView(R.id.rl_member_phone_num)
    RelativeLayout rlMemberPhoneNum;
    @BindView(R.id.tv_login_account)
    TextView tvLoginAccount;
    @BindView(R.id.rl_login_account)
    RelativeLayout rlLoginAccount;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_member_info_phone_arrow_right)
    ImageView ivMemberInfoPhoneArrowRight;

    /**
     * The same list is passed to both edit screens and gets their changes at mFamilyIndex.
     */
    private ArrayList<Family> mFamilyList;
    /**
     * This is -1 when the extra is absent; mFamily then stays null.
     */
    private int mFamilyIndex;
    private Family mFamily;
    /**
     * Role code from the extras, 4 when missing. Roles 1 to 3 see the delete entry and can edit
     * the phone; role 4 can do neither.
     */
    private int mOperateRole;
    private MemberManageViewModel mMemberManageViewModel;
    /**
     * Created once in initDialog; the four views below belong to it and are null until the first
     * initDialog call.
     */
    private Dialog dialog;
    private TextView tv_order_desc_or_title;
    private TextView tv_tips;
    private TextView tv_order_cancel;
    private TextView tv_order_confirm;
    /**
     * Name shown in the delete dialog's text.
     */
    private String terName;
    private boolean isYourself;
    private View v_vertical_line;
    /**
     * Set by an accepted edit; after that, both the return row and the back key set result 132.
     */
    private boolean isModifySomething = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_member);
        ButterKnife.bind(this);
        initModel();
        initData();
    }

    private void initModel() {
        mMemberManageViewModel = ViewModelProviders.of(this).get(MemberManageViewModel.class);
        // onChanged finishes this screen once the server confirms the delete.
        mMemberManageViewModel.deleteFamilyNumResult.observe(this, editMemberObserver);
    }

    private void initData() {
        Intent intent = getIntent();
        mFamilyList = (ArrayList<Family>) intent.getSerializableExtra("mFamilyList");
        mFamilyIndex = intent.getIntExtra("mFamilyIndex",-1);
        // Both extras must be present before the entry is picked; otherwise every label keeps its
        // layout text.
        if(mFamilyList != null && mFamilyIndex != -1) {
            mFamily = mFamilyList.get(mFamilyIndex);
        }
        mOperateRole = intent.getIntExtra("mOperateRole", 4);
        isYourself = intent.getBooleanExtra("isYourself", false);

        if(mFamily != null) {
            if(!TextUtils.isEmpty(mFamily.getFamily_name())) {
                tvMemberInfoDeviceNickname.setText(mFamily.getFamily_name());
            }
            // The short number wins over the phone number. For example, short "123" with a full
            // phone number shows "123".
            if(!TextUtilsForMain.isEmpty(mFamily.getFamily_short_num())) {
                tvMemberPhoneNum.setText(mFamily.getFamily_short_num());
            } else if(!TextUtils.isEmpty(mFamily.getFamily_phoneNum())) {
                tvMemberPhoneNum.setText(mFamily.getFamily_phoneNum());
            }
            if(!TextUtils.isEmpty(mFamily.getFamily_phoneNum())) {
                tvLoginAccount.setText(mFamily.getFamily_phoneNum());
            }
        }

        // For role 2 on their own entry, the login label shows MyApplication.imeiNumber instead of
        // the phone number set above.
        if(mOperateRole == 2 && isYourself) {
            tvLoginAccount.setText(MyApplication.imeiNumber);
        }

        // The arrows mark editable rows and match the checks in onClickView. Role 2 on self hides
        // the nickname arrow because that click returns early. In the last branch the phone arrow
        // keeps its layout visibility.
        if(mOperateRole == 2) {
            ivMemberInfoPhoneArrowRight.setVisibility(View.VISIBLE);
            if(isYourself) {
                ivMemberInfoArrowRight1.setVisibility(View.GONE);
            } else {
                ivMemberInfoArrowRight1.setVisibility(View.VISIBLE);
            }
        } else if(mOperateRole == 3){
            ivMemberInfoPhoneArrowRight.setVisibility(View.VISIBLE);
            ivMemberInfoArrowRight1.setVisibility(View.VISIBLE);
        } else if(mOperateRole == 1) {
            ivMemberInfoPhoneArrowRight.setVisibility(View.VISIBLE);
            ivMemberInfoArrowRight1.setVisibility(View.VISIBLE);
        } else {
            if (!isYourself) {
                ivMemberInfoArrowRight1.setVisibility(View.GONE);
            }
        }

        // The delete entry is shown only for roles 1 to 3; role 4 also returns early in
        // onClickView.
        if (mOperateRole == 1 || mOperateRole == 2 || mOperateRole == 3) {
            llSearch.setVisibility(View.VISIBLE);
        } else {
            llSearch.setVisibility(View.GONE);
        }
        // The search icon is reused as the delete icon.
        ivSearch.setImageResource(R.drawable.icon_det);
        tvTitle.setText(getS(R.string.title_member_info));
        // A literal "null" string counts as no name, so the IMEI is used instead.
        if(!TextUtils.isEmpty(MyApplication.terName) && !"null".equals(MyApplication.terName)) {
            terName = MyApplication.terName;
        } else {
            terName = MyApplication.imeiNumber;
        }
    }

    /**
     * One handler serves all four bound rows; the binding class routes their clicks here.
     */
    @OnClick({R.id.rl_return, R.id.ll_search, R.id.rl_member_info_nickname, R.id.rl_member_phone_num})
    public void onClickView(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_return:
                // Without an edit, no result is set, so the caller gets Android's default canceled
                // result.
                if(isModifySomething) {
                    setResult(132);
                }
                finish();
                break;
            case R.id.ll_search:
                // The dialog is shared between clicks. Every part is made visible again here
                // because the role 2 self branch hides three of them, and they would otherwise
                // stay hidden the next time.
                initDialog();
                tv_order_cancel.setVisibility(View.VISIBLE);
                v_vertical_line.setVisibility(View.VISIBLE);
                tv_order_desc_or_title.setVisibility(View.VISIBLE);
                tv_tips.setVisibility(View.VISIBLE);
                if (mOperateRole == 1) {
                    if(isYourself) {
                        tv_order_desc_or_title.setText(getS(R.string.dilog_delete_self));
                        tv_tips.setText(getS(R.string.dilog_delete_manager_self_pre) + terName + getS(R.string.dilog_delete_manager_self_last));
                    } else {
                        // The title is built from the labels currently shown, so it includes edits
                        // applied in onActivityResult.
                        tv_order_desc_or_title.setText(getS(R.string.dilog_delete_other_pre) + tvMemberInfoDeviceNickname.getText().toString()+getS(R.string.dilog_delete_other_middle_1)+tvMemberPhoneNum.getText().toString() + getS(R.string.dilog_delete_other_middle_2));
                        tv_tips.setText(getS(R.string.dilog_delete_other_middle_3) +terName + getS(R.string.dilog_delete_other_middle_4));
                    }
                } else if (mOperateRole == 2){
                    if(isYourself) {
                        // Role 2 on self gets a notice with only the confirm button; the confirm
                        // listener does not delete in this case.
                        tv_order_cancel.setVisibility(View.GONE);
                        v_vertical_line.setVisibility(View.GONE);
                        tv_order_desc_or_title.setVisibility(View.GONE);
                        tv_tips.setText(getS(R.string.dilog_delete_manager_imei_self_pre) + terName + getS(R.string.dilog_delete_manager_imei_self_last));
                    } else {
                        tv_order_desc_or_title.setText(getS(R.string.dilog_delete_other_pre) + tvMemberInfoDeviceNickname.getText().toString()+getS(R.string.dilog_delete_other_middle_1)+tvMemberPhoneNum.getText().toString() + getS(R.string.dilog_delete_other_middle_2));
                        tv_tips.setText(getS(R.string.dilog_delete_other_middle_3) + terName + getS(R.string.dilog_delete_other_middle_4));
                    }
                } else if (mOperateRole == 3) {
                    // Role 3 always gets the delete-self text, whichever entry is shown.
                    tv_order_desc_or_title.setText(getS(R.string.dilog_delete_self));
                    tv_tips.setText(getS(R.string.dilog_delete_self_pre) + terName + getS(R.string.dilog_delete_self_last));
                } else if (mOperateRole == 4) {
                    // Role 4 returns before show; initDialog has still built the dialog.
                    return;
                }
                dialog.show();
                break;
            case R.id.rl_member_info_nickname:
                // Role 2 cannot rename themself. Role 1 and role 2 on others always can; role 3
                // can only if the member has a phone number. Every other case does nothing.
                if(mOperateRole == 2 && isYourself) {
                    return;
                } else if (mOperateRole == 1 || (mOperateRole == 2 && !isYourself) || (mOperateRole == 3 && mFamily != null && !TextUtils.isEmpty(mFamily.getFamily_phoneNum()))) {
                    intent = new Intent(this, MemberNicknameEditActivity.class);
                    intent.putExtra("mFamilyList", mFamilyList);
                    intent.putExtra("mFamilyIndex", mFamilyIndex);
                    // onActivityResult accepts this request only with result 140.
                    startActivityForResult(intent, 139);
                }
                break;
            case R.id.rl_member_phone_num:
                if (mOperateRole == 4) {
                    return;
                } else {
                    intent = new Intent(this, MemberPhoneEditActivity.class);
                    intent.putExtra("mFamilyList", mFamilyList);
                    intent.putExtra("mFamilyIndex", mFamilyIndex);
                    // The role and self flag are passed so the phone editor gets the same context
                    // this screen used.
                    intent.putExtra("mOperateRole", mOperateRole);
                    intent.putExtra("isYourself", isYourself);
                    // onActivityResult accepts this request only with result 135.
                    startActivityForResult(intent, 134);
                }
                break;
        }
    }

    /**
     * The null check builds the dialog only once. Later calls change nothing, so callers must set
     * the texts and visibility every time.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog_tip);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip2, null);
            tv_order_desc_or_title = (TextView) view.findViewById(R.id.tv_order_desc_or_title);
            tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            v_vertical_line = view.findViewById(R.id.v_vertical_line);
            tv_order_cancel = (TextView) view.findViewById(R.id.tv_order_cancel);
            tv_order_confirm = (TextView) view.findViewById(R.id.tv_order_confirm);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            //这一段是为了对话框整体的美化，
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_yuanjiao_dialog));
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // The width is 301 dp converted to pixels by ScreenUtil, despite the variable's name.
            int densityDpi = ScreenUtil.dip2px(this, 301.0F);
            params.width = densityDpi;
            dialogWindow.setAttributes(params);
            tv_order_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_order_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only roles 1, 3 and 2 on others delete; for role 2 on self, confirming just
                    // closes the notice. The call reads mFamily, so it needs a member to have been
                    // loaded.
                    if(mOperateRole == 1 || mOperateRole == 3 || (mOperateRole == 2 && !isYourself)) {
                        // The reply arrives as deleteFamilyNumResult and is handled by
                        // editMemberObserver.
                        mMemberManageViewModel.deleteFamilyNum(MyApplication.terId, mFamily.getUserId());
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is accepted only with its paired result code and non-null data;
        // anything else is ignored.
        if(requestCode == 139 && resultCode == 140 && data != null) {
            tvMemberInfoDeviceNickname.setText(data.getStringExtra("mMemberName"));
            // Writing into the list entry means a later edit screen launched from here gets the
            // new name. This needs the list and index from initData.
            mFamilyList.get(mFamilyIndex).setFamily_name(data.getStringExtra("mMemberName"));
            isModifySomething = true;
        } else if(requestCode == 134 && resultCode == 135 && data != null) {
            tvMemberPhoneNum.setText(data.getStringExtra("mGuardianNum"));
            // The new number is stored as the short number, which initData shows first.
            mFamilyList.get(mFamilyIndex).setFamily_short_num(data.getStringExtra("mGuardianNum"));
            isModifySomething = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the return row: result 132 only after an edit.
        if(isModifySomething) {
            setResult(132);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is closed
        // first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Cleared on every destroy, including when a successful delete finishes this screen.
        MemberManagerActivity.isJumpToMemberInfoActivity = false;
    }

    private Observer<ModuleResult<OrderResult>> editMemberObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> result) {
            // A failed or refused delete keeps this screen open with the server's message.
            if (result == null || result.data == null || !result.data.isIsSuccess()) {
                if (result != null && result.data != null) MyToast.makeText(result.data.getMsg());
                return;
            }
            // Role 1 on self and every role 3 delete count as leaving. The screen sets the
            // MainShouhuActivity flag and has MyApplication close the activity registered as
            // "MemberManagerActivity". Other deletes just return result 132, the same code used
            // after an edit.
            if ((mOperateRole == 1 && isYourself)
                    || mOperateRole == 3) {
                MainShouhuActivity.isFromMemberinfoActivity = true;
                MyApplication.destoryActivity("MemberManagerActivity");
            } else {
                setResult(132);
            }
            finish();
        }
    };
}
