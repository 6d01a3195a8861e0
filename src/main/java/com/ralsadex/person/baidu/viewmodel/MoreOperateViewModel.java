/*
 * Runs app-update checks and password changes for the UI off the caller's thread. Each of the two
 * request methods queues a task on a three-thread pool; the task enqueues the MoreOperateModule
 * call, and the callback publishes the result to that method's LiveData. The pool ends in
 * onCleared.
 */
package com.ralsadex.person.baidu.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.MainThread;

import com.ralsadex.person.baidu.entity.AppUpdateEntity;
import com.ralsadex.person.baidu.entity.HttpResult;
import com.ralsadex.person.baidu.module.moreoperate.MoreOperateModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.tangram.arch.BaseViewModel;
import xyz.tangram.arch.ModuleCallback;
import xyz.tangram.arch.ModuleResult;

public class MoreOperateViewModel extends BaseViewModel {

    ExecutorService mThreadPool = Executors.newFixedThreadPool(3);
    public final MutableLiveData<ModuleResult<AppUpdateEntity>> getUpdateAppResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<HttpResult>> postModifyPswResult = new MutableLiveData<>();

    /**
     * The queued Runnable holds the Context until the task runs, so the Context passed here stays
     * reachable at least that long.
     */
    @MainThread
    public void getUpdateApp(Context context) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(MoreOperateModule.class)
                        .getUpdateApp(context)
                        .enqueue(new ModuleCallback<AppUpdateEntity>() {
                            @Override
                            public void onModuleCallback(ModuleResult<AppUpdateEntity> result) {
                                getUpdateAppResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * Both passwords go to the module as given. This method does not compare them, so a mismatch
     * must be caught by the module or the caller.
     */
    @MainThread
    public void postModifyPsw(String newPassword, String confirmPassword) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(MoreOperateModule.class)
                        .postModifyPsw(newPassword, confirmPassword)
                        .enqueue(new ModuleCallback<HttpResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<HttpResult> result) {
                                // setValue needs the main thread. A second submission replaces the
                                // first result.
                                postModifyPswResult.setValue(result);

                            }
                        });
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // After shutdown, either request method throws RejectedExecutionException.
        mThreadPool.shutdown();
    }

}
