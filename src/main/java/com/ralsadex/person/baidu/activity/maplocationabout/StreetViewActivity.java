/*
 * Shows a street panorama for the device passed in the launching intent. onCreate gets the
 * map-method object from MapMethodFactory and initialises the panorama before the layout is set
 * and views are bound. initData then places the panorama view in rlQuanjin and asks for the
 * device's panorama. onDestroy hands teardown to the same map-method object.
 */
package com.ralsadex.person.baidu.activity.maplocationabout;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.factory.MapMethodFactory;
import com.ralsadex.person.baidu.mapmethod.MapMethodInterface;

public class StreetViewActivity extends BaseActivity {
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_quanjin)
    RelativeLayout rlQuanjin;

    private Device mDevice;
    private MapMethodInterface mMapMethod;
    /**
     * Keeps the onCreate bundle so initData can pass it to showPanoramaView; it is null on a first
     * launch.
     */
    private Bundle mSavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        // 初始化接口
        mMapMethod = MapMethodFactory.getInstance();
        // Runs before setContentView and binding, so the map method is initialised before any
        // layout exists; initData relies on both steps having finished.
        mMapMethod.initPanorama(this);
        setContentView(R.layout.activity_streetview);
        // Binding has to follow setContentView, because it looks up ids in the inflated layout;
        // initData then reads tvTitle and rlQuanjin.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvTitle.setText(getS(R.string.title_street_view));
        Intent intent = getIntent();
        // If the "mCurrentDevice" extra is missing, the title is still set but no panorama view is
        // created or requested.
        mDevice = (Device) intent.getSerializableExtra("mCurrentDevice");
        if (mDevice != null) {
            mMapMethod.showPanoramaView(this, rlQuanjin, mSavedInstanceState);
            mMapMethod.showStreetPano(mDevice, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown goes to the same instance that onCreate set up.
        mMapMethod.onDestroy();
    }
}
