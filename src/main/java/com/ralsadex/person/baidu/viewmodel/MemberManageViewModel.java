/*
 * Wraps family-member and guardian requests to MemberManageModule for the UI. Each public method
 * queues a task on a six-thread pool; the task enqueues the module call, and the callback writes
 * the ModuleResult into that method's own LiveData. The member list arrives as ArrayList<Family>.
 * Deletes, edits, guardian changes and account checks each report an OrderResult. No two methods
 * share a LiveData, and the pool is shut down in onCleared.
 */
package com.ralsadex.person.baidu.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;

import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.module.membermagage.MemberManageModule;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.tangram.arch.BaseViewModel;
import xyz.tangram.arch.ModuleCallback;
import xyz.tangram.arch.ModuleResult;

public class MemberManageViewModel extends BaseViewModel {

    /**
     * Up to six tasks run at once. Extra requests wait in the unbounded queue rather than being
     * dropped.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(6);

    /**
     * Each field holds only the latest result of its request. After two quick deletes, an observer
     * that was inactive sees just the second OrderResult.
     */
    public final MutableLiveData<ModuleResult<ArrayList<Family>>> getMemberListResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> getAccountIsValidResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> deleteFamilyNumResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> editMemberResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> setGuardianPhoneResult = new MutableLiveData<>();


    @MainThread
    public void getMemberList(int terId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(MemberManageModule.class)
                        .getMemberList(terId)
                        .enqueue(new ModuleCallback<ArrayList<Family>>() {
                            @Override
                            public void onModuleCallback(ModuleResult<ArrayList<Family>> result) {
                                getMemberListResult.setValue(result);
                            }
                        });
            }
        });
    }

    /**
     * Takes a mobile number rather than a terId and forwards it unchecked, so an empty or
     * malformed string is left for the module to handle.
     */
    @MainThread
    public void getAccountIsValid(String mobile) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(MemberManageModule.class)
                        .getAccountIsValid(mobile)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> result) {
                                getAccountIsValidResult.setValue(result);
                            }
                        });
            }
        });
    }

    /**
     * Needs both the terminal id and the family member's id, which are forwarded to the module in
     * that order.
     */
    @MainThread
    public void deleteFamilyNum(int terId, int familyId) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(MemberManageModule.class)
                        .deleteFamilyNum(terId, familyId)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> result) {
                                deleteFamilyNumResult.setValue(result);
                            }
                        });
            }
        });
    }

    /**
     * Sends the whole datas list in one request, so a single OrderResult covers every entry.
     */
    @MainThread
    public void editMember(int terId, ArrayList<Family> datas) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(MemberManageModule.class)
                        .editMember(terId, datas)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> result) {
                                editMemberResult.setValue(result);
                            }
                        });
            }
        });
    }

    /**
     * The guardian input is forwarded as typed. Its outcome goes to setGuardianPhoneResult, kept
     * apart from editMemberResult.
     */
    @MainThread
    public void setGuardianPhone(int terId, String mGuardianInput) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(MemberManageModule.class)
                        .setGuardianPhone(terId, mGuardianInput)
                        .enqueue(new ModuleCallback<OrderResult>() {
                            @Override
                            public void onModuleCallback(ModuleResult<OrderResult> result) {
                                // setValue must run on the main thread, so this relies on the
                                // module delivering its callback there.
                                setGuardianPhoneResult.setValue(result);
                            }
                        });
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown rejects any request queued after the ViewModel is cleared, while tasks already
        // queued still run.
        mThreadPool.shutdown();
    }

}
