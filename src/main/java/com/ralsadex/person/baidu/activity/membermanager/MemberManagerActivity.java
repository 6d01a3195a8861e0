/*
 * Shows the members linked to the current device (MyApplication.terId), lets the user open a
 * member's details, and adds new members through a two-step dialog. MemberManageViewModel loads
 * the member list and the account check, and DeviceInfoViewModel loads the device's secondary
 * number; LiveData observers write the results into familyList and the header views. Adding a
 * member follows a fixed order: the input step, a confirmation step, an account check, then saving
 * the whole list with editMember, which reloads the list. The phone field can be filled from the
 * system contacts picker once READ_CONTACTS is granted, and typed digits are regrouped with spaces
 * as 3-4-4.
 */
package com.ralsadex.person.baidu.activity.membermanager;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.adapter.MemberManagerAdapter;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.custom.WrapContentLinearLayoutManager;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemClickLisener;
import com.ralsadex.person.baidu.util.ImageLoaderUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.ScreenUtil;
import com.ralsadex.person.baidu.util.Tools;
import com.ralsadex.person.baidu.viewmodel.DeviceInfoViewModel;
import com.ralsadex.person.baidu.viewmodel.MemberManageViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import xyz.tangram.arch.ModuleResult;

/**
 * Row taps open MemberInfoActivity, and its result decides whether the list is reloaded from the
 * server.
 */
public class MemberManagerActivity extends BaseActivity {

    @BindView(R.id.rl_return) RelativeLayout rlReturn;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.cir_avator_of_device) CircleImageView cirAvatorOfDevice;
    @BindView(R.id.tv_device_name) TextView tvDeviceName;
    @BindView(R.id.tv_device_sim_num) TextView tvDeviceSimNum;
    @BindView(R.id.rv_member_manager) RecyclerView rvMemberManager;
    @BindView(R.id.btn_add_member) Button btnAddMember;
    
    private MemberManageViewModel mMemberManageViewModel;
    private DeviceInfoViewModel mDeviceInfoViewModel;
    /**
     * Shared with MemberManagerAdapter, which is given this same reference, so it is cleared and
     * refilled in place rather than replaced. Index 0 is the guardian slot (sort 1), which can be
     * a local placeholder with no phone number.
     */
    private ArrayList<Family> familyList= new ArrayList<>();
    private MemberManagerAdapter managerAdapter;
    private Unbinder bind;
    private TextView tv_order_member_nickname;
    private TextView tv_order_desc_or_title;
    private TextView tv_tips;
    private TextView tv_order_cancel;
    private TextView tv_order_confirm;
    private ImageView iv_contacts;
    private ImageView iv_clean;
    private ImageView iv_nickname_clean;
    private EditText et_mobile_show;
    private EditText et_member_nickname;
    private Dialog dialog;
    /**
     * Step of the add dialog: 1 shows the nickname and phone inputs, 2 shows the confirmation tip.
     */
    private int showContent=1;
    private LoadingDialog loadingDialog;
    /**
     * Set by the account check result and read by sendMsg to choose the closing text of the SMS.
     */
    private boolean isAccountExist;
    private static final int CONTACTS_PERMISSIONS_REQUEST_CODE = 3;
    private static final int CODE_CONTACTS_REQUEST = 160;
    private LinearLayout ll_mobile_show;
    private LinearLayout ll_nickname_show;
    /**
     * Blocks repeated row taps: it is set when MemberInfoActivity is opened and cleared in
     * onActivityResult. Being static, it is shared by every instance of this activity.
     */
    public static boolean isJumpToMemberInfoActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_member);
        // Views must be bound before initData writes to them.
        bind = ButterKnife.bind(this);
        // initModel must run before initData, because initData calls the view models that it
        // creates and the observers must already be registered.
        initModel();
        initData();
        // Runs after initData, because the adapter that gets the listener is created there.
        initLisen();
    }

    /**
     * Works out a role code and an "is yourself" flag for the tapped row, then passes them to
     * MemberInfoActivity together with the whole list and the row index.
     */
    private void initLisen() {
        managerAdapter.setOnItemClickLitener(new OnAdapterItemClickLisener() {
            @Override
            public void onAdapterItemClick(View v, int position) {
                if (isJumpToMemberInfoActivity){
                    return;
                }
                isJumpToMemberInfoActivity = true;
                boolean isyouself=false;
                // Role codes: 4 by default. It is 1 when a "user" whose account type has no "ter"
                // owns the phone number of entry 0. It is 2 when the account type contains "ter".
                // It is 3 when a "user" taps their own entry at a position other than 0. For
                // example, a "ter" account tapping row 0 gives role 2 with isyouself true.
                int mOperateRole=4;
                if(familyList.size()<=0){
                    return;
                }
                Family family = familyList.get(position);
                MyApplication.addDestoryActivity(MemberManagerActivity.this,"MemberManagerActivity");
                if("user".equals(MyApplication.role) && !MyApplication.accountTypeForSH.contains("ter")
                        && MyApplication.userName.equals(familyList.get(0).getFamily_phoneNum())) {
                    // Both branches give role 1; only row 0 also marks the entry as the user's
                    // own.
                    if(position != 0) {
                        mOperateRole=1;
                    }else {
                        mOperateRole=1;
                        isyouself = true;
                    }
                }else if("user".equals(MyApplication.role) && MyApplication.accountTypeForSH.contains("ter")) {
                    mOperateRole=2;
                    if(position==0){
                        isyouself=true;
                    }
                }else if("user".equals(MyApplication.role) && position != 0
                        && MyApplication.userName.equals(family.getFamily_phoneNum())){
                    mOperateRole=3;
                    isyouself = true;
                }
                LogUtil.e("isyouself-1",isyouself);
                LogUtil.e("isyouself-2",mOperateRole);
                Intent intent = new Intent(MemberManagerActivity.this,MemberInfoActivity.class);
                intent.putExtra("mFamilyList",familyList);
                intent.putExtra("mFamilyIndex",position);
                intent.putExtra("mOperateRole",mOperateRole);
                intent.putExtra("isYourself",isyouself);
                // onActivityResult reloads the list when this request comes back with result code
                // 132.
                startActivityForResult(intent,131);
            }

            @Override
            public void onAdapterItemLongClick(View v, int position) {
            }
        });
    }

    private void initData() {
        tvTitle.setText(getS(R.string.main_sidebar_member_manager));
        String deviceAvator = SPUtils.getString(this, "Avator" + MyApplication.terId, "");
        // The stored avatar URL may contain quote characters, so they are stripped before the
        // empty check and before loading. A value made only of quotes loads nothing.
        if(!TextUtils.isEmpty(deviceAvator)&&!TextUtils.isEmpty(deviceAvator.replace("\"", ""))){
            ImageLoaderUtil.getInstance(MemberManagerActivity.this).displayImage(cirAvatorOfDevice,deviceAvator.replace("\"", ""));
        }
        // Falls back to the IMEI when the device name is empty or is the literal text "null".
        if(!TextUtils.isEmpty(MyApplication.terName)&&!"null".equals(MyApplication.terName)){
            tvDeviceName.setText(MyApplication.terName);
        }else{
            tvDeviceName.setText(MyApplication.imeiNumber);
        }
        loadingDialog = new LoadingDialog(this);
        // Stays up until the member list observer (or another result observer) dismisses it.
        loadingDialog.show();
        // The adapter gets familyList itself, so later in-place changes followed by
        // notifyDataChanged are what the list shows.
        managerAdapter = new MemberManagerAdapter(this,familyList);
        rvMemberManager.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvMemberManager.setAdapter(managerAdapter);
        mMemberManageViewModel.getMemberList(MyApplication.terId);
        //获取 设备副号
        mDeviceInfoViewModel.getDeviceNum(MyApplication.terId);
    }

    /**
     * Observers are tied to this activity's lifecycle, so results are only delivered while it is
     * active.
     */
    private void initModel() {
        mMemberManageViewModel= ViewModelProviders.of(this).get(MemberManageViewModel.class);
        mMemberManageViewModel.getMemberListResult.observe(this,mMemberListObserver);
        mMemberManageViewModel.getAccountIsValidResult.observe(this,getAccountIsValidObserver);
        mMemberManageViewModel.editMemberResult.observe(this,editMemberObserver);

        mDeviceInfoViewModel = ViewModelProviders.of(this).get(DeviceInfoViewModel.class);
        mDeviceInfoViewModel.getDeviceNumSecResult.observe(this,getDeviceNumSecObserver);
    }

    /**
     * The nickname field exists only after initDialog has inflated the dialog, so the keyboard is
     * opened after it.
     */
    @OnClick({R.id.btn_add_member,R.id.rl_return})
    public void onClickView(View view){
        switch (view.getId()){
            case R.id.btn_add_member:
                initDialog();
                openKeyboard(et_member_nickname);
                break;
            case R.id.rl_return:
                finish();
                break;
        }
    }

    /**
     * The list is reloaded after any save result, whether it worked or not, so the screen shows
     * what the server now holds.
     */
    private Observer<ModuleResult<OrderResult>> editMemberObserver=new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> moduleResult) {
            mMemberManageViewModel.getMemberList(MyApplication.terId);
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
        }
    };
    
    /**
     * Finishes adding a member once the phone number has been checked. It builds the new Family
     * from the dialog fields, which still hold their values at this point, then saves the list and
     * opens the SMS invite.
     */
    Observer<ModuleResult<OrderResult>> getAccountIsValidObserver =new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {
                OrderResult data = orderResultModuleResult.data;
                // With no data, or with ExtraData "agent", nothing is added; the "agent" case also
                // shows the bind-limit toast.
                if(data == null|| "agent".equals(data.ExtraData)){
                    if(data != null && "agent".equals(data.ExtraData)){
                        MyToast.makeText(new int[]{R.string.toast_bind_limit});
                    }
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    return;
                }
            // A successful check sets isAccountExist to false and a failed one sets it to true;
            // this only changes the SMS wording.
            if(data.isIsSuccess()){
                isAccountExist = false;
            }else {
                isAccountExist = true;
            }
            // Collects the sort values of every entry after the guardian slot.
            ArrayList<Integer> tempSort=new ArrayList<>();
            for (int i = 1; i < familyList.size(); i++) {
                int i1 = familyList.get(i).getSort();
                   tempSort.add(i1);
            }
            // Picks the lowest unused sort from 2 to 6, or 6 if all are taken. For example, sorts
            // [2, 3, 5] give 4.
            int tempNewSort=6;
            Family family;
            for (int i = 2; i < 7; i++) {
                if(!tempSort.contains(i)){
                    tempNewSort=i;
                    break;
                }
            }
            family=new Family();
            family.setFamily_name(et_member_nickname.getText().toString());
            family.setFamily_relation("");
            // The phone number and the short number both get the digits with the formatting spaces
            // removed.
            family.setFamily_phoneNum(et_mobile_show.getText().toString().replace(" ", ""));
            family.setFamily_short_num(et_mobile_show.getText().toString().replace(" ", ""));
            family.setSort(tempNewSort);
            familyList.add(family);
            // A placeholder guardian (sort 1 with no phone) comes from the list observer, not the
            // server, so it is dropped before the list is submitted.
            if (familyList.get(0).getSort() == 1 && TextUtils.isEmpty(familyList.get(0).getFamily_phoneNum())) {
                familyList.remove(0);
            }
            // The full list is sent; editMemberObserver then reloads it from the server.
            mMemberManageViewModel.editMember(MyApplication.terId,familyList);
            // Must run before the fields are cleared, because the number is read from
            // et_mobile_show.
            sendMsg(et_mobile_show.getText().toString().replace(" ", ""));
            et_member_nickname.setText("");
            et_mobile_show.setText("");
            // Six entries is the cap for adding members.
            if(familyList.size()>=6){
                btnAddMember.setVisibility(View.GONE);
            }else {
                btnAddMember.setVisibility(View.VISIBLE);
            }
        }
    }; 
  
    //发短信
    public void sendMsg(String tel) {
        Uri uri = Uri.parse("smsto:" + tel);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        String last;
        if(isAccountExist){
            last = Tools.getString(R.string.text_member_manager_msg_tip_last_without_psw);
        }else {
            last = Tools.getString(R.string.text_member_manager_msg_tip_last);
        }
        it.putExtra("sms_body",Tools.getString(R.string.text_member_manager_msg_tip_pre)+ Tools.getString(R.string.app_name)+Tools.getString(R.string.text_member_manager_msg_tip_pre1)+ tel +last);
        startActivity(it);

    }

    /**
     * Writes the secondary number into the header; a null value is also passed to setText.
     */
    Observer<ModuleResult<String>> getDeviceNumSecObserver =new Observer<ModuleResult<String>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<String> stringModuleResult) {
            String data = stringModuleResult.data;
            LogUtil.e("SimNum",data+",");
            tvDeviceSimNum.setText(data);
        }
    };
    
    /**
     * Rebuilds familyList from the server result, adds a guardian placeholder when needed, and
     * sets whether the add button is shown.
     */
    private Observer<ModuleResult<ArrayList<Family>>> mMemberListObserver=new Observer<ModuleResult<ArrayList<Family>>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<ArrayList<Family>> arrayListModuleResult) {
            ArrayList<Family> data = arrayListModuleResult.data;
            // Cleared in place because the adapter holds this same list.
            familyList.clear();
            if(data!=null&&data.size()>0){
                // When the server list does not start with sort 1, a placeholder guardian with
                // only a sort and a label is put in front, so index 0 is always the guardian row.
                if(data.get(0).getSort()!=1){
                    Family family = new Family();
                    family.setSort(1);
                    family.setFamily_name(getString(R.string.text_main_guardian));
                    familyList.add(family);
                }
                // For "ter" accounts, an unnamed first entry is shown with the guardian label.
                if("user".equals(MyApplication.role)&&MyApplication.accountTypeForSH.contains("ter")&&TextUtils.isEmpty(data.get(0).getFamily_name())){
                    data.get(0).setFamily_name(getString(R.string.text_main_guardian));
                }
                familyList.addAll(data);
                // The count includes any placeholder, so the button hides at six rows.
                if(familyList.size()>=6){
                    btnAddMember.setVisibility(View.GONE);
                }else {
                    btnAddMember.setVisibility(View.VISIBLE);
                }
            }else{
                // With an empty server list, only "ter" accounts get a placeholder row; others see
                // an empty list, and the add button keeps its current state.
                if("user".equals(MyApplication.role)&&MyApplication.accountTypeForSH.contains("ter")){
                    Family family = new Family();
                    family.setSort(1);
                    family.setFamily_name(getString(R.string.text_main_guardian));
                    familyList.add(family);
                }
            }
            managerAdapter.notifyDataChanged(familyList);
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
        }
    };
    
    //判断手机号是否符合格式
    public boolean isOkPhone(){
        if (TextUtils.isEmpty(et_member_nickname.getText().toString())) {
            MyToast.makeText(getString(R.string.hint_please_input_member_nickname));
            return false;
        }
        String regex = "\\d{11}";
        boolean tempOkPhone=true;
        String s = et_mobile_show.getText().toString().replace(" ", "");
        // Computed before the empty check, but an empty field reaches its own toast first, because
        // that branch is tested first.
        boolean matches = Pattern.matches(regex, s);
        if(TextUtils.isEmpty(et_mobile_show.getText().toString())){
            MyToast.makeText(getString(R.string.toast_edit_member_num_not_null));
            tempOkPhone=false;
            return tempOkPhone;
        } else if (!matches) {
            MyToast.makeText(new int[]{R.string.shoujihao_editer_error});
            tempOkPhone=false;
            return tempOkPhone;
        }else {
            // Entries with no phone number, such as the guardian placeholder, are skipped.
            for (int i = 0; i < familyList.size(); i++) {
                String temp =familyList.get(i).getFamily_phoneNum() ;
                if (!TextUtils.isEmpty(temp)) {
                    if (temp.equals(et_mobile_show.getText().toString().replace(" ", ""))) {
                        MyToast.makeText(getS(R.string.toast_edit_num_not_add_same_num));
                        tempOkPhone = false;
                        return tempOkPhone;
                    }
                }
            }
        }
        return tempOkPhone;
    }
    /**
     * The dialog and its views are built only on first use and reused after that, so the view
     * fields stay null until the add button is first pressed, and text left in the fields carries
     * over.
     */
    public void initDialog(){
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog_tip);
            // 给Dialog设置布局
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_tip1, null);
            tv_order_member_nickname = contentView.findViewById(R.id.tv_order_member_nickname);
            tv_order_desc_or_title = contentView.findViewById(R.id.tv_order_desc_or_title);
            ll_mobile_show = contentView.findViewById(R.id.ll_mobile_show);
            ll_nickname_show = contentView.findViewById(R.id.ll_nickname_show);
            et_member_nickname = contentView.findViewById(R.id.et_member_nickname);
            et_mobile_show =  contentView.findViewById(R.id.et_mobile_show);
            iv_nickname_clean = contentView.findViewById(R.id.iv_nickname_clean);
            iv_clean =  contentView.findViewById(R.id.iv_clean);
            tv_tips =  contentView.findViewById(R.id.tv_tips);
            iv_contacts =  contentView.findViewById(R.id.iv_contacts);
            tv_order_cancel = contentView.findViewById(R.id.tv_order_cancel);
            tv_order_confirm =  contentView.findViewById(R.id.tv_order_confirm);

            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(contentView);
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_yuanjiao_dialog));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixed dialog width of 301dp, converted to pixels.
            params.width = ScreenUtil.dip2px(this, 301);
            window.setAttributes(params);

            // 设置监听器
            et_member_nickname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The clear icon is shown only while there is text.
                    if (editable.length() > 0) {
                        iv_nickname_clean.setVisibility(View.VISIBLE);
                    } else {
                        iv_nickname_clean.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // 设置监听器
            et_mobile_show.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Rebuilds the text from scratch. Characters at index 3 and 8 are kept even
                    // when they are spaces, all other spaces are dropped, and a space is inserted
                    // before the last character whenever the builder reaches length 4 or 9. For
                    // example, "1380" becomes "138 0", and "13800138" becomes "138 0013 8".
                    if(charSequence==null||charSequence.length()==0){
                        return;
                    }
                    StringBuilder sbTemp = new StringBuilder();
                    for (int i = 0; i < charSequence.length(); i++) {
                        if(i==3||i==8||charSequence.charAt(i) != ' '){
                            sbTemp.append(charSequence.charAt(i));
                            if (sbTemp.length() == 4||sbTemp.length() == 9){
                                if(sbTemp.charAt(sbTemp.length()-1) != ' '){
                                    sbTemp.insert(sbTemp.length()-1,' ');
                                }
                            }
                        }
                    }
                    // setText fires this watcher again, but that second pass produces the same
                    // text, so comparing first stops an endless loop.
                    if(!sbTemp.toString().equals(charSequence.toString())){
                        //获取光标的当前位置
                        int index = start + 1;
                        // The cursor goes just after the edited character. If a space now sits at
                        // start, typing moves the cursor past it and deleting moves it back; any
                        // other one-character deletion moves it back by one.
                        if(start < sbTemp.length() && sbTemp.charAt(start) == ' '){
                            if (before == 0){
                                index ++;
                            }else{
                                index--;
                            }
                        }else{
                            if (before == 1){
                                index --;
                            }
                        }
                        // The cursor position is clamped to the new length so setSelection stays
                        // within range.
                        et_mobile_show.setText(sbTemp.toString());
                        //新输入类容后的光标位置
                        et_mobile_show.setSelection(Math.min(index, sbTemp.length()));
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The clear icon is shown only while the phone field has text.
                    if (editable.length() > 0) {
                        iv_clean.setVisibility(View.VISIBLE);
                    } else {
                        iv_clean.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // 设置监听器
            iv_nickname_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_member_nickname.setText("");
                }
            });
            // 设置监听器
            iv_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_mobile_show.setText("");
                }
            });
            // 设置监听器
            iv_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leads to the contacts picker, asking for the permission first if needed.
                    autoObtainCameraPermission();
                }
            });
            // 设置监听器
            tv_order_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling returns to step 1, clears both fields and restores the input
                    // views, so the next open starts fresh.
                    dialog.dismiss();
                    showContent = 1;
                    et_member_nickname.setText("");
                    et_mobile_show.setText("");
                    tv_tips.setVisibility(View.GONE);
                    ll_mobile_show.setVisibility(View.VISIBLE);
                    tv_order_desc_or_title.setVisibility(View.VISIBLE);
                    ll_nickname_show.setVisibility(View.VISIBLE);
                    tv_order_member_nickname.setVisibility(View.VISIBLE);
                }
            });
            // 设置监听器
            tv_order_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validation runs on both steps, so the number is checked again before the
                    // account check.
                    if (!isOkPhone()){
                        return;
                    }
                    // Step 1 hides the inputs and shows a tip with the entered number in large
                    // black text and the device name.
                    if(showContent == 1){
                        showContent = 2;
                        tv_tips.setVisibility(View.VISIBLE);
                        ll_mobile_show.setVisibility(View.GONE);
                        ll_nickname_show.setVisibility(View.GONE);
                        tv_order_desc_or_title.setVisibility(View.GONE);
                        tv_order_member_nickname.setVisibility(View.GONE);
                        tv_tips.setText(TextUtils.concat(Tools.getString(R.string.text_member_manager_dialog_tip_pre), Html.fromHtml("<font color='#000000'><big><big>"+et_mobile_show.getText().toString()+"</font></big></big>"), Tools.getString(R.string.text_member_manager_dialog_tip_middle), tvDeviceName.getText(), Tools.getString(R.string.text_member_manager_dialog_tip_last)));
                    }else {
                        // Step 2 starts the account check with the number without spaces. The
                        // fields are not cleared here, because the account check observer reads
                        // them to build the new member.
                        showContent = 1;
                        dialog.dismiss();
                        mMemberManageViewModel.getAccountIsValid(et_mobile_show.getText().toString().replace(" ", ""));
                        tv_tips.setVisibility(View.GONE);
                        ll_nickname_show.setVisibility(View.VISIBLE);
                        tv_order_member_nickname.setVisibility(View.VISIBLE);
                        ll_mobile_show.setVisibility(View.VISIBLE);
                        tv_order_desc_or_title.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Shown on every call, whether the dialog was just built or is being reused.
        dialog.show();
    }

    /**
     * 申请读取联系人权限
     */
    private void autoObtainCameraPermission() {
        // Without READ_CONTACTS it asks for the permission, showing a toast first if the user has
        // refused before. With the permission, it opens the contact picker under request 138.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {
                MyToast.makeText(getS(R.string.you_have_refused_once));
            }
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_CONTACTS},CODE_CONTACTS_REQUEST);
        } else {
            //跳转到系统联系人选择
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI), 138);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CODE_CONTACTS_REQUEST:
                // Only one permission is requested, so only the first result is checked; a denial
                // does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //跳转到系统联系人选择
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI), 138);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result clears the row-tap guard, so the rows respond again.
        isJumpToMemberInfoActivity = false;
        // A non-empty list returned under 125/126 replaces familyList in place without going to
        // the server.
        if(requestCode == 125 && resultCode == 126){
            if(data!=null){
                ArrayList<Family> mFamilyList=(ArrayList<Family>) data.getSerializableExtra("mFamilyList");
                if(mFamilyList!=null&&mFamilyList.size()>0){
                    familyList.clear();
                    familyList.addAll(mFamilyList);
                    managerAdapter.notifyDataChanged(familyList);
                }
            }
        }else if(requestCode == 131 && resultCode == 132){
            // MemberInfoActivity reports changes with result code 132, so the list is fetched
            // again.
            mMemberManageViewModel.getMemberList(MyApplication.terId);
        }  else if (requestCode == 138 && data != null) {
            // A picked contact is handled whenever data is present, whatever the result code.
            Uri uri = data.getData();
            String num = null;
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = null;
            Cursor phoneCursor = null;

            try {
                // 获得所选的联系人
                cursor = contentResolver.query(uri, null, null, null, null);
                // Reads the contact's _ID from the first row, then queries the Phone table for the
                // numbers whose CONTACT_ID matches.
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    String contact = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    //根据id,在Phone联系人表中查询号码:
                    phoneCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                            null,
                            null);
                    //遍历电话号码表
                    if (phoneCursor != null && phoneCursor.getCount() != 0) {
                        // Each number overwrites the field, so the last one is kept; setText also
                        // passes it through the 3-4-4 formatter.
                        while (phoneCursor.moveToNext()) {
                            //获取电话号码
                            num = phoneCursor.getString(
                                    phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            et_mobile_show.setText(num);
                            
                        }
                    }
                }
            } catch (Exception e) {
                // Any error is printed and ignored, and both cursors are closed in finally whether
                // or not the query worked.
                e.printStackTrace();
            } finally {
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
   
    }

    /**
     * Unbinds the views and dismisses both dialogs so they are not left attached to a destroyed
     * window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bind !=null){
            bind.unbind();
        }
        if(dialog!=null){
            dialog.dismiss();
        }
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            if(et_mobile_show!=null){
                et_mobile_show.addTextChangedListener(null);
            }
        }
        if(et_member_nickname!=null){
            et_member_nickname.addTextChangedListener(null);
        }
    }
}
