/*
 * Exposes device requests to the UI as a ViewModel. Each public request method hands a task to a
 * shared fixed thread pool. The task looks up DeviceModule through getModule and enqueues the
 * matching call, and the callback stores the ModuleResult in that request's own LiveData field for
 * the screen to observe. saveSelectedDevice and cancelHttpRequest call the module directly on the
 * caller's thread instead. The pool lives as long as the ViewModel and is shut down in onCleared,
 * so request methods can only be queued before the ViewModel is cleared.
 */
package com.ralsadex.person.baidu.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;

import com.ralsadex.person.baidu.entity.Avator;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.module.device.DeviceModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.tangram.arch.BaseViewModel;
import xyz.tangram.arch.ModuleCallback;
import xyz.tangram.arch.ModuleResult;

public class DeviceViewModel extends BaseViewModel {

    /**
     * Fixed pool of up to 20 worker threads with an unbounded queue, so a burst of more than 20
     * requests waits rather than failing. Several tasks may run at once, so nothing here orders
     * the results of overlapping requests by call order.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(20);

    /**
     * There is one LiveData per request type, and each keeps only the latest result. Calling the
     * same request twice overwrites the first value, and an observer that is inactive at the time
     * sees only the most recent one when it becomes active.
     */
    public final MutableLiveData<ModuleResult<HashMap<String, Object>>> getDeviceListForMainResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<ArrayList<Device>>> getDeviceListResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<Avator>> getAvatorResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<String>> getWorkModeResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<Device>> getDeviceLocationMsgResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<String>> getAddressResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> getSendOrderLockedResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> getNormalOrderResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<String>> getHeadPortraitUrlResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> callTheRollResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<String>> getDeviceNumResult = new MutableLiveData<>();
    /**
     * Declared as a raw MutableLiveData, unlike its neighbours. getFamilyPhoneNums stores a
     * ModuleResult<ArrayList<Family>> here, so observers must cast the value themselves.
     */
    public final MutableLiveData getFamilyPhoneNumsResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> sendMonitorOrderResult = new MutableLiveData<>();

    /**
     * The Runnable captures the arguments, so they must stay effectively final and are read later
     * on a pool thread rather than at call time.
     */
    @MainThread
    public void getDeviceListForMain(int page, int rows, String sort, String order,
                                     String mDtoString, String token) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // getModule runs on the pool thread, so the DeviceModule lookup and the enqueue
                // both happen off the caller's thread.
                getModule(DeviceModule.class)
                        .getDeviceListForMain(page, rows, sort, order, mDtoString, token)
                        .enqueue(new ModuleCallback<HashMap<String, Object>>() {
                            @Override
                            public void onModuleCallback(ModuleResult<HashMap<String, Object>> result) {
                                // LiveData.setValue requires the main thread, so this line depends
                                // on enqueue delivering onModuleCallback there. Active observers
                                // are then notified synchronously.
                                getDeviceListForMainResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * Takes the same paging and sorting arguments as getDeviceListForMain, but yields a plain
     * device list instead of a map, published to its own field.
     */
    @MainThread
    public void getDeviceList(int page, int rows, String sort, String order,
                              String mDtoString, String token) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class)
                        .getDeviceList(page, rows, sort, order, mDtoString, token)
                        .enqueue(new ModuleCallback<ArrayList<Device>>() {
                            @Override
                            public void onModuleCallback(ModuleResult<ArrayList<Device>> result) {
                                getDeviceListResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * Passes the caller's device list through as is. The avatar result lands only in
     * getAvatorResult.
     */
    @MainThread
    public void getAvator(ArrayList<Device> mData) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class)
                        .getAvator(mData)
                        .enqueue(new ModuleCallback<Avator>() {
                            @Override
                            public void onModuleCallback(ModuleResult<Avator> result) {
                                getAvatorResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * terId is an int here, but getDeviceLocationMsg takes a String. No request method validates
     * its arguments, so range or format checks are left to the module.
     */
    @MainThread
    public void getWorkMode(int terId, String token) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class)
                        .getWorkMode(terId, token)
                        .enqueue(new ModuleCallback<String>() {
                            @Override
                            public void onModuleCallback(ModuleResult<String> result) {
                                getWorkModeResult.setValue(result);

                            }
                        });
            }
        });
    }

    @MainThread
    public void getHeadPortraitUrl(int terId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class)
                        .getHeadPortraitUrl(terId)
                        .enqueue(new ModuleCallback<String>() {
                            @Override
                            public void onModuleCallback(ModuleResult<String> result) {
                                getHeadPortraitUrlResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * Returns an OrderResult like sendMonitorOrder, but writes a separate LiveData, so observers
     * of callTheRollResult never receive monitor results.
     */
    @MainThread
    public void callTheRoll(int terId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class)
                        .callTheRoll(terId)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> result) {
                                callTheRollResult.setValue(result);

                            }
                        });
            }
        });
    }

    @MainThread
    public void getDeviceLocationMsg(String terId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class)
                        .getDeviceLocationMsg(terId)
                        .enqueue(new ModuleCallback<Device>() {
                            @Override
                            public void onModuleCallback(ModuleResult<Device> result) {
                                getDeviceLocationMsgResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * The coordinates are forwarded unchanged, and the resolved address string is published to
     * getAddressResult.
     */
    @MainThread
    public void getAddressForLatLng(double Latitude, double Longitude) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class)
                        .getAddressForLatLng(Latitude, Longitude)
                        .enqueue(new ModuleCallback<String>() {
                            @Override
                            public void onModuleCallback(ModuleResult<String> result) {
                                getAddressResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * Runs synchronously on the calling thread, unlike the request methods, and touches no
     * LiveData.
     */
    public void saveSelectedDevice(Device selectedDevice) {
        getModule(DeviceModule.class).saveSelectedDevice(selectedDevice);
    }

    @MainThread
    public void getDeviceNum(int terId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class)
                        .getDeviceNum(terId)
                        .enqueue(new ModuleCallback<String>() {
                            @Override
                            public void onModuleCallback(ModuleResult<String> result) {
                                getDeviceNumResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * The callback is typed ModuleResult<ArrayList<Family>>, which the raw
     * getFamilyPhoneNumsResult accepts without a compile-time type check.
     */
    @MainThread
    public void getFamilyPhoneNums(int terId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class)
                        .getFamilyPhoneNums(terId)
                        .enqueue(new ModuleCallback<ArrayList<Family>>() {
                            @Override
                            public void onModuleCallback(ModuleResult<ArrayList<Family>> result) {
                                getFamilyPhoneNumsResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * Forwards terId and the call-in number together, and publishes the order outcome to
     * sendMonitorOrderResult.
     */
    @MainThread
    public void sendMonitorOrder(int terId, String mCallInNum) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(DeviceModule.class)
                        .sendMonitorOrder(terId, mCallInNum)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> result) {
                                sendMonitorOrderResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * Called directly rather than through the pool. Request tasks still waiting in the pool queue
     * have not enqueued their calls yet, so they will start them after this cancel.
     */
    public void cancelHttpRequest() {
        getModule(DeviceModule.class).cancelHttpRequest();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown lets tasks already queued finish but rejects new ones. Any request method
        // called after this throws RejectedExecutionException from execute.
        mThreadPool.shutdown();
    }
}
