/*
 * Collects a nickname and an optional default avatar for a device, then sends them through
 * DeviceInfoViewModel in two chained steps. Tapping the confirm area posts the nickname.
 * postDeviceNameObserver reacts to that result: only when it succeeded and an avatar was picked
 * does it decode the chosen drawable and post it as the head portrait. updateHeadPortraitObserver
 * then closes the loading dialog and opens MainShouhuActivity. Both observers read the selected
 * grid position and the shared LoadingDialog, and the static flag on MainShouhuActivity is set on
 * every path that navigates there.
 */
package com.ralsadex.person.baidu.activity.deviceinfo;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.adapter.DefaultAvatorListAdapter;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.DefaultAvatorEntity;
import com.ralsadex.person.baidu.entity.FormImage;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemClickLisener;
import com.ralsadex.person.baidu.parse.RawFiles2StringParse;
import com.ralsadex.person.baidu.util.ResourceUtil;
import com.ralsadex.person.baidu.util.Tools;
import com.ralsadex.person.baidu.viewmodel.DeviceInfoViewModel;

import java.util.ArrayList;

import xyz.tangram.arch.ModuleResult;

/**
 * 为绑定设备昵称的地方
 */
public class WriteDeviceNicknameActivity extends BaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate, so none of them can be used before
     * that call.
     */
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_imei_num)
    TextView tvImeiNum;
    @BindView(R.id.tv_add_other)
    TextView tvAddOther;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;

    @BindView(R.id.et_nickname)
    EditText etNickname;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Created in initData and used by initLisen, which is why onCreate calls initData first.
     */
    private DefaultAvatorListAdapter adapter;
    /**
     * The adapter is given this same list, and selection flags are changed on its entries in place
     * before the adapter is told to refresh.
     */
    private ArrayList<DefaultAvatorEntity> listData = new ArrayList<>();

    /**
     * Taken from the "terId" intent extra, which falls back to 0 when it is absent.
     */
    private int terId;
    /**
     * -1 means no avatar is chosen, and then a successful nickname post goes straight to the main
     * screen without an upload.
     */
    private int selectAvatorPositon = -1;

    /**
     * Reused between uploads; it is cleared before each add so it holds exactly one image.
     */
    private ArrayList<FormImage> avatorList; //已选择的头像列表
    /**
     * Created lazily on the first confirm tap and reused afterwards.
     */
    private LoadingDialog dialog;

    private DeviceInfoViewModel mDeviceInfoViewModel;

    /**
     * Runs after the head portrait upload and always dismisses the dialog and navigates, whatever
     * data the result carries.
     */
    private Observer<ModuleResult<OrderResult>> updateHeadPortraitObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> result) {
            OrderResult obj = result.data;
            if (dialog != null) {
                dialog.dismiss();
            }

            Intent it = new Intent(WriteDeviceNicknameActivity.this, MainShouhuActivity.class);
            startActivity(it);
            MainShouhuActivity.isFromWriteNickNameActivity = true;
            finish();
        }
    };

    Observer<ModuleResult<OrderResult>> postDeviceNameObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> result) {
            OrderResult obj = result.data;
            if (obj != null && obj.isIsSuccess()) {
                // Nickname saved and no avatar chosen, so the flow ends here.
                if (selectAvatorPositon == -1) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Intent it = new Intent(WriteDeviceNicknameActivity.this, MainShouhuActivity.class);
                    MainShouhuActivity.isFromWriteNickNameActivity = true;
                    startActivity(it);
                    finish();
                } else {
                    // Looks up a drawable id at runtime from the entry's image resource name; for
                    // example, a tap on the third cell decodes the drawable named by
                    // listData.get(2).
                    Bitmap originBit = BitmapFactory.decodeResource(getResources(), ResourceUtil.getResId(WriteDeviceNicknameActivity.this,listData.get(selectAvatorPositon).getImageResName(),"drawable"));
                    // If the drawable cannot be decoded, the upload is skipped and the user still
                    // goes to the main screen.
                    if (originBit != null) {
                        if (avatorList == null) {
                            avatorList = new ArrayList<>();
                        }
                        avatorList.clear();
                        avatorList.add(new FormImage(originBit));
                        // The dialog stays visible here until updateHeadPortraitObserver dismisses
                        // it.
                        mDeviceInfoViewModel.updateHeadPortrait(terId, avatorList);
                    } else {
                        Intent it = new Intent(WriteDeviceNicknameActivity.this, MainShouhuActivity.class);
                        MainShouhuActivity.isFromWriteNickNameActivity = true;
                        startActivity(it);
                        finish();
                    }
                }
            } else {
                // On failure the user stays on this screen to retry, and the server message is
                // shown when a result object came back.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (obj != null) {
                    MyToast.makeText(obj.getMsg());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_device_write);
        ButterKnife.bind(this);
        // The view model is observed before any request can be sent, and views are already bound
        // when initData writes to them.
        initModel();
        initData();
        initLisen();
    }

    private void initLisen() {
        adapter.setOnItemClickLitener(new OnAdapterItemClickLisener() {
            @Override
            public void onAdapterItemClick(View view, int position) {
                // Keeps the selection single: only the tapped entry is marked clicked. For
                // example, tapping position 3 in a list of 8 clears the other seven.
                selectAvatorPositon = position;
                for (int i = 0; i < listData.size(); i++) {
                    if (i == position) {
                        listData.get(i).setClick(true);
                    } else {
                        listData.get(i).setClick(false);
                    }
                }

                // Hides the keyboard so the grid stays visible after an avatar is picked.
                closeKeyboard();
                adapter.setDataChanged(listData);
            }

            @Override
            public void onAdapterItemLongClick(View view, int position) {

            }
        });
    }

    private void initData() {
        // Hides the search bar and the back button; only the confirm area is shown in the header.
        llSearch.setVisibility(View.GONE);
        rlReturn.setVisibility(View.GONE);

        rlAdd.setVisibility(View.VISIBLE);
        tvTitle.setText(getS(R.string.title_write_device_nickname));
        tvAddOther.setText(getS(R.string.text_dialog_confirm));

        Intent it = getIntent();
        terId = it.getIntExtra("terId", 0);
        String ime = it.getStringExtra("imeiNo");
        if (!TextUtils.isEmpty(ime)) {
            tvImeiNum.setText(ime);
        }


        // The default avatar choices are read as JSON from a raw resource and parsed into entries
        // that replace any previous list contents.
        String json = Tools.getAssets2String(this, R.raw.default_avator_list);
        listData.clear();
        listData.addAll(RawFiles2StringParse.parseFileDefaultAvatorString(json));

        // Lays the avatars out four per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);

        adapter = new DefaultAvatorListAdapter(this, listData);
        recycler.setAdapter(adapter);
    }

    private void initModel() {
        mDeviceInfoViewModel = ViewModelProviders.of(this).get(DeviceInfoViewModel.class);
        mDeviceInfoViewModel.postDeviceNameResult.observe(this, postDeviceNameObserver);
        mDeviceInfoViewModel.updateHeadPortraitResult.observe(this, updateHeadPortraitObserver);
    }


    /**
     * et_nickname is routed here too, but the switch has no case for it, so taps on the field do
     * nothing in this method.
     */
    @OnClick({R.id.rl_add, R.id.et_nickname})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                if (TextUtils.isEmpty(etNickname.getText().toString())) {
                    MyToast.makeText(getString(R.string.toast_please_input_nickname));
                    return;
                }
                // The isShow check keeps repeated taps from showing the same dialog twice.
                if (dialog == null) {
                    dialog = new LoadingDialog(this);
                }
                if (!dialog.isShow()) {
                    dialog.show();
                }
                // The result arrives in postDeviceNameObserver, which decides whether an avatar
                // upload follows.
                mDeviceInfoViewModel.postDeviceName(terId, etNickname.getText().toString());
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the loading dialog does not outlive the activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
