/*
 * Declares the device calls: paged device lists, device location, head portrait URL, getAvator
 * over a device list, and an address for a latitude and longitude. It also covers work mode,
 * device number, family phone numbers and sending order commands. @ProxyTarget names
 * DeviceModuleImpl as the class behind it.
 */
package com.ralsadex.person.baidu.module.device;

import com.ralsadex.person.baidu.entity.Avator;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.OrderResult;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.tangram.arch.BaseModule;
import xyz.tangram.arch.ModuleCall;
import xyz.tangram.arch.ProxyTarget;

@ProxyTarget(DeviceModuleImpl.class)
public interface DeviceModule extends BaseModule {
    ModuleCall<ArrayList<Device>> getDeviceList(int pageIndex, int pageSize, String account, String password, String userId, String key);
    ModuleCall<Device> getDeviceLocationMsg(String imei);
    /**
     * Returns void rather than a ModuleCall, so callers get no result to observe.
     */
    void saveSelectedDevice(Device device);
    ModuleCall<String> getHeadPortraitUrl(int id);
    ModuleCall<Avator> getAvator(ArrayList<Device> devices);
    /**
     * Takes the same six paging and credential arguments as getDeviceList but yields a
     * HashMap<String, Object>, whose keys are chosen by the implementation.
     */
    ModuleCall<HashMap<String, Object>> getDeviceListForMain(int pageIndex, int pageSize, String account, String password, String userId, String key);
    ModuleCall<String> getAddressForLatLng(double mLatitude, double mLongitude);
    ModuleCall<String> getWorkMode(int deviceId, String account);
    ModuleCall<String> getDeviceNum(int deviceId);
    ModuleCall<ArrayList<Family>> getFamilyPhoneNums(int deviceId);
    ModuleCall<OrderResult> sendNormalOrder(int deviceId, String account, String orderCode);
    ModuleCall<OrderResult> sendMonitorOrder(int deviceId, String orderCode);
    ModuleCall<OrderResult> callTheRoll(int deviceId);
}
