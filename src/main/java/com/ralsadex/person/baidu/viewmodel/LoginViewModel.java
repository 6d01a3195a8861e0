/*
 * Drives login and remembered-account state for the UI. login queues a task on a five-thread pool;
 * the task enqueues UserModule.login and the callback publishes the OrderResult to loginResult.
 * The remembered-name, password, account-list and auto-login methods call UserModule synchronously
 * and return its answer directly. The pool is shut down in onCleared, after which login can no
 * longer be queued.
 */
package com.ralsadex.person.baidu.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;

import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.User;
import com.ralsadex.person.baidu.module.user.UserModule;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.tangram.arch.BaseViewModel;
import xyz.tangram.arch.ModuleCallback;
import xyz.tangram.arch.ModuleResult;

public class LoginViewModel extends BaseViewModel {

    /**
     * Only login submits to this pool, so at most five logins start at once and further ones wait
     * in the unbounded queue.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(5);
    public final MutableLiveData<ModuleResult<OrderResult>> loginResult = new MutableLiveData<>();

    @MainThread
    public void login(String username, String password) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The module lookup happens on the pool thread, and the Runnable captures username
                // and password.
                UserModule userModule = getModule(UserModule.class);
                userModule
                        .login(username, password)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> result) {
                                // setValue needs the main thread, and each login replaces the
                                // previous value in loginResult.
                                loginResult.setValue(result);
                            }
                        });
            }
        });
    }

    @MainThread
    public String getRemeberUserName(){
        return getModule(UserModule.class).getRemeberUserName();
    }

    @MainThread
    public String getRemeberPassword(){
        return getModule(UserModule.class).getRemeberPassword();
    }

    @MainThread
    public ArrayList<User> getRemeberAccountList(){
        return getModule(UserModule.class).getRemeberAccountList();
    }

    /**
     * Returns the module's answer unchanged. This ViewModel caches no accounts, so
     * getRemeberAccountList must be called again to see the deletion.
     */
    @MainThread
    public boolean deleteRemeberAccount(String userName){
        return getModule(UserModule.class).deleteRemeberAccount(userName);
    }

    @MainThread
    public boolean isAutoLogin(){
        return getModule(UserModule.class).isAutoLogin();
    }

    /**
     * isAutoLogin and getIsAutoLogin call two distinct UserModule methods, and this class does not
     * relate their answers.
     */
    @MainThread
    public boolean getIsAutoLogin(){
        return getModule(UserModule.class).getIsAutoLogin();
    }

    @MainThread
    public void setIsAutoLogin(boolean isAutoLogin){
        getModule(UserModule.class).setIsAutoLogin(isAutoLogin);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // After shutdown, a further login call is rejected by the pool with
        // RejectedExecutionException.
        mThreadPool.shutdown();
    }

}
