/*
 * Declares the account operations: phone code request and check, password reset, registration,
 * IMEI check and binding, each returning ModuleCall<OrderResult>. @ProxyTarget names
 * AccountModuleImpl, whose same-named methods return Observable<OrderResult>.
 */
package com.ralsadex.person.baidu.module.account;

import com.ralsadex.person.baidu.entity.OrderResult;

import org.json.JSONObject;

import xyz.tangram.arch.BaseModule;
import xyz.tangram.arch.ModuleCall;
import xyz.tangram.arch.ProxyTarget;

@ProxyTarget(AccountModuleImpl.class)
public interface AccountModule extends BaseModule {
    ModuleCall<OrderResult> getVerify(String sysId,String phone);
    ModuleCall<OrderResult> verifyPhoneNum(String sysId, String phone, String code);
    ModuleCall<OrderResult> resetModifyPsw(String mobile,String password);
    ModuleCall<OrderResult> register(JSONObject jsonObject);
    ModuleCall<OrderResult> verifyIMEI(String imei);
    ModuleCall<OrderResult> bind(String userId,String imei, String password);
}
