/*
 * Manages one device's profile for the UI: its mobile number, name, head portrait and unbinding,
 * each as an asynchronous request whose ModuleResult lands in its own LiveData field. Every method
 * hands a task to a private thread pool; the task gets a module with getModule and enqueues the
 * request, and the callback writes the result field. All methods but getDeviceNum go through
 * DeviceInfoModule; getDeviceNum reads from DeviceModule instead. The device is identified by the
 * int terId in every call, and the pool is shut down in onCleared.
 */
package com.ralsadex.person.baidu.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.ralsadex.person.baidu.entity.FormImage;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.module.device.DeviceModule;
import com.ralsadex.person.baidu.module.deviceinfo.DeviceInfoModule;
import com.ralsadex.person.baidu.module.deviceinfo.DeviceInfoModuleImpl;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.tangram.arch.BaseViewModel;
import xyz.tangram.arch.ModuleCallback;
import xyz.tangram.arch.ModuleResult;
import xyz.tangram.arch.ProxyTarget;

@ProxyTarget(DeviceInfoModuleImpl.class)
public class DeviceInfoViewModel extends BaseViewModel {
    /**
     * Fixed pool of 15 threads shared by the seven request methods; extra submissions queue until
     * a thread is free.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(15);

    @Override
    protected void onCleared() {
        super.onCleared();
        // Once shut down the pool rejects new tasks, so request methods must not be called after
        // the view model is cleared.
        mThreadPool.shutdown();
    }

    /*提交设备号到服务端*/
    public final MutableLiveData<ModuleResult<OrderResult>> setDeviceMobileNumResult = new MutableLiveData<>();
    /*获取设备号*/
    public final MutableLiveData<ModuleResult<String>> getDeviceNumSecResult = new MutableLiveData<>();
    /*上传头像*/
    public final MutableLiveData<ModuleResult<OrderResult>> updateHeadPortraitResult = new MutableLiveData<>();
    /*获取头像URL*/
    public final MutableLiveData<ModuleResult<String>> getHeadPortraitUrlResult = new MutableLiveData<>();
    /*删除用户头像*/
    public final MutableLiveData<ModuleResult<OrderResult>> deleteHeadPortraitResult = new MutableLiveData<>();
    /*提设备名*/
    public final MutableLiveData<ModuleResult<OrderResult>> postDeviceNameResult = new MutableLiveData<>();
    /*删除设备*/
    public final MutableLiveData<ModuleResult<OrderResult>> unbindDeviceResult = new MutableLiveData<>();

    /*删除设备*/
    public void unbindDevice(final int terId) {
        // Returns at once; unbindDeviceResult changes only when the module's callback fires, so
        // observers must not assume the device is unbound when this method returns.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceInfoModule.class).unbindDevice(terId).enqueue(new ModuleCallback<OrderResult>() {
                    @Override
                    public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                        // setValue must run on the main thread, so this relies on enqueue calling
                        // back there; the stored result stays until the next unbind callback
                        // replaces it.
                        unbindDeviceResult.setValue(orderResultModuleResult);
                    }
                });
            }
        });
    }

    /*提设备名*/
    public void postDeviceName(final int terId, final String mDeviceName) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceInfoModule.class).postDeviceName(terId, mDeviceName)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                                postDeviceNameResult.setValue(orderResultModuleResult);
                            }
                        });
            }
        });
    }

    /*提交设备号到服务端*/
    public void setDeviceMobileNum(final int terId, final String mDeviceMobileNum) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceInfoModule.class).setDeviceMobileNum(terId, mDeviceMobileNum)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                                setDeviceMobileNumResult.setValue(orderResultModuleResult);
                            }
                        });
            }
        });
    }

    /*获取设备号*/
    public void getDeviceNum(final int terId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class).getDeviceNum(terId).enqueue(new ModuleCallback<String>() {
                    @Override
                    public void onModuleCallback(ModuleResult<String> stringModuleResult) {
                        getDeviceNumSecResult.setValue(stringModuleResult);
                    }
                });
            }
        });
    }

    /*上传头像*/
    public void updateHeadPortrait(final int terId, final ArrayList<FormImage> formImageArrayList) {
        // The list is captured by reference and read when the task runs, so changes the caller
        // makes before then reach the upload.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceInfoModule.class).updateHeadPortrait(terId, formImageArrayList)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                                updateHeadPortraitResult.setValue(orderResultModuleResult);
                            }
                        });
            }
        });
    }

    /*获取头像URL*/
    public void getHeadPortraitUrl(final int terId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Like getDeviceNum this yields a String result, whereas the other methods report
                // an OrderResult.
                getModule(DeviceInfoModule.class).getHeadPortraitUrl(terId)
                        .enqueue(new ModuleCallback<String>() {
                            @Override
                            public void onModuleCallback(ModuleResult<String> stringModuleResult) {
                                getHeadPortraitUrlResult.setValue(stringModuleResult);
                            }
                        });
            }
        });
    }

    /*删除用户头像*/
    public void deleteHeadPortrait(final int terId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceInfoModule.class).deleteHeadPortrait(terId)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                                deleteHeadPortraitResult.setValue(orderResultModuleResult);
                            }
                        });
            }
        });
    }
}
