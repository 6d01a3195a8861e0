/*
 * Declares the module contract for changing the login password and fetching app update details;
 * each call returns a ModuleCall, and MoreOperateModuleImpl is named as the proxy target.
 */
package com.ralsadex.person.baidu.module.moreoperate;

import android.content.Context;

import com.ralsadex.person.baidu.entity.AppUpdateEntity;
import com.ralsadex.person.baidu.entity.HttpResult;

import xyz.tangram.arch.BaseModule;
import xyz.tangram.arch.ModuleCall;
import xyz.tangram.arch.ProxyTarget;

@ProxyTarget(MoreOperateModuleImpl.class)
public interface MoreOperateModule extends BaseModule {
    ModuleCall<HttpResult> postModifyPsw(String newPsw, String confirmPsw);

    ModuleCall<AppUpdateEntity> getUpdateApp(Context mContext);
}
