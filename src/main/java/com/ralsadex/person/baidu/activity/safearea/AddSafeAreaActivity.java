/*
 * Lets the user create a circular safe area around a device on the map and submit it. onCreate
 * binds the views and builds the map through MapMethodFactory. It then registers the add-safe-area
 * observer on SafeAreaViewModel, centres the map on the device passed in the intent and draws a
 * 200-meter circle after a short delay. The seek bar and a place picked on the search page both
 * redraw the circle through drawclrcle, which keeps fenceJson as returned by the map object. Save
 * adds the device, name and login fields to that same JSON and submits it. Lifecycle callbacks are
 * forwarded to the map object.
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
import com.ralsadex.person.baidu.factory.MapMethodFactory;
import com.ralsadex.person.baidu.mapmethod.MapMethodInterface;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.viewmodel.SafeAreaViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.tangram.arch.ModuleResult;

/**
 * @desc  添加安全区域页面
 */
public class AddSafeAreaActivity extends BaseActivity {
    /**
     * Returned by ButterKnife.bind in onCreate; onDestroy calls unbind on it, which nulls every
     * bound view field.
     */
    private Unbinder bind;
    //头
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    //中间
    @BindView(R.id.rl_add_fence_data)
    RelativeLayout rlAddFenceData;

    //选择设备
    @BindView(R.id.tv_add_fence_device_name)
    TextView tvAddFenceDeviceName;
    @BindView(R.id.et_member_name)
    EditText etMemberName;

    @BindView(R.id.view_line)
    View viewLine;

    //设置区域半径
    @BindView(R.id.tv_add_fence_device_radius)
    TextView tvAddFenceDeviceRadius;
    @BindView(R.id.sb_add_fence)
    SeekBar sbAddFence;
    @BindView(R.id.tv_add_fence_radius)
    TextView tvAddFenceRadius;
    //保存按钮
    @BindView(R.id.btn_add_fence_save)
    TextView btnAddFenceSave;


    /**
     * Read from the "mCurrentDevice" intent extra in initData; the map is centred on it and its
     * terId goes into the saved fence, so the starting page must supply the extra.
     */
    private Device mCurrentDevice;
    /**
     * Shared between drawing and saving: each drawclrcle replaces it with what the map object
     * returns for the current circle, and save then adds terId, fenceName, alarmType, account and
     * password before submitting it.
     */
    private JSONObject fenceJson=new JSONObject();

    @BindView(R.id.ll_zoomin)
    LinearLayout llZoomin;
    @BindView(R.id.ll_zoomout)
    LinearLayout llZoomout;
    @BindView(R.id.ll_zomm_by)
    LinearLayout llZommBy;

    @BindView(R.id.rl_map)
    RelativeLayout rlMap;

    //地图对象对象
    private MapMethodInterface mMapMethod;
    /**
     * Main-thread handler for the delayed circle draws; onDestroy removes all of its pending
     * callbacks.
     */
    private Handler mHandler=new Handler();
    /**
     * Last radius in meters handed to drawclrcle.
     */
    private int tempMeter;
    /**
     * Set to true when a search result moves the camera; drawclrcle passes it to the map object
     * and resets it to false, so only the next draw sees it as true.
     */
    private boolean isFromPoisearch=false;

    //===========各种模块=========
    private SafeAreaViewModel mSafeAreaViewModel;

    //========各种 observer========
    private Observer<ModuleResult<OrderResult>> addSafeAreaObserver=new Observer<ModuleResult<OrderResult>>() {
        @Override
        public void onChanged(@Nullable ModuleResult<OrderResult> ordersResultModuleResult) {
            OrderResult orderResult = ordersResultModuleResult.data;
            // A null data field or an unsuccessful result keeps the page open and shows the
            // failure toast so the user can retry; success closes the page.
            if(orderResult!=null&&orderResult.isIsSuccess()){
                finish();
            }else{
                MyToast.makeText(getS(R.string.toast_add_fence_fail));
            }
        }
    };

    /**
     * Order matters: initMap creates mMapMethod, which initData and the seek bar listener use, and
     * initModel registers the observer before a save can be clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_safe_add);
        bind = ButterKnife.bind(this);

        initMap();
        initModel();
        initData();
        initListen();
    }

    private void initMap() {
        mMapMethod = MapMethodFactory.getInstance();
        mMapMethod.initMap(this);
        mMapMethod.initView(null,rlMap);
    }

    private void initData() {
        Intent intent = getIntent();
        tvTitle.setText(getS(R.string.text_add_fence_title_name));
        llSearch.setVisibility(View.VISIBLE);
        // The label starts at the minimum radius of 200 meters, matching seek bar progress 0.
        tvAddFenceRadius.setText(200+getS(R.string.text_add_fence_meter_unit));
        mCurrentDevice = (Device) intent.getSerializableExtra("mCurrentDevice");

        mMapMethod.setData(mCurrentDevice);
        mMapMethod.moveCamera(mCurrentDevice);

        // The first circle is drawn 333 ms after setData and moveCamera have been issued;
        // onDestroy cancels it if the page closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawclrcle(200);
            }
        },333);
    }

    private void initListen() {
        //区域半径改变监听
        sbAddFence.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius is 200 meters plus 8 per progress step: progress 0 gives 200, 10 gives
                // 280, 25 gives 400; the zero branch yields the same value as the formula.
                if (progress == 0) {
                    drawclrcle(200);
                    tvAddFenceRadius.setText(200+getS(R.string.text_add_fence_meter_unit));
                } else {
                    drawclrcle(200 + progress * 8);
                    tvAddFenceRadius.setText((200 + progress * 8) +getS(R.string.text_add_fence_meter_unit));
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
     * Draws the circle of the given radius in meters through the map object, stores the returned
     * JSON back into fenceJson and records the radius in the field, which the parameter shadows.
     */
    public void drawclrcle(int tempMeter) {
        fenceJson=mMapMethod.drawFenceCircleFromElectronicCenterForAddSafeAreaActivity(tempMeter,  fenceJson,isFromPoisearch);
        isFromPoisearch=false;
        this.tempMeter = tempMeter;
    }

    private void initModel() {
        // The view model is scoped to this activity, and the observer is registered against this
        // activity's lifecycle so it is notified of each add-safe-area result.
        mSafeAreaViewModel = ViewModelProviders.of(this).get(SafeAreaViewModel.class);
        mSafeAreaViewModel.addSafeAreaResult.observe(this, addSafeAreaObserver);
    }



    /**
     * One handler for all five click targets; the generated binding routes each click here and the
     * view id picks the action.
     */
    @OnClick({R.id.rl_return,R.id.btn_add_fence_save,R.id.ll_zoomin,R.id.ll_zoomout,R.id.ll_search})
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.rl_return:
                //返回
                finish();
                break;
            case R.id.btn_add_fence_save:
                //保存添加安全区域数据
                if(TextUtils.isEmpty(etMemberName.getText().toString())){
                    //如果区域名称为空做出相应提示
                    MyToast.makeText(getS(R.string.toast_name_can_not_be_null));
                }else{
                    // If any put throws JSONException it is only printed, and addSafeArea is not
                    // called.
                    try {
                        fenceJson.put("terId",mCurrentDevice.getTerId());
                        fenceJson.put("fenceName",etMemberName.getText().toString());
                        fenceJson.put("alarmType",2);
                        fenceJson.put("account",""+MyApplication.userName);
                        fenceJson.put("password",""+ Md5Utils.encode(MyApplication.passWord));
                        //保存数据
                        mSafeAreaViewModel.addSafeArea(fenceJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_zoomin:
                //放大缩小地图
                mMapMethod.zoomOut(false);
                break;
            case R.id.ll_zoomout:
                //放大缩小地图
                mMapMethod.zoomOut(true);
                break;
            case R.id.ll_search:
                //跳转到设备搜索界面
                Intent intent = new Intent(this,DeviceSearchActivity.class);
                // Request code 127 must match the check in onActivityResult.
                startActivityForResult(intent,127);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the search page's answer: request 127 with result code 128, which
        // DeviceSearchActivity sets together with the "latlat" LatLng extra when a suggestion is
        // tapped.
        if(requestCode==127&&resultCode==128&&data!=null){
            LatLng latlat = data.getParcelableExtra("latlat");
            LogUtil.e("latlat",latlat.latitude+","+latlat.longitude+",");
            mMapMethod.moveToLatLonPosition(latlat);
            isFromPoisearch =true;

            // Redraws after the delay at the radius the seek bar shows, e.g. progress 5 gives 240
            // meters, with isFromPoisearch true for this one draw.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawclrcle(200+sbAddFence.getProgress()*8);
                }
            },333);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle forward is guarded because mMapMethod is null until initMap has run.
        if (mMapMethod != null) {
            mMapMethod.onStart();;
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
            mMapMethod.onStop();;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed draws are dropped first, so none can call drawclrcle after the views are
        // unbound and the map is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if(bind!=null){
            bind.unbind();
        }
        if(mMapMethod!=null){
            mMapMethod.onDestroy();;
        }
    }
}
