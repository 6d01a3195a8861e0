/*
 * Drives one Baidu map, with the location and panorama SDKs, for a device-tracking screen: device
 * and phone markers, electronic fence circles, track lines and animated playback. initMap must run
 * first to start the SDK and keep the context. initView then builds the map view and its status
 * listener, initListen adds click handling, and startPosition starts phone fixes, which arrive in
 * the inner listener. Drawing methods keep the overlay they add in a field and remove the one it
 * replaces. Some slots are shared: currentLineOverlay between line drawing and user markers,
 * oneKeyFenceOverlay between fence kinds, and valueAnimator between live and playback movement.
 */
package com.ralsadex.person.baidu.mapmethod;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaRequest;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.MoreDeviceListEntity;
import com.ralsadex.person.baidu.entity.PushMsgPollEntity;
import com.ralsadex.person.baidu.entity.TerFence;
import com.ralsadex.person.baidu.util.BaiduMapUtil;
import com.ralsadex.person.baidu.util.DensityUtil;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.Tools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registered type for geocoder results and map load and render callbacks; of these, only the
 * reverse-geocode result does work, storing the city name or showing an error toast.
 */
public class BaiduMapMethod implements MapMethodInterface, OnGetGeoCoderResultListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapRenderCallback {

    /**
     * Typed as ViewGroup so it can hold either SDK view kind; onPause, onResume and onDestroy test
     * the concrete type before forwarding the lifecycle call.
     */
    private ViewGroup mMapView = null;
    private BaiduMap mBaiduMap;
    private BaiduMapUtil mMapUtil = new BaiduMapUtil();
    /**
     * Device position in map coordinates, set by setData and showAvatorAndWorkMode; it is the
     * destination for navigation, the far end of the fence line and the anchor for fence framing.
     */
    private LatLng mCarLatlng;
    /**
     * Centre of the one-key fence; null means there is no fence, and drawOneKeyFenceCircle then
     * draws no circle. Set from the car by createFence or a click redraw, or parsed from stored
     * text by searchFence.
     */
    private LatLng oneKeyFenceLatLng;
    /**
     * Device icon marker from showWindowAndMoveCamera; each call removes the previous one, so this
     * path leaves at most one on the map.
     */
    private Overlay overlay;
    private Device mDevice;
    private LocationClient mLocClient;
    private Context context;
    /**
     * Becomes true 2000 ms after initListen; before that a phone fix is only stored, not saved or
     * drawn, unless one of the phone-location flags is set.
     */
    private boolean isPositionStart = false;
    /**
     * Ordered points of the last playback or navigation line; moveCameraForPlayback indexes into
     * it and moveCameraShowAllPointsForPlayback frames all of it.
     */
    List<LatLng> mPoints = new ArrayList<LatLng>();
    /**
     * 开放轨迹相关变量和方法
     */
    private Marker mCarMarkerPlayback;

    /**
     * Shared slot for the newest moving overlay: drawGreenLine, both animators and
     * addMarkerFromUserMain store their latest overlay here and remove the one it replaced, so a
     * call from one feature removes the other's last overlay.
     */
    private Overlay currentLineOverlay;
    /**
     * Points of the green line, rebuilt from scratch by each drawGreenLine call.
     */
    private List<LatLng> currentLineFTDBF;
    /**
     * Car image view created on the first live update; addMarkerForPlayback and removePlaybackLine
     * detach it from the map view when set.
     */
    private ImageView ivCheZi;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Last info window built by showWindowAndMoveCamera; kept so a my-location click or a marker
     * click can reopen it after the user closed it.
     */
    private InfoWindow mInfoWindow;
    private BMapManager mBMapManager;
    /**
     * Cleared by map and POI clicks; set again by setShowWindow, my-location clicks and marker
     * clicks. showWindowAndMoveCamera only opens the window while it is true.
     */
    private boolean isShowWindow = true;//控制用户点击后不再点击显示
    private boolean firstFanXiang = true;//反向放第一次需要从0开始动画

    private RelativeLayout mParent;
    private PanoramaView mPanoView;
    private PanoramaViewListener mPanoramaViewListener;
    private PanoramaRequest mRequest;

    /**
     * The three animation listeners are kept in fields so onDestroy can drop them together with
     * the animator.
     */
    private ValueAnimator.AnimatorUpdateListener mRealtimeAnimatorUpdateListener;
    private AnimatorListenerAdapter mPlaybackAnimatorListenerAdapter;
    private ValueAnimator.AnimatorUpdateListener mPlaybackAnimatorUpdateListener;

    /**
     * One animator serves both live and playback movement; each start replaces the reference, so
     * cancelAnimatorForPlayback and onDestroy act on whichever was started last.
     */
    private ValueAnimator valueAnimator;

    /**
     * Red line from the car to the one-key fence centre, replaced on each drawOneKeyFenceCircle
     * call.
     */
    private Overlay lineOverlay;
    /**
     * drawCircle uses this slot too, so drawing an electronic-fence circle removes a one-key
     * circle and the reverse.
     */
    private Overlay oneKeyFenceOverlay;//一键设防

    private long mPreClickTime;

    /**
     * Heading in degrees of the last finished playback step; reset to 0 when playback restarts
     * from its first point.
     */
    private double directionOld = 0.0;

    /**
     * Playback trail of points already passed: seeded by drawGreenLine, grown by one start point
     * per forward step, shortened per reverse step, emptied by clearLines(1).
     */
    private List<LatLng> currentLineSrc = new ArrayList<>();
    private Fragment mFragment;
    /**
     * Set together by setStartGetPhoneLatlon. This one is one-shot: showPhoneLocFromUserMain
     * centres on the phone once and clears it. The next one stays set, so later fixes keep
     * redrawing the phone marker.
     */
    private Boolean mStartGetPhoneLatlon = false;
    private Boolean mStartGetPhoneLatlonAndRefreshPhoneLoc = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    View mMoreDeviceBackgroundOverlayView = null;
    /**
     * Phone position marker built from an inflated layout; replaced on each accepted fix.
     */
    private Overlay mMineLocationWindowOverlay;
    private CircleImageView iv_avator_avator;
    private TextView tv_avator_work_mode;
    private HttpUtil mHttpUtil;
    private boolean hasStreetPano;
    /**
     * Avatar marker from showAvatorAndWorkMode; the next one is added before this one is removed.
     */
    private Overlay mAvatorOverlay;
    /**
     * Pulsing frame-animation marker around the car; created once and only toggled until
     * hideAndClearOvalAnim removes it.
     */
    private Overlay mAvatorOverlayCircle;
    /**
     * Avatar layout inflated once and reused; its current content is snapshotted into a bitmap
     * each time a marker is made from it.
     */
    private View avator;
    /**
     * Location icon at a stored fence centre on the edit screen.
     */
    private Overlay mFirstShowEidtOverlay;

    /**
     * Radius in metres of the one-key fence, used when a zoom or gesture redraws its circle.
     */
    private float mOneKeyFenceMeter = 0;
    /**
     * Radius and request JSON of the fence being added or edited; while the radius is non-zero and
     * the JSON set, a finished gesture redraws the fence at the new map centre.
     */
    private int mCurrentFenceRadiusMeter = 0;
    private List myItems;
    private View avator_of_playback;
    /**
     * Latest phone fix. Both coordinates equal to Double.MIN_VALUE count as no fix in
     * isPhoneLocationNormalWork and showMineLocationWindow.
     */
    private LatLng mpoint;
    private String cityName;
    /**
     * True while the current map movement was started by a user gesture; fence redraws use it to
     * skip their own camera moves.
     */
    private boolean isFromGesture;

    /**
     * True when the integer zoom is above 17; the one-key circle then uses fill alpha 10 instead
     * of 30.
     */
    boolean isBigger17;
    private JSONObject mCurrentFenceJson;

    /**
     * While true, showAvatorAndWorkMode recentres on the avatar. A gesture-started map move and
     * setStartGetPhoneLatlon clear it; setAvatorAndWorkCenter sets it.
     */
    private boolean isAvatorAndWorkCenter = true;

    private ArrayList<MoreDeviceListEntity> mMoreDeviceListLocationDatas;
    /**
     * Last point passed to moveToLatLonPosition.
     */
    private LatLng latLngFromPoisearch;

    private Animation animation;
    private boolean isMoreThan50;
    private MoreDeviceListEntity mTempEntity;
    private Marker mTempMoreDeviceMarker;

    @Override
    public void initMap(Context context) {
        // The context kept here is later used for view creation, location, dialogs and resources,
        // so initMap must precede initView; the SDK itself is initialised with the application
        // context.
        this.context = context;
        SDKInitializer.initialize(context.getApplicationContext());
    }

    @Override
    public void initView(final Fragment fragment, View view) {
        // The map view is made in code and fills the given parent, which must be a RelativeLayout
        // or the cast throws.
        mMapView = new MapView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((RelativeLayout) view).addView(mMapView, params);
        mMapView.setClickable(true);
        mMapView.setFocusable(true);
        BaiduMapUtil.hideZoomView(mMapView);
        if (mMapView instanceof TextureMapView) {
            mBaiduMap = ((TextureMapView) mMapView).getMap();
        } else if (mMapView instanceof com.baidu.mapapi.map.MapView) {
            mBaiduMap = ((com.baidu.mapapi.map.MapView) mMapView).getMap();
        }
        // Restores the last saved phone fix as the starting camera. Both stored strings default to
        // "0.0"; only when both parse to non-zero values does the map centre there at zoom 18,
        // otherwise just zoom 18 is set. A malformed stored value throws from Double.valueOf and
        // is caught before any status is set.
        try {
            String latStr = SPUtils.getString(context, "point_lat", "0.0");
            String lonStr = SPUtils.getString(context, "point_lon", "0.0");
            Double lat = Double.valueOf(latStr);
            Double lon = Double.valueOf(lonStr);
            if (lat != 0.0&&lon!=0.0) {
                LatLng latLng = new LatLng(lat, lon);
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder()
                                .target(latLng)
                                .zoom(18)
                                .build());
                mBaiduMap.setMapStatus(u);
            }else {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rotation and tilt gestures are off, so users can only pan and zoom.
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // Returning false leaves the SDK's default marker handling in place; getParkingPointDevice
        // later replaces this listener.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }

        });
        // Tapping the phone's location dot reopens the last info window and marks the window as
        // shown again.
        mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            @Override
            public boolean onMyLocationClick() {
                if (mInfoWindow != null) {
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    isShowWindow = true;
                }
                return false;
            }
        });
        BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             *
             * @param status 地图状态改变开始时的地图状态
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            /**
             * 地图状态变化中
             *
             * @param status 当前地图状态
             */
            @Override
            public void onMapStatusChange(MapStatus status) {

            }

            /**
             * 地图状态改变结束
             *
             * @param status 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // After a user-driven move ends, the one-key circle is redrawn with the alpha for
                // the new zoom, without moving the camera: zoom 18.4 gives (int) 18 > 17, alpha
                // 10; zoom 17.9 gives 17, alpha 30.
                if (isFromGesture && oneKeyFenceOverlay != null) {
                    isBigger17 = (int) status.zoom > 17 ? true : false;
                    drawOneKeyFenceCircle((int) mOneKeyFenceMeter, false, false);
                    LogUtil.e("zoomlevel-gesture-draw", isFromGesture + "level= " + status.zoom);
                }
                // Moves the fence being added to the new map centre; that method sees
                // isFromGesture, skips its own camera move and then resets the flag.
                if (isFromGesture && mCurrentFenceRadiusMeter != 0 && mCurrentFenceJson != null) {
                    drawFenceCircleFromElectronicCenterForAddSafeAreaActivity(mCurrentFenceRadiusMeter, mCurrentFenceJson, false);
                }
            }

            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             *
             * @param status 地图状态改变开始时的地图状态
             * @param reason 地图状态改变的原因
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
                // Records whether this movement came from a gesture; any gesture also stops
                // automatic recentring on the avatar.
                if (reason == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                    isFromGesture = true;
                    isAvatorAndWorkCenter = false;
                } else {
                    isFromGesture = false;
                }
                LogUtil.e("isAvatorAndWorkCenter-4", isAvatorAndWorkCenter);
                LogUtil.e("zoomlevel-gesture", isFromGesture);
            }
        };

        mBaiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);

    }

    @Override
    public void initListen(Fragment fragment, View view) {
        mFragment = fragment;

        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
            }
        });


        // Any tap on the map or a POI closes the info window and keeps it closed for later device
        // updates; returning false from the POI callback leaves default POI handling on.
        BaiduMap.OnMapClickListener baiduMapClickListenter = new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
                isShowWindow = false;
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                mBaiduMap.hideInfoWindow();
                isShowWindow = false;
                return false;
            }
        };


        mBaiduMap.setOnMapClickListener(baiduMapClickListenter);

        // This Handler uses the calling thread's looper; after 2000 ms, fixes start saving the
        // position and drawing the phone marker.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isPositionStart = true;
            }

        }, 2000);
    }

    @Override
    public void luKuang(boolean isClick) {
        // Shows or hides the live traffic layer.
        mBaiduMap.setTrafficEnabled(isClick);
    }

    @Override
    public void zoomOut(boolean isZoomOut) {
        try {
            if (isZoomOut) {
                float zoomLevel = mBaiduMap.getMapStatus().zoom;
                if (zoomLevel > 0) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
                } else {
                    MyToast.makeText("已经缩至最小！");
                }
            } else {
                float zoomLevel = mBaiduMap.getMapStatus().zoom;
                if (zoomLevel <= 26) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
                } else {
                    MyToast.makeText("已经放至最大！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void zoomOutWithFence(boolean isZoomOut, boolean isEstream) {
        try {
            if (isZoomOut) {
                int zoomLevel = (int) mBaiduMap.getMapStatus().zoom;
                LogUtil.e("zoomlevel-out", zoomLevel);
                if (zoomLevel > 0) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
                    if (zoomLevel <= 18 && isEstream) {
                        isBigger17 = false;
                        drawOneKeyFenceCircle((int) mOneKeyFenceMeter, false, false);
                    }
                } else {
                    MyToast.makeText("已经缩至最小！");
                }
            } else {
                int zoomLevel = (int) mBaiduMap.getMapStatus().zoom;
                LogUtil.e("zoomlevel-in", zoomLevel);
                if (zoomLevel <= 26) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
                    if (zoomLevel >= 17 && isEstream) {
                        isBigger17 = true;
                        drawOneKeyFenceCircle((int) mOneKeyFenceMeter, false, false);
                    }
                } else {
                    MyToast.makeText("已经放至最大！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void mapTypeChange(boolean isClick) {
        try {
            if (mBaiduMap != null) {
                if (isClick) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().overlook(0).build());
                    mBaiduMap.animateMapStatus(u, 1000);
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else {
                    MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().overlook(0).build());
                    mBaiduMap.animateMapStatus(u, 1000);
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        // Forwards the pause to whichever SDK view kind was created.
        if (mMapView != null) {
            if (mMapView instanceof TextureMapView) {
                ((TextureMapView) mMapView).onPause();
            } else {
                ((com.baidu.mapapi.map.MapView) mMapView).onPause();
            }
        }
    }

    @Override
    public void onStop() {
        // Location updates stop with the host; onStart restarts them if the client exists.
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    @Override
    public void onStart() {
        if (mLocClient != null) {
            mLocClient.start();
        }
    }

    @Override
    public void onResume() {
        // Forwards the resume to the concrete SDK view.
        if (mMapView instanceof TextureMapView) {
            ((TextureMapView) mMapView).onResume();
        } else {
            ((com.baidu.mapapi.map.MapView) mMapView).onResume();
        }
    }

    @Override
    public void onDestroy() {

        // Teardown: location stops first, tracked references are dropped, the animator is
        // cancelled before the map is cleared and its view destroyed, then the panorama view and
        // its parent are emptied. Afterwards mPoints and currentLineFTDBF are null, so this object
        // must not be used for drawing again.
        if (mLocClient != null) {
            mLocClient.stop();
        }

        if (mDevice != null) {
            mDevice = null;
        }

        if (mCarLatlng != null) {
            mCarLatlng = null;
        }
        if (mpoint != null) {
            mpoint = null;
        }
        if (mMapUtil != null) {
            mMapUtil = null;
        }

        if (oneKeyFenceLatLng != null) {
            oneKeyFenceLatLng = null;
        }

        if (lineOverlay != null) {
            lineOverlay = null;
        }

        if (oneKeyFenceOverlay != null) {
            oneKeyFenceOverlay = null;
        }

        if (ivCheZi != null) {
            ivCheZi = null;
        }

        if (overlay != null) {
            overlay = null;
        }
        if (myListener != null) {
            myListener = null;
        }

        if (mPanoramaViewListener != null) {
            mPanoramaViewListener = null;
        }
        if (mRealtimeAnimatorUpdateListener != null) {
            mRealtimeAnimatorUpdateListener = null;
        }
        if (mPlaybackAnimatorListenerAdapter != null) {
            mPlaybackAnimatorListenerAdapter = null;
        }
        if (mPlaybackAnimatorUpdateListener != null) {
            mPlaybackAnimatorUpdateListener = null;
        }
        if (context != null) {
            context = null;
        }


        if (mInfoWindow != null) {
            mInfoWindow = null;
        }

        if (currentLineOverlay != null) {
            currentLineOverlay = null;
        }
        if (mCarMarkerPlayback != null) {
            mCarMarkerPlayback = null;
        }
        if (mBMapManager != null) {
            mBMapManager = null;
        }

        if (mPoints != null) {
            mPoints.clear();
            mPoints = null;
        }

        if (currentLineFTDBF != null) {
            currentLineFTDBF.clear();
            currentLineFTDBF = null;
        }
        // The trail list is emptied but kept, unlike the two lists above.
        if (currentLineSrc != null) {
            currentLineSrc.clear();
        }

        // Cancelling stops further frame callbacks, which would otherwise keep moving markers and
        // adding lines on the map being cleared below.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }

        if (mBaiduMap != null) {
            // Turns off the location layer and removes every overlay before the view is destroyed.
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap.clear();
            mBaiduMap.setOnMapClickListener(null);
        }
        if (mMapView != null) {
            if (mMapView instanceof TextureMapView) {
                TextureMapView tempView = (TextureMapView) mMapView;
                try {
                    tempView.onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((com.baidu.mapapi.map.MapView) mMapView).onDestroy();
            }
        }
        mMapView = null;

        // The listener is detached before destroy so no panorama callback reaches this object
        // afterwards.
        if (mPanoView != null) {
            mPanoView.setPanoramaViewListener(null);
            mPanoView.destroy();
            mPanoView = null;
            LogUtil.e("GC", "我执行了GC-mPanoView");
        }
        if (mRequest != null) {
            mRequest = null;
        }

        if (mParent != null) {
            mParent.removeAllViews();
            mParent.destroyDrawingCache();
            mParent = null;
        }
        // Resetting the fence state stops any late map-status callback from redrawing an edited
        // fence.
        mCurrentFenceRadiusMeter = 0;
        if (mCurrentFenceJson != null) {
            mCurrentFenceJson = null;
        }
    }

    @Override
    public void setData(Device device) {
        // device must be non-null; its position becomes the car position used by fences,
        // navigation and camera framing.
        this.mDevice = device;
        mCarLatlng = new LatLng(mDevice.getLat(), mDevice.getLon());
    }

    @Override
    public boolean locationIsNull() {
        // True when no car position has been set or the map is not built yet.
        return mCarLatlng == null || mBaiduMap == null;
    }

    @Override
    public void searchFence(TerFence terFence) {
        // Stored fence text has the form lon,lat;radius. For "120.5,30.2;500.0" the centre becomes
        // (lat 30.2, lon 120.5) and the radius 500.0, and the camera frames the fence together
        // with the car. A null fence only clears the centre; overlays already drawn stay until
        // deleteFence.
        if (terFence != null) {
            String baiduLatLngRadius = terFence.getBaiduLatLngRadius();
            String[] split1 = baiduLatLngRadius.split(";");
            String latlng = split1[0];
            String meter = split1[1];
            String[] split2 = latlng.split(",");
            String lon = split2[0];
            String lat = split2[1];
            oneKeyFenceLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            mOneKeyFenceMeter = Float.valueOf(meter);
            moveFenceCamera((int) mOneKeyFenceMeter, true, true);
        } else {
            oneKeyFenceLatLng = null;
        }
    }

    @Override
    public void createFence() {
        // New fence centred on the car, framed as if its radius were 300 m; only the camera moves
        // here, the circle is drawn by drawOneKeyFenceCircle.
        oneKeyFenceLatLng = mCarLatlng;
        moveFenceCamera(300, true, true);
    }

    @Override
    public void deleteFence() {
        // Removes the one-key circle and its red line and clears both slots; the centre itself
        // stays set.
        if (oneKeyFenceOverlay != null) {
            oneKeyFenceOverlay.remove();
            oneKeyFenceOverlay = null;
        }
        if (lineOverlay != null) {
            lineOverlay.remove();
            lineOverlay = null;
        }
    }

    @Override
    public void drawCircle(double latitude, double longitude, int meter) {
        // Translucent blue-grey circle (alpha 128) for electronic fences; it takes the
        // oneKeyFenceOverlay slot, replacing whatever circle was there.
        LatLng ll = new LatLng(latitude, longitude);
        CircleOptions circleOptions = new CircleOptions().radius(meter).center(ll).fillColor(Color.argb(128, 210, 222, 240));
        if (oneKeyFenceOverlay != null) {
            oneKeyFenceOverlay.remove();
            oneKeyFenceOverlay = null;
        }
        oneKeyFenceOverlay = mBaiduMap.addOverlay(circleOptions);
    }

    @Override
    public void drawOneKeyFenceCircle(int meter, boolean isClick, boolean moveCamera) {
        List<LatLng> llList = new ArrayList<>();
        if (isClick) {
            oneKeyFenceLatLng = mCarLatlng;
        }
        if (mBaiduMap != null && mCarLatlng != null && oneKeyFenceLatLng != null) {
            llList.add(mCarLatlng);
            llList.add(oneKeyFenceLatLng);
            OverlayOptions mOverlayOptions = new PolylineOptions().width(4).color(android.graphics.Color.RED).points(llList);
            if (lineOverlay != null) {
                lineOverlay.remove();
                lineOverlay = null;
            }
            lineOverlay = mBaiduMap.addOverlay(mOverlayOptions);
        }
        if (oneKeyFenceLatLng == null) {
            return;
        }

        int alpha = isBigger17 ? 10 : 30;
        CircleOptions circleOptions = new CircleOptions().radius(meter).center(oneKeyFenceLatLng).fillColor(Color.argb(alpha, 255, 0, 0)).zIndex(7);
        if (oneKeyFenceOverlay != null) {
            oneKeyFenceOverlay.remove();
            oneKeyFenceOverlay = null;
        }
        oneKeyFenceOverlay = mBaiduMap.addOverlay(circleOptions);
        if (moveCamera) {
            moveElectronicFenceCamera(oneKeyFenceLatLng.latitude, oneKeyFenceLatLng.longitude, meter, true);
        }
    }


    @Override
    public void startPosition(Context context) {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(true);
        }
        if (mLocClient == null) {
            mLocClient = new LocationClient(context);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setScanSpan(15000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        } else {
            if (mLocClient.isStarted()) {
                mLocClient.requestLocation();
            }
        }
    }

    @Override
    public void startPosition() {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(true);
        }
        if (mLocClient == null) {
            mLocClient = new LocationClient(context);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setScanSpan(15000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        } else {
            if (mLocClient.isStarted()) {
                mLocClient.requestLocation();
            }
        }
        Log.e("LocationFragment", "startPosition执行完毕");
    }

    @Override
    public void startAppNavigation(int type) {
        try {
            if (mCarLatlng == null) {
                MyToast.makeText(context.getString(R.string.car_location_null));
                return;
            }

            // Stays true only when the map app is installed; the route branch below runs only
            // then.
            boolean is = true;
            if (!mMapUtil.isAppInstalled(context, "com.baidu.BaiduMap")) {
                is = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("本操作需要安装地图app,您尚未安装百度地图app或app版本过低，请安装新版本百度地图？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the download page in whatever app handles ACTION_VIEW for that
                        // address.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://p.gdown.baidu.com/5711bd419fb1e8eed49d882c24b6b1334611648a88e19aa9e310f48aac99033d04f61d44ec9500b671165538009e78cde36eefeba35181b595ba86dee4977f0ed5d3e2d3d833ce3d1d90ac74c940534c5e612dbdfb89e5263088fe99e6b251615efb03f761d4463e0b273e83571e8ed1ad00b5ebc69bd5ee6199e9e766e92fcd3ac2b3c32934aec0b0b0e3dec6bff4c99e38f21a36d3ef1872eac41887d6217975f46d20fc43e1abc1250aa4f4faf97135e2b60fe9e2f60e5ba49f82138b49fb1741b24c707b7252db387317c6887565b023a15f30220b2c8547f43c31ac26267864acfde469d978cf9140095cb25d346882dc901bf8c2b9");
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }
                });
                //执行取消方法后做的操作
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            if (is) {

                if (type == 0) {
                    // Walking navigation needs a phone fix as its start point.
                    if (mpoint == null) {
                        MyToast.makeText(context.getResources().getString(R.string.location_error));
                        return;
                    }
                    NaviParaOption para = new NaviParaOption()
                            .startPoint(mpoint)
                            .endPoint(mCarLatlng);
                    BaiduMapNavigation.openBaiduMapWalkNavi(para, context);
                } else if (type == 1) {
                    RouteParaOption para = new RouteParaOption()
                            .startName("我的位置")
                            .endPoint(mCarLatlng)
                            .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
                    try {
                        BaiduMapRoutePlan.openBaiduMapTransitRoute(para, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the launch attempt, even when that attempt threw and was caught.
                    BaiduMapRoutePlan.finish(context);
                } else {
                    RouteParaOption para = new RouteParaOption()
                            .startName("我的位置")
                            .endPoint(mCarLatlng)
                            .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
                    try {
                        BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BaiduMapRoutePlan.finish(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setShowWindow(boolean showWindow) {
        isShowWindow = showWindow;
    }


    @Override
    public void showWindowAndMoveCamera(Device device, boolean isCanMove, View view, int resId) {
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
        LatLng ll = new LatLng(device.getLat(), device.getLon());
        if (isCanMove) {
            try {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BitmapDescriptor bitmap = null;
        if (resId != -1) {
            bitmap = BitmapDescriptorFactory.fromResource(resId);
            MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f).position(ll).icon(bitmap);
            overlay = mBaiduMap.addOverlay(option);
        }
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -70, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
            }
        });

        if (isShowWindow) {
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
        System.gc();
        System.runFinalization();
    }

    @Override
    public void moveCamera(boolean isAnimate, boolean b) {
        try {
            LatLng one = mpoint;
            LatLng two = mCarLatlng;
            if (b) {
                LatLng center = new LatLng((one.latitude + two.latitude) / 2, (one.longitude + two.longitude) / 2);
                double distance = DistanceUtil.getDistance(one, two);
                double degrees = mMapUtil.distanceToDegrees(distance);
                degrees = degrees * 1.3;
                LatLng latlng1 = new LatLng(center.latitude + degrees, center.longitude);
                LatLng latlng2 = new LatLng(center.latitude - degrees, center.longitude);
                LatLng latlng3 = new LatLng(center.latitude, center.longitude + degrees);
                LatLng latlng4 = new LatLng(center.latitude, center.longitude - degrees);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(latlng1);
                builder.include(latlng2);
                builder.include(latlng3);
                builder.include(latlng4);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                if (isAnimate) {
                    mBaiduMap.animateMapStatus(u);
                } else {
                    mBaiduMap.setMapStatus(u);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each phone fix from the location client, on the schedule set in startPosition.
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                // The fix is stored even while drawing is gated below, so navigation and framing
                // can use it early.
                mpoint = new LatLng(location.getLatitude(), location.getLongitude());
                if (location != null) {
                    // The phone's city is published through a static field of the application
                    // class.
                    MyApplication.cityLocFromPhone = location.getCity();
                }
                // Drawing starts after the 2000 ms delay from initListen, or at once when the host
                // asked for the phone location.
                if (isPositionStart || mStartGetPhoneLatlon || mStartGetPhoneLatlonAndRefreshPhoneLoc) {
                    if (location == null || mMapView == null) {
                        //定位失败
                        MyToast.makeText(context.getResources().getString(R.string.location_error));
                    } else {
                        // Saved as strings so initView can open the next session at this position.
                        SPUtils.putString(context, "point_lat", "" + location.getLatitude());
                        SPUtils.putString(context, "point_lon", "" + location.getLongitude());
                        LogUtil.e("start-point-2", location.getLatitude() + "," + location.getLongitude());
                        MyLocationData locData = null;
                        // Both coordinates equal to Double.MIN_VALUE are treated as no fix:
                        // nothing is drawn.
                        if (mpoint.latitude == Double.MIN_VALUE && mpoint.longitude == Double.MIN_VALUE) {
                        } else {
                            // Location layer data uses the fix's accuracy radius and a fixed
                            // direction of 100.
                            locData = new MyLocationData.Builder()
                                    .accuracy(location.getRadius())
                                    .direction(100)
                                    .latitude(location.getLatitude())
                                    .longitude(location.getLongitude()).build();
                            mBaiduMap.setMyLocationData(locData);
                            LogUtil.e("start-point-4", location.getRadius() + ",");
                            // Then the phone marker is redrawn and, if requested, the camera
                            // centres on it once.
                            showMineLocationWindow();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }


    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error shows a long toast; otherwise only the city name is kept.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "GetReverseGeoCodeResult Error", Toast.LENGTH_LONG).show();
        } else {
            cityName = reverseGeoCodeResult.getAddressDetail().city;
        }
    }


    @Override
    public void moveFenceCamera(int meter, boolean isAnimate, boolean isMove) {
        try {
            LatLng one = oneKeyFenceLatLng;
            LatLng two = mCarLatlng;
            if (!isMove) {
                return;
            }
            double distance = DistanceUtil.getDistance(one, two);
            meter = (int) (0.3 * meter + meter);
            double degrees = mMapUtil.distanceToDegrees(distance + meter);
            LatLng latlng1 = new LatLng(two.latitude + degrees, two.longitude);
            LatLng latlng2 = new LatLng(two.latitude - degrees, two.longitude);
            LatLng latlng3 = new LatLng(two.latitude, two.longitude + degrees);
            LatLng latlng4 = new LatLng(two.latitude, two.longitude - degrees);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(latlng1);
            builder.include(latlng2);
            builder.include(latlng3);
            builder.include(latlng4);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            if (isAnimate) {
                mBaiduMap.animateMapStatus(u);
            } else {
                mBaiduMap.setMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void moveCameraToCarLocation() {
        try {
            if (mCarLatlng != null && mBaiduMap != null) {
                LogUtil.e("latlng-1", "lat= " + mCarLatlng.latitude + ",lon= " + mCarLatlng.longitude);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mCarLatlng);
                mBaiduMap.setMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void moveToLatLonPosition(LatLng latlon) {
        try {
            if (latlon != null && mBaiduMap != null) {
                latLngFromPoisearch = latlon;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlon);
                mBaiduMap.setMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void moveCameraToCarLocationFromElectronic(boolean isFirst) {
        try {
            if (mCarLatlng != null) {
                if (isFirst) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mCarLatlng);
                    mBaiduMap.setMapStatus(u);
                }
                mBaiduMap.clear();
                mBaiduMap.addOverlay(new MarkerOptions()
                        .position(mCarLatlng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red))
                        .title(context.getResources().getString(R.string.shebei_location)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject drawFenceCircleFromElectronicCenterForAddSafeAreaActivity(int meter, JSONObject jsonObject, boolean isDraw) {
        mCurrentFenceRadiusMeter = meter;
        mCurrentFenceJson = jsonObject;
        if (mFirstShowEidtOverlay != null) {
            mFirstShowEidtOverlay.remove();
        }
        try {
            LatLng latlng;
            if (isDraw && latLngFromPoisearch != null) {
                latlng = mBaiduMap.getMapStatus().target;
            } else {
                latlng = mBaiduMap.getMapStatus().target;
            }
            drawCircle(latlng.latitude, latlng.longitude, meter);
            // A gesture-driven redraw leaves the camera where the user put it; any other call
            // zooms to fit the circle. Resetting the flag makes the next non-gesture call move the
            // camera again.
            if (!isFromGesture) {
                moveElectronicFenceCamera(latlng.latitude, latlng.longitude, meter, true);
            }
            isFromGesture = false;
            jsonObject.put("bRegion", latlng.longitude + "," + latlng.latitude + ";" + meter);
            mCurrentFenceJson = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject drawFenceCircleFromElectronicCenterForEditSafeAreaActivity(TerFence terFence, int meter, JSONObject jsonObject, boolean isPoint) {

        String baiduLatLngRadius = terFence.getBaiduLatLngRadius();
        if (baiduLatLngRadius != null && baiduLatLngRadius.contains(";")) {
            String[] split1 = baiduLatLngRadius.split(";");
            String latlng = split1[0];
            String meterFromDB = split1[1];
            String[] split2 = latlng.split(",");
            String lon = split2[0];
            String lat = split2[1];
            LatLng latlng1 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            meterFromDB = "" + (int) Float.parseFloat(meterFromDB);
            if (isPoint) {
                mCurrentFenceRadiusMeter = (int) Float.parseFloat(meterFromDB);
                mCurrentFenceJson = jsonObject;
                if (mFirstShowEidtOverlay != null) {
                    mFirstShowEidtOverlay.remove();
                }
                if (oneKeyFenceOverlay != null) {
                    oneKeyFenceOverlay.remove();
                }
            } else {
                mCurrentFenceRadiusMeter = 0;
                mCurrentFenceJson = null;
                if (mFirstShowEidtOverlay != null) {
                    mFirstShowEidtOverlay.remove();
                }
                MarkerOptions makerOptionsLocation = new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(latlng1)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location));
                mFirstShowEidtOverlay = mBaiduMap.addOverlay(makerOptionsLocation);
            }
            drawCircle(latlng1.latitude, latlng1.longitude, (int) Float.parseFloat(meterFromDB));
            moveElectronicFenceCamera(latlng1.latitude, latlng1.longitude, (int) Float.parseFloat(meterFromDB), true);
            try {
                jsonObject.put("bRegion", latlng1.longitude + "," + latlng1.latitude + ";" + meterFromDB);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
        return jsonObject;
    }

    /**
     * 设置电子围栏中心点为地图中心点
     */
    @Override
    public JSONObject drawFenceCircleFromElectronicCenter(int meter, JSONObject jsonObject) {
        // Fence at the current map centre, without the gesture-redraw tracking of the add-screen
        // variant.
        try {
            LatLng latLng = mBaiduMap.getMapStatus().target;
            drawCircle(latLng.latitude, latLng.longitude, meter);
            moveElectronicFenceCamera(latLng.latitude, latLng.longitude, meter, true);
            jsonObject.put("bRegion", latLng.longitude + "," + latLng.latitude + ";" + meter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject drawFenceCircleFromElectronicCenter(TerFence terFence, int meter, JSONObject jsonObject) {
        String baiduLatLngRadius = terFence.getBaiduLatLngRadius();
        String[] split1 = baiduLatLngRadius.split(";");
        String latlng = split1[0];
        String meterFromDB = split1[1];
        String[] split2 = latlng.split(",");
        String lon = split2[0];
        String lat = split2[1];
        LatLng latlng1 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        meter = (int) Float.parseFloat(meterFromDB);
        drawCircle(latlng1.latitude, latlng1.longitude, (int) Float.parseFloat(meterFromDB));
        moveElectronicFenceCamera(latlng1.latitude, latlng1.longitude, (int) Float.parseFloat(meterFromDB), true);
        try {
            jsonObject.put("bRegion", latlng1.longitude + "," + latlng1.latitude + ";" + Float.parseFloat(meterFromDB));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void moveElectronicFenceCamera(double latitude, double longitude, int meter, boolean isAnimate) {
        try {
            LatLng two = new LatLng(latitude, longitude);
            double degrees = mMapUtil.distanceToDegrees(meter);
            LatLng latlng1 = new LatLng(two.latitude + degrees, two.longitude);
            LatLng latlng2 = new LatLng(two.latitude - degrees, two.longitude);
            LatLng latlng3 = new LatLng(two.latitude, two.longitude + degrees);
            LatLng latlng4 = new LatLng(two.latitude, two.longitude - degrees);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(latlng1);
            builder.include(latlng2);
            builder.include(latlng3);
            builder.include(latlng4);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            mBaiduMap.animateMapStatus(u);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideInfoWindow() {
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public void clear() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    @Override
    public void moveCamera(Device device) {
        try {
            LatLng ll = new LatLng(device.getLat(), device.getLon());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.setMapStatus(u);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void animateCamera(Device device) {
        try {
            LatLng ll = new LatLng(device.getLat(), device.getLon());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Point mapLatlngToScreenLocation(Device device) {
        LatLng latLng = new LatLng(device.getLat(), device.getLon());
        if (mBaiduMap == null || mBaiduMap.getProjection() == null) {
            return new Point();
        } else {
            Projection projection = mBaiduMap.getProjection();
            return projection.toScreenLocation(latLng);
        }
    }


    @Override
    public void drawGreenLine(List<Device> devices) {
        currentLineFTDBF = new ArrayList<LatLng>();
        currentLineFTDBF.clear();
        currentLineSrc.clear();
        for (Device d : devices) {
            LatLng latLng = new LatLng(d.getLat(), d.getLon());
            currentLineFTDBF.add(latLng);
        }

        if (currentLineFTDBF != null && currentLineFTDBF.size() > 0) {
            for (LatLng latLng : currentLineFTDBF) {
                currentLineSrc.add(latLng);
            }
        }
        OverlayOptions mOverlayOptions;
        // 上一个line
        Overlay mLastLineOverlay = currentLineOverlay;
        if (currentLineFTDBF.size() >= 2) {
            mOverlayOptions = new PolylineOptions().width(5).color(android.graphics.Color.GREEN).points(currentLineFTDBF);
            currentLineOverlay = mBaiduMap.addOverlay(mOverlayOptions);
        }
        if (mLastLineOverlay != null) {
            mLastLineOverlay.remove();
        }
    }


    @Override
    public void drawPlaybackLine( List<Device> devices) {
        mBaiduMap.clear();
        mPoints.clear();
        for (int i = 0; i < devices.size(); i++) {
            Device d = devices.get(i);
            double lat = d.getLat();
            double lon = d.getLon();
            LatLng latLng_for_line = new LatLng(lat, lon);
            mPoints.add(latLng_for_line);
            if (i == 0) {
                OverlayOptions startMarkerOption = new MarkerOptions()
                        .position(latLng_for_line)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_start));
                mBaiduMap.addOverlay(startMarkerOption);
            }
            if (i == devices.size() - 1) {
                OverlayOptions startMarkerOption = new MarkerOptions()
                        .position(latLng_for_line)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_end));
                mBaiduMap.addOverlay(startMarkerOption);
            }
            //停留点
            if (i == 0 || i == devices.size() - 1) {

            } else {
                OverlayOptions optionForSlopPoint = new MarkerOptions()
                        .position(latLng_for_line)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_spot_new));
                Marker marker = (Marker) mBaiduMap.addOverlay(optionForSlopPoint);


                Bundle bundle = new Bundle();
                bundle.putSerializable("bubbleDevice", d);
                marker.setExtraInfo(bundle);

                // 朝向下一个点
                LatLng currentLatLng = new LatLng(d.getLat(), d.getLon());
                LatLng nextLatLng = new LatLng(devices.get(i + 1).getLat(), devices.get(i + 1).getLon());
                // atan2 of longitude change over latitude change is the heading in degrees
                // clockwise from north: a next point due east gives atan2(+d, 0) = 90, due south
                // 180. The sign is flipped for setRotate.
                double degree = Math.atan2((nextLatLng.longitude - currentLatLng.longitude), (nextLatLng.latitude - currentLatLng.latitude)) * (180 / Math.PI);
                marker.setRotate(-(float) degree);
            }
        }
        if (mPoints.size() > 1) {
            OverlayOptions mOverlayOptions = new PolylineOptions().width(7)
                    .color(context.getResources().getColor(R.color.playback_blue_line))
                    .points(mPoints);
            mBaiduMap.addOverlay(mOverlayOptions);
        }
    }


    @Override
    public void moveCameraForPlayback(int i) {
        try {
            if (mPoints.size() > 1) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mPoints.get(i));
                mBaiduMap.setMapStatus(u);
                if (mInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void moveCameraShowAllPointsForPlayback() {
        try {
            if (mPoints.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < mPoints.size(); i++) {
                    builder.include(mPoints.get(i));
                }
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                mBaiduMap.animateMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addMarkerForPlayback(Device device) {
        LatLng latLng = new LatLng(device.getLat(),device.getLon());
        if (ivCheZi != null) {
            mMapView.removeView(ivCheZi);
        }
        if (mCarMarkerPlayback != null) {
            mCarMarkerPlayback.remove();
            mCarMarkerPlayback = null;
        }
        MarkerOptions makerOptionsLocation = new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.driving_type));
        mCarMarkerPlayback = (Marker) mBaiduMap.addOverlay(makerOptionsLocation);
    }

    @Override
    public void removeMarkerForPlayback() {
        if (mCarMarkerPlayback != null) {
            mCarMarkerPlayback.remove();
            mCarMarkerPlayback = null;
        }
    }

    @Override
    public void cancelAnimatorForPlayback() {
        if (valueAnimator != null) {
            valueAnimator.end();
        }
    }

    @Override
    public void clearLines(int type) {
        if (type == 1) {
            currentLineSrc.clear();
        }
    }

    @Override
    public void startAnimatorForPlayback(Device one,
                                         Device two,
                                         final Context context,
                                         boolean isMovePositionToStart,
                                         final boolean isfanfangxiang,
                                         int spead,
                                         Point point_for_playback_biaoqian_display,
                                         Point point_for_line,
                                         final View.OnClickListener mListener,
                                         final boolean isSlidPlay, final View view_for_playback) {
        if (isMovePositionToStart) {
            directionOld = 0;
        }

        // Reverse steps remove the newest trail point. The first reverse step adds one first, so
        // its removal cancels out: a trail [A, B] stepping back from C stays [A, B]; the next
        // reverse step leaves [A]. A forward step appends its start point and re-arms the
        // first-reverse case.
        if (isfanfangxiang) {
            if (firstFanXiang) {
                LatLng differentLatLng = new LatLng(one.getLat(), one.getLon());
                currentLineSrc.add(differentLatLng);
                firstFanXiang = false;
            }
            if (currentLineSrc.size() > 0) {
                currentLineSrc.remove(currentLineSrc.size() - 1);
            }
        } else {
            firstFanXiang = true;
            LatLng differentLatLng = new LatLng(one.getLat(), one.getLon());
            currentLineSrc.add(differentLatLng);
        }

        // Frames are added to this copy, so currentLineSrc changes only once per step.
        final List<LatLng> currentLine = new ArrayList<>();
        for (LatLng latLng : currentLineSrc) {
            currentLine.add(latLng);
        }

        final LatLng latlng = new LatLng(one.getLat(), one.getLon());
        final LatLng mLatLngNext = new LatLng(two.getLat(), two.getLon());
        // Zoom falls back to 15 if the map status cannot be read.
        float currentZoom = 15;
        try {
            currentZoom = mBaiduMap.getMapStatus().zoom;
        } catch (Exception e) {
            e.printStackTrace();
        }

        double directionoffical = 0;
        // Reverse swaps the operands, giving the heading opposite to the forward direction.
        if (isfanfangxiang) {
            directionoffical = Math.atan2((latlng.longitude - mLatLngNext.longitude), (latlng.latitude - mLatLngNext.latitude)) * (180 / Math.PI);
        } else {
            directionoffical = Math.atan2((mLatLngNext.longitude - latlng.longitude), (mLatLngNext.latitude - latlng.latitude)) * (180 / Math.PI);
        }

        final double direction = directionoffical;
        final double distance = DistanceUtil.getDistance(latlng, mLatLngNext);

        // Example: 5 m at spead 10 and zoom 14 gives 5000 / (10 × 1) = 500 ms; at zoom 7 the
        // factor is 2, so 250 ms; 100 m at zoom 14 gives 10000 ms, capped to 1500. A spead of 0
        // makes the float divisor 0, the quotient infinite, the cast Long.MAX_VALUE and the cap
        // 1500.
        long t = isSlidPlay ? 0 : (long) ((distance * 1000) / (spead * (14f / currentZoom)));
        t = t > 1500 ? 1500 : t;

        // x carries latitude and y longitude, both narrowed to float for the animator.
        PointF pointFStart = new PointF((float) one.getLat(), (float) one.getLon());
        PointF pointFEnd = new PointF((float) two.getLat(), (float) two.getLon());

        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(t);
        valueAnimator.setObjectValues(pointFStart, pointFEnd);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            //估值器
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                // Linear blend per axis: fraction 0.5 between (30.0, 120.0) and (30.2, 120.4)
                // gives (30.1, 120.2).
                PointF src = new PointF();
                src.x = startValue.x + (fraction * (endValue.x - startValue.x));
                src.y = startValue.y + (fraction * (endValue.y - startValue.y));
                return src;
            }
        });
        mPlaybackAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator ValueAnimatorLocal) {
                PointF push = (PointF) ValueAnimatorLocal.getAnimatedValue();

                // The marker is made lazily from a snapshot of view_for_playback, anchored at its
                // bottom centre; with neither marker nor view the frame is skipped.
                if (mCarMarkerPlayback == null && view_for_playback != null) {
                    MarkerOptions makerOptionsLocation = new MarkerOptions()
                            .position(latlng)
                            .anchor(0.5f, 1f)
                            .icon(BitmapDescriptorFactory.fromView(view_for_playback));
                    mCarMarkerPlayback = (Marker) mBaiduMap.addOverlay(makerOptionsLocation);
                }

                if (mCarMarkerPlayback == null) {
                    return;
                }
                LatLng postionFenGe = new LatLng(push.x, push.y);
                mCarMarkerPlayback.setPosition(postionFenGe);
                // Slider play moves only the marker and leaves the trail untouched.
                if (isSlidPlay) {
                } else {
                    // The new line is added before the previous one is removed.
                    Overlay mLastLineOverlay = currentLineOverlay;
                    // Forward, every frame point stays in currentLine, so the line grows along the
                    // step. Reverse, the point is removed after drawing, so the line shows the
                    // kept trail plus only the current tip.
                    currentLine.add(postionFenGe);
                    if (currentLine.size() >= 2) {
                        OverlayOptions mOverlayOptions = new PolylineOptions().width(5).color(context.getResources().getColor(R.color.playback_green_line)).points(currentLine);
                        currentLineOverlay = mBaiduMap.addOverlay(mOverlayOptions);
                    }
                    if (isfanfangxiang) {
                        currentLine.remove(currentLine.size() - 1);
                    }
                    if (mLastLineOverlay != null) {
                        mLastLineOverlay.remove();
                    }
                }

            }
        };

        valueAnimator.addUpdateListener(mPlaybackAnimatorUpdateListener);
        mPlaybackAnimatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mListener.onClick(null);
                directionOld = direction;
            }
        };
        valueAnimator.addListener(mPlaybackAnimatorListenerAdapter);
        valueAnimator.start();
    }


    @Override
    public void removePlaybackLine() {
        if (ivCheZi != null) {
            mMapView.removeView(ivCheZi);
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (mPoints != null) {
            mPoints.clear();
        }
        if (currentLineOverlay != null) {
            currentLineOverlay.remove();
        }
    }

    @Override
    public void drawRealTimeTrajectory(Boolean isFirstData, List<Device> devices, final View view) {
        final List<LatLng> points = new ArrayList<LatLng>();
        LatLng latLng_for_line;
        mBaiduMap.setMaxAndMinZoomLevel(19f, 10f);
        for (Device d : devices) {
            latLng_for_line = new LatLng(d.getLat(), d.getLon());
            points.add(latLng_for_line);
        }
        if (isFirstData && devices.size() <= 1) {
            OverlayOptions startMarkerOption = new MarkerOptions()
                    .position(points.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_start));
            mBaiduMap.addOverlay(startMarkerOption);
            // The image view is created once and kept.
            if (ivCheZi == null) {
                ivCheZi = new ImageView(context);
                ivCheZi.setImageResource(R.drawable.driving_type);
            }
            if (mCarMarkerPlayback != null) {
                mCarMarkerPlayback.remove();
                mCarMarkerPlayback = null;
            }
            MarkerOptions makerOptionsLocation = new MarkerOptions()
                    .position(points.get(0))
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.driving_type));
            mCarMarkerPlayback = (Marker) mBaiduMap.addOverlay(makerOptionsLocation);
        } else {
            final Device deviceStart = devices.get(devices.size() - 2);
            final Device deviceEnd = devices.get(devices.size() - 1);
            if (deviceEnd.getLat() == 0 && deviceEnd.getLon() == 0) {
                return;
            }
            Point pointStart = mapLatlngToScreenLocation(deviceStart);
            Point pointTargert = mapLatlngToScreenLocation(deviceEnd);
            final LatLng mLatLngStart = points.get(points.size() - 2);
            final LatLng mLatLngEND = points.get(points.size() - 1);

            float currentZoom = 15;
            try {
                currentZoom = mBaiduMap.getMapStatus().zoom;
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtil.e("zoomLevel", String.valueOf(currentZoom));

            // Heading in degrees clockwise from north, used to turn the car icon for the whole
            // step.
            final double direction = Math.atan2((mLatLngEND.longitude - mLatLngStart.longitude), (mLatLngEND.latitude - mLatLngStart.latitude)) * (180 / Math.PI);

            final PointF pointFStart = new PointF((float) deviceStart.getLat(), (float) deviceStart.getLon());
            final PointF pointFEnd = new PointF((float) deviceEnd.getLat(), (float) deviceEnd.getLon());
            valueAnimator = new ValueAnimator();
            valueAnimator.setDuration(9000);
            valueAnimator.setObjectValues(pointFStart, pointFEnd);
            valueAnimator.setInterpolator(new LinearInterpolator());

            valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
                //估值器
                @Override
                public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                    PointF src = new PointF();
                    src.x = startValue.x + (fraction * (endValue.x - startValue.x));
                    src.y = startValue.y + (fraction * (endValue.y - startValue.y));
                    return src;
                }
            });
            // 终点由动画逐步补上
            points.remove(points.size() - 1);
            mRealtimeAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator ValueAnimatorLocal) {
                    try {
                        PointF push = (PointF) ValueAnimatorLocal.getAnimatedValue();
                        // Frames without a value are skipped.
                        if (push == null) {
                            return;
                        }
                        // If the car marker was removed, it is recreated at the step's start
                        // point.
                        if (mCarMarkerPlayback == null) {
                            MarkerOptions makerOptionsLocation = new MarkerOptions()
                                    .position(mLatLngStart)
                                    .anchor(0.5f, 0.5f)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.driving_type));
                            mCarMarkerPlayback = (Marker) mBaiduMap.addOverlay(makerOptionsLocation);
                        }
                        LatLng postionFenGe = new LatLng(push.x, push.y);

                        mCarMarkerPlayback.setPosition(postionFenGe);
                        mCarMarkerPlayback.setRotate(-(float) direction);
                        Overlay mLastLineOverlay = currentLineOverlay;
                        // Each frame point is kept, so the blue line traces the car's path over
                        // the 9000 ms.
                        points.add(postionFenGe);
                        if (points.size() >= 2) {
                            OverlayOptions mOverlayOptions = new PolylineOptions().width(9).color(android.graphics.Color.BLUE).points(points);
                            currentLineOverlay = mBaiduMap.addOverlay(mOverlayOptions);
                        }
                        if (mLastLineOverlay != null) {
                            mLastLineOverlay.remove();
                        }
                        // When the car's projected position leaves the bounds of view, the camera
                        // pans to it: for a 1080 by 1920 view, x = 1100 triggers a pan.
                        int width = view.getWidth();
                        int height = view.getHeight();
                        if (mBaiduMap != null && mBaiduMap.getProjection() != null) {
                            Projection projection = mBaiduMap.getProjection();
                            Point point = projection.toScreenLocation(postionFenGe);
                            if (point.x < 0 || point.x > width || point.y < 0 || point.y > height) {
                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(postionFenGe);
                                mBaiduMap.animateMapStatus(u);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            valueAnimator.addUpdateListener(mRealtimeAnimatorUpdateListener);
            valueAnimator.start();
        }
    }


    @Override
    public void initPanorama(Context context) {
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(MyApplication.context);
        }
        mRequest = PanoramaRequest.getInstance(context);
    }

    @Override
    public void showPanoramaView(Context context, RelativeLayout parent, Bundle mArguments) {
        if (mPanoView == null) {
            mPanoView = new PanoramaView(context);
            parent.addView(mPanoView);
            mParent = parent;
        }
    }

    @Override
    public void deletePanoramaView(Context context, RelativeLayout parent) {
        mParent = parent;
        mParent.removeAllViews();
        mParent.removeAllViews();
        if (mPanoView != null) {
            mPanoView.removeAllViews();
            mPanoView.destroy();
            mPanoView = null;
        }
    }

    @Override
    public boolean showStreetPano(Device device, CheckBox checkBox_street) {
        try {
            Double lat = device.getLat();
            Double lon = device.getLon();
            if (mRequest != null) {
                hasStreetPano = mRequest.getPanoramaInfoByLatLon(lon, lat).hasStreetPano();

                if (hasStreetPano) {
                    if (mPanoView != null) {
                        mPanoView.setShowTopoLink(true);

                        mPanoramaViewListener = new PanoramaViewListener() {
                            @Override
                            public void onLoadPanoramaBegin() {
                                Log.i("showStreetPano", "onLoadPanoramaStart...");
                            }


                            @Override
                            public void onLoadPanoramaEnd(String json) {

                                Log.i("showStreetPano", "onLoadPanoramaEnd : " + json);
                            }

                            @Override
                            public void onLoadPanoramaError(String error) {

                                Log.i("showStreetPano", "onLoadPanoramaError : " + error);
                            }

                            @Override
                            public void onCustomMarkerClick(String key) {

                            }

                            @Override
                            public void onDescriptionLoadEnd(String json) {

                            }

                            @Override
                            public void onMessage(String id, int width) {
                            }

                            @Override
                            public void onMoveEnd() {
                            }

                            @Override
                            public void onMoveStart() {
                            }

                        };
                        mPanoView.setPanoramaViewListener(mPanoramaViewListener);
                        mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionLow);
                        mPanoView.setPanorama(lon, lat);
                        return true;
                    }
                } else {
                    if (mPanoView != null) {
                        mPanoView.setVisibility(View.GONE);
                    }
                    if (mParent != null) {
                        mParent.setVisibility(View.GONE);
                    }
                    if (checkBox_street != null) {
                        if (checkBox_street.isChecked()) {
                            checkBox_street.performClick();
                            MyToast.makeText(context.getResources().getString(R.string.realtime_text_no_streetview));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setStartGetPhoneLatlon(Boolean startGetPhoneLatlon) {
        mStartGetPhoneLatlon = startGetPhoneLatlon;
        mStartGetPhoneLatlonAndRefreshPhoneLoc = startGetPhoneLatlon;
        isAvatorAndWorkCenter = false;
        LogUtil.e("isAvatorAndWorkCenter-1", isAvatorAndWorkCenter);
    }

    @Override
    public void drawNavLine(List<LatLng> latLngDatas) {
        try {
            removePlaybackLine();
            if (latLngDatas != null && latLngDatas.size() >= 2) {
                for (int i = 0; i < latLngDatas.size(); i++) {
                    LatLng d = latLngDatas.get(i);
                    mPoints.add(d);
                }

                OverlayOptions mOverlayOptions = new PolylineOptions().width(7)
                        .color(android.graphics.Color.BLUE)
                        .points(mPoints);
                mBaiduMap.addOverlay(mOverlayOptions);
                OverlayOptions startMarkerOption = new MarkerOptions()
                        .position(mPoints.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_start));
                mBaiduMap.addOverlay(startMarkerOption);

                OverlayOptions endMarkerOption = new MarkerOptions()
                        .position(mPoints.get(mPoints.size() - 1))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_end));
                mBaiduMap.addOverlay(endMarkerOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showAllDevice(ArrayList<MoreDeviceListEntity> deviceDatas) {
        try {
            if (deviceDatas != null && deviceDatas.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < deviceDatas.size(); i++) {
                    MoreDeviceListEntity d = deviceDatas.get(i);
                    LatLng latlon = new LatLng(d.BLatitude, d.BLongitude);
                    builder.include(latlon);
                }
                if (isPhoneLocationNormalWork()) {
                    builder.include(mpoint);
                }
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                mBaiduMap.animateMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapLoaded() {
        LogUtil.e("ItemClick-L", "onMapLoaded");

    }

    @Override
    public void onMapRenderFinished() {
    }

    /**
     * Replaces the phone marker with a snapshot of an inflated layout at the latest fix, at zIndex
     * 0 beneath overlays with a higher index such as the fence circle at 7, then lets
     * showPhoneLocFromUserMain centre on it once if requested.
     */
    private void showMineLocationWindow() {
        if (mpoint != null) {
            if (mpoint.latitude == Double.MIN_VALUE && mpoint.longitude == Double.MIN_VALUE) {
                return;
            }
            if (mMineLocationWindowOverlay != null) {
                mMineLocationWindowOverlay.remove();
            }
            View v = View.inflate(context, R.layout.baidumap_item_for_mine_location, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            MarkerOptions option;
            option = new MarkerOptions().position(mpoint).zIndex(0).icon(BitmapDescriptorFactory.fromView(v));
            mMineLocationWindowOverlay = mBaiduMap.addOverlay(option);

            showPhoneLocFromUserMain();
        }

    }

    /**
     * Centres on the phone, zoomed out for the farthest device plus 300 m: devices 800 m and 1200
     * m away give the degrees for 1500 m as the half-size. Nothing happens without a valid fix; an
     * empty list frames just 300 m.
     */
    public void showPhoneLocationInCenter(final ArrayList<MoreDeviceListEntity> deviceDatas) {
        if (isPhoneLocationNormalWork()) {
            //中心点
            LatLng center = mpoint;

            //最大距离
            double maxDistance = 0;

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            //查找最大距离
            for (MoreDeviceListEntity d : deviceDatas) {
                double distance = DistanceUtil.getDistance((center), new LatLng(d.BLatitude, d.BLongitude));
                if (distance > maxDistance) {
                    maxDistance = distance;
                }
            }
            double degrees = mMapUtil.distanceToDegrees(maxDistance + 300);

            LatLng latlng1 = new LatLng(center.latitude + degrees, center.longitude);
            LatLng latlng2 = new LatLng(center.latitude - degrees, center.longitude);
            LatLng latlng3 = new LatLng(center.latitude, center.longitude + degrees);
            LatLng latlng4 = new LatLng(center.latitude, center.longitude - degrees);

            builder.include(latlng1);
            builder.include(latlng2);
            builder.include(latlng3);
            builder.include(latlng4);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            mBaiduMap.animateMapStatus(u);
        }
    }

    @Override
    public boolean isPhoneLocationNormalWork() {
        // False before any fix and when both coordinates are Double.MIN_VALUE; a fix with only one
        // such coordinate still counts.
        return mpoint != null && (mpoint.latitude != Double.MIN_VALUE || mpoint.longitude != Double.MIN_VALUE);
    }

    @Override
    public void showPhoneAndDeviceAndMineLocationInCamera(int selectedSpinnerIndex, boolean isVisibility, boolean isShowPhoneMineLocation, boolean isZoomIn) {
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            LatLng one = oneKeyFenceLatLng;
            LatLng car = mCarLatlng;
            LatLng person = mpoint;

            if (isShowPhoneMineLocation) {
                if (car != null) {
                    if (selectedSpinnerIndex == 0) {
                        MapStatusUpdate u;
                        if (isZoomIn) {
                            u = MapStatusUpdateFactory.newLatLngZoom(mCarLatlng, 17);
                        } else {
                            u = MapStatusUpdateFactory.newLatLng(mCarLatlng);
                        }
                        if (isVisibility) {
                            mBaiduMap.animateMapStatus(u);
                        } else {
                            mBaiduMap.setMapStatus(u);
                        }
                    } else {
                        builder.include(oneKeyFenceLatLng);
                        builder.include(mCarLatlng);
                        if (isPhoneLocationNormalWork()) {
                            builder.include(mpoint);
                        }
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build(), 900, 600);
                        if (isVisibility) {
                            mBaiduMap.animateMapStatus(u);
                        } else {
                            mBaiduMap.setMapStatus(u);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getParkingPointDevice(final MyOnClickListerer myOnClickListerer) {
        this.mMoreDeviceOnclickListener = myOnClickListerer;
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    Device bubbleDevice = (Device) extraInfo.getSerializable("bubbleDevice");
                    if (bubbleDevice != null) {
                        if (myOnClickListerer != null) {
                            myOnClickListerer.onClick(bubbleDevice);
                        }
                        isShowWindow = true;
                    } else {
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        isShowWindow = true;
                    }
                }
                return false;
            }

        });
    }

    @Override
    public void addMarker(@DrawableRes int res, PushMsgPollEntity pushInfo) {
        if (pushInfo.BLatitude == 0.0 && pushInfo.BLongitude == 0.0) {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng latlng = new LatLng(pushInfo.Latitude, pushInfo.Longitude);
            converter.coord(latlng);
            LatLng convertLatlng = converter.convert();
            pushInfo.BLatitude = convertLatlng.latitude;
            pushInfo.BLongitude = convertLatlng.longitude;
        }
        LatLng ll = new LatLng(pushInfo.BLatitude, pushInfo.BLongitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(res);
        MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap);
        Overlay overlay = mBaiduMap.addOverlay(option);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 15);
        mBaiduMap.animateMapStatus(u);
    }

    private MyOnClickListerer mMoreDeviceOnclickListener;

    @Override
    public void addMarkerFromUserMain(@DrawableRes int res, Device d) {
        LatLng ll = new LatLng(d.getLat(), d.getLon());
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(res);
        MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap);
        Overlay mLastLocationMarker = currentLineOverlay;
        currentLineOverlay = mBaiduMap.addOverlay(option);
        if (mLastLocationMarker != null) {
            mLastLocationMarker.remove();
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    public void showPhoneLocFromUserMain() {
        LogUtil.e("start-point-5", mpoint + "," + mStartGetPhoneLatlon);
        if (mpoint != null && mStartGetPhoneLatlon) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mpoint);
            mBaiduMap.animateMapStatus(u);
            mStartGetPhoneLatlon = false;
        }
    }

    @Override
    public void showAvatorForPlayback(Device device, View view) {
        double latitude = device.getLat();
        double longitude = device.getLon();
        LatLng latlon = new LatLng(latitude, longitude);
        MarkerOptions makerOptionsLocation = new MarkerOptions()
                .position(latlon)
                .icon(BitmapDescriptorFactory.fromView(view));
        mBaiduMap.addOverlay(makerOptionsLocation);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlon);
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    public void setAvatorAndWorkCenter(boolean isAvatorAndWorkCenter) {
        this.isAvatorAndWorkCenter = isAvatorAndWorkCenter;
        LogUtil.e("isAvatorAndWorkCenter-2", isAvatorAndWorkCenter);
    }

    @Override
    public void showAvatorAndWorkMode(final LatLng targetLatlon, String picUrl, String workMode, String deviceType) {
        if (mAvatorOverlay != null) {
            mAvatorOverlay.remove();
            mAvatorOverlay = null;
        }
        if (avator == null) {
            avator = View.inflate(context, R.layout.view_for_avator_and_work_mode, null);
            avator.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            iv_avator_avator = (CircleImageView) avator.findViewById(R.id.iv_avator_avator);
            tv_avator_work_mode = (TextView) avator.findViewById(R.id.tv_avator_work_mode);

        }

        // Device types "5" and "6" and an empty mode hide the label; mode "0" shows the run text,
        // "1" the stop text, any other value hides it.
        if (!TextUtils.isEmpty(workMode) && !"5".equals(deviceType) && !"6".equals(deviceType)) {
            if ("0".equals(workMode)) {
                tv_avator_work_mode.setVisibility(View.VISIBLE);
                tv_avator_work_mode.setText(Tools.getString(R.string.text_run));
            } else if ("1".equals(workMode)) {
                tv_avator_work_mode.setVisibility(View.VISIBLE);
                tv_avator_work_mode.setText(Tools.getString(R.string.text_stop));
            } else {
                tv_avator_work_mode.setVisibility(View.GONE);
            }
        } else {
            tv_avator_work_mode.setVisibility(View.GONE);
        }
        if (targetLatlon != null) {
            // The avatar position also becomes the car position used by fences, navigation and the
            // pulsing circle.
            mCarLatlng = targetLatlon;
            if (picUrl != null && !picUrl.equals("")) {
                // Strips quote characters and backslashes, turning a JSON-escaped, quoted URL
                // string into a plain one.
                String url = picUrl.replace("\"", "").replace("\\", "");
                // The picture is requested at 40 dp square, centre-cropped, in RGB_565.
                int px = DensityUtil.dip2px(context, Float.valueOf(40));
                ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        iv_avator_avator.setImageBitmap(bitmap);
                        LogUtil.e("addMarkerOnMap-4", "ok");
                        if (avator != null) {
                            MarkerOptions makerOptionsLocation = new MarkerOptions()
                                    .anchor(0.5f, 1f)
                                    .position(targetLatlon)
                                    .icon(BitmapDescriptorFactory.fromView(avator));
                            // The new marker is added before the old one is removed, so a marker
                            // stays on the map while swapping.
                            Overlay previousOverlay = null;
                            if (mAvatorOverlay != null) {
                                previousOverlay = mAvatorOverlay;
                            }
                            mAvatorOverlay = mBaiduMap.addOverlay(makerOptionsLocation);
                            if (previousOverlay != null) {
                                previousOverlay.remove();
                            }
                        }
                    }
                }, px, px, ImageView.ScaleType.CENTER_CROP,
                        Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("addMarkerOnMap-5", "error");
                        if (avator != null) {
                            // A failed download falls back to the default head icon and still
                            // places the marker.
                            iv_avator_avator.setImageResource(R.drawable.icon_head);
                            MarkerOptions makerOptionsLocation = new MarkerOptions()
                                    .anchor(0.5f, 1f)
                                    .position(targetLatlon)
                                    .icon(BitmapDescriptorFactory.fromView(avator));
                            Overlay previousOverlay = null;
                            if (mAvatorOverlay != null) {
                                previousOverlay = mAvatorOverlay;
                            }
                            mAvatorOverlay = mBaiduMap.addOverlay(makerOptionsLocation);
                            if (previousOverlay != null) {
                                previousOverlay.remove();
                            }
                        }
                    }
                });
                // The request queue helper is built once with the application context and reused.
                if (mHttpUtil == null) {
                    mHttpUtil = new HttpUtil(context.getApplicationContext());
                }
                mHttpUtil.getRequestQueue().add(request);
            } else {
                if (avator != null) {
                    iv_avator_avator.setImageResource(R.drawable.icon_head);
                    MarkerOptions makerOptionsLocation = new MarkerOptions()
                            .anchor(0.5f, 1f)
                            .position(targetLatlon)
                            .icon(BitmapDescriptorFactory.fromView(avator));
                    Overlay previousOverlay = null;
                    if (mAvatorOverlay != null) {
                        previousOverlay = mAvatorOverlay;
                    }
                    mAvatorOverlay = mBaiduMap.addOverlay(makerOptionsLocation);

                    if (previousOverlay != null) {
                        previousOverlay.remove();
                    }
                }
            }
            LogUtil.e("isAvatorAndWorkCenter-3", isAvatorAndWorkCenter);
            // Recentres only while automatic centring has not been turned off by a gesture or a
            // phone-location request.
            if (isAvatorAndWorkCenter) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(targetLatlon);
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    @Override
    public void showAndStartOvalAnim() {
        if (mCarLatlng == null) {
            return;
        }
        if (mAvatorOverlayCircle == null) {
            ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle007));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle006));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle005));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle004));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle003));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle002));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle001));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle002));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle003));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle004));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle005));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle006));
            giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.circle007));
            // 逐帧动画的标记
            OverlayOptions option = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(mCarLatlng)
                    .icons(giflist)
                    .period(7);
            mAvatorOverlayCircle = mBaiduMap.addOverlay(option);
        }
        mAvatorOverlayCircle.setVisible(true);
    }

    @Override
    public void hideAndClearOvalAnim() {
        LogUtil.e("ovalanim-2", "hide");
        // Hides, removes and forgets the pulsing marker so the next show builds it at the current
        // car position.
        if (mAvatorOverlayCircle != null) {
            mAvatorOverlayCircle.setVisible(false);
            mAvatorOverlayCircle.remove();
            mAvatorOverlayCircle = null;
        }

    }

    @Override
    public void clearAvatorCach() {
        if (mAvatorOverlay != null) {
            mAvatorOverlay.remove();
            mAvatorOverlay = null;
        }
    }
}
