/*
 * Lists the tracked device's safe areas and lets the user open, add or delete one. onCreate reads
 * the device from the intent, registers two LiveData observers on SafeAreaViewModel, then builds
 * the adapter over fencesList and requests the list for MyApplication.terId while the loading
 * dialog is shown. The list observer refills fencesList in place, and the adapter holds that same
 * list. A long press opens a confirm dialog whose confirm button asks the view model to delete the
 * fence. A successful delete triggers another list request; a failed one only hides the loader.
 */
package com.ralsadex.person.baidu.activity.safearea;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.adapter.SafeAreaListAdapter;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.custom.WrapContentLinearLayoutManager;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.TerFence;
import com.ralsadex.person.baidu.util.ScreenUtil;
import com.ralsadex.person.baidu.viewmodel.SafeAreaViewModel;

import java.io.Serializable;
import java.util.ArrayList;

import xyz.tangram.arch.ModuleResult;

/**
 * 设备安全区域列表
 **/
public class SafeAreaActivity extends BaseActivity {
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_safe_area_add)
    Button btnSafeAreaAdd;
    @BindView(R.id.rv_safe_area_list)
    RecyclerView rvSafeAreaList;

    /**
     * 加载动画
     **/
    private LoadingDialog loadingDialog;

    /**
     * 当前跟踪的设备
     **/
    private Device mCurrentDevice;
    /**
     * 安全区域列表适配器
     **/
    private SafeAreaListAdapter areaListAdapter;
    /**
     * 设备安全区域的Views-ViewModel
     **/
    private SafeAreaViewModel mSafeAreaViewModel;
    /**
     * 设备安全区域列表
     **/
    private ArrayList<TerFence> fencesList = new ArrayList<>();

    /**
     * 点击切防止点击过快报错标志
     **/
    public static boolean isClickAndPrepareJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_safe);
        ButterKnife.bind(this);
        // Can be null if the caller put no device under this key. The add button then ignores
        // taps, while item clicks still forward the null.
        mCurrentDevice = (Device) getIntent().getSerializableExtra("mCurrentDevice");
        // initModel must run first because initData calls mSafeAreaViewModel, which initModel
        // assigns. initListen must come after initData because it uses areaListAdapter, which
        // initData creates.
        initModel();
        initData();
        initListen();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        tvTitle.setText(getS(R.string.safe_area_title));
        // The adapter gets the very list the observer clears and refills, so the list must be
        // updated in place and never reassigned.
        areaListAdapter = new SafeAreaListAdapter(SafeAreaActivity.this, fencesList);
        rvSafeAreaList.setLayoutManager(new WrapContentLinearLayoutManager(SafeAreaActivity.this, LinearLayoutManager.VERTICAL, false));
        rvSafeAreaList.setAdapter(areaListAdapter);
        loadingDialog = new LoadingDialog(SafeAreaActivity.this);
        // Stays visible until getSafeAreaListObserver, or a failed delete, dismisses it.
        loadingDialog.show();
        // The request uses the global terId, not mCurrentDevice.
        mSafeAreaViewModel.getSafeAreaList(MyApplication.terId);
    }

    /**
     * Views-ViewModel初始化
     */
    private void initModel() {
        mSafeAreaViewModel = ViewModelProviders.of(this).get(SafeAreaViewModel.class);
        // Lifecycle-bound observers receive results only while this activity is started and are
        // removed when it is destroyed.
        mSafeAreaViewModel.getSafeAreaListResult.observe(this, getSafeAreaListObserver);
        mSafeAreaViewModel.deleteSafeAreaResult.observe(this, deleteSafeAreaObserver);
    }

    /**
     * View监听
     */
    private void initListen() {
        // 区域列表的点击
        areaListAdapter.setOnItemClickLitener(new SafeAreaListAdapter.OnItemViewClickLitener() {
            @Override
            public void onItemClick(View v, int position) {
                // 点击过快禁止跳转
                if (isClickAndPrepareJump)
                    return;
                isClickAndPrepareJump = true;
                Intent intent = new Intent(SafeAreaActivity.this, ShowSafeAreaActivity.class);
                // ShowSafeAreaActivity reads the fence back under the same key,
                // "mCurrentTerFence".
                intent.putExtra("mCurrentTerFence", (Serializable) fencesList.get(position));
                intent.putExtra("mCurrentDevice", mCurrentDevice);
                startActivity(intent);
            }


            @Override
            public void onItemLongClick(View view, int position) {
                // Long press does not check isClickAndPrepareJump. The fence id is read now and
                // handed to initDialog for the confirm button.
                final int fenceId = fencesList.get(position).getFenceId();
                initDialog(fenceId);
            }
        });
    }

    @OnClick({R.id.rl_return, R.id.btn_safe_area_add})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;
            case R.id.btn_safe_area_add:
                // With no device from the intent, the add screen is never opened.
                if (mCurrentDevice == null)
                    return;
                Intent intent = new Intent(this, AddSafeAreaActivity.class);
                intent.putExtra("mCurrentDevice", mCurrentDevice);
                startActivity(intent);
                break;
        }
    }

    /**
     * 设备安全区域列表
     **/
    private Observer<ModuleResult<ArrayList<TerFence>>> getSafeAreaListObserver = new Observer<ModuleResult<ArrayList<TerFence>>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<ArrayList<TerFence>> listModuleResult) {
            // A null data list is treated like an empty one. fencesList is cleared in every case,
            // so an empty or failed response empties the screen.
            ArrayList<TerFence> terFences = listModuleResult.data;
            fencesList.clear();
            if (terFences != null && terFences.size() > 0) {
                fencesList.addAll(terFences);
            }
            areaListAdapter.notifyDataChanged(fencesList);
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }
    };

    /**
     * 删除安全区域的结果
     **/
    private Observer<ModuleResult<OrderResult>> deleteSafeAreaObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> resultModuleResult) {
            OrderResult result = resultModuleResult.data;
            // On success the loader stays shown, and the list observer dismisses it after the
            // refetch. On failure it is dismissed here because no refetch follows.
            if (result != null && result.isIsSuccess()) {
                MyToast.makeText(SafeAreaActivity.this.getS(R.string.toast_delete_suc));
                mSafeAreaViewModel.getSafeAreaList(MyApplication.terId);

            } else {
                MyToast.makeText(SafeAreaActivity.this.getS(R.string.toast_delete_fail));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        }
    };
    /**
     * The dialog and its views are built lazily on the first long press and reused for every later
     * one.
     */
    private Dialog dialog;
    private TextView tv_order_desc;
    private LinearLayout ll_mobile_show;
    private TextView tv_order_cancel;
    private TextView tv_order_confirm;

    /**
     * Shows a delete confirmation for fenceId. The content view is inflated only once, but the
     * button listeners are replaced on every call.
     */
    public void initDialog(final int fenceId) {
        if (dialog == null) {
            dialog = new Dialog(SafeAreaActivity.this, R.style.dialog_tip);
            View dialogView = LayoutInflater.from(SafeAreaActivity.this).inflate(R.layout.dialog_tip, null);
            tv_order_desc = dialogView.findViewById(R.id.tv_order_desc);
            ll_mobile_show = dialogView.findViewById(R.id.ll_mobile_show);
            ll_mobile_show.setVisibility(View.GONE);
            tv_order_desc.setTextSize(14f);
            tv_order_desc.setText(getS(R.string.dialog_delete_zhe_region));
            tv_order_cancel = dialogView.findViewById(R.id.tv_order_cancel);
            tv_order_confirm = dialogView.findViewById(R.id.tv_order_confirm);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(dialogView);
            // The window background is set once, together with the content view.
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_yuanjiao_dialog));


        }
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 301 dp converted to pixels for this screen's density. It is applied after
        // show() on every call.
        params.width = ScreenUtil.dip2px(this, 301f);
        window.setAttributes(params);

        tv_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The listener is rebound on each call so it captures the current fenceId. Otherwise a
        // reused dialog would delete the fence from the first long press.
        tv_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                if (loadingDialog != null)
                    loadingDialog.show();
                // The outcome arrives later in deleteSafeAreaObserver.
                mSafeAreaViewModel.deleteSafeArea(fenceId);
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate's own request. The list is
        // therefore refreshed when the user comes back from the add or detail screens.
        mSafeAreaViewModel.getSafeAreaList(MyApplication.terId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed so their windows do not outlive the destroyed activity.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (dialog != null)
            dialog.dismiss();
    }
}
