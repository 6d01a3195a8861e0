/*
 * Runs the account calls of AccountModule (verification codes, phone verification, password reset,
 * registration, IMEI checks and binding) on a private thread pool and publishes each outcome to
 * its own LiveData field. Each public method submits one task. The task looks up the module with
 * getModule and starts the request with enqueue, and the callback stores the ModuleResult in the
 * matching field. Callers observe that field rather than getting a return value. The pool is shut
 * down in onCleared, after which none of the request methods can be used.
 */
package com.ralsadex.person.baidu.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.module.account.AccountModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import xyz.tangram.arch.BaseViewModel;
import xyz.tangram.arch.ModuleCallback;
import xyz.tangram.arch.ModuleResult;

/***
 * 类 AccountViewModel 提供账户相关的模块接口，如注册、绑定;
 */
public class AccountViewModel extends BaseViewModel {

    /**
     * Fixed pool of 10 threads shared by all six request methods, so up to 10 submissions run
     * their module lookup and enqueue at once; later ones wait in the pool's unbounded queue.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(10);

    /**
     * Each field keeps only the latest result: two getVerify calls in a row write the same field,
     * and whichever callback arrives last wins, regardless of call order.
     */
    public final MutableLiveData<ModuleResult<OrderResult>> getVerifyResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> verifyPhoneNumResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> resetModifyPswResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> registerResult = new MutableLiveData<>();

    public final MutableLiveData<ModuleResult<OrderResult>> verifyIMEIResult = new MutableLiveData<>();
    public final MutableLiveData<ModuleResult<OrderResult>> bindResult = new MutableLiveData<>();




    /***
     * 定义模块方法resetModifyPsw 用于 重置/修改密码
     * params to LiveData
     *
     */
    public void resetModifyPsw(final String phoneNum, final String NewPsw) {

        // The parameters are final so the anonymous Runnable can capture them; the task only
        // starts the request and returns, and the reply comes later through the callback.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(AccountModule.class).resetModifyPsw(phoneNum,NewPsw).enqueue(new ModuleCallback<OrderResult>() {
                    @Override
                    public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                        // LiveData.setValue must run on the main thread, so this relies on enqueue
                        // delivering the callback there; observers of resetModifyPswResult then
                        // see the result.
                        resetModifyPswResult.setValue(orderResultModuleResult);
                    }
                });
            }
        });

    }

    /**
     * 定义模块方法getVerify 用于 获取验证码
     * params to LiveData
     *
     */
    public void getVerify(final String sysId, final String phoneNum) {

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                getModule(AccountModule.class).getVerify(sysId,phoneNum).enqueue(new ModuleCallback<OrderResult>() {
                    @Override
                    public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                        getVerifyResult.setValue(orderResultModuleResult);
                    }
                });

            }
        });

    }


    /***
     * 用于验证手机号有效性
     * params to LiveData
     *
     */
    public void verifyPhoneNum(final String sysId, final String phoneNum,final String code) {

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                getModule(AccountModule.class).verifyPhoneNum(sysId,phoneNum,code).enqueue(new ModuleCallback<OrderResult>() {
                    @Override
                    public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                        verifyPhoneNumResult.setValue(orderResultModuleResult);
                    }
                });
            }
        });
    }



    /***
     * 用于账户注册
     * params to LiveData
     *
     */
    public void register(final JSONObject jsonObject) {

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                // The JSONObject is captured by reference, so changes the caller makes to it
                // before the task runs can reach the request.
                getModule(AccountModule.class).register(jsonObject).enqueue(new ModuleCallback<OrderResult>() {
                    @Override
                    public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                        registerResult.setValue(orderResultModuleResult);
                    }
                });
            }
        });
    }


    /***
     * 用于验证IMEI地址的有效性
     * params to LiveData
     *
     */
    public void verifyIMEI(final String imei) {

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(AccountModule.class).verifyIMEI(imei).enqueue(new ModuleCallback<OrderResult>() {
                    @Override
                    public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                        verifyIMEIResult.setValue(orderResultModuleResult);
                    }
                });
            }
        });
    }

    /***
     * 用于绑定
     * params to LiveData
     *
     */
    public void bind(final String userId,final String imei,final String psw) {

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getModule(AccountModule.class).bind(userId,imei,psw).enqueue(new ModuleCallback<OrderResult>() {
                    @Override
                    public void onModuleCallback(ModuleResult<OrderResult> orderResultModuleResult) {
                        bindResult.setValue(orderResultModuleResult);
                    }
                });
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown lets already submitted tasks finish but rejects new ones, so calling any
        // request method after onCleared makes execute throw RejectedExecutionException.
        mThreadPool.shutdown();
    }



}
