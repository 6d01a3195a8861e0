/*
 * Handles signing in, restoring a saved session and managing remembered accounts, keeping
 * signed-in state both in MyApplication's static fields and in SPUtils preferences. login tries
 * the stored API_URL first, falls back to HttpUtil.baseUrl_src, then copies the reply's ExtraData
 * into both stores. isAutoLogin restores the same fields from preferences without a network call,
 * and exitAccount clears them and opens LoginActivity. One fixed account name is hidden from the
 * getters, blocks auto-login and is never written to the database.
 */
package com.ralsadex.person.baidu.module.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.LoginActivity;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.MyBaseModuleImpl;
import com.ralsadex.person.baidu.dao.account.AccountDao;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.User;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.Tools;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModuleImpl extends MyBaseModuleImpl {

    /****
     * 退出账号，清除内存中保存的数据
     */
    public static void exitAccount(Activity activity) {
        //清除内存登陆数据
        MyApplication.terId = 0;
        MyApplication.imeiNumber = "";
        MyApplication.terName = "";
        MyApplication.terTypeName = "";
        MyApplication.ownerId = "";
        MyApplication.classId = "";
        MyApplication.childAgentCach = "";
        MyApplication.accountTypeForSH = "";
        //清空 持久化登录信息
        SPUtils.putString(activity, "account", "");
        SPUtils.putString(activity, "password", "");
        SPUtils.putString(activity, "IMEI_NUMBER", "");
        SPUtils.putString(activity, "TER_ID", "");
        SPUtils.putString(activity, "TER_NAME", "");
        SPUtils.putString(activity, "TER_TYPE_NAME", "");
        SPUtils.putString(activity, "TER_owner_Id", "");
        SPUtils.putString(activity, "TER_class_Id", "");
        SPUtils.putString(activity, "ACOUNT_TYPE_FOR_SH", "");
        SPUtils.putString(activity, "industryConde", "");
        SPUtils.putInt(activity, "recordingListSize", 0);
        SPUtils.putString(activity, "recordingListFirst", "");
        SPUtils.putBoolean(activity, "isRunService", false);
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        loginIntent.putExtra("xiaxian", false);
        activity.startActivity(loginIntent);
        // The current activity and MainShouhuActivity are closed only when the activity is not
        // already finishing; the login screen is started either way.
        if (!activity.isFinishing()) {
            activity.finish();
            MyApplication.destoryActivity("MainShouhuActivity");
        }
    }

    /**
     * mWebApiUrl is cleared at the start of each login and only used as a prefix in loginExecute
     * while mWebApiUrlIsLogin is true, which login resets to false.
     */
    String mWebApiUrl = "";
    private String mNativeTempUrl = "";//内网
    private String mHttpUtilTempUrl;//HttpUtil.baseUrl_src 外网
    private boolean mWebApiUrlIsLogin = false;
    private boolean mIsAutoLogin = false;

    /**
     * 获取本地保存的 账户登录 数据
     */
    public String getRemeberUserName() {
        String userNmae = SPUtils.getString(MyApplication.context, "account", "");
        if (!userNmae.equalsIgnoreCase("electrombiletest")) {
            return SPUtils.getString(MyApplication.context, "account", "");
        } else
            return "";
    }

    /**
     * 获取本地保存的 账户密码 数据
     */
    public String getRemeberPassword() {
        // Gated on the saved account, not on the password, so the password of the fixed account
        // name is hidden too.
        String userNmae = SPUtils.getString(MyApplication.context, "account", "");
        if (!userNmae.equalsIgnoreCase("electrombiletest")) {
            return SPUtils.getString(MyApplication.context, "password", "");
        } else
            return "";
    }

    /**
     * 获取所有账号users集合
     */
    public ArrayList<User> getRemeberAccountList() {
        // Passes the device's current language code, the same value insertUserIntoDB stores with
        // each account.
        String language = MyApplication.context.getResources().getConfiguration().locale.getLanguage();
        return mAccountDao.getAllAccount(language);
    }

    /**
     * 删除一个账号
     */
    public boolean deleteRemeberAccount(String account) {
        // Any exception from the DAO is swallowed and reported as false; true only means delete
        // returned without throwing.
        try {
            mAccountDao.delete(account);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * @return 是否，可以免登陆
     */
    public boolean isAutoLogin() {
        // Auto-login needs a non-empty saved TER_ID and a saved account other than the fixed name;
        // when both hold, the saved session is loaded into MyApplication before returning true. An
        // empty account with a TER_ID still passes.
        String account = SPUtils.getString(MyApplication.context, "account", "");//本地 账户
        String terId = SPUtils.getString(MyApplication.context, "TER_ID", "");//本地 设备的ID terId
        if (!TextUtils.isEmpty(terId) && !account.equalsIgnoreCase("electrombiletest")) {
            initAccountMsg();
            mIsAutoLogin = true;
            return true;
        }
        mIsAutoLogin = false;
        return false;
    }

    public boolean getIsAutoLogin() {
        return mIsAutoLogin;
    }

    public void setIsAutoLogin(boolean isAutoLogin) {
        this.mIsAutoLogin = isAutoLogin;
    }

    /**
     * 初始化，保存的账号信息 到 MyApplication 当中
     */
    private void initAccountMsg() {
        // Missing string keys load as null here, except ACOUNT_TYPE_FOR_SH, which loads as an
        // empty string.
        MyApplication.userName = SPUtils.getString(MyApplication.context, "account", null);
        MyApplication.passWord = SPUtils.getString(MyApplication.context, "password", null);
        MyApplication.userId = SPUtils.getString(MyApplication.context, "USER_ID_for_push_thread", null);
        MyApplication.terTypeName = SPUtils.getString(MyApplication.context, "TER_TYPE_NAME", null);
        MyApplication.ownerId = SPUtils.getString(MyApplication.context, "TER_owner_Id", null);
        MyApplication.classId = SPUtils.getString(MyApplication.context, "TER_class_Id", null);
        MyApplication.accountType = SPUtils.getInt(MyApplication.context, "USER_TYPE", 1200);// 默认 1200
        MyApplication.token = SPUtils.getString(MyApplication.context, "token", null);
        MyApplication.role = SPUtils.getString(MyApplication.context, "user_role", null);
        MyApplication.accountTypeForSH = SPUtils.getString(MyApplication.context, "ACOUNT_TYPE_FOR_SH", "");
    }

    /**
     * 登录：先用保存的 API_URL 登录，失败时改用外网地址再试一次
     */
    public Observable<OrderResult> login(String account, String passWord) {
        // Each call re-reads the external base address, so the fallback below switches to
        // HttpUtil.baseUrl_src as it stands now.
        mHttpUtilTempUrl = HttpUtil.baseUrl_src;//备份 外网 地址
        //从 SP 中获取 API_URL
        String ApiUrl = SPUtils.getString(MyApplication.context, "API_URL", "");
        if (!TextUtils.isEmpty(ApiUrl)) {
            mNativeTempUrl = ApiUrl;// 备份 内网 地址
            HttpUtil.baseUrl = initHttpUtilUrl(mNativeTempUrl);//使用 内网 地址
        }
        mWebApiUrl = "";
        mWebApiUrlIsLogin = false;
        OrderResult dlOrderResult = null;
        // Both counters reset on every call, and each allows at most one switch to the external
        // address. A null reply followed by a rejection on the new address switches once more and
        // tries again, so at most three requests are made.
        urlErrorAcount = 1;
        urlAcount = 1;
        while (true) {
            dlOrderResult = loginExecute(account, passWord);
            // loginExecute returns null for an empty reply or any exception, which covers an
            // unreachable or wrong address.
            if (dlOrderResult == null) {// null 说明 api异常
                if (urlErrorAcount == 1) {
                    //内网api设置错误，直接用HttpUtil.baseUrl_src,也可以登陆，但要把API_URL 改成外网的地址。
                    HttpUtil.baseUrl = mHttpUtilTempUrl;//使用 外网 地址
                    mNativeTempUrl = mHttpUtilTempUrl;//使用 外网 地址
                    SPUtils.putString(MyApplication.context, "API_URL", mHttpUtilTempUrl);
                    urlErrorAcount++;
                    continue;//内网地址不对，直接使用外网地址  一次
                }
                return loginError(dlOrderResult, true);
            }
            if (dlOrderResult.IsSuccess) {//登陆成功，跳出
                break;
            }  //登陆错误，处理 最后 提示结果
            // A rejected login on the first address switches to the external one and retries; a
            // rejection after that is final.
            if (urlAcount != 1) {//已经试试了 内网地址 登陆 ，就显示出错误
                return loginError(dlOrderResult, false);
            }
            // 内网登陆失败，情况  1.内网地址不对
            HttpUtil.baseUrl = mHttpUtilTempUrl;//使用 外网 地址
            mNativeTempUrl = mHttpUtilTempUrl;//使用 外网 地址
            SPUtils.putString(MyApplication.context, "API_URL", mHttpUtilTempUrl);
            urlAcount++;
            if (mWebApiUrlIsLogin) {//登陆成功 返回数据，提示 最后操作后的结果
                return handleLoginSuccess(dlOrderResult);
            }
        }
        // Only a successful reply reaches here, and on success loginExecute always stores
        // ExtraData as a JSON object string, so this parse holds for any reply it built.
        JSONObject jsonExtraData = null;
        try {
            jsonExtraData = new JSONObject(dlOrderResult.ExtraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String accounts = jsonExtraData.optString("Account");
        // An Account that is empty or the text "null" fails the login with the account_exception
        // message.
        if (accounts.isEmpty() || accounts.equals("null") || accounts == null) {
            dlOrderResult.setIsSuccess(false);
            dlOrderResult.setMsg(Tools.getString(R.string.account_exception));
            return loginError(dlOrderResult, false);
        }
        //保存当前 账户、密码
        SPUtils.putString(MyApplication.context, "account", accounts);
        SPUtils.putString(MyApplication.context, "password", passWord);
        SPUtils.putBoolean(MyApplication.context, "ISCHECKED", true);// 默认的是 选中的
        SPUtils.putString(MyApplication.context, "token", dlOrderResult.Msg);
        SPUtils.putString(MyApplication.context, "USER_ID_for_push_thread", jsonExtraData.optString("UserId"));
        SPUtils.putInt(MyApplication.context, "USER_TYPE", jsonExtraData.optInt("UIStyle"));
        SPUtils.putString(MyApplication.context, "ACOUNT_TYPE_FOR_SH", jsonExtraData.optString("RoleCodes"));
        MyApplication.accountTypeForSH = jsonExtraData.optString("RoleCodes");
        MyApplication.userName = accounts;
        MyApplication.passWord = passWord;
        String userIds = jsonExtraData.optString("UserId");
        // UserId is checked only after the account, password, token and role codes have been
        // written to preferences and MyApplication, so those stay set when this check fails.
        if (userIds.isEmpty() || userIds.equals("null") || userIds == null) {
            dlOrderResult.setIsSuccess(false);
            dlOrderResult.setMsg(Tools.getString(R.string.account_exception));
            return loginError(dlOrderResult, false);
        }
        MyApplication.role = jsonExtraData.optString("Role");
        SPUtils.putString(MyApplication.context,"user_role",MyApplication.role);
        MyApplication.userId = userIds;
        MyApplication.accountType = jsonExtraData.optInt("UIStyle");
        MyApplication.token = dlOrderResult.Msg;
        if (!TextUtils.isEmpty(MyApplication.role) && (MyApplication.role.equals("user") ||  MyApplication.role.equals("device")))
            insertUserIntoDB(accounts, passWord, userIds,MyApplication.role);
        return handleLoginSuccess(dlOrderResult);
    }

    /**
     * Sends the credentials as a GET query with the password passed through Md5Utils.encode; while
     * mWebApiUrlIsLogin is false no base address is prefixed here. Returns null for an empty reply
     * or any exception, otherwise a result whose IsSuccess mirrors the reply.
     */
    private OrderResult loginExecute(String account, String passWord) {
        try {
            String str2 = mWebApiUrlIsLogin ? initHttpUtilUrl(mWebApiUrl) : "";
            String url = str2 + "auth/GetUserValidate?account=" + account + "&password=" + Md5Utils.encode(passWord) + "&loginType=1&ver=20160502&sysId=" + Tools.getSysId(MyApplication.context);
            String str = mHttpUtil.executeVolley("get", url, null);
            if (!TextUtils.isEmpty(str)) {
                JSONObject jsonObject = new JSONObject(str);
                OrderResult dlOrderResult = new OrderResult();
                dlOrderResult.setIsSuccess(jsonObject.optBoolean("IsSuccess"));//判断是否登陆成功
                // A rejected reply keeps no Msg, so loginError later falls back to its own
                // zmnotnull message.
                if (dlOrderResult.IsSuccess) {//登陆成功
                    JSONObject jsonObjectExtraData = jsonObject.optJSONObject("ExtraData");
                    if (jsonObjectExtraData != null) {//是否有登陆信息
                        dlOrderResult.setExtraData(jsonObjectExtraData.toString());
                    } else {
                        //ExtraData 不是对象时，把它当作 UserId
                        JSONObject jsonObjectExtraDataTemp = new JSONObject();
                        jsonObjectExtraDataTemp.put("UserId", jsonObject.optString("ExtraData"));
                        jsonObjectExtraDataTemp.put("UIStyle", "");
                        dlOrderResult.setExtraData(jsonObjectExtraDataTemp.toString());
                    }
                    dlOrderResult.setMsg(jsonObject.optString("Msg"));//token
                }
                return dlOrderResult;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private final AccountDao mAccountDao = new AccountDao(MyApplication.context);
    private Observable<OrderResult> handleLoginSuccess(OrderResult dlOrderResult) {
        return Observable.just(dlOrderResult);
    }

    /**
     * Skips the fixed account name and stores the account with the current language code, which
     * getRemeberAccountList uses to read it back.
     */
    private void insertUserIntoDB(String userNmae, String passWord, String userId, String role) {
        if (userNmae.equalsIgnoreCase("electrombiletest")) {
            return;
        }
        String language = MyApplication.context.getResources().getConfiguration().locale.getLanguage();
        mAccountDao.insert(userNmae, passWord, language, userId,role);
    }

    /**
     * urlErrorAcount counts switches after a null reply and urlAcount counts switches after a
     * rejected one; login resets both to 1 on every call.
     */
    private int urlErrorAcount = 1;
    private int urlAcount = 1;

    /**
     * 返回登陆失败的结果
     */
    private Observable<OrderResult> loginError(OrderResult dlOrderResult, boolean type) {
        // Always emits a new failed result. The incoming Msg wins when present. Otherwise type
        // true gives api_address_fail and false gives zmnotnull, and when mWebApiUrlIsLogin is
        // true no message is set at all.
        OrderResult loginResult = new OrderResult();
        loginResult.setIsSuccess(false);
        if (dlOrderResult != null && !TextUtils.isEmpty(dlOrderResult.getMsg())) {
            loginResult.setMsg(dlOrderResult.getMsg());
        } else {
            if (type && !mWebApiUrlIsLogin) {
                loginResult.setMsg(MyApplication.context.getResources().getString(R.string.api_address_fail));
            } else if (!mWebApiUrlIsLogin) {
                loginResult.setMsg(MyApplication.context.getResources().getString(R.string.zmnotnull));
            }
        }
        return Observable.just(loginResult);
    }

    private String initHttpUtilUrl(String mNativeTempUrl) {
        String httpUrl = mNativeTempUrl;
        if (!httpUrl.endsWith("/")) {// 保证地址以 / 结尾
            httpUrl += "/";
        }
        if (httpUrl.endsWith("null/")) {
            httpUrl = httpUrl.replace("null/", "");
        }
        if (!httpUrl.endsWith("api/")) { // 保证地址以 api/ 结尾
            httpUrl += "api/";
        }
        return httpUrl;
    }
}
