/*
 * Shows one safe area of a device on the map in read-only form and links to its edit screen.
 * onCreate sets up the map wrapper from MapMethodFactory inside rlMap, then reads the device and
 * fence from the intent. About 333 ms later it draws the fence and puts the fence's name in the
 * title. Activity lifecycle calls are passed on to the map wrapper. onDestroy cancels any pending
 * draw, unbinds the views, destroys the map and clears SafeAreaActivity's static tap guard, so the
 * list can open a detail screen again.
 */
package com.ralsadex.person.baidu.activity.safearea;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.TerFence;
import com.ralsadex.person.baidu.factory.MapMethodFactory;
import com.ralsadex.person.baidu.mapmethod.MapMethodInterface;

import org.json.JSONObject;

public class ShowSafeAreaActivity extends BaseActivity {
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_show_fence_save)
    TextView btnShowFenceSave;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;
    @BindView(R.id.ll_zoomin)
    LinearLayout llZoomin;
    @BindView(R.id.ll_zoomout)
    LinearLayout llZoomout;
    @BindView(R.id.ll_zomm_by)
    LinearLayout llZommBy;
    /**
     * ButterKnife绑定，销毁时解绑
     **/
    private Unbinder bind;
    /**
     * 包装底层地图框架方法的类——对外接口
     **/
    private MapMethodInterface mMapMethod;
    /**
     * 当前安全区域的JSON对象
     **/
    private JSONObject fenceJson = new JSONObject();
    /**
     * 安全区域——基础类
     **/
    private TerFence mTerFence;
    /**
     * 延迟绘制的时间控制器
     **/
    private Handler mHandler = new Handler();
    /**
     * 当前跟踪的设备
     **/
    private Device mCurrentDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_safe_show);
        bind = ButterKnife.bind(this);
        // initMap must precede initData, which calls mMapMethod.setData.
        initMap();
        initData();
        MyApplication.addDestoryActivity(this, "ShowSafeAreaActivity");
    }

    /**
     * 地图初始化
     */
    private void initMap() {
        mMapMethod = MapMethodFactory.getInstance();
        mMapMethod.initMap(this);
        mMapMethod.initView(null, rlMap);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        Intent intent = getIntent();
        mCurrentDevice = (Device) intent.getSerializableExtra("mCurrentDevice");
        // The device is passed to the map wrapper even when the intent carried none.
        mMapMethod.setData(mCurrentDevice);
        mTerFence = (TerFence) intent.getSerializableExtra("mCurrentTerFence");
        // Without a fence extra nothing is drawn and the title keeps its layout text.
        if (mTerFence != null) {
            // 延迟绘制，等待地图就绪
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 以不可编辑状态绘制安全区域
                    mMapMethod.drawFenceCircleFromElectronicCenterForEditSafeAreaActivity(mTerFence, 0, fenceJson, false);
                    tvTitle.setText(mTerFence.getFenceName());
                }

            }, 333);
        }

    }


    @OnClick({R.id.rl_return, R.id.btn_show_fence_save, R.id.ll_zoomin, R.id.ll_zoomout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;
            case R.id.btn_show_fence_save:
                // Hands the same fence and device on to the edit screen under the keys this screen
                // itself reads.
                Intent intent = new Intent(this, EditSafeAreaActivity.class);
                intent.putExtra("mCurrentTerFence", mTerFence);
                intent.putExtra("mCurrentDevice", mCurrentDevice);
                startActivity(intent);
                break;
            case R.id.ll_zoomin:
                // Both zoom views call zoomOut: ll_zoomin passes false and ll_zoomout passes true.
                mMapMethod.zoomOut(false);
                break;
            case R.id.ll_zoomout:
                mMapMethod.zoomOut(true);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle call checks for null so that a map wrapper that was never created is
        // skipped.
        if (mMapMethod != null)
            mMapMethod.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapMethod != null)
            mMapMethod.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapMethod != null)
            mMapMethod.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapMethod != null)
            mMapMethod.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks are removed before unbinding, because the delayed draw writes to
        // tvTitle.
        mHandler.removeCallbacksAndMessages(null);
        if (bind != null)
            bind.unbind();
        if (mMapMethod != null)
            mMapMethod.onDestroy();
        // Clearing the flag here is what re-enables item taps in SafeAreaActivity.
        SafeAreaActivity.isClickAndPrepareJump = false;

    }
}
