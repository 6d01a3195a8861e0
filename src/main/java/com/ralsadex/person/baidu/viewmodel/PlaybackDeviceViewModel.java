/*
 * Fetches track playback data for a terminal. Three request methods queue tasks on a ten-thread
 * pool; each task enqueues a PlaybackDeviceModule call, and the callback publishes the
 * ModuleResult to its LiveData. Point data comes back as HashMap<String, Object>, and calendar
 * entries as an ArrayList of RouteCalendarEntity. cancelHttpRequest goes straight to the module,
 * and the pool is shut down in onCleared.
 */
package com.ralsadex.person.baidu.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;

import com.ralsadex.person.baidu.entity.RouteCalendarEntity;
import com.ralsadex.person.baidu.module.playbackdevice.PlaybackDeviceModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.tangram.arch.BaseViewModel;
import xyz.tangram.arch.ModuleCallback;
import xyz.tangram.arch.ModuleResult;

public class PlaybackDeviceViewModel extends BaseViewModel {

    /**
     * Up to ten requests run concurrently, so overlapping queries may publish results in any
     * order.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(10);

    /**
     * The time-range and route queries publish to two separate map-valued fields. An observer of
     * one never sees the other's data, even though their types match.
     */
    public final MutableLiveData<ModuleResult<HashMap<String, Object>>> getPlaybackDeviceListFromStartAndEndTimeResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<HashMap<String, Object>>> getPlaybackDeviceListFromRouteResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<String>> getAddressFromLatLngResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<ArrayList<RouteCalendarEntity>>> getRouteCalendarListResult = new MutableLiveData<>();

    /**
     * offset, statTime and endTime are strings passed through unchanged, and lbs is forwarded
     * without checks.
     */
    @MainThread
    public void getPlaybackDeviceListFromStartAndEndTime(int terId,
                                                         int lbs,
                                                         String offset,
                                                         String statTime,
                                                         String endTime) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(PlaybackDeviceModule.class)
                        .getPlaybackDeviceListFromStartAndEndTime(terId, lbs, offset, statTime, endTime)
                        .enqueue(new ModuleCallback<HashMap<String, Object>>() {
                            @Override
                            public void onModuleCallback(ModuleResult<HashMap<String, Object>> result) {
                                getPlaybackDeviceListFromStartAndEndTimeResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * diJiCiXinCheng is forwarded unchanged with terId and lbs.
     */
    @MainThread
    public void getPlaybackDeviceListFromRoute(int terId,
                                               int lbs,
                                               String diJiCiXinCheng) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(PlaybackDeviceModule.class)
                        .getPlaybackDeviceListFromRoute(terId, lbs, diJiCiXinCheng)
                        .enqueue(new ModuleCallback<HashMap<String, Object>>() {
                            @Override
                            public void onModuleCallback(ModuleResult<HashMap<String, Object>> result) {
                                getPlaybackDeviceListFromRouteResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * date is passed through as a string. The result goes to getRouteCalendarListResult, whose
     * name differs from this method's.
     */
    @MainThread
    public void getRouteCalendarListByMonths(int terId,
                                             String date) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(PlaybackDeviceModule.class)
                        .getRouteCalendarListByMonths(terId, date)
                        .enqueue(new ModuleCallback<ArrayList<RouteCalendarEntity>>() {
                            @Override
                            public void onModuleCallback(ModuleResult<ArrayList<RouteCalendarEntity>> result) {
                                // setValue must run on the main thread and overwrites any earlier
                                // calendar result.
                                getRouteCalendarListResult.setValue(result);

                            }
                        });
            }
        });
    }

    /**
     * Runs on the caller's thread. Tasks still waiting in the pool queue will enqueue their calls
     * after this cancel.
     */
    public void cancelHttpRequest() {
        getModule(PlaybackDeviceModule.class).cancelHttpRequest();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown lets queued tasks finish but rejects any request made after clearing.
        mThreadPool.shutdown();
    }



}
