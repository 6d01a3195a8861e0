/*
 * Declares the map operations callers use without touching the map SDK directly; MapMethodFactory
 * supplies a BaiduMapMethod as this type. The operations cover map setup and views, device markers
 * and info windows, and camera moves. They also cover track playback, electronic fences, panorama,
 * traffic and phone location, plus hooks named after Android lifecycle callbacks. Positions arrive
 * as Device objects, Baidu LatLng values or raw latitude and longitude. The fence-circle methods
 * take a JSONObject and return one. The declarations themselves fix no call order, so any ordering
 * a caller must follow comes from the implementation.
 */
package com.ralsadex.person.baidu.mapmethod;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.MoreDeviceListEntity;
import com.ralsadex.person.baidu.entity.PushMsgPollEntity;
import com.ralsadex.person.baidu.entity.TerFence;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**地图接口*/
public interface MapMethodInterface {
    /**初始化*/
    public abstract void initMap(Context context);
    /**绘制实时轨迹*/
    public abstract void drawRealTimeTrajectory(Boolean clear, List<Device> setList, View ivHeadImage);
    /**获取停车点设备*/
    public abstract void getParkingPointDevice(MyOnClickListerer onClickListerer);
    /**显示全部设备图标*/
    public abstract void showAllDevice(ArrayList<MoreDeviceListEntity> moreDeviceList);
    /**地图类型改变*/
    public abstract void mapTypeChange(boolean isSatellite);
    /**根据设备移动视图*/
    public abstract void moveCamera(Device setdata);
    /**
     * Takes the same Device parameter as moveCamera(Device); whatever separates the two lies in
     * the implementation.
     */
    public abstract void animateCamera(Device device);
    /**移动到车辆当前位置*/
    public abstract void moveCameraToCarLocation();
    /**设置当前设备信息*/
    public abstract void setData(Device carDeviceData);
    /**根据用户手机位置，设备位置及用户当前手机位置移动视图*/
    public abstract void showPhoneAndDeviceAndMineLocationInCamera(int isSatelliteOrTraffic, boolean isSatellite, boolean isTraffic, boolean isFirst);
    /**显示全景图*/
    public abstract void showPanoramaView(Context context, RelativeLayout xbanner_layout, Bundle savedInstanceState);
    /**初始化全景图*/
    public abstract void initPanorama(Context context);
    /**显示图注信息框*/
    public abstract void showWindowAndMoveCamera(Device setdata, boolean move, View ivHeadImage, int popHeight);
    /**设置图注信息框是否显示*/
    public abstract void setShowWindow(boolean visible);
    /**绘制轨迹回放线*/
    public abstract void drawPlaybackLine(List<Device> mBarHomeData);
    /**移动地图至回放点*/
    public abstract void moveCameraForPlayback(int i);
    /**跳转至导航界面*/
    public abstract void startAppNavigation(int tag);
    /**获取当前手机位置**/
    public abstract void startPosition();
    /**开始轨迹回放动画*/
    public abstract void startAnimatorForPlayback(Device Device, Device Device2, Context activity, boolean canplay, boolean isRealTime, int distanceTime, Point obstruct, Point navigation, View.OnClickListener onClickListerer, boolean isForward, View ivHeadImage);
    /**删除轨迹回放线*/
    public abstract void removePlaybackLine();
    /**显示路况图层**/
    public abstract void luKuang(boolean showlukuang);
    /**显示当前手机定位信息*/
    public abstract void showPhoneLocFromUserMain();
    /**地图获取屏幕坐标*/
    public abstract Point mapLatlngToScreenLocation(Device Device);
    /**展示头像和工作模式*/
    public abstract void showAvatorAndWorkMode(LatLng latLng, String address, String number, String filename);
    /**获取当前手机位置*/
    public abstract void startPosition(Context activity);
    /**显示头像及工作模式开关*/
    public abstract void setAvatorAndWorkCenter(boolean canAvatorAndWorkMode);
    /**隐藏信息窗*/
    public abstract void hideInfoWindow();
    /**增加Mark*/
    public abstract void addMarker(@DrawableRes int res, PushMsgPollEntity entity);
    /**清除头像缓存*/
    public abstract void clearAvatorCach();
    /**绘制导航线*/
    public abstract void drawNavLine(List<LatLng> pList);
    /**绘制圆*/
    public abstract void drawCircle(double latitude, double longitude, int meter);
    /**缩小地图视图*/
    public abstract void zoomOutWithFence(boolean zoom, boolean isfence);
    /**缩小地图视图*/
    public abstract void zoomOut(boolean zoom);
    /**清除地图*/
    public abstract void clear();
    /**清除路径*/
    public abstract void clearLines(int isloop);
    /**绘制工作和学校电子围栏*/
    public abstract void drawOneKeyFenceCircle(int isSchoolOrWork, boolean showDrawCircle, boolean isMoveCamera);
    /**移动地图至工作或学校**/
    public abstract void moveFenceCamera(int fenceType, boolean isMap, boolean isCircle);
    /**从电子围栏界面移动至车辆位置*/
    public abstract void moveCameraToCarLocationFromElectronic(boolean once);
    /**取消定时刷新轨迹*/
    public abstract void cancelAnimatorForPlayback();
    /**轨迹回放添加图标*/
    public abstract void addMarkerForPlayback(Device carDeviceEntity);
    /**清除轨迹回放中的图标*/
    public abstract void removeMarkerForPlayback();
    /**轨迹回放显示头像**/
    public abstract void showAvatorForPlayback(Device carDeviceEntity, View ivHeadImage);
    /**绘制绿色线*/
    public abstract void drawGreenLine(List<Device> carDeviceEntities);
    /**从用户主页添加标记*/
    public abstract void addMarkerFromUserMain(@DrawableRes int txt, Device carDeviceEntity);
    /**移动视图显示全部回放点*/
    public abstract void moveCameraShowAllPointsForPlayback();
    /**移动视图*/
    public abstract void moveCamera(boolean move, boolean first);
    /**以中心点绘制围栏圆**/
    public abstract JSONObject drawFenceCircleFromElectronicCenter(TerFence mTerFence, int type, JSONObject jsonObject);
    /**手机定位是否正常**/
    public abstract boolean isPhoneLocationNormalWork();
    /**以中心点绘制围栏圆**/
    public abstract JSONObject drawFenceCircleFromElectronicCenter(int type, JSONObject jsonObject);
    /**
     * Like drawFenceCircleFromElectronicCenter(int, JSONObject) but with an extra isArrived flag.
     * It gets no TerFence, so fence data must come from the JSONObject or the implementation's
     * state.
     */
    public abstract JSONObject drawFenceCircleFromElectronicCenterForAddSafeAreaActivity(int type, JSONObject jsonObject, boolean isArrived);
    /**
     * Same as the line above but also given a TerFence, matching how the two
     * drawFenceCircleFromElectronicCenter overloads pair up.
     */
    public abstract JSONObject drawFenceCircleFromElectronicCenterForEditSafeAreaActivity(TerFence mTerFence, int type, JSONObject jsonObject, boolean isArrived);
    /**
     * The radius is an int here while TerFence.getMeter yields a float, so a caller passing that
     * value must convert it, dropping any fraction.
     */
    public abstract void moveElectronicFenceCamera(double latitude, double longitude, int radius, boolean move);
    /**
     * Paired with hideAndClearOvalAnim. Neither takes arguments, so any animation state lives in
     * the implementation.
     */
    public abstract void showAndStartOvalAnim();
    public abstract void hideAndClearOvalAnim();
    /**
     * onResume, onStart, onStop, onPause and onDestroy take no arguments and mirror Android
     * lifecycle names. Nothing in the interface links them to a host, so a caller has to forward
     * its own callbacks.
     */
    public abstract void onResume();
    /**
     * Takes nothing and returns a boolean, so the location it checks is held inside the
     * implementation.
     */
    public abstract boolean locationIsNull();
    /**
     * initView and initListen receive the same Fragment and layout View, giving the implementation
     * access to the host's views.
     */
    public abstract void initView(Fragment mHomeFragmen, View layout);
    public abstract void initListen(Fragment mHomeFragmen, View layout);
    /**
     * Takes a Baidu LatLng directly, unlike the camera moves driven by a Device.
     */
    public abstract void moveToLatLonPosition(LatLng location);
    /**
     * createFence and deleteFence take no arguments, so the fence they act on must come from state
     * the implementation already holds.
     */
    public abstract void createFence();
    /**
     * Unlike createFence and deleteFence, it receives the TerFence to work with.
     */
    public abstract void searchFence(TerFence realRegion2);
    public abstract void deleteFence();
    /**
     * Takes a boxed Boolean, so null can be passed; what null means is left to the implementation.
     */
    public abstract void setStartGetPhoneLatlon(Boolean b);
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onPause();
    public abstract void onDestroy();
    /**
     * Receives the Device and the street-panorama CheckBox and returns a boolean result to the
     * caller.
     */
    public abstract boolean showStreetPano(Device mCarDeviceEntity, CheckBox cbStreetPano);
    /**
     * Takes the same Context and RelativeLayout types as showPanoramaView, so callers pass the
     * layout used when the panorama was shown.
     */
    public abstract void deletePanoramaView(Context context, RelativeLayout xbanner_layout);
}
