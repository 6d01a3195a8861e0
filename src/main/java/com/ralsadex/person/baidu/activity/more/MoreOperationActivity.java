/*
 * Shows the "more" settings screen: the title and the installed app version, plus rows to go back,
 * open the password-change screen, log out and start an update check. The update check runs
 * asynchronously. A click on the row bound as rlDeviceInfoNickname disables that row, shows a
 * loading dialog and asks MoreOperateViewModel for update info. The moduleResultObserver
 * registered in initModel receives the answer, shows a toast or hands the entity on, then hides
 * the dialog and re-enables the row. The dialog field is shared between the click handler and the
 * observer.
 */
package com.ralsadex.person.baidu.activity.more;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.AppUpdateEntity;
import com.ralsadex.person.baidu.module.moreoperate.MoreOperateModuleImpl;
import com.ralsadex.person.baidu.module.user.UserModuleImpl;
import com.ralsadex.person.baidu.util.Tools;
import com.ralsadex.person.baidu.viewmodel.MoreOperateViewModel;

import xyz.tangram.arch.ModuleResult;

public class MoreOperationActivity extends BaseActivity {

    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.tv_more_version)
    TextView tvMoreVersion;
    @BindView(R.id.tv_modify_password)
    TextView tvModifyPassword;
    @BindView(R.id.rl_device_info_nickname)
    RelativeLayout rlDeviceInfoNickname;
    @BindView(R.id.tv_exit)
    TextView tvExit;

    /**
     * Holds the binding returned by ButterKnife.bind in onCreate, which onDestroy releases.
     */
    private Unbinder bind;
    private MoreOperateViewModel moreOperateViewModel;
    /**
     * Created on the first update-check click and reused for later clicks, so repeated checks
     * never build a second dialog.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_more);
        // Views must be bound before initData, because initData writes to tvMoreVersion and
        // tvTitle.
        bind = ButterKnife.bind(this);
        initData();
        initModel();

    }

    private void initModel() {
        // ViewModelProviders scopes the view model to this activity, so the same instance is
        // handed back after a configuration change.
        moreOperateViewModel = ViewModelProviders.of(this).get(MoreOperateViewModel.class);
        // Uses this activity as lifecycle owner, so results are delivered only while the screen is
        // started and the observer is removed on destroy.
        moreOperateViewModel.getUpdateAppResult.observe(this, moduleResultObserver);
    }

    private void initData() {
        try {
            // If the package lookup throws, the exception is only logged and the version text
            // keeps whatever the layout set.
            tvMoreVersion.setText(Tools.getCurrentVersion(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvTitle.setText(getS(R.string.text_more));
    }

    @OnClick({R.id.rl_return, R.id.tv_exit, R.id.rl_device_info_nickname, R.id.tv_modify_password})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;
            case R.id.tv_modify_password:
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_device_info_nickname:
                // Disabled until the update check result arrives
                rlDeviceInfoNickname.setClickable(false);
                if (dialog == null) {
                    dialog = new LoadingDialog(this);
                }
                dialog.show();
                moreOperateViewModel.getUpdateApp(this);
                break;
            case R.id.tv_exit:
                UserModuleImpl.exitAccount(this);
                break;
        }
    }

    private Observer<ModuleResult<AppUpdateEntity>> moduleResultObserver = new Observer<ModuleResult<AppUpdateEntity>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<AppUpdateEntity> appUpdateEntityModuleResult) {

            // A missing data object and an empty download URL are both treated as "no update" and
            // get the no_update toast.
            AppUpdateEntity appUpdateEntity = appUpdateEntityModuleResult.data;
            try {
                if (appUpdateEntity != null && !TextUtils.isEmpty(appUpdateEntity.getDownloadUrl())) {
                    // handleResult is reached only when a download URL is present. The no_update
                    // toast follows only when it returns false.
                    boolean isForceUpgrade = MoreOperateModuleImpl.handleResult(MoreOperationActivity.this,
                            appUpdateEntity);
                    if (!isForceUpgrade) {
                        MyToast.makeText(getResources().getString(R.string.no_update));
                    }
                } else {
                    MyToast.makeText(getResources().getString(R.string.no_update));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            // Runs after both the normal and the exception path, so the dialog is hidden and the
            // row is clickable again after every result.
            if (dialog != null) {
                dialog.dismiss();
            }
            rlDeviceInfoNickname.setClickable(true);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind stays null if onCreate stopped before ButterKnife.bind, so the guard keeps unbind
        // from being called on null.
        if (bind != null) {
            bind.unbind();
        }
    }
}
