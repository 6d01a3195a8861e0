/*
 * Declares the login and saved-account calls used by the login flow. UserModuleImpl, named by the
 * annotation, holds the logic; only login returns a ModuleCall, and the rest return plain values
 * directly.
 */
package com.ralsadex.person.baidu.module.user;

import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.User;

import java.util.ArrayList;

import xyz.tangram.arch.BaseModule;
import xyz.tangram.arch.ModuleCall;
import xyz.tangram.arch.ProxyTarget;

@ProxyTarget(UserModuleImpl.class)
public interface UserModule extends BaseModule {
    ModuleCall<OrderResult> login(String userName, String password);

    void setIsAutoLogin(boolean isAutoLogin);

    String getRemeberUserName();

    String getRemeberPassword();

    boolean isAutoLogin();

    boolean getIsAutoLogin();

    ArrayList<User> getRemeberAccountList();

    boolean deleteRemeberAccount(String userName);
}
