/*
 * Declares the device-info operations callers use, each returning a ModuleCall, while @ProxyTarget
 * names DeviceInfoModuleImpl, whose same-named methods take the same parameters and produce
 * Observables of the same result types.
 */
package com.ralsadex.person.baidu.module.deviceinfo;

import com.ralsadex.person.baidu.entity.FormImage;
import com.ralsadex.person.baidu.entity.OrderResult;

import java.util.ArrayList;

import xyz.tangram.arch.BaseModule;
import xyz.tangram.arch.ModuleCall;
import xyz.tangram.arch.ProxyTarget;

@ProxyTarget(DeviceInfoModuleImpl.class)
public interface DeviceInfoModule extends BaseModule {


    ModuleCall<OrderResult> setDeviceMobileNum(int terId, String mobileNum);

    ModuleCall<String> getHeadPortraitUrl(int terId);

    ModuleCall<OrderResult>  updateHeadPortrait(int terId,ArrayList<FormImage> listItem);

    ModuleCall<OrderResult>  deleteHeadPortrait(int terId);

    ModuleCall<OrderResult>  unbindDevice(int terId);

    ModuleCall<OrderResult>  postDeviceName(int terId,String name);


}
