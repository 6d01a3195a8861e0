/*
 * Shows a tracked device on a map next to the phone's own position, plans a driving route between
 * them and hands off to turn-by-turn navigation. onResume runs init once, which builds the views,
 * observes the device view model and starts a timer that polls the phone location and the device
 * location. Each device update flows through refreshDevice: it reads a start point from
 * preferences and takes the end point from the device, then starts a driving search. The search
 * result fills mPoints, draws the line and enables the navigate button. That button opens the
 * built-in navigator or an external map app chosen in a popup list. Permission results re-enter
 * the location, navigator-init and route-launch paths.
 */
package com.ralsadex.person.baidu.activity.maplocationabout;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.factory.MapMethodFactory;
import com.ralsadex.person.baidu.mapmethod.MapMethodInterface;
import com.ralsadex.person.baidu.util.BaiduMapUtil;
import com.ralsadex.person.baidu.util.DensityUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.ScreenUtil;
import com.ralsadex.person.baidu.util.permission.PermissionActivity;
import com.ralsadex.person.baidu.viewmodel.DeviceViewModel;

import java.io.File;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import xyz.tangram.arch.ModuleResult;

public class NavigationActivity extends PermissionActivity {

    /**
     * Static list shared by every instance: onCreate adds this activity, and onJumpToNavigator
     * scans it for a running guide screen so that only one is started.
     */
    public static List<Activity> activityList = new LinkedList<>();

    private DisplayMetrics displayMetrics;

    //导航-start
    private static final String APP_FOLDER_NAME = "mohuanweishi";
    /**
     * Bundle key under which onJumpToNavigator passes the start node to BNGuideActivity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * Request codes for the two navigator permission groups; authComRequestCode is 2, the same
     * value checkLocPermission uses for its location request.
     */
    private static final int authBaseRequestCode = 1;
    private static final int authComRequestCode = 2;

    /**
     * Permissions that must all be granted before initNavi starts the navigator engine on API 23
     * and later.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Permissions requested at most once, by routeplanToNavi, before a route is launched.
     */
    private static final String[] authComArr = {
            Manifest.permission.READ_PHONE_STATE,
    };

    private MapMethodInterface mMapMethod;
    private PopupWindow mPopWindow;
    private TextView device_nav, text_nav_select;
    private LinearLayout ll_nav_select;
    private ListView mPopLV;
    /**
     * start is the phone position read from preferences and end is the device position; both must
     * be non-null before a route search or a navigator launch can use them.
     */
    private LatLng start, end;

    /**
     * Stays 1 until mRunnable first runs; while it is 1 a route result draws after a short delay,
     * and after that results draw at once.
     */
    private int isFirstDaohangShow = 1;
    private RelativeLayout rlLukuang;
    private CheckBox cbLukuang;
    /**
     * External storage root set by initDirs; it is null when storage is not mounted, and then
     * initNavi is never called.
     */
    private String mSDCardPath = null;
    private RoutePlanSearch mRoutePlanSerach;
    private myOnGetRoutePlanResultListener routeListener;
    /**
     * Flattened waypoints of the first driving route line, rebuilt on every route result and
     * passed to drawNavLine.
     */
    ArrayList<LatLng> mPoints = new ArrayList<LatLng>();
    private boolean hasInitSuccess = false;
    /**
     * Set once the phone-state request has been made, so the next routeplanToNavi call goes ahead
     * whether or not it was granted.
     */
    private boolean hasRequestComAuth = false;
    /**
     * Loading dialog shown from initView until the first route result arrives, and reused while
     * the navigator plans its route.
     */
    private LoadingDialog pinMinDialog;
    /**
     * Labels of the navigation choices, in the same order as the popup rows, so a row position
     * indexes straight into this list.
     */
    private ArrayList<String> mListNav = new ArrayList<>();
    private BaiduMapUtil baiduMapUtil = new BaiduMapUtil();
    private RelativeLayout zoomIn, zoomOut;
    private RelativeLayout rl_parent;  //导航时

    /**
     * Lets init run only once, even though onResume is called on every return to the activity.
     */
    private boolean isFirstTime = true;

    //导航-end
    private RelativeLayout rl_map_type;
    private CheckBox cb_map_type;
    private RelativeLayout rl_phone_location;

    /**
     * mRunnable draws the route and fits the camera to all points. It is posted with a delay on
     * the first route result and removed in onDestroy so that it never runs after teardown.
     */
    private  Handler mHandler = new Handler();
    private  Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMapMethod != null) {
                mMapMethod.drawNavLine(mPoints);
                mMapMethod.moveCameraShowAllPointsForPlayback();
                isFirstDaohangShow++;
            }
        }
    };
    private RelativeLayout headLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map implementation must be created and initialised before setContentView and
        // initView, because initView passes it a layout parent.
        mMapMethod = MapMethodFactory.getInstance();
        mMapMethod.initMap(this);


        // Builds the route search once; init later attaches the result listener, and onDestroy
        // destroys it.
        if (mRoutePlanSerach == null) {
            mRoutePlanSerach = RoutePlanSearch.newInstance();
        }
        BNOuterLogUtil.setLogSwitcher(true);
        activityList.add(this);
        setContentView(R.layout.activity_navigation);

        // Device id used for location polling and forwarded to the guide screen; it is -1 when the
        // starting intent lacks the extra.
        terId = getIntent().getIntExtra("terId", -1);
    }

    private Timer timer;

    /**
     * Starts phone location tracking if fine location is granted. Otherwise it requests it with
     * code 2, and onRequestPermissionsResult calls phoneLocClick once it is granted.
     */
    public void checkLocPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // True after the user has denied the request once, so a hint is shown before asking
            // again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                MyToast.makeText(getS(R.string.you_have_refused_once));
            }
            ActivityCompat.requestPermissions(NavigationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        } else {
            phoneLocClick();
        }
    }

    /**
     * Turns on phone positioning and starts polling. A previous timer is cancelled first, so
     * repeated taps leave only one schedule running.
     */
    private void phoneLocClick() {
        mMapMethod.setStartGetPhoneLatlon(true);
        mMapMethod.startPosition();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first run comes 333 ms after scheduling and later runs every 30 s, on the timer's
        // own thread. Each run refreshes the phone marker and asks the view model for the device
        // location with terId as a string, such as "57".
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMapMethod.showPhoneLocFromUserMain();
                mDeviceViewModel.getDeviceLocationMsg("" + terId);
            }
        }, 333, 30 * 1000);
    }

    private Device mDevice;
    private TextView device_status, device_address, device_distance, device_distance_line;
    private DeviceViewModel mDeviceViewModel;
    /**
     * Filled from the launching intent in onCreate; -1 when absent.
     */
    private int terId;


    /**
     * Looks up every view the listeners need, so it must run before initListen. The loading dialog
     * is shown and the navigate button disabled until a route result arrives.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getS(R.string.title_nav));
        zoomIn = (RelativeLayout) findViewById(R.id.rl_zoomin);
        zoomOut = (RelativeLayout) findViewById(R.id.rl_zoomout);
        rlLukuang = (RelativeLayout) findViewById(R.id.rl_lukuang);
        cbLukuang = (CheckBox) findViewById(R.id.cb_lukuang);
        rl_map_type = (RelativeLayout) findViewById(R.id.rl_map_type);
        cb_map_type = (CheckBox) findViewById(R.id.cb_map_type);
        rl_phone_location = (RelativeLayout) findViewById(R.id.rl_phone_location);
        device_address = (TextView) findViewById(R.id.device_address);
        device_distance = (TextView) findViewById(R.id.device_distance);
        device_distance_line = (TextView) findViewById(R.id.device_distance_line);

        device_nav = (TextView) findViewById(R.id.device_nav);
        pinMinDialog = new LoadingDialog(this);
        pinMinDialog.show();
        device_nav.setEnabled(false);
        device_status = (TextView) findViewById(R.id.device_status);

        ll_nav_select = (LinearLayout) findViewById(R.id.ll_nav_select);
        ll_nav_select.setFocusableInTouchMode(true);
        text_nav_select = (TextView) findViewById(R.id.text_nav_select);

        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);

        // Hands the map container to the map implementation; the first argument is null here.
        mMapMethod.initView(null, rl_parent);
        mMapMethod.setStartGetPhoneLatlon(true);
    }


    /**
     * Observing with this activity as owner means results are delivered on the main thread only
     * while the activity is at least started.
     */
    private void initModel() {
        mDeviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        mDeviceViewModel.getDeviceLocationMsgResult.observe(this, mGetDeviceLocationMsgObserver);
        mDeviceViewModel.getAddressResult.observe(this, mAddressObserver);
    }

    /**
     * Stores each device result and refreshes the screen; a null data field leaves mDevice null
     * and refreshDevice does nothing.
     */
    private Observer<ModuleResult<Device>> mGetDeviceLocationMsgObserver = new Observer<ModuleResult<Device>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<Device> deviceModuleResult) {
            mDevice = deviceModuleResult.data;
            refreshDevice();
        }
    };

    /**
     * Runs only when a device with a non-null IMEI is present. Any exception, including a
     * preference value that is not a number, is printed and skips the remaining steps.
     */
    private void refreshDevice() {
        try {
            if (mDevice != null && mDevice.getImeiNo() != null) {
                String status = mDevice.getRunStatusName();

                if (status != null) {
                    // Case-insensitive mapping: "run" becomes "Moving" and "stop" becomes
                    // "Static". Other values are shown unchanged, and a null status clears the
                    // text.
                    if (status.equalsIgnoreCase("run")) {
                        status = "Moving";
                    } else if (status.equalsIgnoreCase("stop")) {
                        status = "Static";
                    }
                }
                device_status.setText(status);
                // The address lookup uses the GPS coordinates, while the route end uses getLat and
                // getLon.
                mDeviceViewModel.getAddressForLatLng(mDevice.getLatGps(), mDevice.getLonGps());

                double  doubleLat  = mDevice.getLat();
                double  doubleLon  = mDevice.getLon();

                end = new LatLng(doubleLat,doubleLon);

                // The start point comes from preferences stored as strings, with "0.0" as the
                // default. It replaces start only when both values are non-zero; otherwise the
                // previous start, possibly null, is kept.
                String string_lat = SPUtils.getString(NavigationActivity.this, "point_lat", "0.0");
                String string_lon = SPUtils.getString(NavigationActivity.this, "point_lon", "0.0");
                LogUtil.e("point-latlon-1", string_lat + "," + string_lon);
                Double doubleLat_spf = Double.valueOf(string_lat);
                Double doubleLon_spf = Double.valueOf(string_lon);


                if (doubleLat_spf != 0.0 && doubleLon_spf != 0.0) {
                    start = new LatLng(doubleLat_spf, doubleLon_spf);
                }


                // Straight-line distance in metres. For 1250 m it is 1.25 km, rounded half-up to
                // one decimal and shown as 1.3. A zero distance leaves the label unchanged.
                double distance_for_line = DistanceUtil.getDistance(start, end);

                if (device_distance_line != null && distance_for_line != 0) {
                    double distance_for_line_km = distance_for_line / 1000;
                    BigDecimal b = new BigDecimal(distance_for_line_km).setScale(1, BigDecimal.ROUND_HALF_UP);

                    device_distance_line.setText(b + "");
                }

                // Starts an asynchronous driving search; the result arrives in
                // myOnGetRoutePlanResultListener.onGetDrivingRouteResult, which must already be
                // registered by init.
                PlanNode stNode = PlanNode.withLocation(start);
                PlanNode enNode = PlanNode.withLocation(end);
                mRoutePlanSerach.drivingSearch((new DrivingRoutePlanOption())
                        .from(stNode).to(enNode));

                mMapMethod.setData(mDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes the address with the address_text resource. It is shown only when the combined
     * string is longer than five characters, which also keeps it long enough for the span that
     * starts at index 3.
     */
    private Observer<ModuleResult<String>> mAddressObserver = new Observer<ModuleResult<String>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<String> stringModuleResult) {
            try {
                String address = stringModuleResult.data;
                if (address != null)
                    address = getS(R.string.address_text) + address;
                if (address != null && address.length() > 5)
                    device_address.setText(getSpannableStringBuilder(Color.BLACK, address));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Colours every character from index 3 to the end; the first three characters keep the view's
     * own colour, and the address must be at least three characters long.
     */
    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(int color, String address) {
        SpannableStringBuilder ss = new SpannableStringBuilder(address);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ss.setSpan(span, 3, address.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Creates the popup list, so it must run before initListen attaches the item listener. The
     * built-in option is always first, and each external app is added only if its package is
     * installed when this runs.
     */
    private void initData() {
        mPopLV = new ListView(this);
        mPopLV.setDivider(ContextCompat.getDrawable(this, R.color.main_dark_gray));
        mPopLV.setDividerHeight(1);
        mPopLV.setEnabled(true);


        //将可以使用导航的APP存入ArrayList中
        mListNav.add(getResources().getString(R.string.nav_use_native_daohang));
        if (baiduMapUtil.isAppInstalled(this, "com.baidu.BaiduMap")) {
            mListNav.add(getResources().getString(R.string.nav_use_baidu_daohang));
        }
        if (baiduMapUtil.isAppInstalled(this, "com.autonavi.minimap")) {
            mListNav.add(getResources().getString(R.string.nav_use_gaode_daohang));
        }
        if (baiduMapUtil.isAppInstalled(this, "com.tencent.map")) {
            mListNav.add(getResources().getString(R.string.nav_use_tencent_daohang));

        }

        // The adapter shares mListNav, so a row position maps directly to the label stored in it.
        mPopLV.setAdapter(new ArrayAdapter<String>(this, R.layout.item_navigation_pop, mListNav));
    }

    /**
     * Wires all the controls. It needs the views from initView and the list from initData to exist
     * first.
     */
    private void initListen() {
        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NavigationActivity.this.finish();
            }
        });

        // The zoom-in control calls zoomOut with false, and the zoom-out control calls it with
        // true.
        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMapMethod.zoomOut(false);
            }
        });

        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMapMethod.zoomOut(true);
            }
        });

        // Tapping the row toggles its checkbox, and the checkbox listener performs the change, so
        // a tap on the row and a tap on the box go through one path.
        rl_map_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cb_map_type.setChecked(!cb_map_type.isChecked());
            }
        });

        cb_map_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMapMethod.mapTypeChange(isChecked);
            }
        });

        rlLukuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbLukuang.setChecked(!cbLukuang.isChecked());
            }
        });

        cbLukuang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMapMethod.luKuang(cbLukuang.isChecked());
            }
        });

        // Asks for location again if needed and restarts the polling timer.
        rl_phone_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocPermission();
            }
        });

        // Works only once a device and a start point exist. The selected label picks the target,
        // and an external app is re-checked as installed at tap time.
        device_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDevice != null && start != null) {
                    if (text_nav_select.getText().equals(getResources().getString(R.string.nav_use_baidu_daohang))
                            && baiduMapUtil.isAppInstalled(NavigationActivity.this, "com.baidu.BaiduMap")) {
                        mMapMethod.startAppNavigation(2);
                    } else if (text_nav_select.getText().equals(getResources().getString(R.string.nav_use_gaode_daohang))
                            && baiduMapUtil.isAppInstalled(NavigationActivity.this, "com.autonavi.minimap")) {
                        // The external app receives the device's getgLat and getgLon values as
                        // strings, with dev "0" and style "2" and no poi name.
                        jumpToGaodeMapNavigation("CloudMap", "", mDevice.getgLat() + "", mDevice.getgLon() + "", "0", "2");
                    } else if (text_nav_select.getText().equals(getResources().getString(R.string.nav_use_tencent_daohang))
                            && baiduMapUtil.isAppInstalled(NavigationActivity.this, "com.tencent.map")) {
                        // The route starts at the stored phone position and ends at the device's
                        // getgLat and getgLon values.
                        jumpToTenXunMapNavigation(start.latitude, start.longitude, mDevice.getgLat(), mDevice.getgLon());
                    } else if (text_nav_select.getText().equals(getResources().getString(R.string.nav_use_native_daohang))) {



                        // The built-in navigator needs its engine initialised and a planned route
                        // of more than two points; otherwise the route-failed message is shown.
                        if (BaiduNaviManager.isNaviInited() && mPoints != null && mPoints.size() > 2) {
                            routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
                        }else {
                            MyToast.makeText(getResources().getString(R.string.nav_route_plan_failed));
                        }

                        LogUtil.e("daohang",BaiduNaviManager.isNaviInited());

                    } else {
                        // Reached when the label names an app that is no longer installed; the
                        // message ends with that label.
                        MyToast.makeText( getResources().getString(R.string.nav_not_installed)+text_nav_select.getText());
                    }

                }
            }
        });

        // Toggles the chooser: a showing popup is dismissed and dropped so that the next tap
        // builds a fresh one.
        ll_nav_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    mPopWindow = null;
                    LogUtil.e("mPopWindow", "ll-dismiss");
                } else {
                    showPopWindow();
                }
            }
        });


        // Stores the chosen label, which the navigate button later compares against the resource
        // strings, and closes the popup.
        mPopLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                text_nav_select.setText(mListNav.get(position));
                mPopWindow.dismiss();
                mPopWindow = null;
                LogUtil.e("mPopWindow", "pop-dismiss");
            }
        });


        // mPopWindow is non-null here only if a popup already exists when this runs.
        if (mPopWindow != null) {
            mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //点pop外部消失
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mPopWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

        // Any layout change of the navigate button closes an open popup and drops it.
        device_nav.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    mPopWindow = null;
                }
            }
        });
    }

    /**
     * Builds and shows the popup only when none exists. It is created without focus and with
     * outside touches disabled.
     */
    private void showPopWindow() {
        if (mPopWindow == null) {

            if (displayMetrics == null) {
                displayMetrics = new DisplayMetrics();
            }

            NavigationActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Width is 12/25 of the screen width minus a 45 dp margin. With a 1080 px screen and
            // dip2px returning 135, it is (1080-135)*12/25 = 453 after integer division.
            int pop_width=  (displayMetrics.widthPixels- ScreenUtil.dip2px(NavigationActivity.this,45))*12/25;

            mPopWindow = new PopupWindow(mPopLV, pop_width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mPopWindow.setOutsideTouchable(false);


            mPopWindow.setBackgroundDrawable(ContextCompat.getDrawable(NavigationActivity.this, R.drawable.rectangle1));

            int[] location_pop = new int[2];
            text_nav_select.getLocationOnScreen(location_pop);
            // Opens above the selector, raised by the converted height of 45 dp per row plus 10,
            // and by one more pixel per row plus one. For three rows that is dip2px(145) + 4.
            mPopWindow.showAtLocation(text_nav_select, Gravity.NO_GRAVITY, location_pop[0],
                    location_pop[1] - DensityUtil.dip2px(NavigationActivity.this, mListNav.size() * 45 + 10) - mListNav.size() - 1);

            LogUtil.e("mPopWindow", "pop-show");
        }
    }

    /**
     * Sets the list height to the sum of its measured rows plus the dividers between them. Three
     * rows of 120 px with a 1 px divider give 360 + 2 = 362.
     */
    private void setPullLvHeight(ListView mListLv) {
        ListAdapter listAdapter = mListLv.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, mListLv);
            // measure(0, 0) passes an unspecified spec, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = mListLv.getLayoutParams();
        params.height = totalHeight
                + (mListLv.getDividerHeight() * (mListLv.getCount() - 1));
        mListLv.setLayoutParams(params);
    }

    /**
     * Builds a URI for the androidamap navi scheme and sends it only to that app's package. For
     * example, sourceApplication=CloudMap&lat=..&lon=..&dev=0&style=2, with poiname added only
     * when non-empty.
     */
    public void jumpToGaodeMapNavigation(String sourceApplication, String poiname, String lat, String lon, String dev, String style) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                .append(sourceApplication);
        if (TextUtils.isEmpty(poiname)) {
        } else {
            stringBuffer.append("&poiname=")
                    .append(poiname);
        }

        stringBuffer.append("&lat=")
                .append(lat)
                .append("&lon=")
                .append(lon)
                .append("&dev=")
                .append(dev)
                .append("&style=")
                .append(style);


        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * Launches a drive route plan by URI. The start and end coordinates are joined as "lat,lon",
     * and a malformed URI is printed instead of launched.
     */
    public void jumpToTenXunMapNavigation(double start_lat, double start_lon, double end_lat, double end_lon) {
        try {
            Intent intent = Intent.getIntent("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord="
                    + start_lat + "," + start_lon + "&to=终点&tocoord=" + end_lat + "," + end_lon);
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Route-search callback; only the driving result is handled.
     */
    private class myOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        /**
         * Takes the first route line, shows its distance, flattens its waypoints into mPoints and
         * updates the UI. Any exception, such as an empty or null route list, is printed and the
         * dialog dismissed.
         */
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            try {
                Log.e("demo", "--------");

                DrivingRouteLine searchLine = result.getRouteLines().get(0);

                Log.e("searchLine", "Distance" + searchLine.getDistance());
                int distanceForServer = searchLine.getDistance();
                if (device_distance != null && distanceForServer != 0) {
                    // Metres to kilometres with one decimal, half-up: 12345 m becomes 12.345 and
                    // is shown as 12.3. A zero distance leaves the label unchanged.
                    double distance_km = distanceForServer / 1000.0;

                    BigDecimal b = new BigDecimal(distance_km).setScale(1, BigDecimal.ROUND_HALF_UP);

                    device_distance.setText(b + "");
                }


                int size = searchLine.getAllStep().size();

                // Cleared before refilling, so mPoints holds only the latest route, with step
                // waypoints appended in step order.
                mPoints.clear();
                for (int i = 0; i < size; i++) {

                    List<LatLng> l = searchLine.getAllStep().get(i).getWayPoints();
                    for (int j = 0; j < l.size(); j++) {

                        mPoints.add(l.get(j));

                    }

                }

                // View changes are posted to the main thread whichever thread delivers the search
                // result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The first result waits 333 ms through mRunnable, which also fits the
                        // camera and bumps the counter; later results redraw at once.
                        if (isFirstDaohangShow == 1) {
                            mHandler.postDelayed(mRunnable,333);
                        }else {
                            mMapMethod.drawNavLine(mPoints);
                        }

                        device_nav.setEnabled(true);
                        if (pinMinDialog != null)
                            pinMinDialog.dismiss();

                        // Fewer than two points cannot form a route, so the failure message is
                        // shown while the button stays enabled.
                        if (mPoints != null && mPoints.size() < 2) {
                            MyToast.makeText(getResources().getString(R.string.nav_route_plan_failed));
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                if (pinMinDialog != null)
                    pinMinDialog.dismiss();
            }
            if (pinMinDialog != null)
                pinMinDialog.dismiss();
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

    }


    /**
     * 内部TTS播报状态回传handler
     */
    private Handler ttsHandler = new Handler() {
        // Status messages from the navigator's speech engine all fall to the default branch and
        // are ignored.
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                default:
                    break;
            }
        }
    };

    /*
     * 内部TTS播报状态回调接口
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        // Speech start and end callbacks passed to the engine's init; both do nothing.
        @Override
        public void playEnd() {
        }

        @Override
        public void playStart() {
        }
    };
    /**
     * Coordinate type saved by routeplanToNavi so that the phone-state permission result can call
     * it again with the same value.
     */
    private BNRoutePlanNode.CoordinateType mCoordinateType = null;

    /**
     * Receives the navigator's route-plan outcome for one start node. Constructing it shows the
     * loading dialog, creating the dialog if needed.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
            if (pinMinDialog == null) {
                pinMinDialog = new LoadingDialog(NavigationActivity.this);
            }
            pinMinDialog.show();
        }

        @Override
        public void onJumpToNavigator() {


            // If a guide activity is already in the shared list, it returns early so that a second
            // guide screen is not opened.
            for (Activity ac : activityList) {

                if (ac.getClass().getName().endsWith("BNGuideActivity")) {

                    return;
                }
            }


            Intent intent = new Intent(NavigationActivity.this, BNGuideActivity.class);
            Bundle bundle = new Bundle();
            // The guide screen gets the start node and the device id so it can continue with the
            // same target.
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            bundle.putInt("terId", terId);
            intent.putExtras(bundle);
            startActivity(intent);
            if (pinMinDialog != null) {
                pinMinDialog.dismiss();
            }
        }

        /**
         * Shows a fixed failure toast and dismisses the loading dialog.
         */
        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(NavigationActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
            if (pinMinDialog != null) {
                pinMinDialog.dismiss();
            }
        }
    }

    /**
     * Launches the built-in navigator from start to end. On API 23 and later the first call
     * without phone-state permission only requests it and returns; the permission result calls
     * this again with the saved coordinate type.
     */
    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
        mCoordinateType = coType;
        boolean hasInitSuccess = this.hasInitSuccess;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasCompletePhoneAuth() && !hasRequestComAuth) {
                hasRequestComAuth = true;
                ActivityCompat.requestPermissions(this, authComArr, authComRequestCode);
                return;
            }
        }

        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;

        // Both points are needed. If either is null, no nodes are built and nothing is launched.
        if (start != null && end != null) {//当前位置与设备位置


            // Nodes take longitude first and latitude second. Only BD09LL, the type the navigate
            // button passes, builds nodes without names; the other cases pass fixed name strings.
            switch (coType) {
                case GCJ02: {
                    sNode = new BNRoutePlanNode(start.longitude, start.latitude, "百度大厦", null, coType);
                    eNode = new BNRoutePlanNode(end.longitude, end.latitude, "北京天安门", null, coType);
                    break;
                }
                case WGS84: {
                    sNode = new BNRoutePlanNode(start.longitude, start.latitude, "百度大厦", null, coType);
                    eNode = new BNRoutePlanNode(end.longitude, end.latitude, "北京天安门", null, coType);
                    break;
                }
                case BD09_MC: {
                    sNode = new BNRoutePlanNode(start.longitude, start.latitude, "百度大厦", null, coType);
                    eNode = new BNRoutePlanNode(end.longitude, end.latitude, "北京天安门", null, coType);
                    break;
                }
                case BD09LL: {
                    sNode = new BNRoutePlanNode(start.longitude, start.latitude, null, null, coType);
                    eNode = new BNRoutePlanNode(end.longitude, end.latitude, null, null, coType);
                    LogUtil.e("start", start.longitude + "," + start.latitude + ";" + end.longitude + "," + end.latitude);
                    break;
                }
                default:
                    break;
            }
        }

        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            // The listener is given the start node so that onJumpToNavigator can forward it to the
            // guide screen.
            BaiduNaviManager.getInstance().launchNavigator(NavigationActivity.this, list, 1, true, new DemoRoutePlanListener(sNode));
        }
    }
    /**
     * Logs every speech-player call; playTTSText and getTTSState both return 1.
     */
    private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {
        @Override
        public void stopTTS() {
            Log.e("test_TTS", "stopTTS");
        }

        @Override
        public void resumeTTS() {
            Log.e("test_TTS", "resumeTTS");
        }

        @Override
        public void releaseTTSPlayer() {
            Log.e("test_TTS", "releaseTTSPlayer");
        }

        @Override
        public int playTTSText(String text, int priority) {
            Log.e("test_TTS", "playTTSText" + "_" + text + "_" + priority);

            return 1;
        }

        @Override
        public void phoneHangUp() {
            Log.e("test_TTS", "phoneHangUp");
        }

        @Override
        public void phoneCalling() {
            Log.e("test_TTS", "phoneCalling");

        }

        @Override
        public void pauseTTS() {
            Log.e("test_TTS", "pauseTTS");

        }

        @Override
        public void initTTSPlayer() {
            Log.e("test_TTS", "initTTSPlayer");
        }

        @Override
        public int getTTSState() {
            Log.e("test_TTS", "getTTSState");
            return 1;
        }
    };

    /**
     * Applies navigator settings after a successful init, and passes the speech app id from
     * manifest meta-data in a bundle.
     */
    private void initSetting() {
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setRealRoadCondition(1);
        Bundle bundle = new Bundle();
        // 语音播报所用的APPID，从清单meta-data中读取
        String voice_id=null;
        try {
            // The meta-data value is read as an int and turned into a string.
            voice_id= getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA).metaData.getInt("BAIDU_NAVIGATION_VOICE_KEY")+"";
            LogUtil.e("tagg","BAIDU_NAVIGATION_VOICE_KEY="+voice_id);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, the bundle is still applied, but without a tts_app_id.
        if (voice_id != null) {
            bundle.putString("tts_app_id", voice_id);
        } else {
            MyToast.makeText("Voice id error.");
        }
        BNaviSettingManager.setNaviSdkParam(bundle);
    }

    /**
     * Starts the navigator engine with the storage root and folder from initDirs. On API 23 and
     * later missing base permissions are requested first, and the result handler calls this again
     * once all are granted.
     */
    private void initNavi() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasBasePhoneAuth()) {
                ActivityCompat.requestPermissions(this, authBaseArr, authBaseRequestCode);
                return;
            }
        }
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // A status of 0 means the key check passed; the message is logged on the main
                // thread.
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                }
                NavigationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("init", authinfo);
                    }
                });
            }

            // Marks the engine as ready and applies the settings; the navigate button checks
            // readiness through isNaviInited.
            public void initSuccess() {
                LogUtil.e("init", "百度导航引擎初始化成功");
                hasInitSuccess = true;
                initSetting();
            }

            public void initStart() {
                LogUtil.e("init", "百度导航引擎初始化开始");
            }

            // Shows the init-failure resource message; no retry is made.
            public void initFailed() {
                Toast.makeText(NavigationActivity.this, getResources().getString(R.string.nav_init_fail), Toast.LENGTH_SHORT).show();
                LogUtil.e("init", "百度导航引擎初始化失败");
            }
        }, null, ttsHandler, ttsPlayStateListener);
    }

    String authinfo = null;

    /**
     * Returns false when external storage is not mounted, or when creating the folder throws; in
     * both cases init skips the navigator engine.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED, otherwise null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * True only when every base permission is granted to this package; it returns false at the
     * first one that is not.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same check over the phone-state group used before a route launch.
     */
    private boolean hasCompletePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authComArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 2 is shared by checkLocPermission and the phone-state request, so the
        // location request is recognised by its permission; a granted first result resumes
        // location tracking.
        if (requestCode == 2 && permissions.length > 0 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                phoneLocClick();
            }
        } else if (requestCode == authBaseRequestCode) {
            // A non-zero result means denied, since PERMISSION_GRANTED is 0; one denial shows a
            // toast and stops without starting the engine.
            for (int ret : grantResults) {
                if (ret != 0) {
                    Toast.makeText(this, "缺少导航基本的权限!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            initNavi();

        } else if (requestCode == authComRequestCode) {
            for (int ret : grantResults) {
                if (ret == 0) {
                }
            }
            // Retried whatever the outcome; hasRequestComAuth is already set, so the retry goes
            // past the request.
            routeplanToNavi(mCoordinateType);
        }
    }


    /**
     * One-time setup, in an order that matters: views first, then the view model, which the
     * location timer uses, then the popup list, then the listeners over both. The route listener
     * is registered before refreshDevice can start a search.
     */
    private void init() {
        if (isFirstTime) {
            isFirstTime = false;

            initView();
            initModel();
            checkLocPermission();
            initData();
            initListen();
            // The engine starts only when a storage folder is available.
            if (initDirs()) {
                initNavi();
            }
            routeListener = new myOnGetRoutePlanResultListener();
            mRoutePlanSerach.setOnGetRoutePlanResultListener(routeListener);

            // Does nothing until the observer has set mDevice.
            refreshDevice();
        }

    }

    @Override
    protected void onStart() {
        mMapMethod.onStart();
        super.onStart();
    }

    @Override
    protected void onPause() {
        mMapMethod.onPause();
        super.onPause();
    }

    /**
     * init runs after super.onResume, and only on the first resume; the map is resumed on every
     * call.
     */
    @Override
    protected void onResume() {
        super.onResume();

        init();

        mMapMethod.onResume();

        // Only asks the runtime to collect garbage and run finalizers; the activity does not
        // depend on it.
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onStop() {
        mMapMethod.onStop();
        super.onStop();
    }

    /**
     * Releases everything started here: the map, the polling timer, the popup, the lists, the
     * route search and the dialog, and it removes the delayed draw so that it cannot run after
     * teardown.
     */
    @Override
    protected void onDestroy() {
        if (mMapMethod != null)
            mMapMethod.onDestroy();

        if (timer != null) {
            timer.cancel();
        }
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        if (mListNav != null) {
            mListNav.clear();
        }
        if (mPoints != null) {
            mPoints.clear();
        }
        if (mRoutePlanSerach != null) {
            mRoutePlanSerach.destroy();
        }

        if (pinMinDialog != null) {
            pinMinDialog.dismiss();
        }
        // Removes this activity and then empties the whole shared list, so entries added by any
        // other activity are dropped too.
        if (activityList != null) {
            activityList.remove(this);
            activityList.clear();
        }

        if (mHandler!= null) {
            mHandler.removeCallbacks(mRunnable);
        }

        super.onDestroy();
    }


}
