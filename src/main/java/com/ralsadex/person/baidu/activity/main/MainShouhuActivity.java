/*
 * Main map screen for following tracked devices. The user picks a device from a horizontal avatar
 * gallery in a side drawer. The screen then shows the device's position, work mode, locate type,
 * signal and battery on the map, and opens device-related screens from the drawer and bottom bar.
 * Startup runs initData, then a chain of permission requests, then attemptGetDevices, which asks
 * DeviceViewModel for the device list. From then on each result observer starts the next request:
 * the list observer selects mCurrentDevice and asks for avatars; a device switch or a poll asks
 * for the work mode; the mode observer asks for the location; the location observer asks for the
 * address; the address observer calls showDeviceInfo. mRunnable repeats the work-mode request
 * every 15 s, posted in onResume and removed in onStop, and each observer restarts its countdown.
 * Two broadcast receivers keep the unread-alert count in SPUtils under userId-prefixed keys, and
 * the badge is redrawn from that count.
 */
package com.ralsadex.person.baidu.activity.main;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.model.LatLng;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.alertmsg.MainPollGetMsgCenterFragment;
import com.ralsadex.person.baidu.activity.deviceinfo.DeviceInfoActivity;
import com.ralsadex.person.baidu.activity.deviceinfo.DeviceMobileNumActivity;
import com.ralsadex.person.baidu.activity.deviceoperation.DeviceOpretionFragment;
import com.ralsadex.person.baidu.activity.fragmentcontent.FragmentContentActivity;
import com.ralsadex.person.baidu.activity.maplocationabout.NavigationActivity;
import com.ralsadex.person.baidu.activity.maplocationabout.PlaybackActivity;
import com.ralsadex.person.baidu.activity.maplocationabout.StreetViewActivity;
import com.ralsadex.person.baidu.activity.membermanager.MemberManagerActivity;
import com.ralsadex.person.baidu.activity.membermanager.MemberPhoneEditActivity;
import com.ralsadex.person.baidu.activity.membermanager.SelectListeningNumActivity;
import com.ralsadex.person.baidu.activity.more.MoreOperationActivity;
import com.ralsadex.person.baidu.activity.password.BindActivity;
import com.ralsadex.person.baidu.activity.safearea.SafeAreaActivity;
import com.ralsadex.person.baidu.activity.webcontent.WebContentActivity;
import com.ralsadex.person.baidu.adapter.DevicesAvatorAdapter;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.custom.DialogLoginError;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.AppUpdateEntity;
import com.ralsadex.person.baidu.entity.Avator;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.factory.MapMethodFactory;
import com.ralsadex.person.baidu.mapmethod.MapMethodInterface;
import com.ralsadex.person.baidu.module.moreoperate.MoreOperateModuleImpl;
import com.ralsadex.person.baidu.module.user.UserModuleImpl;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.NetworkUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.ScreenUtil;
import com.ralsadex.person.baidu.util.TextUtilsForMain;
import com.ralsadex.person.baidu.util.TimeUtil;
import com.ralsadex.person.baidu.util.Tools;
import com.ralsadex.person.baidu.util.Transformer;
import com.ralsadex.person.baidu.util.permission.OnPermissionsDeniedListener;
import com.ralsadex.person.baidu.util.permission.OnPermissionsGrantedListener;
import com.ralsadex.person.baidu.util.permission.PermissionActivity;
import com.ralsadex.person.baidu.util.permission.PermissionBuilder;
import com.ralsadex.person.baidu.viewmodel.DeviceViewModel;
import com.ralsadex.person.baidu.viewmodel.LoginViewModel;
import com.ralsadex.person.baidu.viewmodel.MoreOperateViewModel;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.tangram.arch.ModuleResult;

/**
 * Extends PermissionActivity, whose createPermissionBuilderAndRequest drives the startup
 * permission chain in initData and whose onRequestPermissionsResult runs before this class's own
 * handling.
 */
public class MainShouhuActivity extends PermissionActivity {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000). init compares the time since the
     * stored "checkUpdateTime" against it to decide whether to ask for an app update.
     */
    public static final long mOneDayMs = 86400000L;

    /**
     * ButterKnife fills these view fields in onCreate and clears them on unbind in onDestroy,
     * which is why some helpers check views such as llNoNetwork and tvAlertCount for null.
     */
    @BindView(R.id.rl_device_info)
    RelativeLayout rlDeviceInfo;
    @BindView(R.id.ll_side_bar_device_info)
    LinearLayout llSideBarDeviceInfo;
    @BindView(R.id.tv_side_bar_device_info)
    TextView tvSideBarDeviceInfo;
    @BindView(R.id.iv_device_loc)
    ImageView ivDeviceLoc;
    @BindView(R.id.iv_phone_loc)
    ImageView ivPhoneLoc;
    @BindView(R.id.iv_map_nav)
    ImageView ivMapNav;
    @BindView(R.id.tv_alert_count)
    TextView tvAlertCount;
    @BindView(R.id.rl_msg_end)
    RelativeLayout rlMsgEnd;
    @BindView(R.id.tv_side_bar_safety_area)
    TextView tvSideBarSafetyArea;
    @BindView(R.id.ll_side_bar_safety_area)
    LinearLayout llSideBarSafetyArea;
    @BindView(R.id.tv_device_title_name)
    TextView tvDeviceTitleName;
    @BindView(R.id.tv_side_bar_member_anagerment)
    TextView tvSideBarMemberAnagerment;
    @BindView(R.id.ll_side_bar_member_anagerment)
    LinearLayout llSideBarMemberAnagerment;
    @BindView(R.id.iv_battary_lever)
    ImageView ivBattaryLever;
    @BindView(R.id.tv_battary_lever_percent)
    TextView tvBattaryLeverPercent;
    @BindView(R.id.iv_signal_strength)
    ImageView ivSignalStrength;

    @BindView(R.id.tv_current_mode)
    TextView tvCurrentMode;
    @BindView(R.id.tv_side_bar_device_operate)
    TextView tvSideBarDeviceOperate;
    @BindView(R.id.ll_side_bar_device_operate)
    LinearLayout llSideBarDeviceOperate;
    @BindView(R.id.tv_side_bar_device_traffic_card)
    TextView tvSideBarDeviceTrafficCard;
    @BindView(R.id.ll_side_bar_device_traffic_card)
    LinearLayout llSideBarDeviceTrafficCard;
    @BindView(R.id.tv_side_bar_more)
    TextView tvSideBarMore;
    @BindView(R.id.ll_side_bar_more)
    LinearLayout llSideBarMore;
    @BindView(R.id.ll_side_bar_hide)
    LinearLayout llSideBarHide;
    @BindView(R.id.tv_loc_type)
    TextView tvLocType;
    @BindView(R.id.iv_loc_type_img)
    ImageView ivLocTypeImg;
    @BindView(R.id.tv_loc_refresh_time)
    TextView tvLocRefreshTime;
    @BindView(R.id.ll_main_bottom)
    LinearLayout llMainBottom;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;
    @BindView(R.id.drawer_layout_user_main)
    DrawerLayout drawerLayoutUserMain;

    @BindView(R.id.ll_drawer_start)
    LinearLayout llDrawerStart;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.re_main_head)
    RelativeLayout reMainHead;
    /**
     * Gallery layout manager for the avatar RecyclerView. Its OnItemSelectedListener, set in
     * initListen, is where the user switches the selected device.
     */
    private GalleryLayoutManager manager;

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_trajectory_icon)
    TextView ivTrajectoryIcon;
    @BindView(R.id.iv_map_type)
    ImageView ivMapType;
    @BindView(R.id.ll_zoomout)
    LinearLayout llZoomout;
    @BindView(R.id.ll_zoomin)
    LinearLayout llZoomin;
    @BindView(R.id.ll_call)
    LinearLayout llCall;
    @BindView(R.id.rl_monitor)
    RelativeLayout rlMonitor;
    @BindView(R.id.rl_small_chat)
    RelativeLayout rlSmallChat;
    @BindView(R.id.ll_no_network)
    LinearLayout llNoNetwork;
    @BindView(R.id.tv_current_no_signal)
    TextView tvCurrentNoSignal;
    /**
     * Every map drawing and positioning call goes through this object from
     * MapMethodFactory.getInstance(). It stays null until initView runs, so the lifecycle methods
     * check it before forwarding.
     */
    private MapMethodInterface mMapMethod;
    /**
     * These three option views live in the map-type bottom sheet built by initBottomMapTypeSelect;
     * mapTypeSelectStatus toggles their selected state.
     */
    private TextView map2d;
    private TextView satellite;
    private TextView street_view;

    private DeviceViewModel mDeviceViewModel;

    /**
     * Makes init() run only on the first onStart. onStart runs again every time the screen comes
     * back to the foreground, and a second init would re-inflate dialogs and re-register
     * observers.
     */
    private boolean isFirstTimeRun = true;

    /**
     * Created on the thread that builds the activity, so every runnable posted here runs there and
     * may touch views. It is used for polling, the delayed first list load and hiding the oval
     * animation.
     */
    public Handler mHandler = new Handler();

    /**
     * Set when a fresh location draws the marker. A device-locate click within
     * mDevBtnClickIntervalTime (5 s) of it only moves the camera instead of requesting again.
     */
    private long mPreClickDevBtnTime;
    /**
     * Time of the last phone-location request. phoneLocClick ignores taps closer than
     * mPhoneBtnClickIntervalTime (1 s) to it.
     */
    private long mPreClickPhoneBtnTime;

    /**
     * Selected device that the map and bottom panel describe. The list, location and selection
     * handlers replace it with a whole object, and it is null when the account has no devices.
     */
    private Device mCurrentDevice;
    /**
     * attemptGetDevices shows the loading dialog only while this equals 1.
     */
    private int mFristTimeShow = 1;

    private Animation animation;
    private TranslateAnimation translateAnimation;
    private GeTuiMsgReceiver mGeTuiMsgReceiver;
    /**
     * Created lazily by attemptGetDevices. Several paths show or dismiss it only if it already
     * exists, so before the first list request those calls do nothing.
     */
    private LoadingDialog loadingDialog;
    private BottomSheetDialog bottomSheetDialog;
    private LatLng targetLatlon;
    /**
     * True while a device-list, location or address request is pending. attemptGetDevices will not
     * start a second list request, and mRunnable skips its poll, while it is set; the list,
     * location and address observers clear it.
     */
    private boolean mIsLoading;
    private boolean isInitMapAvatorMove;
    /**
     * Set in onStart after returning from the device info, bind or member info screens. The next
     * list result then re-saves the selected device and asks for its work mode again.
     */
    private boolean isNeedRefreshAvator;
    private int recyclerPreOperation1;
    private int recyclerPreOperation2;
    private String strUrl = "";
    /**
     * Polling interval for the work mode, 15 × 1000 = 15,000 ms.
     */
    private int mRequestTime = 15 * 1000;
    /**
     * Backs the avatar adapter. For accounts whose type does not contain "ter" and that have fewer
     * than 20 devices, index 0 holds an "add device" placeholder that only has a name. The code
     * recognises it by getTerId() <= 0.
     */
    private ArrayList<Device> deviceList = new ArrayList<>();
    private DevicesAvatorAdapter adapter;
    /**
     * Periodic work-mode poll. It reposts itself after every run, whether or not it sent a
     * request, so once posted it keeps going until removeCallbacks runs in onStop, in onDestroy or
     * when the drawer triggers a list reload.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The poll is skipped while offline, while another request is pending, with no
            // selected device, or when the selected entry is the placeholder without a positive
            // terId.
            if (!checkNoNetwork() && !mIsLoading && mDeviceViewModel != null && mCurrentDevice != null && mCurrentDevice.getTerId() > 0) {
                mDeviceViewModel.getWorkMode(mCurrentDevice.getTerId(), "VK1127");
            }
            mHandler.postDelayed(this, mRequestTime);
        }
    };
    /**
     * Hides the pulsing oval on the map. It is posted mAnimatorContinueShowTime (30 s) after the
     * oval starts, and showDeviceInfo removes it early once a new locate time arrives.
     */
    private Runnable mRunnableForCircle = new Runnable() {
        @Override
        public void run() {
            if (mMapMethod != null) {
                mMapMethod.hideAndClearOvalAnim();
            }
        }
    };

    /**
     * Last work-mode string received from the server. The monitor confirm button in initDialog
     * reads it to refuse sleep and offline modes, and stops when it is empty.
     */
    private String strMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_shou_hu);
        bind = ButterKnife.bind(this);
        // Registers this instance with MyApplication under the name "MainShouhuActivity".
        MyApplication.addDestoryActivity(this, "MainShouhuActivity");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // First start only. Setting isFistTimeRun2ForNamed makes the first work-mode result send
        // callTheRoll. Setting preCloseDrawerTime to now means opening the drawer within 30 s of
        // launch does not reload the list.
        if (isFirstTimeRun) {
            isFirstTimeRun = false;
            isFistTimeRun2ForNamed = true;
            preCloseDrawerTime = System.currentTimeMillis();
            init();
        }
        if (mMapMethod != null) {
            mMapMethod.setAvatorAndWorkCenter(true);
        }
        // These public static flags are cleared only here. If any of them is set when the screen
        // starts again, the device list is reloaded.
        if ((isFromDeviceInfoActivity || isFromMemberinfoActivity || isFromWriteNickNameActivity || isFromBindActivity) && mDeviceViewModel != null) {
            // Only the device info, bind and member info flags also request an avatar and mode
            // refresh. The nickname flag only reloads the list.
            if (isFromDeviceInfoActivity || isFromBindActivity || isFromMemberinfoActivity) {
                isNeedRefreshAvator = true;
            }

            // The flags are cleared before the request, so a later onStart does not reload the
            // list a second time.
            isFromBindActivity = false;
            isFromDeviceInfoActivity = false;
            isFromMemberinfoActivity = false;
            isFromWriteNickNameActivity = false;

            if (!checkNoNetwork()) {
                mDeviceViewModel.getDeviceListForMain(1, 20, "VirSortField", "", "", null);
            }
        }
        if (mMapMethod != null) {
            mMapMethod.onStart();
        }
        // Shows or hides the no-network banner on every start, including starts that reload
        // nothing.
        checkNoNetwork();
    }

    /**
     * The order of these calls matters. initView creates mMapMethod, the adapter, the gallery
     * manager and networkUtil, which initListen and the observers use. initModel must come before
     * initData because initData calls the login and device view models.
     */
    private void init() {
        initView();
        initModel();
        initData();
        initListen();
        initAlertMsgPushService();
        initBottomMapTypeSelect();

        // If no check time is stored, the default 0 makes the elapsed time equal to the current
        // epoch time, which is far more than one day, so the update check runs. This method only
        // reads the key.
        long startTime = SPUtils.getLong(this, "checkUpdateTime", 0L);
        long tempTime = System.currentTimeMillis() - startTime;
        if (tempTime > mOneDayMs) { //一天
            updateAppViewModel.getUpdateApp(this);
        }
    }

    /**
     * Returns true when the device is offline and shows or hides the banner to match. Callers use
     * it as a guard in the form "if offline, return". The view null checks let it run even after
     * the views are unbound.
     */
    private boolean checkNoNetwork() {
        if (networkUtil.checkNetworkStateNoDialog(this)) {
            if (llNoNetwork != null) {
                llNoNetwork.setVisibility(View.GONE);
            }

            return false;
        } else {
            if (llNoNetwork != null) {
                llNoNetwork.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }

    private ImageView iv_modify;

    /**
     * Builds the map-type bottom sheet only once. The 2D and satellite rows switch the map through
     * mapTypeChange(false) and mapTypeChange(true). The street view row opens StreetViewActivity
     * for the selected device.
     */
    private void initBottomMapTypeSelect() {
        if (bottomSheetDialog == null) {
            View view = View.inflate(this, R.layout.dialog_map_type_select, null);

            map2d = (TextView) (view.findViewById(R.id.tv_bottom_dialog_2d));
            satellite = (TextView) (view.findViewById(R.id.tv_bottom_dialog_satellite));
            street_view = (TextView) (view.findViewById(R.id.tv_bottom_dialog_street_view));

            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(view);

            // The sheet starts with 2D marked as selected.
            mapTypeSelectStatus(1);

            view.findViewById(R.id.iv_bottom_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });

            map2d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    mapTypeSelectStatus(1);
                    mMapMethod.mapTypeChange(false);
                }
            });

            satellite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    mapTypeSelectStatus(2);
                    mMapMethod.mapTypeChange(true);
                }
            });

            street_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    // mapTypeSelectStatus(3) matches neither branch, so the 2D or satellite
                    // highlight stays as it was while street view opens in its own screen.
                    mapTypeSelectStatus(3);

                    // With no selected device the sheet is still dismissed, but street view does
                    // not open.
                    if (mCurrentDevice == null) {
                        return;
                    }

                    Intent intent = new Intent(MainShouhuActivity.this, StreetViewActivity.class);
                    intent.putExtra("mCurrentDevice", mCurrentDevice);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Only 1 (2D) and 2 (satellite) change the highlights. Any other value leaves both rows
     * unchanged.
     */
    public void mapTypeSelectStatus(int type) {
        if (type == 1) {
            map2d.setSelected(true);
            satellite.setSelected(false);
        } else if (type == 2) {
            map2d.setSelected(false);
            satellite.setSelected(true);
        }
    }

    private PollGetBroadcastReceiver mPollGetBroadcastReceiver;

    /**
     * Each receiver is registered only while its field is null, so a repeated call does not
     * register it twice. onDestroy unregisters both. The badge is refreshed at the end so it
     * reflects any count already stored.
     */
    public void initAlertMsgPushService() {
        // 注册广播
        if (mPollGetBroadcastReceiver == null) {
            mPollGetBroadcastReceiver = new PollGetBroadcastReceiver();
            IntentFilter filter = new IntentFilter(
                    "com.ralsadex.person.baidu.view.mainytmb.message.PollGetBroadcastReceiver");
            registerReceiver(mPollGetBroadcastReceiver, filter);
        }
        if (mGeTuiMsgReceiver == null) {
            mGeTuiMsgReceiver = new GeTuiMsgReceiver();
            IntentFilter filter = new IntentFilter(
                    "com.ralsadex.person.baidu.view.mainytmb.message.GeTuiMsgReceiver");
            registerReceiver(mGeTuiMsgReceiver, filter);
        }

        MainPollGetMsgCenterFragment.initAlertMsgPushService(this);

        initRedCircleCount();
    }

    /**
     * Handles a finished alert poll. The count, the start time and the end time plus one second
     * are stored under keys prefixed with the current userId, and the badge is redrawn.
     */
    public class PollGetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The received count replaces the stored count; it is not added to it. That differs
            // from GeTuiMsgReceiver, which adds one per message.
            int AlertCount = intent.getIntExtra("AlertCount", 0);
            String mStartTime = intent.getStringExtra("mStartTime");
            String endTime = intent.getStringExtra("mEndTime");
            long lastTime = TimeUtil.getLongFromString1(endTime);
            // The stored end time is 1000 ms after the received one, so the end of the window
            // saved for the next poll lies past the last message already counted.
            String mEndTime = TimeUtil.getStringFromLong(lastTime + 1000);

            SPUtils.putInt(context, MyApplication.userId + "newMsgCount", AlertCount);
            SPUtils.putString(context, MyApplication.userId + "mStartTime", mStartTime);
            SPUtils.putString(context, MyApplication.userId + "mEndTime", mEndTime);

            initRedCircleCount();
        }
    }

    /**
     * Each broadcast adds one to the stored unread count and redraws the badge. For example, a
     * stored 5 becomes 6.
     */
    public class GeTuiMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int AlertCount = SPUtils.getInt(context, MyApplication.userId + "newMsgCount", 0);
            AlertCount = AlertCount + 1;
            SPUtils.putInt(context, MyApplication.userId + "newMsgCount", AlertCount);

            initRedCircleCount();
        }
    }

    /**
     * Draws the unread badge from the count stored for the current userId. A count above 99 shows
     * "99+", for example 120 becomes "99+". The badge is hidden when the count is 0 or when no
     * user id is set.
     */
    private void initRedCircleCount() {
        if (tvAlertCount != null) {
            if (MyApplication.userId != null) {
                int count = SPUtils.getInt(this, MyApplication.userId + "newMsgCount", 0);
                if (count > 99) {
                    tvAlertCount.setText("99+");
                } else {
                    tvAlertCount.setText(count + "");
                }

                // The check is on the displayed text, so only an exact "0" hides the badge; "99+"
                // and every positive number stay visible.
                if (tvAlertCount.getText().equals("0")) {
                    tvAlertCount.setVisibility(View.GONE);
                } else {

                    tvAlertCount.setVisibility(View.VISIBLE);
                }
            } else {
                tvAlertCount.setVisibility(View.GONE);
            }

        }
    }

    private NetworkUtil networkUtil;

    /**
     * Must run before the other init steps. It creates the map wrapper, attaches the gallery
     * manager and adapter to the RecyclerView, and creates networkUtil, which checkNoNetwork
     * depends on.
     */
    private void initView() {
        mMapMethod = MapMethodFactory.getInstance();
        mMapMethod.initMap(this);
        mMapMethod.initView(null, rlMap);
        mMapMethod.setAvatorAndWorkCenter(true);

        // 0：水平方向
        manager = new GalleryLayoutManager(0);
        manager.attach(recycler);
        // Asks the gallery manager to report item selections while a fling is still moving as
        // well.
        manager.setCallbackInFling(true);
        manager.setItemTransformer(new Transformer());
        adapter = new DevicesAvatorAdapter(this, deviceList);
        recycler.setAdapter(adapter);

        // Locked closed, the drawer cannot be opened by swiping. The code still opens it through
        // openDrawer when ll_drawer_start is tapped.
        drawerLayoutUserMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        networkUtil = new NetworkUtil();

        if (!networkUtil.checkNetworkStateNoDialog(this)) {
            llNoNetwork.setVisibility(View.VISIBLE);
        } else {
            llNoNetwork.setVisibility(View.GONE);
        }
    }

    /**
     * True until the first refreshDeviceData triggered from the selection listener. While it is
     * true, refreshDeviceData skips drawing the marker and the selection handler skips the slide
     * animation.
     */
    private boolean isFirstTimeLoad = true;

    private void initListen() {
        adapter.setOnItemClickLitener(new DevicesAvatorAdapter.OnItemViewClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping an avatar only scrolls the gallery to it. The scroll fires
                // onItemSelected, which does the actual device switch.
                if (deviceList.size() > 0) {
                    recycler.smoothScrollToPosition(position);
                }

                // Tapping the placeholder at index 0 opens BindActivity, but only for the "user"
                // role on accounts whose type does not contain "ter".
                if (position == 0 && deviceList.size() > 0 && deviceList.get(0).getTerId() <= 0) {
                    if ("user".equals(MyApplication.role)) {
                        if (!MyApplication.accountTypeForSH.contains("ter")) {
                            Intent intent = new Intent(MainShouhuActivity.this, BindActivity.class);
                            intent.putExtra("userId", MyApplication.userId);
                            intent.putExtra("whereActivityFrom", "MainShouhuActivity");
                            startActivity(intent);
                            drawerLayoutUserMain.closeDrawer(Gravity.LEFT);
                        }
                    }
                }
            }
        });

        manager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // The side-bar slide animation is skipped on the first load, while the counter
                // equals 1, after a scroll caused by an avatar refresh, and for "ter" accounts.
                // For example, on the first list load the counter goes from 0 to 1 with no
                // animation, the next selection goes from 1 to 2 with none, and later user picks
                // animate.
                if (!isFirstTimeLoad && 1 != isFirstTimeOpenDrawer && !isScrollFromAvatorRefresh && !MyApplication.accountTypeForSH.contains("ter")) {
                    startAnimation();

                    // When the counter has reached exactly 5000 it is set back to 2, and the
                    // increment below makes it 3, so it does not return to the skipped value 1.
                    if (isFirstTimeOpenDrawer == 5000) {
                        isFirstTimeOpenDrawer = 2;
                    }
                }
                // The avatar-refresh flag is consumed by this one callback, so only the scroll
                // that re-syncs after avatars load is treated as not coming from the user.
                isScrollFromAvatorRefresh = false;
                isFirstTimeOpenDrawer++;

                // Accounts whose type contains "ter" keep a single device, so only the first
                // selection matters and it loads that device's data.
                if (MyApplication.accountTypeForSH.contains("ter")) {
                    //终端账号，不可更换设备，直接刷新地图设备数据
                    if (isFirstTimeLoad) {
                        refreshDeviceData();
                        isFirstTimeLoad = false;
                    }
                } else {
                    // This branch is for lists that start with the placeholder. Selecting the
                    // placeholder greys out the side-bar actions and makes them unclickable;
                    // selecting a real device enables them again.
                    if (position < deviceList.size() && deviceList.get(0).getTerId() <= 0) {
                        if (position == 0) {
                            changeTextColor(false);
                        } else {
                            changeTextColor(true);

                            // When a different device is picked, the choice is saved and
                            // isChangeDeviceAndRefresh is set. The map and server data are not
                            // reloaded until the drawer closes (see onDrawerClosed). When the same
                            // device is picked on the first load, its data is loaded at once.
                            if (deviceList.get(position).getTerId() != mCurrentDevice.getTerId()) {
                                mCurrentDevice = deviceList.get(position);
                                if (mMapMethod != null) {
                                    mMapMethod.setAvatorAndWorkCenter(true);
                                }
                                contralBottomViewShowAndHide();
                                mDeviceViewModel.saveSelectedDevice(mCurrentDevice);
                                isChangeDeviceAndRefresh = true;
                            } else {
                                if (isFirstTimeLoad) {
                                    refreshDeviceData();
                                    isFirstTimeLoad = false;
                                }
                            }
                        }
                    } else {
                        // No placeholder is at index 0 here, as with 20 or more devices or a "ter"
                        // list, so every item is a real device and the side-bar actions stay
                        // enabled.
                        changeTextColor(true);

                        if (deviceList.get(position).getTerId() != mCurrentDevice.getTerId()) {
                            mCurrentDevice = deviceList.get(position);
                            if (mMapMethod != null) {
                                mMapMethod.setAvatorAndWorkCenter(true);
                            }
                            contralBottomViewShowAndHide();
                            mDeviceViewModel.saveSelectedDevice(mCurrentDevice);
                            isChangeDeviceAndRefresh = true;
                        } else {
                            if (isFirstTimeLoad) {
                                refreshDeviceData();
                                isFirstTimeLoad = false;
                            }
                        }
                    }
                }
            }
        });

        // Closing the drawer records the time and runs any device refresh deferred by the
        // selection listener. Opening the drawer reloads the list only if at least
        // mDeviceListRefreshIntevalTime (30 s) has passed since the last close. For example,
        // closed at t and opened at t+10 s means no reload; opened at t+45 s means a reload.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayoutUserMain, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {//抽屉监听
            @Override
            public void onDrawerClosed(View drawerView) {//侧边栏关闭回调
                super.onDrawerClosed(drawerView);

                preCloseDrawerTime = System.currentTimeMillis();

                if (isChangeDeviceAndRefresh) {
                    refreshDeviceData();
                    isChangeDeviceAndRefresh = false;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {//侧边栏打开回调
                super.onDrawerOpened(drawerView);

                if ((System.currentTimeMillis() - preCloseDrawerTime) > mDeviceListRefreshIntevalTime) {
                    isFirstTimeOpenDrawer++;

                    // Polling stops while the list reloads, and the list observer posts it again.
                    // When offline, the method returns here and the poll stays stopped until
                    // onResume or another observer posts it.
                    mHandler.removeCallbacks(mRunnable);
                    if (checkNoNetwork()) {
                        return;
                    }

                    mDeviceViewModel.getDeviceListForMain(1, 20, "VirSortField", "", "", null);
                }
            }
        };
        drawerLayoutUserMain.addDrawerListener(mDrawerToggle);
    }

    /**
     * With a selected device, the buttons are chosen from that device's own fields (from = 1).
     * Without one, the member-management item and the whole bottom bar are hidden.
     */
    private void contralBottomViewShowAndHide() {
        if (mCurrentDevice != null) {
            contralBottomViewBtnShowAndHide(1);
        } else {
            llSideBarMemberAnagerment.setVisibility(View.GONE);
            llMainBottom.setVisibility(View.GONE);
        }
    }

    /**
     * With from == 0, the values come from the SPUtils cache, which initData uses on auto-login
     * before any list arrives. With any other value they come from mCurrentDevice and are written
     * back to the cache for the next launch. Visibility is then decided by industry code first,
     * then by recording settings, and last by device type name.
     */
    private void contralBottomViewBtnShowAndHide(int from) {
        String mIndustryConde;
        int recordingListSize;
        String recordingListFirst;
        String TER_TYPE_NAME;

        if (from == 0) {
            mIndustryConde = SPUtils.getString(MainShouhuActivity.this, "industryConde", "");
            recordingListSize = SPUtils.getInt(MainShouhuActivity.this, "recordingListSize", 0);
            recordingListFirst = SPUtils.getString(MainShouhuActivity.this, "recordingListFirst", "");
            TER_TYPE_NAME = SPUtils.getString(MainShouhuActivity.this, "TER_TYPE_NAME", "");
        } else {
            mIndustryConde = mCurrentDevice.getIndustryCode();
            recordingListSize = mCurrentDevice.getRecordingSize();
            recordingListFirst = mCurrentDevice.getRecordingFirstTimeSetting();
            TER_TYPE_NAME = mCurrentDevice.getTerTypeName();

            // Besides logging, the writes below cache the device's mode (storing the literal
            // "null" as empty), its industry code, its recording fields and its type name. The
            // from == 0 path and other code read these keys back.
            LogUtil.e("industryConde-1", mIndustryConde + "," + mCurrentDevice.getTerName() + "," + mCurrentDevice.getMode());

            // 设备模式
            SPUtils.putString(MainShouhuActivity.this, "MODE", "null".equals(mCurrentDevice.getMode()) ? "" : mCurrentDevice.getMode());
            // 存储行业类型
            SPUtils.putString(MainShouhuActivity.this, "industryConde", mCurrentDevice.getIndustryCode());
            SPUtils.putInt(MainShouhuActivity.this, "recordingListSize", mCurrentDevice.getRecordingSize());
            SPUtils.putString(MainShouhuActivity.this, "recordingListFirst", mCurrentDevice.getRecordingFirstTimeSetting());
            // 存储设备类型
            SPUtils.putString(MainShouhuActivity.this, "TER_TYPE_NAME", TER_TYPE_NAME);

        }

        // Code "6" shows the member item and all three bottom actions. Code "5" shows the same
        // except the small chat button.
        if ("6".equals(mIndustryConde)) {
            llSideBarMemberAnagerment.setVisibility(View.VISIBLE);
            llMainBottom.setVisibility(View.VISIBLE);
            llCall.setVisibility(View.VISIBLE);
            rlMonitor.setVisibility(View.VISIBLE);
            rlSmallChat.setVisibility(View.VISIBLE);
        } else if ("5".equals(mIndustryConde)) {
            llSideBarMemberAnagerment.setVisibility(View.VISIBLE);
            llMainBottom.setVisibility(View.VISIBLE);
            llCall.setVisibility(View.VISIBLE);
            rlMonitor.setVisibility(View.VISIBLE);
            rlSmallChat.setVisibility(View.GONE);
        } else {
            // For other codes, the bottom bar appears only when the device has recordings and the
            // first recording setting is not "0", and then only with small chat. For example, size
            // 3 with first "1" shows the bar with small chat only, while size 0 hides the bar.
            if (recordingListSize > 0 && !"0".equals(recordingListFirst)) {
                llSideBarMemberAnagerment.setVisibility(View.GONE);
                llMainBottom.setVisibility(View.VISIBLE);
                rlSmallChat.setVisibility(View.VISIBLE);
                llCall.setVisibility(View.GONE);
                rlMonitor.setVisibility(View.GONE);
            } else {
                llSideBarMemberAnagerment.setVisibility(View.GONE);
                llMainBottom.setVisibility(View.GONE);
            }
        }

        // This type-name rule runs after the industry rules and overrides them. For the s29 and
        // n50 type names, call is always hidden and monitor and small chat are shown, although
        // nothing is visible if the bar itself was hidden above.
        if (getS(R.string.text_device_type_s29).equals(TER_TYPE_NAME) || getS(R.string.text_device_type_n50).equals(TER_TYPE_NAME)) {
            llCall.setVisibility(View.GONE);
            rlMonitor.setVisibility(View.VISIBLE);
            rlSmallChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables or greys out five side-bar items together: device info, safety area, member
     * management, device operation and traffic card. "More" and "hide" stay clickable either way.
     */
    private void changeTextColor(boolean isEnable) {
        if (isEnable) {
            tvSideBarDeviceInfo.setTextColor(getResources().getColor(R.color.playback_title_color));
            tvSideBarSafetyArea.setTextColor(getResources().getColor(R.color.playback_title_color));
            tvSideBarMemberAnagerment.setTextColor(getResources().getColor(R.color.playback_title_color));
            tvSideBarDeviceOperate.setTextColor(getResources().getColor(R.color.playback_title_color));
            tvSideBarDeviceTrafficCard.setTextColor(getResources().getColor(R.color.playback_title_color));

            llSideBarDeviceInfo.setClickable(true);
            llSideBarSafetyArea.setClickable(true);
            llSideBarMemberAnagerment.setClickable(true);
            llSideBarDeviceOperate.setClickable(true);
            llSideBarDeviceTrafficCard.setClickable(true);
        } else {
            tvSideBarDeviceInfo.setTextColor(getResources().getColor(R.color.side_bar_grew));
            tvSideBarSafetyArea.setTextColor(getResources().getColor(R.color.side_bar_grew));
            tvSideBarMemberAnagerment.setTextColor(getResources().getColor(R.color.side_bar_grew));
            tvSideBarDeviceOperate.setTextColor(getResources().getColor(R.color.side_bar_grew));
            tvSideBarDeviceTrafficCard.setTextColor(getResources().getColor(R.color.side_bar_grew));

            llSideBarDeviceInfo.setClickable(false);
            llSideBarSafetyArea.setClickable(false);
            llSideBarMemberAnagerment.setClickable(false);
            llSideBarDeviceOperate.setClickable(false);
            llSideBarDeviceTrafficCard.setClickable(false);
        }
    }

    private ObjectAnimator animator;
    private ObjectAnimator animator1;
    private ObjectAnimator animator2;
    private ObjectAnimator animator3;
    private ObjectAnimator animator4;
    private ObjectAnimator animator5;

    /**
     * Each animator is created once, on first use, with the item's translationX captured at that
     * moment. Every item slides 600 px right and back, with durations from 500 ms to 1050 ms so
     * the items return one after another. Later calls simply restart the same animators.
     */
    private void startAnimation() {
        if (animator == null) {
            float positionX = llSideBarDeviceInfo.getTranslationX();
            animator = ObjectAnimator.ofFloat(llSideBarDeviceInfo, "translationX", positionX, 600, positionX);
            animator.setDuration(500);
        }

        if (animator1 == null) {
            float positionX1 = llSideBarSafetyArea.getTranslationX();
            animator1 = ObjectAnimator.ofFloat(llSideBarSafetyArea, "translationX", positionX1, 600, positionX1);
            animator1.setDuration(650);
        }

        if (animator2 == null) {
            float positionX2 = llSideBarMemberAnagerment.getTranslationX();
            animator2 = ObjectAnimator.ofFloat(llSideBarMemberAnagerment, "translationX", positionX2, 600, positionX2);
            animator2.setDuration(750);
        }

        if (animator3 == null) {
            float positionX3 = llSideBarDeviceOperate.getTranslationX();
            animator3 = ObjectAnimator.ofFloat(llSideBarDeviceOperate, "translationX", positionX3, 600, positionX3);
            animator3.setDuration(850);
        }

        if (animator5 == null) {
            float positionX5 = llSideBarDeviceTrafficCard.getTranslationX();
            animator5 = ObjectAnimator.ofFloat(llSideBarDeviceTrafficCard, "translationX", positionX5, 600, positionX5);
            animator5.setDuration(950);
        }

        if (animator4 == null) {
            float positionX4 = llSideBarMore.getTranslationX();
            animator4 = ObjectAnimator.ofFloat(llSideBarMore, "translationX", positionX4, 600, positionX4);
            animator4.setDuration(1050);
        }

        animator.start();
        animator1.start();
        animator2.start();
        animator3.start();
        animator5.start();
        animator4.start();
    }


    private MoreOperateViewModel updateAppViewModel;

    /**
     * The activity is the lifecycle owner for every observer, so LiveData delivers results only
     * while the activity is at least started and drops the observers when it is destroyed.
     */
    private void initModel() {
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mLoginViewModel.loginResult.observe(this, mLoginObserver);

        mDeviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        mDeviceViewModel.getDeviceListForMainResult.observe(this, getDeviceListForMainObserver);
        mDeviceViewModel.callTheRollResult.observe(this, callTheRollObserver);
        mDeviceViewModel.getAvatorResult.observe(this, getAvatorObserver);
        mDeviceViewModel.getWorkModeResult.observe(this, mGetWorkModeObserver);
        mDeviceViewModel.getAddressResult.observe(this, mAddressObserver);
        mDeviceViewModel.getDeviceLocationMsgResult.observe(this, mGetDeviceLocationMsgObserver);
        mDeviceViewModel.getDeviceNumResult.observe(this, getDeviceNumObserver);
        mDeviceViewModel.getFamilyPhoneNumsResult.observe(this, getFamilyPhoneNumsObserver);
        mDeviceViewModel.sendMonitorOrderResult.observe(this, sendMonitorOrderObserver);

        updateAppViewModel = ViewModelProviders.of(this).get(MoreOperateViewModel.class);
        updateAppViewModel.getUpdateAppResult.observe(this, moduleResultObserver);
    }


    /**
     * Passes an update result to MoreOperateModuleImpl.handleResult only when it has a non-empty
     * download URL. Any exception thrown while handling it is printed and ignored.
     */
    private Observer<ModuleResult<AppUpdateEntity>> moduleResultObserver = new Observer<ModuleResult<AppUpdateEntity>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<AppUpdateEntity> moduleResult) {
            AppUpdateEntity data = moduleResult.data;

            if (data != null) {
                try {
                    if (!TextUtils.isEmpty(data.getDownloadUrl())) {
                        MoreOperateModuleImpl.handleResult(MainShouhuActivity.this, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * True only from the first onStart until the first startDevicesNamed call, so just the first
     * work-mode result after launch sends an extra callTheRoll.
     */
    private boolean isFistTimeRun2ForNamed;

    /**
     * Sends callTheRoll for the given device in three cases: right after a device-locate click,
     * which is a one-shot flag; the first time each terId is handled this session (map value 1
     * becomes 2); or on the first mode result after launch. For example, the list observer stores
     * terId 42 with value 1; the first qualifying mode result for 42 sends callTheRoll and stores
     * 2; later results for 42 skip it unless the locate button is pressed.
     */
    private void startDevicesNamed(Device mCurrentDevice) {
        if (isFromDeviceLocClick) {
            isFromDeviceLocClick = false;
            mDeviceViewModel.callTheRoll(mCurrentDevice.getTerId());
        } else if (valuesForDevicesNamed.get(mCurrentDevice.getTerId()) != null
                && valuesForDevicesNamed.get(mCurrentDevice.getTerId()) == 1) {
            valuesForDevicesNamed.put(mCurrentDevice.getTerId(), 2);
            mDeviceViewModel.callTheRoll(mCurrentDevice.getTerId());
        } else if (isFistTimeRun2ForNamed) {
            mDeviceViewModel.callTheRoll(mCurrentDevice.getTerId());
        }
        isFistTimeRun2ForNamed = false;
    }

    /**
     * Dismisses the monitor dialog and the loading dialog, whatever the outcome. A failure message
     * is shown only when it contains the judgment_from_text_cache resource string.
     */
    private Observer<ModuleResult<OrderResult>> sendMonitorOrderObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> result) {
            OrderResult data = result.data;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (data != null) {
                if (!data.IsSuccess) {
                    if (data.Msg.contains(getResources().getString(R.string.judgment_from_text_cache))) {
                        MyToast.makeText(data.Msg);
                    }
                }
            }
        }
    };

    private String mFamilyNumber;
    private String mobileNum;
    /**
     * Picks the listening number and then either opens the monitor dialog (type 2) or sends the
     * user to enter a number. For the "user" role on "ter" accounts, only the first family entry
     * counts; its short number is preferred when present. Other "user" accounts look for entries
     * whose phone equals userName. For other roles with a non-empty list, nothing happens.
     */
    private Observer<ModuleResult<ArrayList<Family>>> getFamilyPhoneNumsObserver = new Observer<ModuleResult<ArrayList<Family>>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<ArrayList<Family>> result) {

            // The number is reset first so that a number picked for an earlier device cannot reach
            // the monitor order.
            mFamilyNumber = "";
            listFamily = result.data;
            if (listFamily != null && listFamily.size() > 0) {
                if ("user".equals(MyApplication.role) && MyApplication.accountTypeForSH.contains("ter")) {
                    if (TextUtils.isEmpty(listFamily.get(0).getFamily_phoneNum())) {
                        Intent intent2 = new Intent(MainShouhuActivity.this, MemberPhoneEditActivity.class);
                        intent2.putExtra("mFamilyList", listFamily);
                        intent2.putExtra("mFamilyIndex", 0);
                        intent2.putExtra("mOperateRole", 2);
                        intent2.putExtra("isYourself", true);
                        startActivityForResult(intent2, 0x85);
                    } else {
                        if (TextUtilsForMain.isEmpty(listFamily.get(0).getFamily_short_num())) {
                            mFamilyNumber = listFamily.get(0).getFamily_phoneNum();
                        } else {
                            mFamilyNumber = listFamily.get(0).getFamily_short_num();
                        }

                        initDialog(2);
                    }
                } else {
                    if ("user".equals(MyApplication.role)) {
                        for (Family family : listFamily) {
                            // Each matching entry sets the number and shows the same reused dialog
                            // again, so with duplicate matches the last one is the number in use.
                            if (MyApplication.userName.equals(family.getFamily_phoneNum())) {
                                if (TextUtilsForMain.isEmpty(family.getFamily_short_num())) {
                                    mFamilyNumber = family.getFamily_phoneNum();
                                } else {
                                    mFamilyNumber = family.getFamily_short_num();
                                }
                                initDialog(2);
                            }
                        }
                    }
                }
            } else {//监听号码 空，跳转 设置监听号码
                // With no family numbers, a single entry named as the guardian, with sort 1, is
                // created so the edit screen has something to fill. Its result comes back through
                // request code 0x85.
                if (listFamily == null) {
                    listFamily = new ArrayList<>();
                }
                if (listFamily.size() < 1) {
                    Family family = new Family();
                    family.setSort(1);
                    family.setFamily_name(getString(R.string.text_main_guardian));
                    listFamily.add(family);
                }
                Intent intent2 = new Intent(MainShouhuActivity.this, MemberPhoneEditActivity.class);
                intent2.putExtra("mFamilyList", listFamily);
                intent2.putExtra("mFamilyIndex", 0);
                intent2.putExtra("mOperateRole", 2);
                intent2.putExtra("isYourself", true);
                startActivityForResult(intent2, 0x85);
            }
        }
    };
    /**
     * One observer serves three callers, told apart by flags that are checked in order. The
     * traffic-card flag opens the traffic page when MyApplication.iccid is set, without using the
     * returned number. The school-mode flag sends the SMS command or asks for the SIM number. With
     * no flag set (the call button), the call dialog opens or, with no number, the number entry
     * screen.
     */
    private Observer<ModuleResult<String>> getDeviceNumObserver = new Observer<ModuleResult<String>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<String> result) {
            mobileNum = "";
            mobileNum = result.data;
            if (isJustNeedIccid) {
                isJustNeedIccid = false;
                if (!TextUtils.isEmpty(MyApplication.iccid)) {
                    traficCardClick();
                }
            } else if (isClickFromSchoolMode) {
                isClickFromSchoolMode = false;
                // Throttled to one action per mClickIntervalTime (3 s). For example, results 2 s
                // apart act only on the first. The flag has already been cleared, so a throttled
                // school-mode result is dropped rather than retried.
                if ((System.currentTimeMillis() - mClickTime) > mClickIntervalTime) {
                    mClickTime = System.currentTimeMillis();
                    // With no SIM number the user is asked for one. It returns through request
                    // code 0x7b and result 0x7c, and onActivityResult then sends the same SMS
                    // command.
                    if (TextUtilsForMain.isEmpty(mobileNum)) {//当前终端需要插入sim卡
                        Intent intent = new Intent(MainShouhuActivity.this, DeviceMobileNumActivity.class);
                        startActivityForResult(intent, 0x7b);
                    } else {
                        sendMsg(mobileNum, "at+wpar=dm");
                    }
                }
            } else {
                if ((System.currentTimeMillis() - mClickTime) > mClickIntervalTime) {
                    mClickTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(mobileNum) || "null".equals(mobileNum)) {
                        Intent intent = new Intent(MainShouhuActivity.this, DeviceMobileNumActivity.class);
                        startActivity(intent);
                    } else {
                        //电话
                        initDialog(1);
                    }
                }
            }
        }
    };

    private Observer<ModuleResult<String>> mGetWorkModeObserver = new Observer<ModuleResult<String>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<String> result) {
            // Volley timeout and cancel errors arrive as the mode string itself, and in that case
            // only the loading dialog is closed. Any other value is treated as a real mode.
            strMode = result.data;
            LogUtil.e("strMode-1", strMode);
            if ("com.android.volley.TimeoutError".equals(strMode) || "com.android.volley.CancelRequestError".equals(strMode)) {
                //超时或取消
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } else {
                //设备模式
                SPUtils.putString(MainShouhuActivity.this, "MODE", strMode);
                // The mode is cached in SPUtils before the null check, so the cache is updated
                // even when no device is selected.
                if (mCurrentDevice == null) return;

                // The same mode is written to the matching list entry and to mCurrentDevice, so
                // that the device-operation check and the school-mode check on the locate button
                // see it.
                for (int i = 0; i < deviceList.size(); i++) {
                    if (mCurrentDevice.getTerId() == deviceList.get(i).getTerId()) {
                        deviceList.get(i).setMode(strMode);
                        mCurrentDevice.setMode(strMode);
                    }
                }

                // When offline, processing stops here, so neither the pending jump nor the
                // location refresh happens. Otherwise the getDeviceLocationMsg request below
                // continues the chain: its observer requests the address, and the address observer
                // calls showDeviceInfo.
                if (checkNoNetwork()) {
                    return;
                }

                // Set by the device-operation click when an industry "5" or "6" device had no mode
                // yet. The jump happens here, once the mode has arrived.
                if(isJumpAsNoMode){
                    isJumpAsNoMode = false;
                    drawerLayoutUserMain.closeDrawer(Gravity.START);
                    //跳转到设备操作
                    Intent intent2 = new Intent(MainShouhuActivity.this, FragmentContentActivity.class);
                    intent2.putExtra("title", getS(R.string.main_sidebar_device_operate));
                    intent2.putExtra("className", DeviceOpretionFragment.class.getName());
                    intent2.putExtra("show_head_default", true);
                    startActivity(intent2);

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                //刷新地址和时间
                mDeviceViewModel.getDeviceLocationMsg(mCurrentDevice.getTerId() + "");

                // The no-signal hint is hidden first. It is shown again only for the run and stop
                // modes, or for an unknown mode, when getTerUseStatuse() is 3.
                tvCurrentNoSignal.setVisibility(View.GONE);

                // Modes are compared with localized resource strings. Only the normal run, normal
                // stop, power saving, normal and intelligent positioning modes may send
                // callTheRoll through startDevicesNamed. Sleep, offline, tracking, latent, inner
                // school and other modes do not.
                if (getS(R.string.model_normal_run_mode).equals(strMode)) {
                    startDevicesNamed(mCurrentDevice);
                    if (3 == mCurrentDevice.getTerUseStatuse()) {
                        tvCurrentMode.setText("");
                        tvCurrentNoSignal.setVisibility(View.VISIBLE);
                    } else {
                        tvCurrentMode.setText(Tools.getString(R.string.text_run_mode));
                    }
                } else if (getS(R.string.model_normal_stop_mode).equals(strMode)) {
                    startDevicesNamed(mCurrentDevice);
                    if (3 == mCurrentDevice.getTerUseStatuse()) {
                        tvCurrentMode.setText("");
                        tvCurrentNoSignal.setVisibility(View.VISIBLE);
                    } else {
                        tvCurrentMode.setText(Tools.getString(R.string.text_stop_mode));
                    }
                } else if (getS(R.string.model_flying_sleep_mode).equals(strMode)) {
                    tvCurrentMode.setText(getS(R.string.text_mode_tip_sleep));
                } else if (getS(R.string.model_power_saving_mode).equals(strMode)) {
                    startDevicesNamed(mCurrentDevice);
                    tvCurrentMode.setText(getS(R.string.text_mode_tip_saving));
                } else if (getS(R.string.model_offline_mode).equals(strMode)) {//离线模式
                    tvCurrentMode.setText(getS(R.string.text_mode_tip_offline));
                } else if (getS(R.string.model_normal_mode).equals(strMode)) {//正常模式
                    tvCurrentMode.setText(getS(R.string.model_normal_mode));
                    startDevicesNamed(mCurrentDevice);
                } else if (getS(R.string.model_tracking_mode).equals(strMode)) {//追踪模式
                    tvCurrentMode.setText(getS(R.string.model_tracking_mode) + getS(R.string.model_opened));
                } else if (getS(R.string.model_intelligent_positioning_mode).equals(strMode)) {//智能定位模式
                    startDevicesNamed(mCurrentDevice);
                    tvCurrentMode.setText(getS(R.string.model_intelligent_positioning_mode) + getS(R.string.model_opened));
                } else if (getS(R.string.model_latent_mode).equals(strMode)) {//潜伏模式
                    tvCurrentMode.setText(getS(R.string.model_latent_mode) + getS(R.string.model_opened));
                } else if (getS(R.string.model_inner_sclool_mode).equals(strMode)) {//校内模式
                    tvCurrentMode.setText(getS(R.string.model_inner_sclool_mode) + getS(R.string.model_opened));
                } else if (getS(R.string.model_other_mode).equals(strMode)) {//其它模式
                    tvCurrentMode.setText("");
                } else {
                    // A mode string that matches no known resource leaves the label empty.
                    if (3 == mCurrentDevice.getTerUseStatuse()) {
                        tvCurrentNoSignal.setVisibility(View.VISIBLE);
                    }
                    tvCurrentMode.setText("");
                }
                LogUtil.e("strMode-2", strMode);
            }
        }
    };

    private Observer<ModuleResult<String>> mAddressObserver = new Observer<ModuleResult<String>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<String> result) {
            // Last step of the refresh chain. An empty or literal "null" address clears the text.
            // In every case the status panel is redrawn and the loading flag is cleared.
            String data = result.data;
            mIsLoading = false;
            if (!"null".equals(data) && !TextUtils.isEmpty(data)) {
                tvAddress.setText(data);
            }else{
                tvAddress.setText("");
            }
            showDeviceInfo();
        }
    };


    private Observer<ModuleResult<Device>> mGetDeviceLocationMsgObserver = new Observer<ModuleResult<Device>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<Device> result) {
            // A result with a positive terId is the selected device's latest state. mCurrentDevice
            // is replaced by it, but the picture URL and mode are copied over from the previous
            // object, or the avatar is taken from the "Avator"+terId cache when no device was
            // selected, because this response does not supply them.
            Device data = result.data;
            mIsLoading = false;

            if (data == null) return;

            if (data.getTerId() > 0) {//当前设备的最新位置和状态信息
                if (mCurrentDevice != null) {
                    data.setPicUrl(mCurrentDevice.getPicUrl());
                    data.setMode(mCurrentDevice.getMode());
                } else {
                    data.setPicUrl(SPUtils.getString(MainShouhuActivity.this, "Avator" + data.getTerId(), ""));
                }

                mCurrentDevice = data;
                // A marker is drawn only when both map coordinates are non-zero. When both are
                // zero, a warning toast appears and the map falls back to the phone's own
                // position. When only one is zero, neither branch runs.
                if (mCurrentDevice.getLat() != 0.0 && mCurrentDevice.getLon() != 0.0) {
                    LogUtil.e("addMarkerOnMap-1", 1);
                    addMarkerOnMap();
                    // Recording the draw time makes a device-locate click within 5 s only move the
                    // camera.
                    mPreClickDevBtnTime = System.currentTimeMillis();
                } else if (mCurrentDevice.getLat() == 0.0 && mCurrentDevice.getLon() == 0.0) {
                    MyToast.makeText(getS(R.string.toast_device_loc_may_not_right));
                    mMapMethod.clearAvatorCach();

                    mMapMethod.setStartGetPhoneLatlon(true);
                    mMapMethod.startPosition();
                }

                // An empty or literal "null" device name falls back to the IMEI number as the
                // title.
                if (!TextUtils.isEmpty(mCurrentDevice.getTerName()) && !"null".equals(mCurrentDevice.getTerName())) {
                    tvDeviceTitleName.setText(mCurrentDevice.getTerName());
                } else {
                    tvDeviceTitleName.setText(mCurrentDevice.getImeiNo());
                }
            } else {
                // An "error" marker with no device selected centres the map on the phone instead,
                // so the map is not left empty.
                if ("error".equals(data.getIsTimeOutOrCancelOrOtherError())) {
                    if (mCurrentDevice == null) {
                        mMapMethod.clearAvatorCach();

                        mMapMethod.setStartGetPhoneLatlon(true);
                        mMapMethod.startPosition();
                    }
                }
            }

            // The address lookup uses the separate GPS coordinates, not the map coordinates used
            // for the marker. Without them the address is cleared and the panel is redrawn at
            // once.
            if (mCurrentDevice != null && mCurrentDevice.getLatGps() != 0.0 && mCurrentDevice.getLonGps() != 0.0) {
                if (checkNoNetwork()) {
                    return;
                }
                mDeviceViewModel.getAddressForLatLng(mCurrentDevice.getLatGps(), mCurrentDevice.getLonGps());
            } else {
                tvAddress.setText("");
                showDeviceInfo();
            }

            // Each location result restarts the full 15 s countdown before the next mode poll.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, mRequestTime);
        }
    };
    private String mTempLocRefreshTime;
    private Observer<ModuleResult<HashMap<String, Object>>> getDeviceListForMainObserver = new Observer<ModuleResult<HashMap<String, Object>>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<HashMap<String, Object>> result) {
            // Rebuilds the gallery from a fresh list. It clears the list and the map fences first,
            // then picks the selected device, the cached "TER_ID" if it is still present or else
            // the first real device, scrolls the gallery to it and requests avatars. A null result
            // only closes the loading dialog.
            HashMap<String, Object> data = result.data;

            int scrollToPosition = 0;
            deviceList.clear();
            mIsLoading = false;
            mMapMethod.deleteFence();
            if (data == null) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }

            // A result counts as a success only when "result_error_or_cancel" is empty and
            // "result_array" is present. Otherwise processing falls through to the polling restart
            // and loader dismissal below.
            if (TextUtils.isEmpty((String) data.get("result_error_or_cancel")) && data.get("result_array") != null) {
                ArrayList<Device> resultSucc = (ArrayList<Device>) data.get("result_array");

                if (resultSucc != null && resultSucc.size() > 0) {
                    deviceList.addAll(resultSucc);

                    // 20 is the page size passed to getDeviceListForMain. A full page gets no
                    // placeholder. For example, 5 devices become a list of 6, with the placeholder
                    // at 0 and the devices at 1 to 5.
                    if (resultSucc.size() < 20 && !MyApplication.accountTypeForSH.contains("ter")) {
                        Device device1 = new Device();
                        device1.setTerName(getS(R.string.text_avator_add_device));
                        deviceList.add(0, device1);
                    }

                    adapter.notifydataset(deviceList);

                    mCurrentDevice = null;
                    for (int i = 0; i < deviceList.size(); i++) {
                        // The match compares the string form of terId with the cached "TER_ID". If
                        // the list held the same id twice, the later index would win.
                        if (deviceList.get(i).getTerId() > 0 && ("" + deviceList.get(i).getTerId()).equals(SPUtils.getString(MainShouhuActivity.this, "TER_ID", ""))) {
                            mCurrentDevice = deviceList.get(i);
                            scrollToPosition = i;
                        }

                        // Each terId seen for the first time is marked 1, so its first qualifying
                        // mode result sends one callTheRoll (see startDevicesNamed).
                        if (deviceList.get(i).getTerId() > 0 && valuesForDevicesNamed.get(deviceList.get(i).getTerId()) == null) {
                            valuesForDevicesNamed.put(deviceList.get(i).getTerId(), 1);
                        }
                    }

                    // Fallback when the cached id is gone. Index 1 skips the placeholder when the
                    // list has fewer than 20 devices, otherwise index 0 is used. For example, with
                    // 5 devices and no match, index 1, the first real device, is selected.
                    if (mCurrentDevice == null) {
                        if (!MyApplication.accountTypeForSH.contains("ter")) {
                            if (resultSucc.size() < 20) {
                                mCurrentDevice = deviceList.get(1);
                                scrollToPosition = 1;
                            } else {
                                mCurrentDevice = deviceList.get(0);
                                scrollToPosition = 0;
                            }
                        } else {
                            mCurrentDevice = deviceList.get(0);
                            scrollToPosition = 0;
                        }
                    }

                    if (isNeedRefreshAvator) {
                        isNeedRefreshAvator = false;
                        mDeviceViewModel.saveSelectedDevice(mCurrentDevice);

                        //狀態
                        if (!checkNoNetwork()) {
                            mDeviceViewModel.getWorkMode(mCurrentDevice.getTerId(), "VK1127");
                        }
                    }

                    // The scroll fires onItemSelected, and that callback decides whether the
                    // selected device changed and whether to load its data.
                    if (deviceList.size() > 0) {
                        recycler.smoothScrollToPosition(scrollToPosition);
                    }

                    //数据处理完毕。请求头像
                    if (!checkNoNetwork()) {
                        // Avatars are requested for the server list only, without the placeholder.
                        mDeviceViewModel.getAvator(resultSucc);
                    }

                    contralBottomViewShowAndHide();

                    if (!TextUtils.isEmpty(mCurrentDevice.getTerName()) && !"null".equals(mCurrentDevice.getTerName())) {
                        tvDeviceTitleName.setText(mCurrentDevice.getTerName());
                    } else {
                        tvDeviceTitleName.setText(mCurrentDevice.getImeiNo());
                    }
                } else {//资料为空时，显示园+
                    // An empty device list logs out an auto-login session. The screen is also
                    // reset to the app name, a blank panel and the phone's own position, with only
                    // the placeholder left for non-"ter" accounts.
                    if (mLoginViewModel.isAutoLogin()) {
                        UserModuleImpl.exitAccount(MainShouhuActivity.this);
                    }

                    mCurrentDevice = null;
                    contralBottomViewShowAndHide();
                    if (!MyApplication.accountTypeForSH.contains("ter")) {
                        Device device1 = new Device();
                        device1.setTerName(getS(R.string.text_avator_add_device));
                        deviceList.add(0, device1);

                        adapter.notifydataset(deviceList);
                    }

                    tvDeviceTitleName.setText(getS(R.string.app_name));
                    tvAddress.setText("");
                    showDeviceInfo();

                    mMapMethod.clearAvatorCach();
                    mMapMethod.setStartGetPhoneLatlon(true);
                    mMapMethod.startPosition();
                }
            }

            //延时刷新工作模式
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, mRequestTime);

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    };
    private Observer<ModuleResult<Avator>> getAvatorObserver = new Observer<ModuleResult<Avator>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<Avator> result) {
            // Merges avatar URLs into the list by terId, with double-quote characters removed, and
            // caches each under "Avator"+terId so the location observer can reuse it. If the
            // selected device had no picture yet, it gets one and its marker is redrawn.
            Avator data = result.data;

            int scrllToPosition = 0;
            if (data != null && data.isIsSuccess()) {
                //头像存储
                for (int i = 0; i < deviceList.size(); i++) {
                    for (int j = 0; j < data.getExtraData().size(); j++) {
                        if (deviceList.get(i).getTerId() == data.getExtraData().get(j).getTerid()) {
                            deviceList.get(i).setPicUrl(data.getExtraData().get(j).getPicUrl().replace("\"", ""));
                            SPUtils.putString(MainShouhuActivity.this, "Avator" + deviceList.get(i).getTerId(), deviceList.get(i).getPicUrl());
                        }
                    }

                    // scrllToPosition ends at the selected device's index. It stays 0 when the
                    // result failed or the device is not in the list.
                    if (mCurrentDevice != null && mCurrentDevice.getTerId() == deviceList.get(i).getTerId()) {
                        if ((mCurrentDevice.getPicUrl() == null || (mCurrentDevice.getPicUrl() != null && mCurrentDevice.getPicUrl().length() <= 0))) {
                            mCurrentDevice.setPicUrl(deviceList.get(i).getPicUrl());
                            LogUtil.e("addMarkerOnMap-2", 2);
                            addMarkerOnMap();
                        }

                        scrllToPosition = i;
                    }
                }
            }

            adapter.notifydataset(deviceList);
            // The flag is set before the scroll, so the selection callback treats this as a
            // re-sync and neither animates nor counts it as a user pick.
            isScrollFromAvatorRefresh = true;

            if (deviceList.size() > 0) {
                recycler.smoothScrollToPosition(scrllToPosition);
            }
        }
    };

    private Observer<ModuleResult<OrderResult>> callTheRollObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> result) {
            // A successful callTheRoll shows the pulsing oval. mRunnableForCircle hides it after
            // 30 s, or showDeviceInfo hides it earlier when a new locate time arrives.
            OrderResult data = result.data;
            if (data != null && data.isIsSuccess()) {
                mMapMethod.showAndStartOvalAnim();
                mHandler.postDelayed(mRunnableForCircle, mAnimatorContinueShowTime);
            }
        }
    };

    private void refreshDeviceData() {
        // Loads the selected device's data: it hands the device to the map, draws the marker or
        // falls back to the phone position, requests the work mode, restarts polling, saves the
        // selection and requests the address.
        if (mCurrentDevice == null || checkNoNetwork()) {
            return;
        }

        //更換終端
        mMapMethod.setData(mCurrentDevice);
        // On the first call isFirstTimeLoad is still true, because callers clear it only after
        // this returns. The marker is then left to the location observer, which draws it with
        // fresh coordinates.
        if (mCurrentDevice.getLat() != 0.0 && mCurrentDevice.getLon() != 0.0) {
            if (!isFirstTimeLoad) {
                LogUtil.e("addMarkerOnMap-3", 3);
                addMarkerOnMap();
            }
        } else {
            MyToast.makeText(getS(R.string.toast_device_loc_may_not_right));
            mMapMethod.clearAvatorCach();

            mMapMethod.setStartGetPhoneLatlon(true);
            mMapMethod.startPosition();

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        // The mode request starts the refresh chain; its observer goes on to request the location.
        mDeviceViewModel.getWorkMode(mCurrentDevice.getTerId(), "VK1127");

        //延时刷新工作模式
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, mRequestTime);

        //保存数据
        mDeviceViewModel.saveSelectedDevice(mCurrentDevice);

        if (mCurrentDevice.getLatGps() != 0.0 && mCurrentDevice.getLonGps() != 0.0) {
            //地址
            mDeviceViewModel.getAddressForLatLng(mCurrentDevice.getLatGps(), mCurrentDevice.getLonGps());
        } else {
            tvAddress.setText("");
            showDeviceInfo();
        }
    }

    private long mClickTime;
    /**
     * Minimum gap of 3 × 1000 = 3000 ms between two actions of the device-number observer.
     */
    private long mClickIntervalTime = 3 * 1000;
    /**
     * Set by the device-locate button and consumed by startDevicesNamed, which then sends
     * callTheRoll whatever the device's map entry says.
     */
    private boolean isFromDeviceLocClick;

    private void showDeviceInfo() {
        // Redraws the status panel from mCurrentDevice: locate time, locate type icon, signal and
        // battery. With no device it shows empty or zero states.
        if (mCurrentDevice != null) {
            tvLocRefreshTime.setText(TimeUtil.getShowTime(mCurrentDevice.getLocateTime()));
            //清理线圈动画
            if (!TextUtils.isEmpty(mCurrentDevice.getLocateTime()) && !mCurrentDevice.getLocateTime().equals(mTempLocRefreshTime)) {
                mMapMethod.hideAndClearOvalAnim();
                mHandler.removeCallbacks(mRunnableForCircle);
            }
            // Remembers the last locate time shown, so the oval is cleared only when a different,
            // non-empty time arrives.
            mTempLocRefreshTime = mCurrentDevice.getLocateTime();

            // The GPS value and the wei_xin_station, beidou and gps_beidou station strings all get
            // the GPS icon and are labelled with the wei_xin_station text. Base station, wifi and
            // any other type show their own text.
            if (mCurrentDevice.getLocateType() != null && (mCurrentDevice.getLocateType().equals("GPS") || mCurrentDevice.getLocateType().equals(Tools.getString(R.string.wei_xin_station))
                    || mCurrentDevice.getLocateType().equals(Tools.getString(R.string.beidou_station)) || mCurrentDevice.getLocateType().equals(Tools.getString(R.string.gps_beidou_station)))) {
                ivLocTypeImg.setImageResource(R.drawable.icon_gps1);
                tvLocType.setText(Tools.getString(R.string.wei_xin_station));
            } else if (getS(R.string.base_station).equals(mCurrentDevice.getLocateType())) {
                ivLocTypeImg.setImageResource(R.drawable.icon_jizan1);
                tvLocType.setText(mCurrentDevice.getLocateType());
            } else if (getS(R.string.wifi_text).equals(mCurrentDevice.getLocateType())) {
                ivLocTypeImg.setImageResource(R.drawable.icon_wifi1);
                tvLocType.setText(mCurrentDevice.getLocateType());
            } else {
                ivLocTypeImg.setImageResource(R.drawable.icon_other1);
                tvLocType.setText(mCurrentDevice.getLocateType());
            }

            //网络信号
            int gsm = Integer.parseInt(mCurrentDevice.getGsmRate());
            // getGsmRate() must hold a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise. The thresholds map it to six icons. For example, 25
            // gives the 80 icon and 13 gives the 40 icon, since 13 is not greater than 13.
            if (gsm > 30) {
                ivSignalStrength.setImageResource(R.drawable.gmsnew100);
            } else if (gsm > 20) {
                ivSignalStrength.setImageResource(R.drawable.gmsnew80);
            } else if (gsm > 13) {
                ivSignalStrength.setImageResource(R.drawable.gmsnew60);
            } else if (gsm > 6) {
                ivSignalStrength.setImageResource(R.drawable.gmsnew40);
            } else if (gsm > 0) {
                ivSignalStrength.setImageResource(R.drawable.gmsnew20);
            } else {
                ivSignalStrength.setImageResource(R.drawable.gmsnew0);
            }

            //电池电量
            int power = mCurrentDevice.getPowerRate();
            // Any charging value other than "0" or "1" falls through to the percentage display.
            if ("0".equals(mCurrentDevice.getCharging())) {//0：充电中  1：充电完成
                ivBattaryLever.setImageResource(R.drawable.charging);
                tvBattaryLeverPercent.setTextColor(getResources().getColor(R.color.main_incharging));
                tvBattaryLeverPercent.setText(Tools.getString(R.string.in_the_charging));
            } else if ("1".equals(mCurrentDevice.getCharging())) {
                ivBattaryLever.setImageResource(R.drawable.battery100);
                tvBattaryLeverPercent.setTextColor(getResources().getColor(R.color.main_incharging));
                tvBattaryLeverPercent.setText(Tools.getString(R.string.charging_completed));
            } else {//电量百分比
                tvBattaryLeverPercent.setTextColor(getResources().getColor(R.color.user_main_this_week_ride_condition));
                tvBattaryLeverPercent.setText(power + "%");
                // The percentage is drawn with the icon for the next band up. For example, 35 uses
                // the 40 icon, 80 uses the 100 icon, and only exactly 0 uses the empty icon.
                if (power == 0) {
                    ivBattaryLever.setImageResource(R.drawable.batterynew0);
                } else if (power < 20) {
                    ivBattaryLever.setImageResource(R.drawable.batterynew20);
                } else if (power < 40) {
                    ivBattaryLever.setImageResource(R.drawable.batterynew40);
                } else if (power < 60) {
                    ivBattaryLever.setImageResource(R.drawable.batterynew60);
                } else if (power < 80) {
                    ivBattaryLever.setImageResource(R.drawable.batterynew80);
                } else {
                    ivBattaryLever.setImageResource(R.drawable.batterynew100);
                }
            }
        } else {
            tvLocRefreshTime.setText("");
            mMapMethod.hideAndClearOvalAnim();
            mTempLocRefreshTime = "";

            tvLocType.setText("");
            ivSignalStrength.setImageResource(R.drawable.gmsnew0);
            ivBattaryLever.setImageResource(R.drawable.batterynew0);
        }
    }

    private void addMarkerOnMap() {
        // Requires a non-null mCurrentDevice. Besides drawing, it refreshes the cached industry
        // and recording fields that contralBottomViewBtnShowAndHide(0) reads on the next
        // auto-login start.
        targetLatlon = new LatLng(mCurrentDevice.getLat(), mCurrentDevice.getLon());

        //存储行业类型
        SPUtils.putString(MainShouhuActivity.this, "industryConde", mCurrentDevice.getIndustryCode());
        SPUtils.putInt(MainShouhuActivity.this, "recordingListSize", mCurrentDevice.getRecordingSize());
        SPUtils.putString(MainShouhuActivity.this, "recordingListFirst", mCurrentDevice.getRecordingFirstTimeSetting());

        mMapMethod.showAvatorAndWorkMode(targetLatlon, mCurrentDevice.getPicUrl(), mCurrentDevice.getTerUseStatuse() + "", mCurrentDevice.getIndustryCode());
    }

    private LoginViewModel mLoginViewModel;

    private Observer<ModuleResult<OrderResult>> mLoginObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> moduleResult) {
            // Checks the login result in three cases. A first failure of any kind triggers one
            // retry with the stored credentials. A failure with the zmnotnull message after that
            // retry shows the message and the login error dialog. A success for the "agent" role
            // shows the limit message and logs out.
            OrderResult data = moduleResult.data;

            if (data != null && !data.isIsSuccess() && (data != null && data.getMsg() != null && data.getMsg().equals(getS(R.string.zmnotnull))) && mIsCheckedLogin) {
                MyToast.makeText(data.getMsg());
                DialogLoginError dialog = new DialogLoginError(MainShouhuActivity.this);
                dialog.show();
            } else if (data != null && !data.isIsSuccess() && !mIsCheckedLogin) {
                mIsCheckedLogin = true;
                mLoginViewModel.login(MyApplication.userName, MyApplication.passWord);
            } else if (data != null && data.isIsSuccess() && !TextUtils.isEmpty(MyApplication.role) && "agent".equals(MyApplication.role)) {
                MyToast.makeText(getResources().getString(R.string.text_login_limit));
                UserModuleImpl.exitAccount(MainShouhuActivity.this);
            }
        }
    };
    /**
     * Set once the retry has been sent, so a second failure cannot trigger another login.
     */
    private boolean mIsCheckedLogin = false;
    /**
     * Set when the user picks another device in the drawer, and consumed by onDrawerClosed, which
     * runs the deferred refreshDeviceData.
     */
    private boolean isChangeDeviceAndRefresh;
    /**
     * Set by the avatar observer just before it scrolls the gallery, and cleared by the selection
     * callback it triggers.
     */
    private boolean isScrollFromAvatorRefresh;
    /**
     * Time the drawer last closed, also set on first start. onDrawerOpened compares against it to
     * limit list reloads to one per 30 s.
     */
    private long preCloseDrawerTime;
    private boolean isJumpAsNoMode;

    private void initData() {
        // On an auto-login start, the cached bottom buttons and the cached device's location are
        // shown before any list arrives, then the saved credentials are checked again.
        // mLoginObserver handles the outcome.
        if (!mIsCheckedLogin && mLoginViewModel.isAutoLogin()) {
            contralBottomViewBtnShowAndHide(0);

            mDeviceViewModel.getDeviceLocationMsg(SPUtils.getString(this, "TER_ID", ""));
            mLoginViewModel.login(MyApplication.userName, MyApplication.passWord);
        }

        // Whether location is granted, denied or the rationale dialog is clicked, the flow moves
        // on to the storage, phone and camera request. The device list is therefore loaded
        // whatever the user answers.
        createPermissionBuilderAndRequest(2, R.string.permission_location_rationale, R.string.permission_location_rationale_again, new OnPermissionsGrantedListener() {
            @Override
            public void onPermissionsGranted(PermissionBuilder pb, List<String> grantedPermissions) {
                getSdcardAndReadPhonePermission();
            }
        }, new OnPermissionsDeniedListener() {
            @Override
            public void onPermissionsDenied(PermissionBuilder pb, List<String> deniedPermissions) {
                MyToast.makeText(getS(R.string.permission_location_denied));
                getSdcardAndReadPhonePermission();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getSdcardAndReadPhonePermission();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);

    }

    private void getSdcardAndReadPhonePermission() {
        // Each of the three outcomes clears the loading flag and schedules the first device-list
        // request, so a denial only shows a toast.
        createPermissionBuilderAndRequest(1, R.string.permission_sdcard_rationale, R.string.permission_sdcard_rationale_again, new OnPermissionsGrantedListener() {
            @Override
            public void onPermissionsGranted(PermissionBuilder pb, List<String> grantedPermissions) {
                mIsLoading = false;
                firstRequestDevices();
            }
        }, new OnPermissionsDeniedListener() {
            @Override
            public void onPermissionsDenied(PermissionBuilder pb, List<String> deniedPermissions) {
                MyToast.makeText(getS(R.string.permission_sdcard_denied));

                mIsLoading = false;
                firstRequestDevices();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIsLoading = false;
                firstRequestDevices();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void firstRequestDevices() {
        // The first list request runs after a 666 ms delay on mHandler. onDestroy removes it if
        // the screen closes first.
        mHandler.postDelayed(mRunnalbeFirstTimeGetDeviceList, 666);
    }

    private Runnable mRunnalbeFirstTimeGetDeviceList = new Runnable() {
        @Override
        public void run() {
            // When offline, the first load is skipped and this runnable does not reschedule
            // itself. A later drawer open or a return from another screen can still load the list.
            if (checkNoNetwork()) {
                return;
            }
            attemptGetDevices();
        }
    };

    private void attemptGetDevices() {
        // The pending-request flag prevents a duplicate list request, and isFinishing() avoids
        // starting one while the activity closes. The list observer clears mIsLoading.
        if (!mIsLoading && !isFinishing()) {
            mIsLoading = true;

            if (mFristTimeShow == 1) {//第一次拉取設備進度條
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
            }

            mDeviceViewModel.getDeviceListForMain(1, 20, "VirSortField", "", "", null);
        }
    }

    @OnClick({R.id.rl_msg_end, R.id.ll_side_bar_safety_area, R.id.ll_side_bar_member_anagerment, R.id.ll_side_bar_more, R.id.ll_side_bar_device_operate,
            R.id.ll_side_bar_hide, R.id.ll_side_bar_device_traffic_card, R.id.ll_side_bar_device_info, R.id.iv_phone_loc, R.id.iv_device_loc, R.id.ll_drawer_start, R.id.iv_map_nav,
            R.id.ll_zoomout, R.id.iv_map_type, R.id.ll_zoomin, R.id.ll_call, R.id.iv_trajectory_icon, R.id.rl_monitor, R.id.rl_small_chat, R.id.ll_no_network, R.id.tv_loc_type,
            R.id.tv_current_no_signal})
    public void onViewOnclid(View v) {
        // Dispatches every bound click. Most device actions first return when no device is
        // selected, and network actions return while offline.
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_msg_end:
                intent = new Intent(this, FragmentContentActivity.class);
                intent.putExtra("title", getString(R.string.title_alert_msg_title));
                intent.putExtra("className", MainPollGetMsgCenterFragment.class.getName());
                intent.putExtra("show_head_default", false);
                startActivity(intent);
                break;
            case R.id.ll_drawer_start:
                drawerLayoutUserMain.openDrawer(Gravity.START);
                break;
            case R.id.ll_side_bar_safety_area://安全区域
                // The safety-area screen needs a selected device. Without one the drawer also
                // stays open.
                if (mCurrentDevice == null) return;

                drawerLayoutUserMain.closeDrawer(Gravity.START);
                intent = new Intent(this, SafeAreaActivity.class);
                intent.putExtra("mCurrentDevice", mCurrentDevice);
                startActivity(intent);
                break;
            case R.id.ll_side_bar_member_anagerment:
                // Here the drawer closes before the null check, so a tap with no device still
                // closes it.
                drawerLayoutUserMain.closeDrawer(Gravity.START);
                if (mCurrentDevice == null) return;
                startActivity(new Intent(this, MemberManagerActivity.class));
                break;
            case R.id.ll_side_bar_more:
                drawerLayoutUserMain.closeDrawer(Gravity.START);
                startActivity(new Intent(this, MoreOperationActivity.class));
                break;
            case R.id.ll_side_bar_device_operate:       //设备操作
                if (mCurrentDevice == null) return;

                // Industry "5" and "6" devices need a known mode before the operation screen
                // opens. If the mode is empty, the mode is fetched first and mGetWorkModeObserver
                // opens the screen. The loading dialog is shown only if it already exists.
                if("5".equals(SPUtils.getString(this, "industryConde", "")) || "6".equals(SPUtils.getString(this, "industryConde", ""))){
                    if(!TextUtilsForMain.isEmpty(mCurrentDevice.getMode())){
                        drawerLayoutUserMain.closeDrawer(Gravity.START);
                        //跳转到设备操作
                        intent = new Intent(this, FragmentContentActivity.class);
                        intent.putExtra("title", getS(R.string.main_sidebar_device_operate));
                        intent.putExtra("className", DeviceOpretionFragment.class.getName());
                        intent.putExtra("show_head_default", true);
                        startActivity(intent);
                    }else{
                        isJumpAsNoMode = true;
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                        mDeviceViewModel.getWorkMode(mCurrentDevice.getTerId(), "VK1127");
                    }
                }else{
                    drawerLayoutUserMain.closeDrawer(Gravity.START);
                    //跳转到设备操作
                    intent = new Intent(this, FragmentContentActivity.class);
                    intent.putExtra("title", getS(R.string.main_sidebar_device_operate));
                    intent.putExtra("className", DeviceOpretionFragment.class.getName());
                    intent.putExtra("show_head_default", true);
                    startActivity(intent);
                }
                break;
            case R.id.ll_side_bar_hide:
                drawerLayoutUserMain.closeDrawer(Gravity.START);
                break;
            case R.id.ll_side_bar_device_traffic_card:
                if (mCurrentDevice == null) return;

                drawerLayoutUserMain.closeDrawer(Gravity.START);
                if (checkNoNetwork()) {
                    return;
                }
                // The flag tells getDeviceNumObserver to open the traffic-card page instead of the
                // call dialog.
                isJustNeedIccid = true;
                mDeviceViewModel.getDeviceNum(mCurrentDevice.getTerId());
                break;
            case R.id.ll_side_bar_device_info:     //设备信息
                if (mCurrentDevice == null) return;

                drawerLayoutUserMain.closeDrawer(Gravity.START);
                intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("mCurrentDevice", mCurrentDevice);
                // The size passed on includes the placeholder entry when there is one.
                intent.putExtra("deviceListSize", deviceList.size());
                startActivity(intent);
                break;
            case R.id.ll_zoomout:
                mMapMethod.zoomOutWithFence(true, false);
                break;
            case R.id.ll_zoomin:
                mMapMethod.zoomOutWithFence(false, false);
                break;
            case R.id.ll_call:
                if (mCurrentDevice == null) {
                    MyToast.makeText(new int[]{R.string.not_get_device_tip});
                    return;
                }

                if (checkNoNetwork()) {
                    return;
                }

                // No flag is set, so getDeviceNumObserver handles the result as a call request and
                // shows the call dialog or the number entry screen.
                mDeviceViewModel.getDeviceNum(mCurrentDevice.getTerId());
                break;
            case R.id.rl_monitor:
                if (mCurrentDevice == null) {
                    MyToast.makeText(new int[]{R.string.not_get_device_tip});
                    return;
                }

                if (checkNoNetwork()) {
                    return;
                }

                // The family-number result decides whether the monitor dialog opens or the user
                // must first enter a listening number.
                mDeviceViewModel.getFamilyPhoneNums(mCurrentDevice.getTerId());
                break;
            case R.id.rl_small_chat:
                //录音开关为空或"0"时不可点击
                if (MyApplication.terId == 0 || mCurrentDevice == null || TextUtils.isEmpty(mCurrentDevice.getIsRecording()) || mCurrentDevice.getIsRecording().equals("0")) {
                    return;
                }

                intent = new Intent(this, RecordListActivity.class);
                intent.putExtra("recording", mCurrentDevice.getIsRecording());
                startActivity(intent);
                break;
            case R.id.iv_map_type:
                // The sheet already exists because init() builds it on the first start.
                bottomSheetDialog.show();
                break;
            case R.id.iv_trajectory_icon:
                if (mCurrentDevice == null) return;

                //跳转到轨迹回放
                intent = new Intent(this, PlaybackActivity.class);
                intent.putExtra("mCurrentDevice", mCurrentDevice);
                intent.putExtra("terId", mCurrentDevice.getTerId());
                startActivity(intent);
                break;
            case R.id.iv_phone_loc:
                // Records which button asked. After the location permission check, phoneLocClick
                // uses the value to centre on the phone (2) or open navigation (1).
                btnWhichClick = 2;
                checkLocPermission();
                break;
            case R.id.iv_map_nav:
                btnWhichClick = 1;
                checkLocPermission();
                break;
            case R.id.iv_device_loc://设备回位
                if (mCurrentDevice == null) return;

                // In inner-school mode the device is not asked for a position. A dialog instead
                // offers to send an SMS command to the device.
                if (getS(R.string.model_inner_sclool_mode).equals(mCurrentDevice.getMode())) {//校内模式
                    initDialog3();
                } else {
                    mMapMethod.setAvatorAndWorkCenter(true);
                    // Requests are limited to one per 5 s after the last marker draw. For example,
                    // if the marker was drawn at t, a tap at t+3 s only moves the camera, while a
                    // tap at t+6 s shows the oval for 30 s and requests the mode. With the locate
                    // flag set, the mode result then sends callTheRoll for the modes that allow
                    // it.
                    if ((System.currentTimeMillis() - mPreClickDevBtnTime) > mDevBtnClickIntervalTime) {
                        if (checkNoNetwork()) {
                            mMapMethod.moveCameraToCarLocation();
                        } else {
                            if (mCurrentDevice == null) return;

                            mMapMethod.showAndStartOvalAnim();
                            mHandler.postDelayed(mRunnableForCircle, mAnimatorContinueShowTime);

                            isFromDeviceLocClick = true;
                            mDeviceViewModel.getWorkMode(mCurrentDevice.getTerId(), "VK1127");
                        }
                    } else {
                        mMapMethod.moveCameraToCarLocation();
                    }
                }
                break;
            case R.id.tv_loc_type:
                startActivity(new Intent(this, LocTypeIntroduceActivity.class));
                break;
            case R.id.ll_no_network:
                if (Build.VERSION.SDK_INT > 10) {
                    //3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                    startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                }
                break;
            case R.id.tv_current_no_signal:
                initDialog2();
                break;
        }
    }

    public void traficCardClick() {
        // Opens the traffic-card web page. The URL query carries the ICCID, the app name, the user
        // name, the app version and the Android release, all joined in without encoding. If the
        // version lookup throws NameNotFoundException, appversion is sent empty.
        Intent intent = new Intent(this, WebContentActivity.class);
        try {
            intent.putExtra("url", HttpUtil.h5DetailsUrl + "?iccid=" + MyApplication.iccid + "&type=android&=appname=" + getS(R.string.app_name) + "&=user=" + MyApplication.userName + "&appversion=" + Tools.getCurrentVersion(this) + "&mobileversion=" + Build.VERSION.RELEASE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            intent.putExtra("url", HttpUtil.h5DetailsUrl + "?iccid=" + MyApplication.iccid + "&type=android&=appname=" + getS(R.string.app_name) + "&=user=" + MyApplication.userName + "&appversion=&mobileversion=" + Build.VERSION.RELEASE);
        }
        intent.putExtra("title", getString(R.string.title_trafic_card));
        startActivity(intent);
    }

    /**
     * Zero until one of the location buttons is tapped. 1 means navigation and 2 means phone
     * location, and phoneLocClick does nothing for any other value.
     */
    private int btnWhichClick;
    /**
     * Phone-location taps are limited to one per 1 × 1000 = 1000 ms, and device-locate requests to
     * one per 5 × 1000 = 5000 ms after the last marker draw.
     */
    private long mPhoneBtnClickIntervalTime = 1 * 1000;
    private long mDevBtnClickIntervalTime = 5 * 1000;

    public void phoneLocClick() {
        // Navigation opens only for a real selected device with a positive terId; the placeholder
        // does nothing.
        if (btnWhichClick == 1) {
            if (mCurrentDevice != null && mCurrentDevice.getTerId() > 0) {
                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra("terId", mCurrentDevice.getTerId());
                startActivity(intent);
            }
        } else if (btnWhichClick == 2) {
            if ((System.currentTimeMillis() - mPreClickPhoneBtnTime) > mPhoneBtnClickIntervalTime) {
                mPreClickPhoneBtnTime = System.currentTimeMillis();
                mMapMethod.setStartGetPhoneLatlon(true);
                mMapMethod.startPosition();
            }
        }
    }

    public void checkLocPermission() {
        // Runs phoneLocClick at once if fine location is already granted. Otherwise it asks for
        // the permission with request code 2 and lets onRequestPermissionsResult continue.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true。
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                MyToast.makeText(getS(R.string.you_have_refused_once));
            }
            // 注意: 回调的返回信息会在onRequestPermissionsResult中处理
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        } else {
            phoneLocClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionActivity handles its own requests in super first. For code 2 with a grant, the
        // pending button action runs. If btnWhichClick is still 0, phoneLocClick does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            // Location permission has been granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                phoneLocClick();
            }
        }
    }

    private ArrayList<Family> listFamily;
    /**
     * Public static flags, cleared only by onStart. When set, they make the next start reload the
     * device list and possibly refresh the avatar.
     */
    public static boolean isFromDeviceInfoActivity;
    public static boolean isFromWriteNickNameActivity;
    public static boolean isFromMemberinfoActivity;
    public static boolean isFromBindActivity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The number edit screen (0x85) returning 0x87 fetches the family numbers again, so their
        // observer can now open the monitor dialog. The selection screen (0x88/0x89) sets the
        // listening number directly. The SIM number screen (0x7b/0x7c) sends the SMS command.
        if (requestCode == 0x85 && resultCode == 0x87) {//编辑手机号码返回
            if (checkNoNetwork()) {
                return;
            }

            mDeviceViewModel.getFamilyPhoneNums(mCurrentDevice.getTerId());
        } else if (requestCode == 0x88 && resultCode == 0x89 && data != null) {//选择监听号码返回
            mFamilyNumber = data.getStringExtra("selectListeningNum");
            if (!TextUtils.isEmpty(mFamilyNumber)) {
                //监听弹出框
                initDialog(2);
            }
        } else if (requestCode == 0x7b && resultCode == 0x7c && data != null) {
            String simNum = data.getStringExtra("devicesimnum");
            if (!TextUtils.isEmpty(simNum)) {
                sendMsg(simNum, "at+wpar=dm");
            }
        }
    }

    /**
     * Counts selections and drawer reloads. The selection callback skips the slide animation while
     * it equals 1 (see onItemSelected).
     */
    private int isFirstTimeOpenDrawer = 0;
    private long mDeviceListRefreshIntevalTime = 30 * 1000;
    /**
     * Maps terId to 1 when callTheRoll has not yet been sent for that device this session and to 2
     * once it has. It lives as long as the activity and is never cleared.
     */
    private HashMap<Integer, Integer> valuesForDevicesNamed = new HashMap<>();
    private Dialog dialog;
    private Dialog clickFromTopDialog;
    private Dialog innerSchoolModeTip;
    private boolean isJustNeedIccid;
    private boolean isClickFromSchoolMode;
    /**
     * The oval animation shows for 30 × 1000 = 30,000 ms before mRunnableForCircle hides it.
     */
    private int mAnimatorContinueShowTime = 30 * 1000;
    private TextView tv_order_desc;
    private TextView tv_order_tip;
    private LinearLayout ll_mobile_show;
    private TextView tv_mobile_show;
    private TextView tv_order_cancel;
    private TextView tv_order_confirm;
    private TextView tv_dialog_i_known;
    private TextView tv_school_mode_tips;
    private TextView tv_school_mode_send_msg_update_loc;
    private TextView tv_school_mode_order_cancel;

    public void initDialog(final int netType) {
        // The dialog is inflated once and reused. Its contents and button listeners are reset on
        // every call, so the confirm button always acts on the netType of the current call.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog_tip);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
            tv_order_desc = view.findViewById(R.id.tv_order_desc);
            tv_order_tip = view.findViewById(R.id.tv_order_tip);
            ll_mobile_show = view.findViewById(R.id.ll_mobile_show);
            tv_mobile_show = view.findViewById(R.id.tv_mobile_show);
            iv_modify = view.findViewById(R.id.iv_modify);
            tv_order_cancel = view.findViewById(R.id.tv_order_cancel);
            tv_order_confirm = view.findViewById(R.id.tv_order_confirm);

            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_yuanjiao_dialog));
        }
        // Type 1 shows the device's SIM number and a call button. Type 2 shows the monitor notice,
        // built with the device title twice, and the listening number, which can be changed
        // through SelectListeningNumActivity.
        if (netType == 1) {
            tv_order_desc.setVisibility(View.VISIBLE);
            tv_order_desc.setText(mobileNum);
            tv_order_confirm.setText(getS(R.string.text_dialog_call));
            tv_order_tip.setVisibility(View.GONE);
            ll_mobile_show.setVisibility(View.GONE);
        } else if (netType == 2) {
            tv_order_desc.setVisibility(View.GONE);
            tv_order_tip.setVisibility(View.VISIBLE);
            ll_mobile_show.setVisibility(View.VISIBLE);
            tv_order_confirm.setText(getS(R.string.text_dialog_confirm));

            tv_order_tip.setText(getS(R.string.text_dialog_tip_pre) + tvDeviceTitleName.getText() + getS(R.string.text_dialog_tip_middle)
                    + tvDeviceTitleName.getText() + getS(R.string.text_dialog_tip_last));

            String mobileShownum = "";
            if (mFamilyNumber != null) {
                // An 11-character number is grouped 3-4-4, for example "12345678901" becomes "123
                // 4567 8901". Lengths from 2 to 10 are shown as they are, and any other length
                // shows nothing.
                if (mFamilyNumber.length() == 11) {
                    mobileShownum = mFamilyNumber.substring(0, 3) + " " + mFamilyNumber.substring(3, 7) + " " + mFamilyNumber.substring(7, 11);
                } else if (mFamilyNumber.length() >= 2 && mFamilyNumber.length() < 11) {
                    mobileShownum = mFamilyNumber;
                }
            }
            tv_mobile_show.setText(mobileShownum);

            iv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number picker needs the family list from the last getFamilyPhoneNums
                    // result. Without it the pencil icon does nothing.
                    if (listFamily == null || listFamily.size() <= 0) return;
                    dialog.dismiss();
                    Intent intent = new Intent(MainShouhuActivity.this, SelectListeningNumActivity.class);
                    intent.putExtra("mFamilyList", listFamily);
                    startActivityForResult(intent, 0x88);
                }
            });
        }

        dialog.show();
        // The width is set after show(), to 301 dp converted to pixels. The same pattern sizes the
        // other two tip dialogs.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.dip2px(this, 301);
        dialogWindow.setAttributes(lp);

        //取消
        tv_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确定
        tv_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netType == 0) {
                    dialog.dismiss();
                } else if (netType == 1) {
                    dialog.dismiss();
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                    intentPhone.setData(Uri.parse("tel:" + mobileNum));
                    startActivity(intentPhone);
                } else if (netType == 2) {
                    // The monitor order is refused with no real device, while offline, with an
                    // unknown mode, or in sleep or offline mode, the last two with a toast. The
                    // dialog stays open on refusal and is closed by sendMonitorOrderObserver once
                    // an order has been sent.
                    if (mCurrentDevice == null || mCurrentDevice.getTerId() <= 0) {
                        return;
                    } else {
                        if (checkNoNetwork()) {
                            return;
                        }

                        //休眠模式
                        //离线模式
                        if (TextUtils.isEmpty(strMode)) {
                            return;
                        } else if (Tools.getString(R.string.model_flying_sleep_mode).equals(strMode)) {
                            MyToast.makeText(Tools.getString(R.string.text_toast_monitor_failed_as_sleep_mode));
                            return;
                        } else if (Tools.getString(R.string.model_offline_mode).equals(strMode)) {
                            MyToast.makeText(Tools.getString(R.string.text_toast_monitor_failed_as_offline_mode));
                            return;
                        }

                        if (loadingDialog != null && !loadingDialog.isShow()) {
                            loadingDialog.show();
                        }

                        mDeviceViewModel.sendMonitorOrder(mCurrentDevice.getTerId(), mFamilyNumber);
                    }
                }
            }
        });
    }

    public void initDialog2() {
        // Built once, this dialog explains the no-signal hint and has only a dismiss button.
        if (clickFromTopDialog == null) {
            clickFromTopDialog = new Dialog(this, R.style.dialog_tip);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip5, null);
            tv_dialog_i_known = view.findViewById(R.id.tv_dialog_i_known);

            clickFromTopDialog.setCanceledOnTouchOutside(true);
            clickFromTopDialog.setContentView(view);
            clickFromTopDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_yuanjiao_dialog));
        }

        clickFromTopDialog.show();
        Window dialogWindow = clickFromTopDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.dip2px(this, 301);
        dialogWindow.setAttributes(lp);

        tv_dialog_i_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFromTopDialog.dismiss();
            }
        });
    }

    public void initDialog3() {
        // School-mode dialog from the device-locate button. Its send button sets
        // isClickFromSchoolMode and fetches the device's SIM number, and getDeviceNumObserver then
        // opens the SMS composer or the SIM number entry.
        if (innerSchoolModeTip == null) {
            innerSchoolModeTip = new Dialog(this, R.style.dialog_tip);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip7, null);
            tv_school_mode_tips = view.findViewById(R.id.tv_school_mode_tips);
            tv_school_mode_order_cancel = view.findViewById(R.id.tv_school_mode_order_cancel);
            tv_school_mode_send_msg_update_loc = view.findViewById(R.id.tv_school_mode_send_msg_update_loc);

            innerSchoolModeTip.setCanceledOnTouchOutside(true);
            innerSchoolModeTip.setContentView(view);
            innerSchoolModeTip.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_yuanjiao_dialog));
        }

        innerSchoolModeTip.show();
        Window dialogWindow = innerSchoolModeTip.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.dip2px(this, 301);
        dialogWindow.setAttributes(lp);

        tv_school_mode_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                innerSchoolModeTip.dismiss();
            }
        });

        tv_school_mode_send_msg_update_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                innerSchoolModeTip.dismiss();

                isClickFromSchoolMode = true;
                // Relies on mCurrentDevice still being set, since the dialog only opens from the
                // locate button after its null check.
                mDeviceViewModel.getDeviceNum(mCurrentDevice.getTerId());
            }
        });
    }

    //发送短信
    private void sendMsg(final String mp, String dm) {
        // Opens the SMS app through ACTION_SENDTO with the recipient and body filled in. Sending
        // is left to the user in that app.
        Uri smsToUri = Uri.parse("smsto:" + mp);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", dm);
        startActivity(intent);
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

    public void exitApp() {
        // A second back press within 2000 ms finishes the activity. For example, a press at t
        // shows the toast, a press at t+1.5 s finishes, and a press at t+3 s shows the toast
        // again. The agent cache is cleared on every press.
        MyApplication.childAgentCach = "";

        if ((System.currentTimeMillis() - exitTime) > 2000) {
            MyToast.makeText(getResources().getString(R.string.quitapp));
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so getIntent reads the new extras. An "exitApp"
        // extra set to true closes this screen.
        setIntent(intent);

        if (getIntent().getBooleanExtra("exitApp", false)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapMethod != null) {
            mMapMethod.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapMethod != null) {
            mMapMethod.onResume();
        }
        if (mHandler != null) {
            // Polling starts on every resume and onStop removes it. removeCallbacks drops every
            // pending post of mRunnable at once.
            mHandler.postDelayed(mRunnable, mRequestTime);
        }
        // The badge is redrawn on resume so counts stored by the receivers while another screen
        // was open appear.
        initRedCircleCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapMethod != null) {
            mMapMethod.onStop();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private Unbinder bind;

    @Override
    protected void onDestroy() {
        // Releases everything the screen set up: view bindings, the map, both receivers, the
        // dialogs and animators, and every runnable still queued on mHandler, so none of them runs
        // after destruction.
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
        if (mMapMethod != null) {
            mMapMethod.onDestroy();
        }

        if (mPollGetBroadcastReceiver != null) {
            unregisterReceiver(mPollGetBroadcastReceiver);
        }
        if (mGeTuiMsgReceiver != null) {
            unregisterReceiver(mGeTuiMsgReceiver);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        if (clickFromTopDialog != null) {
            clickFromTopDialog.dismiss();
        }

        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }

        if (animator != null) {
            animator.cancel();
        }
        if (animator1 != null) {
            animator1.cancel();
        }
        if (animator2 != null) {
            animator2.cancel();
        }
        if (animator3 != null) {
            animator3.cancel();
        }
        if (animator4 != null) {
            animator4.cancel();
        }
        if (animation != null) {
            animation.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnalbeFirstTimeGetDeviceList);
            mHandler.removeCallbacks(mRunnable);
            mHandler.removeCallbacks(mRunnableForCircle);
        }
    }
}
