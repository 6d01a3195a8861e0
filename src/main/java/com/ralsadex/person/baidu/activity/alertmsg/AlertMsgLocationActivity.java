/*
 * Shows where one alert happened on a map, using a PushMsgPollEntity passed in the starting
 * intent. After the layout is bound, the map implementation from MapMethodFactory is set up inside
 * rlParent, and the entity's GPS coordinate is converted and drawn with the terminal's saved
 * avatar. The same raw coordinate is sent to DeviceViewModel for an address, which comes back
 * through getAddressResult to mAddressObserver. Every lifecycle callback is passed on to the map
 * implementation.
 */
package com.ralsadex.person.baidu.activity.alertmsg;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.entity.PushMsgPollEntity;
import com.ralsadex.person.baidu.factory.MapMethodFactory;
import com.ralsadex.person.baidu.mapmethod.MapMethodInterface;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.viewmodel.DeviceViewModel;

import xyz.tangram.arch.ModuleResult;

public class AlertMsgLocationActivity extends BaseActivity {

    /**
     * The caller must put a PushMsgPollEntity under this key, because initData reads entity's
     * fields without checking it for null.
     */
    public static final String KEY_ALERT_ENTITY = "AlertEntity";

    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_loc_refresh_time)
    TextView tvLocRefreshTime;

    private MapMethodInterface mMapMethod;
    private PushMsgPollEntity entity;
    private DeviceViewModel mDeviceViewModel;


    /**
     * Puts the looked-up address on screen, and clears the text when the data is null or empty.
     */
    private Observer<ModuleResult<String>> mAddressObserver = new Observer<ModuleResult<String>>() {

        @Override
        public void onChanged(@Nullable ModuleResult<String> result) {
            String address = result.data;
            if(address != null && !TextUtils.isEmpty(address)) {
                tvAddress.setText(address);
            } else {
                tvAddress.setText("");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_msg_location);

        // Binding must come before the map setup, because initView hosts the map in rlParent,
        // which is null until binding.
        ButterKnife.bind(this);

        mMapMethod = MapMethodFactory.getInstance();
        mMapMethod.initMap(this);
        mMapMethod.initView(null, rlParent);

        entity = (PushMsgPollEntity) getIntent().getSerializableExtra(KEY_ALERT_ENTITY);

        // initModel must run first: initData calls getAddressForLatLng on mDeviceViewModel, which
        // initModel creates and whose result initModel already observes.
        initModel();
        initData();
    }

    private void initModel() {
        mDeviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        mDeviceViewModel.getAddressResult.observe(this, mAddressObserver);
    }

    private void initData() {
        tvTitle.setText(getS(R.string.location_details));
        if(!TextUtils.isEmpty(entity.CreateTime)) {
            // "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd HH:mm:ss". Shorter values, such as the
            // push payload's "yyyy/M/d H:mm:ss", are shown whole.
            tvLocRefreshTime.setText(entity.CreateTime.replace("T", " ").substring(0, Math.min(19, entity.CreateTime.length())));
        }
        // Convert the GPS coordinate to the map's coordinate system
        LatLng originLatLng = new LatLng(entity.Latitude,entity.Longitude);
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(originLatLng);
        LatLng desLatLng = converter.convert();
        // The avatar is read from preferences under "Avator" plus the terminal id, so TerId 42
        // gives the key "Avator42", and a missing key yields "". The marker goes at the converted
        // point.
        mMapMethod.showAvatorAndWorkMode(desLatLng, SPUtils.getString(AlertMsgLocationActivity.this, "Avator" + entity.TerId, ""), "", null);
        // The lookup is given the unconverted GPS latitude and longitude, not desLatLng.
        mDeviceViewModel.getAddressForLatLng(entity.Latitude, entity.Longitude);
    }

    @OnClick({R.id.rl_return})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_return:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        // Each lifecycle callback calls the map implementation first and the superclass after it.
        mMapMethod.onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        mMapMethod.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapMethod.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mMapMethod.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mMapMethod.onDestroy();
        super.onDestroy();
    }

}
