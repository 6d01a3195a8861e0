/*
 * Replays one device's recorded track on a map and lets the user step, drag or auto-play a marker
 * along it. onCreate wires things in a fixed order. The map helper comes first, then views, then
 * view-model observers, then initData, which creates the calendar adapter and starts the track and
 * month requests. initListen comes last because it registers on that adapter. Track results fill
 * listDevice, whose indexes match the seek bar. MyThread, the arrow buttons and seek-bar drags all
 * move the shared seekBarIndex and animate one segment at a time. Time-range buttons, calendar
 * days and the location-type dialog change timeStart, timeStop or the filter fields, then call
 * getAndShowDatas to reload.
 */
package com.ralsadex.person.baidu.activity.maplocationabout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.main.LocTypeIntroduceActivity;
import com.ralsadex.person.baidu.adapter.PlaybackRouteCalendarAdapter;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.RouteCalendarEntity;
import com.ralsadex.person.baidu.factory.MapMethodFactory;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemClickLisener;
import com.ralsadex.person.baidu.mapmethod.MapMethodInterface;
import com.ralsadex.person.baidu.mapmethod.MyOnClickListerer;
import com.ralsadex.person.baidu.util.DensityUtil;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.ScreenUtil;
import com.ralsadex.person.baidu.util.TimeUtil;
import com.ralsadex.person.baidu.util.Tools;
import com.ralsadex.person.baidu.util.permission.PermissionActivity;
import com.ralsadex.person.baidu.viewmodel.DeviceViewModel;
import com.ralsadex.person.baidu.viewmodel.PlaybackDeviceViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import xyz.tangram.arch.ModuleResult;

public class PlaybackActivity extends PermissionActivity{
    //behavior
    private RelativeLayout rl_return,rl_mapView,rl_calendar;
    private TextView tv_title;
    //player control
    private LinearLayout include_playback_player_control,include_calendar_contral;
    private TextView tv_playback_player_control_and_show_time, tv_playback_player_control_and_loc_type;
    private TextView tv_playback_real_journey, tv_playback_total_journey;
    private TextView tv_playback_player_control_and_show_check_addr, tv_playback_player_control_select_loc_type;
    private SeekBar seekBar;
    private ImageView iv_next_button, iv_previous_button;
    private CheckBox cb_bofang;
    //arrow calendar
    private ImageView iv_arrow_left,iv_arrow_right;
    private TextView tv_year_and_month;
    private RecyclerView rv_calendar;
    private PlaybackRouteCalendarAdapter adapter;
    private LinearLayout ll_click_area;
    private Button btn_within_6hours,btn_within_12hours,btn_within_2day;
    //dialog
    private Dialog clickForSelectLocTypeDialog;
    private LoadingDialog dialog;

    // condition
    private int terid;
    private String diJiCiXinCheng = "11";
    /**
     * Filter code sent with every track request. The dialog's confirm handler sets it to 0 for all
     * types, 6 for any two types, or 3, 4 or 5 for a single type. showToastTips picks its message
     * from it.
     */
    private int filterLbs = 0;
    /**
     * Comma list of chosen location-type codes, built by the dialog's confirm handler in the fixed
     * order 4, 3, 5. Empty until the first confirm; the dialog then shows all three boxes checked.
     */
    private String excLocateTypes = "";

    /**
     * Points of the loaded track. Index i matches seek bar progress i, and the bar's max is set to
     * size - 1. Cleared at the start of every track result.
     */
    private ArrayList<Device> listDevice = new ArrayList<>();
    /**
     * Range strings sent with each track request. Set by initData, the three range buttons and
     * calendar day clicks. getAndShowDatas reads them only when its delayed runnable runs.
     */
    private String timeStart, timeStop;
    /**
     * preTuoDongBoFangStatues records that playback was running when a drag unchecked the play
     * box, so onStopTrackingTouch can restart it. isFromTuoDongBoFang is set by any user drag.
     */
    private boolean preTuoDongBoFangStatues, isFromTuoDongBoFang;
    /**
     * Set when onPause stops running playback, so onResume can restart it.
     */
    private boolean isFromPausePause;
    /**
     * One worker thread runs each MyThread in turn, so two playback loops never run at the same
     * time.
     */
    private  ExecutorService threadPool = Executors.newSingleThreadExecutor();
    /**
     * Taken by MyThread around each step; no other code here takes it.
     */
    ReentrantLock lock = new ReentrantLock();
    // 停止 开始
    private boolean isPlay;
    /**
     * Direction of the last manual move: true for backward. duandianbofang and tuodongbofang use
     * it to choose whether the animated segment starts at the next point or the previous one.
     */
    private boolean isfanfangxiang;
    private int speeds[] = new int[]{500, 5000, 10000};
    /**
     * Passed as the speed argument of every startAnimatorForPlayback call; starts at the last
     * entry, 10000.
     */
    private int speed = speeds[2];

    private static int three_month = 7776000;

    /**
     * Loop condition of MyThread. Cleared by pause, drag start, reaching the end and the lifecycle
     * callbacks.
     */
    boolean isPlaying;
    /**
     * tuodongi is the progress during a drag; starti is the progress at the previous drag event.
     * Their difference gives the drag direction.
     */
    int tuodongi;
    int starti;
    /**
     * Index of the current point, shared by MyThread and the UI handlers. count is the index whose
     * address is looked up by the check-address click.
     */
    int seekBarIndex = 0;
    int count = 0;
    /**
     * Created on the main thread with the activity, so its delayed posts run on the UI thread.
     * onDestroy clears them.
     */
    private Handler handler = new Handler();

    private HttpUtil mHttpUtil;
    private DeviceViewModel deviceViewModel;
    private PlaybackDeviceViewModel playbackDeviceViewModel;
    /**
     * Days of the month the calendar shows, copied from mRouteCalendarList. The adapter renders
     * this list.
     */
    private ArrayList<RouteCalendarEntity> listDataShow = new ArrayList<>();
    /**
     * True until the first track with two or more points arrives. That first track only shows
     * point 0; later loads start playback automatically.
     */
    private boolean isFistTimeGetData;
    /**
     * Marker view inflated in initData and handed to every map animation call; its image is the
     * stored avatar when that loads.
     */
    private View avator_of_playback;
    private CircleImageView iv_avator_of_playback;
    private ImageView iv_show_on_screen_center;
    private CheckBox cb_satellite,cb_wifi,cb_base_station;
    private TextView tv_order_cancel,tv_order_confirm;
    /**
     * Indexes into mRouteCalendarList; both stay -1 until all three months have arrived.
     * mTotalMonths then becomes 2, and both arrows move mCurrentSelectMonth within 0..2.
     */
    private int mCurrentSelectMonth = -1, mTotalMonths = -1, mSearchServeralDaysAgo = 90;
    /**
     * Three month lists of calendar entries, ordered oldest first by mRouteCalendarObsever; the
     * last one is the current month.
     */
    private ArrayList<ArrayList<RouteCalendarEntity>> mRouteCalendarList = new ArrayList<>();
    /**
     * Which range source is active: 1, 2 and 3 for the 6-hour, 12-hour and 2-day buttons, 4 for a
     * calendar day. initButtonBg styles the buttons from it.
     */
    private int witchButtonClick = 0;
    /**
     * Position and month of the highlighted calendar cell; -1 in both means none.
     */
    private int preClickSelectItem = -1;
    private int preClickSelectMonth = -1;
    private MapMethodInterface mMapMethod;
    /**
     * Time of the last accepted click on each range button. A click is accepted only when more
     * than clickSameBtnIntervalTime (5000 ms) has passed. For example, a second tap 3000 ms after
     * the first is ignored.
     */
    private long mClickSameBtn6,mClickSameBtn12,mClickSameBtn48;
    private long clickSameBtnIntervalTime = 5000;
    /**
     * Argument passed to mMapMethod.clearLines when playback restarts. Set to 1 when playback or a
     * new track starts, and to 2 after a pause, step or drag.
     */
    private int preStatus = 1;
    private int mapViewWidth, mapViewHeight;
    private View view_bg;
    /**
     * Parking point tapped on the map; its coordinates feed the address lookup.
     */
    private Device bubbleDevice;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map helper is obtained and given the activity before setContentView. The init calls
        // below must keep their order: initListen registers on the adapter that initData creates.
        mMapMethod = MapMethodFactory.getInstance();
        mMapMethod.initMap(PlaybackActivity.this);
        setContentView(R.layout.activity_playback);
        initMap();
        initView();
        initModel();
        initData();
        initListen();
    }

    public void initMap() {
        rl_mapView = findViewById(R.id.rl_parent);
        view_bg = findViewById(R.id.view_bg);
        // These values are not read anywhere else in this class; uichange reads the container size
        // again when it needs it.
        mapViewWidth = rl_mapView.getWidth();
        mapViewHeight = rl_mapView.getHeight();
        mMapMethod.initView(null, rl_mapView);
        mMapMethod.initListen(null, null);
        Intent intent = getIntent();
        // Both extras are optional. terid falls back to -1. Without a device, the name label keeps
        // its layout text and the map gets no data.
        Device device = (Device) intent.getSerializableExtra("mCurrentDevice");
        terid = intent.getIntExtra("terId", -1);
        TextView tv_playback_player_control_device_name = findViewById(R.id.tv_playback_player_control_device_name);
        if (device != null) {
            mMapMethod.setData(device);
            // Shows the IMEI when the name is empty or the literal text "null".
            if (TextUtils.isEmpty(device.getTerName()) || "null".equals(device.getTerName())) {
                tv_playback_player_control_device_name.setText(device.getImeiNo());
            } else {
                tv_playback_player_control_device_name.setText(device.getTerName());
            }
        }

        // Moves the camera to the device 666 ms later. Any exception is printed rather than
        // thrown, and onDestroy removes the post if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mMapMethod.moveCameraToCarLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 666);
        iv_show_on_screen_center = findViewById(R.id.iv_show_on_screen_center);
        // Fits the camera to the whole track. addCustomElementsDemo clicks this button after
        // drawing a track.
        iv_show_on_screen_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMapMethod.moveCameraShowAllPointsForPlayback();
            }
        });
    }

    private void initView() {
        rl_return = findViewById(R.id.rl_return);
        include_calendar_contral = findViewById(R.id.include_calendar_contral);
        rl_calendar = findViewById(R.id.rl_calendar);
        tv_title = findViewById(R.id.tv_title);
        // The loading dialog is built here because initData shows it right away.
        dialog = new LoadingDialog(PlaybackActivity.this);
        include_playback_player_control = findViewById(R.id.include_playback_player_control);
        tv_playback_player_control_select_loc_type = findViewById(R.id.tv_playback_player_control_select_loc_type);
        tv_playback_player_control_and_show_time = findViewById(R.id.tv_playback_player_control_and_show_time);
        tv_playback_player_control_and_loc_type = findViewById(R.id.tv_playback_player_control_and_loc_type);
        tv_playback_player_control_and_show_check_addr = findViewById(R.id.tv_playback_player_control_and_show_check_addr);
        seekBar = findViewById(R.id.sb_playback_player_control_and_show_timeline);
        tv_playback_real_journey = findViewById(R.id.tv_playback_real_journey);
        tv_playback_total_journey = findViewById(R.id.tv_playback_total_journey);
        iv_previous_button = findViewById(R.id.iv_previous_button);
        iv_next_button = findViewById(R.id.iv_next_button);
        cb_bofang = findViewById(R.id.cb_bofang);
        iv_arrow_left = findViewById(R.id.iv_arrow_left);
        iv_arrow_right = findViewById(R.id.iv_arrow_right);
        tv_year_and_month = findViewById(R.id.tv_year_and_month);
        rv_calendar = findViewById(R.id.rv_calendar);
        ll_click_area = findViewById(R.id.ll_click_area);
        btn_within_6hours = findViewById(R.id.btn_within_6hours);
        btn_within_12hours = findViewById(R.id.btn_within_12hours);
        btn_within_2day = findViewById(R.id.btn_within_2day);
    }

    private void initListen() {
        // Back button. It only finishes the activity and logs the current filter label.
        rl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                LogUtil.e("type---1",tv_playback_player_control_select_loc_type.getText().toString());
            }
        });

        rl_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calendar opens only once all three months are loaded. Opening it while
                // playing clicks the play box, which unchecks it and runs the pause path.
                if (mRouteCalendarList != null && mRouteCalendarList.size() == 3) {
                    if (include_calendar_contral.getVisibility() == View.GONE) {
                        include_calendar_contral.setVisibility(View.VISIBLE);
                        if (cb_bofang.isChecked()) {
                            cb_bofang.performClick();
                        }
                    } else {
                        include_calendar_contral.setVisibility(View.GONE);
                    }
                }
            }
        });

        ll_click_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                include_calendar_contral.setVisibility(View.GONE);
            }
        });

        // Picking a calendar day hides the calendar, pauses playback, clears the range-button
        // highlight (witchButtonClick 4) and loads that whole day.
        adapter.setOnItemClickLitener(new OnAdapterItemClickLisener() {
            @Override
            public void onAdapterItemClick(View view, int position) {
                include_calendar_contral.setVisibility(View.GONE);
                if (cb_bofang.isChecked()) {
                    cb_bofang.performClick();
                }

                witchButtonClick = 4;
                initButtonBg();

                // The new cell is marked in both the month store and the shown list. The previous
                // cell is cleared unless it is the same cell. It is cleared in listDataShow only
                // when it sits in the month now shown, because listDataShow holds just that month.
                mRouteCalendarList.get(mCurrentSelectMonth).get(position).setSelected(true);
                listDataShow.get(position).setSelected(true);

                if (preClickSelectItem != -1 && preClickSelectMonth != -1
                        && !(preClickSelectItem == position && preClickSelectMonth == mCurrentSelectMonth)) {
                    mRouteCalendarList.get(preClickSelectMonth).get(preClickSelectItem).setSelected(false);
                    if (preClickSelectMonth == mCurrentSelectMonth) {
                        listDataShow.get(preClickSelectItem).setSelected(false);
                    }
                }
                preClickSelectItem = position;
                preClickSelectMonth = mCurrentSelectMonth;
                adapter.setDataChanged(listDataShow);

                String timeSelected = listDataShow.get(position).getCalendarDate();

                tv_title.setText(TimeUtil.getShowTimeInPlayback(timeSelected));
                // The request covers the picked date from " 00:00" to " 23:59"; the title shows
                // the date through TimeUtil.getShowTimeInPlayback.
                timeStart = timeSelected + " 00:00";
                timeStop = timeSelected + " 23:59";
                // lodingDialog 显示
                getAndShowDatas();
            }

            @Override
            public void onAdapterItemLongClick(View view, int position) {
            }
        });



        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags on a track of two or more points act here. Example: starti 5,
                // drag to 8 gives 3 > 0, so forward. Staying at 5 gives 0, which counts as
                // backward.
                if (listDevice != null && listDevice.size() > 1) {
                    if (fromUser) {
                        tuodongi = seekBar.getProgress();
                        if (tuodongi > -1) {
                            seekBarIndex = tuodongi;
                            if ((tuodongi - starti) > 0) {
                                isfanfangxiang = false;
                            } else {
                                isfanfangxiang = true;
                            }
                            tuodongbofang();
                            starti = tuodongi;
                            // setChecked does not fire a click, so the pause path in MyonClick is
                            // skipped. preTuoDongBoFangStatues remembers that playback must
                            // restart when the drag ends.
                            if (cb_bofang.isChecked()) {
                                cb_bofang.setChecked(false);
                                preTuoDongBoFangStatues = true;
                            }
                            isFromTuoDongBoFang = true;
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the playback loop after its current step and records where the drag began.
                isPlaying = false;
                starti = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Needs more than two points, a stricter test than onProgressChanged uses.
                if (listDevice != null && listDevice.size() > 2) {
                    preStatus = 2;
                    // Restarts playback with a click when this drag interrupted it. The play
                    // branch then continues from seekBarIndex.
                    if (isFromTuoDongBoFang && preTuoDongBoFangStatues) {
                        cb_bofang.performClick();
                    }
                    seekBarIndex = seekBar.getProgress();
                    setAddressText(listDevice.get(seekBarIndex));
                    // When not playing, looks up the address of the point the drag ended on.
                    if (!cb_bofang.isChecked()) {
                        count = seekBarIndex;
                        tv_playback_player_control_and_show_check_addr.performClick();
                    }
                    if (seekBarIndex == listDevice.size()) {
                        seekBarIndex = seekBarIndex - 1;
                    }
                }
            }
        });

        // A tap on a parking marker looks up that point's address. The answer arrives in
        // mAddressFromLatLngObserve and shares the address label with track points.
        mMapMethod.getParkingPointDevice(new MyOnClickListerer() {
            @Override
            public void onClick(Object object) {
                bubbleDevice = (Device) object;
                deviceViewModel.getAddressForLatLng(bubbleDevice.getLatGps(), bubbleDevice.getLonGps());
            }
        });
    }

    /**
     * Cancels any track request in flight. After 100 ms it shows the loading dialog and requests
     * the current range and filter. Callers must set timeStart, timeStop and the filter fields
     * first; mDeviceListFromStartAndEndTimeObserve takes the result and dismisses the dialog.
     */
    public void getAndShowDatas() {
        playbackDeviceViewModel.cancelHttpRequest();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && !dialog.isShow()) {
                    dialog.show();
                }
                playbackDeviceViewModel.getPlaybackDeviceListFromStartAndEndTime(terid, filterLbs, excLocateTypes, timeStart, timeStop);
            }
        }, 100);

    }

    /**
     * Dispatches clicks by view id for the player, range, zoom, month-arrow and label views.
     */
    public void MyonClick(View v) {
        switch (v.getId()) {
            case R.id.cb_bofang:
                isPlay = true;
                if (listDevice != null && listDevice.size() > 0) {
                    // A CheckBox toggles its state before its click is handled, so isChecked here
                    // is the new state: true means play was requested.
                    if (cb_bofang.isChecked()) {
                        // 停止 恢复
                        tv_playback_player_control_and_show_check_addr.setText("");

                        // Clears drawn lines with the last preStatus and removes the marker. At
                        // the last point (index == max), playback restarts from 0 after clearing
                        // lines with 1. Example: 50 points give max 49, so a click at 49 starts
                        // again at 0.
                        mMapMethod.clearLines(preStatus);
                        mMapMethod.removeMarkerForPlayback();
                        if (seekBarIndex == seekBar.getMax()) {
                            mMapMethod.clearLines(1);
                            seekBar.setProgress(0);
                            seekBarIndex = 0;
                        }
                        // isPlaying must be true before the task starts or the loop exits at once. The
                        // pool has one thread, so a new MyThread queues behind one that is still
                        // finishing.
                        isPlaying = true;
                        // 上一次进度后面开始播放
                        threadPool.execute(new MyThread());
                        preStatus = 1;
                    } else {
                        preStatus = 2;
                        // 停止动画
                        mMapMethod.cancelAnimatorForPlayback();
                        // MyThread animates from the progress point to the next one, so the pause
                        // shows the address of that next point. Example: progress 10 of max 49
                        // gives count 11. At the max, count stays put.
                        count = seekBar.getProgress();
                        isPlaying = false;
                        if (count != seekBar.getMax()) {
                            count++;
                        }
                        if (count < listDevice.size() ) {
                            setAddressText(listDevice.get(count));
                            tv_playback_player_control_and_show_check_addr.performClick();
                        }
                        preTuoDongBoFangStatues = false;
                    }
                }
                break;
            case R.id.iv_previous_button:
                // Step back is ignored with no points or at index 0. While playing, the first tap
                // only pauses.
                count = seekBar.getProgress();
                if (listDevice.size() < 1) {
                    return;
                }
                if (count < 1) {
                    return;
                } else {
                    if (cb_bofang.isChecked()) {
                        cb_bofang.performClick();
                    } else {
                        cb_bofang.setChecked(false);
                        isPlaying = false;
                        // Moves one point back, then animates the segment from the old point to
                        // the new one, because the backward flag makes duandianbofang start at
                        // seekBarIndex + 1.
                        count--;
                        seekBar.setProgress(count);
                        seekBarIndex = count;
                        setAddressText(listDevice.get(count));
                        tv_playback_player_control_and_show_check_addr.performClick();
                        isfanfangxiang = true;
                        duandianbofang();
                        preStatus = 2;
                    }
                }
                break;
            case R.id.iv_next_button:
                // While playing, the first tap only pauses. At the last index it does nothing;
                // otherwise it moves one point forward and animates from seekBarIndex - 1.
                if (cb_bofang.isChecked()) {
                    cb_bofang.performClick();
                } else {
                    count = seekBar.getProgress();
                    if (listDevice.size() < 1) {
                        return;
                    }
                    if (count == listDevice.size() - 1) {
                        return;
                    } else {
                        cb_bofang.setChecked(false);
                        isPlaying = false;
                        count++;
                        seekBar.setProgress(count);
                        seekBarIndex = count;
                        setAddressText(listDevice.get(count));
                        tv_playback_player_control_and_show_check_addr.performClick();

                        isfanfangxiang = false;
                        duandianbofang();
                        preStatus = 2;
                    }
                }
                break;
            case R.id.tv_playback_player_control_select_loc_type:
                // Pauses playback before opening the location-type dialog.
                if (cb_bofang.isChecked()) {
                    cb_bofang.performClick();
                }
                initSelectLocTypeDialog();
                break;

            case R.id.btn_within_6hours:
                // Loads the last 6 hours: 21600000 ms = 6 × 3600 × 1000. The start keeps only the
                // first 16 characters of the formatted time, and the end is the current time cut
                // the same way. Clearing isFistTimeGetData makes the loaded track play on its own.
                if (System.currentTimeMillis() - mClickSameBtn6 > clickSameBtnIntervalTime) {
                    mClickSameBtn6 = System.currentTimeMillis();
                    if (cb_bofang.isChecked()) {
                        cb_bofang.performClick();
                    }
                    isFistTimeGetData = false;
                    if (cb_bofang.isChecked()) {
                        cb_bofang.performClick();
                    }
                    witchButtonClick = 1;
                    initButtonBg();

                    timeStart = TimeUtil.getStringFromLong(System.currentTimeMillis() - 21600000L).substring(0, 16);
                    timeStop = TimeUtil.getStringToday1().substring(0, 16);
                    getAndShowDatas();
                    clearCalendrListView();
                }
                break;
            case R.id.btn_within_12hours:
                // Same as the 6-hour button with 43200000 ms, which is 12 hours.
                if (System.currentTimeMillis() - mClickSameBtn12 > clickSameBtnIntervalTime) {
                    mClickSameBtn12 = System.currentTimeMillis();
                    if (cb_bofang.isChecked()) {
                        cb_bofang.performClick();
                    }
                    isFistTimeGetData = false;
                    if (cb_bofang.isChecked()) {
                        cb_bofang.performClick();
                    }
                    witchButtonClick = 2;
                    initButtonBg();

                    timeStart = TimeUtil.getStringFromLong(System.currentTimeMillis() - 43200000L).substring(0, 16);
                    timeStop = TimeUtil.getStringToday1().substring(0, 16);
                    getAndShowDatas();
                    clearCalendrListView();
                }
                break;
            case R.id.btn_within_2day:
                // Same as the 6-hour button with 172800000 ms, which is 48 hours.
                if (System.currentTimeMillis() - mClickSameBtn48 > clickSameBtnIntervalTime) {
                    mClickSameBtn48 = System.currentTimeMillis();
                    if (cb_bofang.isChecked()) {
                        cb_bofang.performClick();
                    }
                    isFistTimeGetData = false;
                    if (cb_bofang.isChecked()) {
                        cb_bofang.performClick();
                    }
                    witchButtonClick = 3;
                    initButtonBg();
                    timeStart = TimeUtil.getStringFromLong(System.currentTimeMillis() - 172800000L).substring(0, 16);
                    timeStop = TimeUtil.getStringToday1().substring(0, 16);
                    getAndShowDatas();
                    clearCalendrListView();
                }
                break;


            // The first argument of zoomOutWithFence is false for the zoom-in view and true for
            // the zoom-out view.
            case R.id.rl_zoomin:
                mMapMethod.zoomOutWithFence(false, false);
                break;

            case R.id.rl_zoomout:
                mMapMethod.zoomOutWithFence(true, false);
                break;

            case R.id.iv_arrow_left:
                // Moves to the previous month, down to index 0. It copies that month into the
                // shown list and greys the left arrow at 0. The label takes the year and month
                // from the eleventh entry; a second dash part of "07" shows month 7. With ten or
                // fewer entries the label is blank.
                if (mCurrentSelectMonth > 0) {
                    mCurrentSelectMonth--;
                    listDataShow.clear();
                    listDataShow.addAll(mRouteCalendarList.get(mCurrentSelectMonth));
                    adapter.setDataChanged(listDataShow);

                    if (mCurrentSelectMonth == 0) {
                        iv_arrow_left.setImageResource(R.drawable.icon_arrow_left_disable);
                    }
                    if (mTotalMonths - mCurrentSelectMonth >= 1) {
                        iv_arrow_right.setImageResource(R.drawable.icon_arrow_right);
                    }

                    //setTextView
                    if (listDataShow.size() > 10) {
                        tv_year_and_month.setText(listDataShow.get(10).getCalendarDate().split("-")[0] + Tools.getString(R.string.ride_stastics_year) + Integer.parseInt(listDataShow.get(10).getCalendarDate().split("-")[1]) + Tools.getString(R.string.ride_stastics_month));
                    } else {
                        tv_year_and_month.setText("");
                    }

                }
                break;

            case R.id.iv_arrow_right:
                // Moves to the next month, up to mTotalMonths. It greys the right arrow at the
                // last month, and the label is built as for the left arrow.
                if (mCurrentSelectMonth < mTotalMonths) {
                    mCurrentSelectMonth++;
                    listDataShow.clear();
                    listDataShow.addAll(mRouteCalendarList.get(mCurrentSelectMonth));
                    adapter.setDataChanged(listDataShow);

                    if (mCurrentSelectMonth == mTotalMonths) {
                        iv_arrow_right.setImageResource(R.drawable.icon_arrow_right_disable);
                    }
                    if (mCurrentSelectMonth >= 1) {
                        iv_arrow_left.setImageResource(R.drawable.icon_arrow_left);
                    }

                    if (listDataShow.size() > 10) {
                        tv_year_and_month.setText(listDataShow.get(10).getCalendarDate().split("-")[0] + Tools.getString(R.string.ride_stastics_year) + Integer.parseInt(listDataShow.get(10).getCalendarDate().split("-")[1]) + Tools.getString(R.string.ride_stastics_month));
                    } else {
                        tv_year_and_month.setText("");
                    }

                }
                break;
            case R.id.tv_playback_player_control_and_loc_type:
                startActivity(new Intent(PlaybackActivity.this, LocTypeIntroduceActivity.class));
                break;
            case R.id.tv_playback_player_control_and_show_check_addr:
                // Pauses playback, then asks for the address of point count. The lookup runs only
                // when that point's latitude and longitude are both non-zero.
                if (cb_bofang.isChecked()) {
                    cb_bofang.performClick();
                }
                if (listDevice.size() > 0 && listDevice.get(count) != null && listDevice.get(count).getLatGps() != 0 && listDevice.get(count).getLonGps() != 0) {
                    deviceViewModel.getAddressForLatLng(listDevice.get(count).getLatGps(), listDevice.get(count).getLonGps());
                }
                break;
        }
    }

    /**
     * Clears the highlighted calendar cell when a range button replaces it. If the stored position
     * no longer fits the lists, it returns early and leaves the indexes as they are.
     */
    private void clearCalendrListView() {
        if (preClickSelectItem != -1 && preClickSelectMonth != -1) {
            if (preClickSelectMonth >= mRouteCalendarList.size() || preClickSelectItem >= mRouteCalendarList.get(preClickSelectMonth).size()) {
                return;
            }
            mRouteCalendarList.get(preClickSelectMonth).get(preClickSelectItem).setSelected(false);
            if (preClickSelectMonth == mCurrentSelectMonth) {
                if (preClickSelectItem >= listDataShow.size()) {
                    return;
                }
                listDataShow.get(preClickSelectItem).setSelected(false);
            }
            preClickSelectItem = -1;
            preClickSelectMonth = -1;
            adapter.setDataChanged(listDataShow);
        }
    }

    /**
     * Builds the location-type dialog once and reuses it. Each show resyncs the boxes from
     * excLocateTypes and sets the width to 301 dp in pixels.
     */
    public void initSelectLocTypeDialog() {
        if (clickForSelectLocTypeDialog == null) {
            clickForSelectLocTypeDialog = new Dialog(this, R.style.dialog_tip);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip6, null);
            cb_satellite = view.findViewById(R.id.cb_satellite);
            cb_wifi = view.findViewById(R.id.cb_wifi);
            cb_base_station = view.findViewById(R.id.cb_base_station);
            tv_order_cancel = view.findViewById(R.id.tv_order_cancel);
            tv_order_confirm = view.findViewById(R.id.tv_order_confirm);
            clickForSelectLocTypeDialog.setCanceledOnTouchOutside(true);
            clickForSelectLocTypeDialog.setContentView(view);
            clickForSelectLocTypeDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_yuanjiao_dialog));

            cb_satellite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Keeps at least one box checked. Unchecking the last one shows a toast and
                    // sets it back; that setChecked(true) fires this listener again with b true,
                    // so it passes.
                    if (!b && !cb_wifi.isChecked() && !cb_base_station.isChecked()) {
                        MyToast.makeText(R.string.toast_tips_select_at_least_one);
                        cb_satellite.setChecked(!b);
                    }
                }
            });
            cb_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (!cb_satellite.isChecked() && !b && !cb_base_station.isChecked()) {
                        MyToast.makeText(R.string.toast_tips_select_at_least_one);
                        cb_wifi.setChecked(!b);
                    }
                }
            });
            cb_base_station.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (!cb_satellite.isChecked() && !cb_wifi.isChecked() && !b) {
                        MyToast.makeText(R.string.toast_tips_select_at_least_one);
                        cb_base_station.setChecked(!b);
                    }
                }
            });
            tv_order_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickForSelectLocTypeDialog.dismiss();
                }
            });
            tv_order_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes only when a box is checked; otherwise the confirm is
                    // ignored.
                    if (cb_satellite.isChecked() || cb_wifi.isChecked() || cb_base_station.isChecked()) {
                        clickForSelectLocTypeDialog.dismiss();
                    } else {
                        return;
                    }
                    String beforeSelect = excLocateTypes;
                    excLocateTypes = "";
                    // Codes are appended in the fixed order satellite "4", base station "3", wifi
                    // "5". Example: satellite and wifi give "4,5".
                    if (cb_satellite.isChecked()) {
                        excLocateTypes = "4";
                    }
                    if (cb_base_station.isChecked()) {
                        if (TextUtils.isEmpty(excLocateTypes)) {
                            excLocateTypes = "3";

                        } else {
                            excLocateTypes = excLocateTypes + ",3";
                        }
                    }
                    if (cb_wifi.isChecked()) {
                        if (TextUtils.isEmpty(excLocateTypes)) {
                            excLocateTypes = "5";

                        } else {
                            excLocateTypes = excLocateTypes + ",5";
                        }
                    }

                    // An unchanged selection skips the reload. Since excLocateTypes starts empty,
                    // confirming all three boxes the first time gives "4,3,5" and does reload.
                    if (excLocateTypes.equals(beforeSelect)) {
                        return;
                    }
                    // Maps the code list to filterLbs and the label. Example: "4,5" gives
                    // filterLbs 6 and the label satellite+wifi; "3" gives 3; all three give 0 and
                    // the label for all types.
                    if (TextUtils.isEmpty(excLocateTypes)||"4,3,5".equals(excLocateTypes)) {
                        filterLbs = 0;
                        tv_playback_player_control_select_loc_type.setText(getS(R.string.text_playback_all));
                    }else if ("4,3".equals(excLocateTypes)) {
                        filterLbs = 6;
                        tv_playback_player_control_select_loc_type.setText(getS(R.string.text_playback_satellite) +"+"+getS(R.string.text_playback_base_station));
                    }else if ("4,5".equals(excLocateTypes)) {
                        filterLbs = 6;
                        tv_playback_player_control_select_loc_type.setText(getS(R.string.text_playback_satellite) +"+"+getS(R.string.text_playback_wifi));
                    }else if ("3,5".equals(excLocateTypes)) {
                        filterLbs = 6;
                        tv_playback_player_control_select_loc_type.setText(getS(R.string.text_playback_wifi) +"+"+getS(R.string.text_playback_base_station));
                    } else if ("4".equals(excLocateTypes)) {
                        filterLbs = 4;
                        tv_playback_player_control_select_loc_type.setText(getS(R.string.text_playback_satellite));
                    } else if ("3".equals(excLocateTypes)) {
                        filterLbs = 3;
                        tv_playback_player_control_select_loc_type.setText(getS(R.string.text_playback_base_station));
                    } else if ("5".equals(excLocateTypes)) {
                        filterLbs = 5;
                        tv_playback_player_control_select_loc_type.setText(getS(R.string.text_playback_wifi));
                    }

                    getAndShowDatas();
                }
            });
        }
        // Empty means no choice has been confirmed yet, so all three boxes show checked. Otherwise
        // each box follows whether its code appears in the list.
        if (TextUtils.isEmpty(excLocateTypes)) {
            cb_satellite.setChecked(true);
            cb_wifi.setChecked(true);
            cb_base_station.setChecked(true);
        } else {
            if (excLocateTypes.contains("4")) {
                cb_satellite.setChecked(true);
            } else {
                cb_satellite.setChecked(false);
            }
            if (excLocateTypes.contains("3")) {
                cb_base_station.setChecked(true);
            } else {
                cb_base_station.setChecked(false);
            }
            if (excLocateTypes.contains("5")) {
                cb_wifi.setChecked(true);
            } else {
                cb_wifi.setChecked(false);
            }
        }
        clickForSelectLocTypeDialog.show();
        Window dialogWindow = clickForSelectLocTypeDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ScreenUtil.dip2px(this, 301);
        dialogWindow.setAttributes(p);
    }

    /**
     * Fills the chosen range button and gives it white text, outlines the others, and sets the
     * title for values 1 to 3. Value 4 outlines all three and leaves the title to the calendar
     * click.
     */
    private void initButtonBg() {
        if (witchButtonClick == 1) {
            btn_within_6hours.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg_select2));
            btn_within_12hours.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg));
            btn_within_2day.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg));
            btn_within_6hours.setTextColor(getResources().getColor(R.color.white));
            btn_within_12hours.setTextColor(getResources().getColor(R.color.main_theme_color));
            btn_within_2day.setTextColor(getResources().getColor(R.color.main_theme_color));
            tv_title.setText(getS(R.string.text_winthin_6hours));
        } else if (witchButtonClick == 2) {
            btn_within_6hours.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg));
            btn_within_12hours.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg_select2));
            btn_within_2day.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg));
            btn_within_6hours.setTextColor(getResources().getColor(R.color.main_theme_color));
            btn_within_12hours.setTextColor(getResources().getColor(R.color.white));
            btn_within_2day.setTextColor(getResources().getColor(R.color.main_theme_color));
            tv_title.setText(getS(R.string.text_winthin_12hours));
        } else if (witchButtonClick == 3) {
            btn_within_6hours.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg));
            btn_within_12hours.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg));
            btn_within_2day.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg_select2));
            btn_within_6hours.setTextColor(getResources().getColor(R.color.main_theme_color));
            btn_within_12hours.setTextColor(getResources().getColor(R.color.main_theme_color));
            btn_within_2day.setTextColor(getResources().getColor(R.color.white));
            tv_title.setText(getS(R.string.text_winthin_2day));
        }

        if (witchButtonClick == 4) {
            btn_within_6hours.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg));
            btn_within_12hours.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg));
            btn_within_2day.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_day_bg));
            btn_within_6hours.setTextColor(getResources().getColor(R.color.main_theme_color));
            btn_within_12hours.setTextColor(getResources().getColor(R.color.main_theme_color));
            btn_within_2day.setTextColor(getResources().getColor(R.color.main_theme_color));

        }
    }

    private void initModel() {
        // Observers are bound to this activity's lifecycle, so results arrive on the UI thread
        // while it is started.
        playbackDeviceViewModel = ViewModelProviders.of(this).get(PlaybackDeviceViewModel.class);
        playbackDeviceViewModel.getPlaybackDeviceListFromStartAndEndTimeResult.observe(this, mDeviceListFromStartAndEndTimeObserve);
        playbackDeviceViewModel.getRouteCalendarListResult.observe(this,mRouteCalendarObsever);
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        deviceViewModel.getAddressResult.observe(this,mAddressFromLatLngObserve);
    }


    private void initData() {
        // The first load covers today from midnight up to the current time, cut to 16 characters.
        String timeToday = TimeUtil.getStringToday1();
        timeStart = timeToday.split(" ")[0] + " 00:00";
        timeStop = TimeUtil.getStringToday1().substring(0, 16);

        if (dialog != null && !dialog.isShow()) {
            dialog.show();
        }

        avator_of_playback = View.inflate(PlaybackActivity.this, R.layout.view_for_avator_of_playback, null);
        iv_avator_of_playback = avator_of_playback.findViewById(R.id.iv_avator_avator_of_playback);
        // The avatar URL is stored per device under "Avator" plus terid, with quotes and
        // backslashes stripped. When there is one, the track request waits until the 40 dp image
        // request succeeds or fails. Without one, the track is requested at once.
        String avator = SPUtils.getString(PlaybackActivity.this, "Avator"+terid, "");
        isFistTimeGetData = true;
        if (avator != null && !avator.equals("")) {
            avator = avator.replace("\"", "").replace("\\", "");
            int width = DensityUtil.dip2px(PlaybackActivity.this, 40);
            ImageRequest imageRequest = new ImageRequest(avator, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    iv_avator_of_playback.setImageBitmap(response);
                    playbackDeviceViewModel.getPlaybackDeviceListFromStartAndEndTime(terid, filterLbs, excLocateTypes, timeStart, timeStop);
                }
            }, width, width, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    playbackDeviceViewModel.getPlaybackDeviceListFromStartAndEndTime(terid, filterLbs, excLocateTypes, timeStart, timeStop);
                }
            });
            if (mHttpUtil == null) {
                mHttpUtil = new HttpUtil(getApplicationContext());
            }
            mHttpUtil.getRequestQueue().add(imageRequest);
        } else {
            playbackDeviceViewModel.getPlaybackDeviceListFromStartAndEndTime(terid, filterLbs, excLocateTypes, timeStart, timeStop);
        }

        // A seven-column vertical grid; the adapter also receives timeStop.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7, 1, false);
        rv_calendar.setLayoutManager(gridLayoutManager);
        adapter = new PlaybackRouteCalendarAdapter(this, timeStop, listDataShow);
        rv_calendar.setAdapter(adapter);

        // Requests three months of calendar data in a row; mRouteCalendarObsever places each month
        // by date, not by arrival.
        for (int i = 0; i < 3; i++) {
            playbackDeviceViewModel.getRouteCalendarListByMonths(terid, TimeUtil.getTheFirstDayOfTheMonth(i));
        }

    }

    /**
     * Chooses the "no data" toast by filter. A single type names that type; 0, 6 and other values
     * use the general message.
     */
    public void showToastTips() {
        if (filterLbs == 0) {
            MyToast.makeText(getS(R.string.playback_result_null));
        } else if (filterLbs == 3) {
            MyToast.makeText(getS(R.string.text_playback_not_have) + getS(R.string.text_playback_base_station) + getS(R.string.text_playback_loc_type_info));
        } else if (filterLbs == 4) {
            MyToast.makeText(getS(R.string.text_playback_not_have) + getS(R.string.text_playback_satellite) + getS(R.string.text_playback_loc_type_info));
        }else if (filterLbs == 5) {
            MyToast.makeText(getS(R.string.text_playback_not_have) + getS(R.string.text_playback_wifi)  + getS(R.string.text_playback_loc_type_info));
        } else {
            MyToast.makeText(getS(R.string.playback_result_null));
        }

    }
    /**
     * true only restores the enabled icons; addCustomElementsDemo enables the controls themselves.
     * false clears the track and fills the labels with the no-data texts.
     */
    public void controlPlayEnable(boolean isEnable) {
        if (isEnable) {
            iv_previous_button.setImageResource(R.drawable.btn_left);
            cb_bofang.setBackground(ContextCompat.getDrawable(this, R.drawable.play));
            iv_next_button.setImageResource(R.drawable.btn_right);
        } else {
            onePointOrNoPoint();
            tv_playback_player_control_and_show_check_addr.setText(getS(R.string.playback_result_null));
            tv_playback_player_control_and_show_time.setText(Tools.getString(R.string.playback_loc_time_null));
            tv_playback_player_control_and_loc_type.setText(Tools.getString(R.string.weizhi));
        }
    }
    public void  onePointOrNoPoint() {
        // Clears listDevice before anything else. The single-point path of the track observer
        // therefore calls this before adding its point.
        listDevice.clear();
        preStatus = 1;
        mMapMethod.clearLines(preStatus);
        mMapMethod.removeMarkerForPlayback();
        mMapMethod.removePlaybackLine();
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        seekBarIndex = 0;
        count = 0;
        cb_bofang.setClickable(false);
        iv_previous_button.setEnabled(false);
        iv_next_button.setEnabled(false);
        iv_previous_button.setImageResource(R.drawable.btn_left_disable);
        cb_bofang.setBackground(ContextCompat.getDrawable(this, R.drawable.play_disabled));
        iv_next_button.setImageResource(R.drawable.btn_right_disable);
        tv_playback_real_journey.setText("0.00km");
        tv_playback_total_journey.setText("0.00km");
        tv_playback_player_control_and_show_time.setText("");
        tv_playback_player_control_and_loc_type.setText("");
    }

    /**
     * Tracks over 2000 points only show a toast and stay undrawn, with the seek bar disabled by
     * the observer. From 2 to 2000 points the line is drawn and, 450 ms later, the camera fits all
     * points. The first load shows point 0's address; later loads start playback. Fewer than 2
     * points disables the controls.
     */
    public void addCustomElementsDemo(ArrayList<Device> listDevices) {

        int size = listDevices.size();
        if (size  > 2000) {
            MyToast.makeText(getS(R.string.shorten_the_time));
        } else if (size >= 2) {
            mMapMethod.drawPlaybackLine(listDevices);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_show_on_screen_center.performClick();
                }
            },450);

            cb_bofang.setClickable(true);
            if (!isFistTimeGetData) {
                cb_bofang.performClick();
            } else {
                isFistTimeGetData = false;
                setAddressText(listDevice.get(0));
                tv_playback_player_control_and_show_check_addr.performClick();
            }
            iv_previous_button.setEnabled(true);
            iv_next_button.setEnabled(true);
            seekBar.setEnabled(true);
            // The bar's max is the last index, so progress and listDevice indexes line up.
            seekBar.setMax(listDevices.size() - 1);
        } else {
            mMapMethod.removePlaybackLine();
            cb_bofang.setClickable(false);
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
            iv_previous_button.setEnabled(false);
            iv_next_button.setEnabled(false);
            showToastTips();
        }
    }

    /**
     * Animates the segment that ends at seekBarIndex. Going backward it starts at index + 1, going
     * forward at index - 1. The previous and next buttons move the index first, so that neighbour
     * exists.
     */
    private void duandianbofang() {
        if (isfanfangxiang) {
            uichange(listDevice.get(seekBarIndex + 1), listDevice.get(seekBarIndex));
        } else {
            uichange(listDevice.get(seekBarIndex - 1), listDevice.get(seekBarIndex));
        }
    }

    /**
     * Same as duandianbofang, but for drag position tuodongi. Backward is skipped at the max and
     * forward at 0, where no neighbour exists. A backward drag to 0 first clears lines with 1.
     */
    private void tuodongbofang() {
        if (isfanfangxiang) {
            if (tuodongi != seekBar.getMax()) {
                if (tuodongi <= 0) {
                    mMapMethod.clearLines(1);
                }
                uichange(listDevice.get(tuodongi + 1), listDevice.get(tuodongi));
            }
        } else {
            if (tuodongi != 0) {
                uichange(listDevice.get(tuodongi - 1), listDevice.get(tuodongi));
            }
        }
    }

    /**
     * Runs on the UI thread. It projects both points to screen positions and moves the camera when
     * the end point falls outside the map container. It draws the green line through points
     * 0..seekBarIndex and starts a one-off animation whose callback does nothing, since nothing
     * waits on it.
     */
    private void uichange(final Device tempDevice11, final Device tempDevice22) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Point p1 = mMapMethod.mapLatlngToScreenLocation(tempDevice11);
                Point p2 = mMapMethod.mapLatlngToScreenLocation(tempDevice22);
                if (rl_mapView == null) {
                    rl_mapView = findViewById(R.id.rl_parent);
                }
                int width = rl_mapView.getWidth();
                int height = rl_mapView.getHeight();
                if (p2.x < 0 || p2.x > width || p2.y < 0 || p2.y > height) {
                    mMapMethod.animateCamera(tempDevice22);
                }
                // Holds points 0 through seekBarIndex. Example: seekBarIndex 3 gives four points.
                List<Device> list1 = new ArrayList<>();
                for (int i = 0; i < seekBarIndex + 1; i++) {
                    if (i <= seekBarIndex) {
                        list1.add(listDevice.get(i));
                    }
                }
                try {
                    mMapMethod.drawGreenLine(list1);
                    mMapMethod.startAnimatorForPlayback(tempDevice11, tempDevice22, PlaybackActivity.this, true, isfanfangxiang, speed, p1, p2, new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                        }
                    }, true,avator_of_playback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

               setAddressText(tempDevice22);
            }
        });
    }

    private String locatime;
    /**
     * Fills time, location type and mileage labels from one point. The time is shown only when it
     * is longer than 10 characters. Mileage shows only for tracks of two or more points, and the
     * total is the last point's mileage. Any exception is printed and ignored.
     */
    private void setAddressText(Device tempDevice) {
        try {
            locatime = tempDevice.getLocateTime();
            if (!TextUtils.isEmpty(locatime) && locatime.length() > 10) {
                tv_playback_player_control_and_show_time.setText(locatime);
            }
            tv_playback_player_control_and_loc_type.setText(tempDevice.getLocateType());
            if (listDevice != null && listDevice.size() >= 2) {
                tv_playback_real_journey.setText(tempDevice.getMileage() + "km");
                tv_playback_total_journey.setText(listDevice.get(listDevice.size()-1).getMileage() + "km");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Playback loop run on the single-thread pool. Each step posts one marker animation to the UI
     * thread, then waits on this object. The callback handed to startAnimatorForPlayback calls
     * notify, so the next step starts only when that callback fires. The loop runs while isPlaying is
     * true, so setting isPlaying false stops it after the current step.
     */
    private class MyThread implements Runnable {

        /**
         * True only for the first step of each run; passed as the init flag of
         * startAnimatorForPlayback.
         */
        private boolean isInit = true;
        /**
         * The monitor for wait and notify. Inside the anonymous listener, this would mean the
         * listener, so the runnable is kept in a field.
         */
        private MyThread myThread = this;
        /**
         * Time of the last camera move; the loop moves the camera at most once every 500 ms.
         */
        private long tempTime;
        @Override
        @SuppressLint("NewApi")
        public void run() {

            try {
                // Waits 100 ms before the first step.
                SystemClock.sleep(100);
                while (isPlaying) {
                    // At the last point the loop stops itself and asks mHandler, through message
                    // 73, to uncheck the play box on the UI thread. The continue below then ends
                    // the loop.
                    if (seekBarIndex == seekBar.getMax()) {
                        isPlaying = false;
                        seekBar.setProgress(seekBarIndex);
                        count = seekBarIndex;
                        Message msg = mHandler.obtainMessage();
                        msg.what = 73;
                        mHandler.sendMessage(msg);
                    }
                    // The lock is held from here, through the wait, until after the index is
                    // advanced.
                    lock.lock();
                    final List<Device> list1;
                    list1 = new ArrayList<>();
                    for (int i = 0; i < seekBarIndex + 2; i++) {
                        if (i <= seekBarIndex) {
                            list1.add(listDevice.get(i));
                        }
                    }

                    if (seekBarIndex < listDevice.size()) {
                        if (seekBarIndex == seekBar.getMax()) {
                            lock.unlock();
                            continue;
                        }
                        // One step animates from seekBarIndex to seekBarIndex + 1. The thread
                        // blocks in wait until the animation callback notifies it.
                        final Device tempDevice1 = listDevice.get(seekBarIndex);
                        final Device tempDevice2 = listDevice.get(seekBarIndex + 1);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Point p1 = mMapMethod.mapLatlngToScreenLocation(tempDevice1);
                                Point p2 = mMapMethod.mapLatlngToScreenLocation(tempDevice2);


                                if (rl_mapView == null) {
                                    rl_mapView = findViewById(R.id.rl_parent);
                                }
                                int width = rl_mapView.getWidth();
                                int height = rl_mapView.getHeight();
                                if (p2.x < 0 || p2.x > width || p2.y < 0 || p2.y > height) {
                                    if (System.currentTimeMillis() - tempTime > 500) {
                                        mMapMethod.animateCamera(tempDevice2);
                                        tempTime = System.currentTimeMillis();
                                    }
                                }
                                mMapMethod.startAnimatorForPlayback(tempDevice1, tempDevice2, PlaybackActivity.this, isInit, false, speed, p1, p2, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        synchronized (myThread) {
                                            myThread.notify();
                                        }
                                    }
                                }, false,avator_of_playback);
                                // Shows the destination point's details as the animation starts.
                                setAddressText(tempDevice2);
                                isInit = false;
                            }
                        });
                        synchronized (myThread) {
                            myThread.wait();
                        }

                    } else {
                        // When the index is past the list, it steps back one point on the UI
                        // thread and places the marker there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Device tempDevice3 = listDevice.get(--seekBarIndex);
                                setAddressText(tempDevice3);


                                mMapMethod.addMarkerForPlayback(tempDevice3);

                            }
                        });
                    }
                    // Advances to the next point and moves the seek bar while the index is still
                    // in range.
                    seekBarIndex++;
                    lock.unlock();
                    // 正常控制
                    if (seekBarIndex < listDevice.size()) {
                        seekBar.setProgress(seekBarIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on the main thread with the activity, so its messages run on the UI thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 73 comes from MyThread at the end of the track. setChecked does not fire a
            // click, so the pause branch is skipped. The last point's address is shown and looked
            // up.
            if (msg.what == 73) {
                cb_bofang.setChecked(false);
                preTuoDongBoFangStatues = false;
                setAddressText(listDevice.get(count));
                tv_playback_player_control_and_show_check_addr.performClick();
            }

        }
    };

    @Override
    protected void onPause() {
        mMapMethod.onPause();
        // A running playback is paused with a click, and isFromPausePause records it so onResume
        // can restart it.
        if (cb_bofang.isChecked()){
            cb_bofang.performClick();
            isFromPausePause = true;
        }
        isPlaying = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapMethod.onResume();
        // Restarts playback only when onPause paused it and the box is still unchecked.
        if (isFromPausePause && !cb_bofang.isChecked()) {
            cb_bofang.performClick();
            isFromPausePause = false;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        mMapMethod.onStop();
        super.onStop();
        isPlaying = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the loop and resets the stored value "PLAY_BACK_SPINNER_SELECT" to 0. It then
        // cancels the pending request, removes posts on both handlers and detaches the dialog
        // listeners before the map is destroyed.
        isPlaying = false;
        SPUtils.putInt(this, "PLAY_BACK_SPINNER_SELECT", 0);
        if (dialog != null) {
            dialog.dismiss();
        }
        if(playbackDeviceViewModel!=null) {
            playbackDeviceViewModel.cancelHttpRequest();
        }
        if (listDevice != null) {
            listDevice.clear();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (cb_satellite!=null) {
            cb_satellite.setOnCheckedChangeListener(null);
        }
        if (cb_wifi!=null) {
            cb_wifi.setOnCheckedChangeListener(null);
        }
        if (cb_base_station!=null) {
            cb_base_station.setOnCheckedChangeListener(null);
        }
        if (tv_order_cancel!=null) {
            tv_order_cancel.setOnClickListener(null);
        }
        if (tv_order_confirm!=null) {
            tv_order_confirm.setOnClickListener(null);
        }
        mMapMethod.onDestroy();
        super.onDestroy();
    }

    private Observer<ModuleResult<ArrayList<RouteCalendarEntity>>> mRouteCalendarObsever = new Observer<ModuleResult<ArrayList<RouteCalendarEntity>>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<ArrayList<RouteCalendarEntity>> result) {

            // Builds an oldest-first list of three months. When compareTheSize(first, new) is
            // true, the new month goes before the first. When compareTheSize(new, second) is true,
            // it goes after the second; otherwise it goes between them. Lists of ten or fewer
            // entries are placed without comparison, compared by their ninth entry's date.
            ArrayList<RouteCalendarEntity> list = result.data;
            if (mRouteCalendarList.size() == 0) {
                mRouteCalendarList.add(list);
            } else if (mRouteCalendarList.size() == 1) {
                if (mRouteCalendarList.get(0).size() > 10 && list.size() > 10) {
                    if (TimeUtil.compareTheSize(mRouteCalendarList.get(0).get(8).getCalendarDate(), list.get(8).getCalendarDate())) {
                        mRouteCalendarList.add(0, list);
                    } else {
                        mRouteCalendarList.add(list);
                    }
                } else {
                    mRouteCalendarList.add(list);
                }
            } else if (mRouteCalendarList.size() == 2) {
                if (mRouteCalendarList.get(0).size() > 10 && list.size() > 10) {
                    if (TimeUtil.compareTheSize(mRouteCalendarList.get(0).get(8).getCalendarDate(), list.get(8).getCalendarDate())) {
                        mRouteCalendarList.add(0, list);
                    } else if (mRouteCalendarList.get(1).size() > 10 && list.size() > 10) {
                        if (TimeUtil.compareTheSize(list.get(8).getCalendarDate(), mRouteCalendarList.get(1).get(8).getCalendarDate())) {
                            mRouteCalendarList.add(list);
                        } else {
                            mRouteCalendarList.add(1, list);
                        }
                    } else {
                        mRouteCalendarList.add(1, list);
                    }
                } else {
                    if (mRouteCalendarList.get(1).size() > 10 && list.size() > 10) {
                        if (TimeUtil.compareTheSize(list.get(8).getCalendarDate(), mRouteCalendarList.get(1).get(8).getCalendarDate())) {
                            mRouteCalendarList.add(list);
                        } else {
                            mRouteCalendarList.add(1, list);
                        }

                    } else {
                        mRouteCalendarList.add(1, list);
                    }
                }
            }
            // Once three months are present, the calendar shows the last one. Today's cell, found
            // by matching TimeUtil.getStringDateShort, becomes the highlighted cell.
            if (mRouteCalendarList != null && mRouteCalendarList.size() == 3) {
                listDataShow.clear();
                listDataShow.addAll(mRouteCalendarList.get(mRouteCalendarList.size() - 1));
                mTotalMonths = mRouteCalendarList.size() - 1;
                mCurrentSelectMonth = mTotalMonths;
                for (int i = 0; i < mRouteCalendarList.get(2).size(); i++) {
                    if (mRouteCalendarList.get(2).get(i).getCalendarDate().equals(TimeUtil.getStringDateShort())) {
                        mRouteCalendarList.get(2).get(i).setSelected(true);
                        preClickSelectItem = i;
                        preClickSelectMonth = mCurrentSelectMonth;
                    }
                }
                if (listDataShow.size() > 10) {
                    tv_year_and_month.setText(listDataShow.get(10).getCalendarDate().split("-")[0] + Tools.getString(R.string.ride_stastics_year) + Integer.parseInt(listDataShow.get(10).getCalendarDate().split("-")[1]) + Tools.getString(R.string.ride_stastics_month));
                } else {
                    tv_year_and_month.setText("");
                }
                adapter.setDataChanged(listDataShow);

            }
        }
    };
    private Observer<ModuleResult<HashMap<String, Object>>> mDeviceListFromStartAndEndTimeObserve = new Observer<ModuleResult<HashMap<String, Object>>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<HashMap<String, Object>> result) {
            // Shows the player controls at once and the background view 100 ms later, whatever the
            // result.
            include_playback_player_control.setVisibility(View.VISIBLE);
            view_bg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_bg.setVisibility(View.VISIBLE);
                }
            },100);
            try {
                HashMap<String, Object> hashMap = result.data;
                listDevice.clear();
                if (hashMap != null) {
                    String result_error_or_cancel = (String) hashMap.get("result_error_or_cancel");
                    ArrayList<Device> list = (ArrayList<Device>) hashMap.get("result_array");

                    if (list != null && list.size() > 0) {
                        // With one point there is nothing to play. The controls are reset, the
                        // avatar marker is shown at that point and its address is looked up.
                        if (list.size() == 1) {
                            onePointOrNoPoint();
                            listDevice.addAll(list);
                            mMapMethod.showAvatorForPlayback(listDevice.get(0), avator_of_playback);
                             tv_playback_player_control_and_show_check_addr.setText("");
                            setAddressText(listDevice.get(0));
                            tv_playback_player_control_and_show_check_addr.performClick();
                        } else {
                            // With two or more points, lines are cleared and the index reset. The
                            // seek bar stays disabled until addCustomElementsDemo enables it for
                            // tracks of 2 to 2000 points.
                            controlPlayEnable(true);
                            preStatus = 1;
                            mMapMethod.clearLines(preStatus);
                            seekBarIndex = 0;
                            seekBar.setProgress( 0);
                            seekBar.setEnabled(false);
                            listDevice.addAll(list);
                            addCustomElementsDemo(listDevice);
                        }

                    } else {
                        // An empty result is sorted by the error class name from the view model. A
                        // timeout gets its own toast. A cancel stays silent, because
                        // getAndShowDatas cancels the previous request before each new one. Any
                        // other empty result gets the no-data toast.
                        if ("com.android.volley.TimeoutError".equals(result_error_or_cancel)) {
                            MyToast.makeText(getS(R.string.thistime_time_out));
                            controlPlayEnable(false);
                        } else if ("com.android.volley.CancelRequestError".equals(result_error_or_cancel)) {
                            controlPlayEnable(false);
                        } else {
                            showToastTips();
                            controlPlayEnable(false);
                        }
                    }
                } else {
                    controlPlayEnable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                controlPlayEnable(false);
            }


            // The loading dialog is dismissed on every path, including after an exception.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    private Observer<ModuleResult<String>> mAddressFromLatLngObserve = new Observer<ModuleResult<String>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<String> moduleResult) {
            // The literal text "null" or an empty answer clears the address label.
            String address = moduleResult.data;
            if (!"null".equals(address) && !TextUtils.isEmpty(address)) {
                tv_playback_player_control_and_show_check_addr.setText(address);
            } else {
                tv_playback_player_control_and_show_check_addr.setText("");
            }
        }
    };

}
