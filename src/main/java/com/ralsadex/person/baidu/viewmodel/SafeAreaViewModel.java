/*
 * Handles safe-area fence requests for a terminal. Each of four public methods queues a task on a
 * fifteen-thread pool; the task looks up SafeAreaModule and enqueues the call, and the callback
 * writes the ModuleResult into that method's LiveData. Listing yields ArrayList<TerFence>, while
 * add, edit and delete each return an OrderResult into separate fields. The pool is shut down in
 * onCleared.
 */
package com.ralsadex.person.baidu.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;

import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.TerFence;
import com.ralsadex.person.baidu.module.safeareas.SafeAreaModule;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import xyz.tangram.arch.BaseViewModel;
import xyz.tangram.arch.ModuleCallback;
import xyz.tangram.arch.ModuleResult;

public class SafeAreaViewModel extends BaseViewModel {

    /**
     * Up to fifteen tasks run at once, and extra requests wait in the unbounded queue.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(15);
    public final MutableLiveData<ModuleResult<ArrayList<TerFence>>> getSafeAreaListResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> deleteSafeAreaResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> addSafeAreaResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> editSafeAreaResult = new MutableLiveData<>();

    @MainThread
    public void getSafeAreaList(int terId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SafeAreaModule safeAreaModule = getModule(SafeAreaModule.class);
                safeAreaModule
                        .getSafeAreaList(terId)
                        .enqueue(new ModuleCallback<ArrayList<TerFence>>() {
                            @Override
                            public void onModuleCallback(ModuleResult<ArrayList<TerFence>> result) {
                                getSafeAreaListResult.setValue(result);
                            }
                        });
            }
        });
    }

    /**
     * Deletes by fence id, not terId. This method triggers no list refresh, so getSafeAreaList has
     * to be called separately to see the change.
     */
    @MainThread
    public void deleteSafeArea(int fenceId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SafeAreaModule safeAreaModule = getModule(SafeAreaModule.class);
                safeAreaModule
                        .deleteSafeArea(fenceId)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> result) {
                                deleteSafeAreaResult.setValue(result);
                            }
                        });
            }
        });
    }

    /**
     * The queued Runnable keeps a reference to the caller's JSONObject and passes that same object
     * to the module when the task runs. Mutating it after this call but before the task starts
     * changes what the module receives.
     */
    @MainThread
    public void addSafeArea(JSONObject model) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SafeAreaModule safeAreaModule = getModule(SafeAreaModule.class);
                safeAreaModule
                        .addSafeArea(model)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> result) {
                                addSafeAreaResult.setValue(result);
                            }
                        });
            }
        });
    }

    /**
     * Same hand-off as addSafeArea, but the outcome goes to editSafeAreaResult, so add and edit
     * results never overwrite each other.
     */
    @MainThread
    public void editSafeArea(JSONObject model) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SafeAreaModule safeAreaModule = getModule(SafeAreaModule.class);
                safeAreaModule
                        .editSafeArea(model)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> result) {
                                // setValue requires the main thread and keeps only the latest edit
                                // outcome.
                                editSafeAreaResult.setValue(result);
                            }
                        });
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // After shutdown, every request method here throws RejectedExecutionException, while tasks
        // already queued still complete.
        mThreadPool.shutdown();
    }


}
