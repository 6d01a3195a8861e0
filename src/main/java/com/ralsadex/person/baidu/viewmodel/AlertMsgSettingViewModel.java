/*
 * Loads and saves a device's alert switches and do-not-disturb setting through
 * AlertMsgSettingModule, each call running on a private thread pool and delivering its
 * ModuleResult to a dedicated LiveData field. A method submits a task, the task looks up the
 * module and enqueues the request, and the callback stores the result for observers. The pool is
 * shut down when the view model is cleared.
 */
package com.ralsadex.person.baidu.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.ralsadex.person.baidu.entity.MsgWarn;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.module.alertmsg.AlertMsgSettingModule;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.tangram.arch.BaseViewModel;
import xyz.tangram.arch.ModuleCallback;
import xyz.tangram.arch.ModuleResult;

public class AlertMsgSettingViewModel extends BaseViewModel {
    /**
     * Fixed pool of 5 threads for the four request methods; it exists as soon as the view model is
     * built and stops taking work in onCleared.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(5);

    @Override
    protected void onCleared() {
        super.onCleared();
        // After shutdown, execute rejects further tasks, so no request method may be called once
        // the view model is cleared.
        mThreadPool.shutdown();
    }

    public final MutableLiveData<ModuleResult<ArrayList<MsgWarn>>> getAlertSetListResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> postOnOffSettingResult = new MutableLiveData<>();
    /**
     * The do-not-disturb setting arrives as a plain String, while the two post methods report an
     * OrderResult.
     */
    public final MutableLiveData<ModuleResult<String>> getNoDisturbSettingResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> postNoDisturbSettingResult = new MutableLiveData<>();

    /*
    * 获取开关列表
    * */
    public void getAlertSetList() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(AlertMsgSettingModule.class).getAlertSetList().enqueue(new ModuleCallback<ArrayList<MsgWarn>>() {
                    @Override
                    public void onModuleCallback(ModuleResult<ArrayList<MsgWarn>> arrayListModuleResult) {
                        getAlertSetListResult.setValue(arrayListModuleResult);
                    }
                });
            }
        });
    }

    /*
    * 提交开关到服务端
    *
    * */
    public void postOnOffSetting(final String DeviceId, final String settingValue) {
        // Both values are passed to the module unchanged; nothing here checks for null or empty
        // strings.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(AlertMsgSettingModule.class).postOnOffSetting(DeviceId, settingValue).enqueue(new ModuleCallback<OrderResult>() {
                    @Override
                    public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                        postOnOffSettingResult.setValue(orderResultModuleResult);
                    }
                });
            }
        });
    }

    /*
    *
    * 获取免打搅设置
    * */
    public void getNoDisturbSetting(final String DeviceId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(AlertMsgSettingModule.class).getNoDisturbSetting(DeviceId).enqueue(new ModuleCallback<String>() {
                    @Override
                    public void onModuleCallback(ModuleResult<String> stringModuleResult) {
                        // setValue must run on the main thread, so this relies on the module
                        // calling back there; only the latest setting is kept in the field.
                        getNoDisturbSettingResult.setValue(stringModuleResult);
                    }
                });
            }
        });
    }

    /*
    * 提交免打搅设置到服务端
    *
    * */
    public void postNoDisturbSetting(final String DeviceId, final String settingValue) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(AlertMsgSettingModule.class).postNoDisturbSetting(DeviceId, settingValue).enqueue(new ModuleCallback<OrderResult>() {
                    @Override
                    public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                        postNoDisturbSettingResult.setValue(orderResultModuleResult);
                    }
                });
            }
        });
    }
}
