/*
 * Gives each module its own HttpUtil built from MyApplication.context, so modules must be created
 * after the application's onCreate. Enable and cancel calls are forwarded to it, and each cancel
 * is logged with the module's string form.
 */
package com.ralsadex.person.baidu.base;

import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;

import xyz.tangram.arch.BaseModuleImpl;

/**
 * 持有 HttpUtil，供 enableHttpRequest、cancelHttpRequest 调用
 */
public class MyBaseModuleImpl extends BaseModuleImpl {

    public HttpUtil mHttpUtil = new HttpUtil(MyApplication.context);

    /**
     * 允许http请求
     */
    public void enableHttpRequest() {
        mHttpUtil.enableHttpRequest();
    }

    /**
     * 取消http请求
     */
    public void cancelHttpRequest() {
        mHttpUtil.cancleHttpRequest();
        LogUtil.e("MyBaseModuleImpl", this + " 取消请求");
    }
}
