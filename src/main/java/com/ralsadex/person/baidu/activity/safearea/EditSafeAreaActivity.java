/*
 * Lets the user resize, rename and move an existing circular fence for one device on a map, then
 * sends the edited fence to the server. onCreate binds views, creates the map helper, registers
 * the result observer, reads the device and fence from the launching intent and then wires the
 * seek bar, and initData needs the map helper to exist already. Seek bar progress maps to a radius
 * of 200 plus 8 metres per step, and each redraw goes through drawclrcle, which keeps the helper's
 * returned geometry in fenceJson. Saving adds name, id and user fields to fenceJson, wraps it with
 * account data and passes it to the view model, whose observer closes this screen on success.
 */
package com.ralsadex.person.baidu.activity.safearea;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.model.LatLng;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.TerFence;
import com.ralsadex.person.baidu.factory.MapMethodFactory;
import com.ralsadex.person.baidu.mapmethod.MapMethodInterface;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.viewmodel.SafeAreaViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.tangram.arch.ModuleResult;

/**
 * 编辑围栏地图activity
 */

public class EditSafeAreaActivity extends BaseActivity {
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_add_fence_device_name)
    TextView tvAddFenceDeviceName;
    @BindView(R.id.et_member_name)
    EditText etMemberName;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_add_fence_device_radius)
    TextView tvAddFenceDeviceRadius;
    @BindView(R.id.sb_add_fence)
    SeekBar sbAddFence;
    @BindView(R.id.tv_add_fence_radius)
    TextView tvAddFenceRadius;
    @BindView(R.id.rl_add_fence_data)
    RelativeLayout rlAddFenceData;
    @BindView(R.id.btn_add_fence_save)
    TextView btnAddFenceSave;
    @BindView(R.id.ll_zoomin)
    LinearLayout llZoomin;
    @BindView(R.id.ll_zoomout)
    LinearLayout llZoomout;
    @BindView(R.id.ll_zomm_by)
    LinearLayout llZommBy;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    /**
     * Last radius in metres passed to drawclrcle.
     */
    private int tempMeter;
    private Device mCurrentDevice;
    /**
     * Fence geometry returned by the map helper on each redraw; the save handler writes name, id,
     * type and user fields into this same object and sends it as the request's model.
     */
    private JSONObject fenceJson = new JSONObject();
    private TerFence mTerFence;
    private SafeAreaViewModel mSafeAreaViewModel;

    private MapMethodInterface mMapMethod;
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_safe_add);
        // Views must be bound before initMap, because the map helper is attached to rlMap.
        bind = ButterKnife.bind(this);
        initMap();
        initModel();
        initData();
        initListen();
    }

    private void initMap() {
        // All map work goes through this helper, and the lifecycle callbacks below forward to it.
        mMapMethod = MapMethodFactory.getInstance();
        mMapMethod.initMap(this);
        mMapMethod.initView(null, rlMap);
    }

    private void initData() {
        Intent intent = getIntent();
        // The device goes to the map helper here, and its terId is sent when saving.
        mCurrentDevice = (Device) intent.getSerializableExtra("mCurrentDevice");
        mMapMethod.setData(mCurrentDevice);
        mTerFence = (TerFence) intent.getSerializableExtra("mCurrentTerFence");
        tvTitle.setText(getS(R.string.text_edit_fence_title_name));
        llSearch.setVisibility(View.VISIBLE);

        //编辑时默认已有调整，直接获取半径，跟进进度条条件
        if (mTerFence != null) {
            // Waits 333 ms, then draws the existing fence and fills the name, radius text and seek
            // bar from it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMapMethod.drawFenceCircleFromElectronicCenterForEditSafeAreaActivity(mTerFence, 0, fenceJson, true);

                    // Only the text after the first ';' is used as the radius, and it is truncated
                    // to whole metres, so "...;350.7" gives 350; without a ';' nothing is filled
                    // in.
                    String temp = mTerFence.getBaiduLatLngRadius();

                    if (temp != null && temp.contains(";")) {
                        String[] lanlat = temp.split(";");
                        int fenceRadius = (int) Float.parseFloat(lanlat[1]);


                        // Set to 1 so that the onProgressChanged call fired by setProgress below
                        // only updates the text, without redrawing over the circle just drawn.
                        mFirstTime = 1;
                        etMemberName.setText(mTerFence.getFenceName());
                        etMemberName.setSelection(mTerFence.getFenceName().length());
                        tvAddFenceRadius.setText(fenceRadius + getS(R.string.text_add_fence_meter_unit)
                        );
                        // Inverts radius = 8 * progress + 200: a radius of 600 gives (400 / 800) *
                        // 100 = 50, which the listener maps back to 600 m. A radius of 605 also
                        // gives 50 after truncation and shows as 600 m. Any radius of 200 or less
                        // gives 0.
                        if (fenceRadius > 200) {
                            sbAddFence.setProgress((int) (((double) (fenceRadius - 200)) / 800 * 100));
                        } else {
                            sbAddFence.setProgress(0);
                        }
                        // With progress still 0 the flag is cleared, so the next non-zero change
                        // redraws the circle.
                        if (sbAddFence.getProgress() == 0) {
                            mFirstTime = 0;
                        }
                    }

                }
            }, 333);
        }
    }

    private void initListen() {
        sbAddFence.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zero is the 200 m minimum; it always redraws and leaves mFirstTime unchanged.
                if (progress == 0) {
                    LogUtil.e("progress", progress);
                    drawclrcle(200);
                    tvAddFenceRadius.setText(200 + getS(R.string.text_add_fence_meter_unit));
                } else {
                    // Only the first non-zero change after the fence is loaded skips the redraw;
                    // the increment below makes every later change redraw.
                    if (mFirstTime == 1)//编辑时默认已有调整
                        tvAddFenceRadius.setText(8 * progress + 200 + getS(R.string.text_add_fence_meter_unit));
                    else {//编辑时默认已有调整不然距离变地图会自动缩放
                        LogUtil.e("progress", progress + "," + mFirstTime);
                        // For example, progress 25 gives 8 * 25 + 200 = 400 m.
                        drawclrcle(8 * progress + 200);
                        tvAddFenceRadius.setText(8 * progress + 200 + getS(R.string.text_add_fence_meter_unit));
                    }
                    mFirstTime++;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Runs the delayed draws on the thread that created the activity; pending posts are removed in
     * onDestroy.
     */
    private Handler mHandler = new Handler();
    private int mFirstTime = 0;

    /**
     * 画围栏
     */
    public void drawclrcle(int radius) {
        // The search flag is passed once and then cleared, so only the first redraw after a search
        // result sees true.
        fenceJson = mMapMethod.drawFenceCircleFromElectronicCenterForAddSafeAreaActivity(radius, fenceJson, isFromPoisearch);
        isFromPoisearch = false;
        tempMeter = radius;
    }

    /**
     * Set when a search result has just moved the map.
     */
    private boolean isFromPoisearch = false;

    private void initModel() {
        mSafeAreaViewModel = ViewModelProviders.of(this).get(SafeAreaViewModel.class);
        // Observation is tied to this activity's lifecycle, so results are delivered only while it
        // is active.
        mSafeAreaViewModel.editSafeAreaResult.observe(this, editSafeAreaObserver);
    }

    @OnClick({R.id.rl_return, R.id.btn_add_fence_save, R.id.ll_zoomout, R.id.ll_zoomin, R.id.ll_search})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                MyApplication.destoryActivity("ShowSafeAreaActivity");
                finish();
                break;
            case R.id.btn_add_fence_save:
                // An empty name blocks saving and shows a toast instead.
                if (TextUtils.isEmpty(etMemberName.getText().toString())) {
                    MyToast.makeText(getS(R.string.toast_name_can_not_be_null));
                } else {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("terId", mCurrentDevice.getTerId());
                        json.put("alarmType", 2);
                        json.put("account", "" + MyApplication.userName);
                        // The stored password is sent MD5-encoded, and the empty string prefix
                        // turns a null user name into the text "null".
                        json.put("password", "" + Md5Utils.encode(MyApplication.passWord));

                        // FenceId comes from the fence passed in the intent, and the geometry
                        // already in fenceJson from the last draw is sent with these fields.
                        fenceJson.put("Name", etMemberName.getText().toString());
                        fenceJson.put("FenceId", "" + mTerFence.getFenceId());
                        fenceJson.put("FenceType", "1");
                        fenceJson.put("CreateUser", "" + MyApplication.userName);
                        fenceJson.put("UpdateUser", "" + MyApplication.userName);
                        json.put("model", fenceJson);
                        mSafeAreaViewModel.editSafeArea(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.ll_zoomout:
                // The zoom-out button passes true and the zoom-in button passes false to the same
                // helper method.
                mMapMethod.zoomOut(true);
                break;
            case R.id.ll_zoomin:
                mMapMethod.zoomOut(false);
                break;
            case R.id.ll_search:
                // Request code 129 is matched in onActivityResult.
                startActivityForResult(new Intent(this, DeviceSearchActivity.class), 129);
                break;
        }
    }

    private Observer<ModuleResult<OrderResult>> editSafeAreaObserver = new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> orderResultModuleResult) {
            OrderResult orderResult = orderResultModuleResult.data;

            // A null result or one not marked successful shows the failure toast and keeps the
            // screen open.
            if (orderResult != null && orderResult.isIsSuccess()) {
                //控制关掉当前界面
                MyApplication.destoryActivity("ShowSafeAreaActivity");
                finish();
            } else {
                MyToast.makeText(getS(R.string.toast_add_fence_fail));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only result code 128 from the search screen, reading the chosen point from the
        // "latlat" extra.
        if (requestCode == 129) {
            if (resultCode == 128) {
                if (data != null) {
                    LatLng latLng = data.getParcelableExtra("latlat");
                    mMapMethod.moveToLatLonPosition(latLng);
                    isFromPoisearch = true;
                    // After moving the map, waits 333 ms and redraws at the current seek radius,
                    // e.g. progress 50 gives 600 m, with the search flag set.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawclrcle(sbAddFence.getProgress() * 8 + 200);
                        }
                    }, 333);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mMapMethod != null) {
            mMapMethod.onStart();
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
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapMethod != null) {
            mMapMethod.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed draws so they cannot run after the map is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Unbinding sets the bound view fields to null.
        if (bind != null)
            bind.unbind();
        if (mMapMethod != null) {
            mMapMethod.onDestroy();
        }
    }
}
