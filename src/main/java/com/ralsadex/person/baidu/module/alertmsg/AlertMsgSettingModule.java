/*
 * Declares the alert-settings calls: fetching the alert list, posting an on/off value, and reading
 * and posting the do-not-disturb value. @ProxyTarget names AlertMsgSettingModuleImpl, whose
 * same-named methods return Observable values.
 */
package com.ralsadex.person.baidu.module.alertmsg;

import com.ralsadex.person.baidu.entity.MsgWarn;
import com.ralsadex.person.baidu.entity.OrderResult;

import java.util.ArrayList;

import xyz.tangram.arch.BaseModule;
import xyz.tangram.arch.ModuleCall;
import xyz.tangram.arch.ProxyTarget;

@ProxyTarget(AlertMsgSettingModuleImpl.class)
public  interface AlertMsgSettingModule extends BaseModule {

    ModuleCall<ArrayList<MsgWarn>> getAlertSetList();
    ModuleCall<OrderResult> postOnOffSetting(String ordercode, String ordervalue);
    ModuleCall<String> getNoDisturbSetting(String ordercode);
    ModuleCall<OrderResult> postNoDisturbSetting(String ordercode, String ordervalue);
}
