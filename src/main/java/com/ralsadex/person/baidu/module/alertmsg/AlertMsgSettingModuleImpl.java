/*
 * Reads and writes the signed-in user's alert and do-not-disturb settings. Credentials are read
 * from static MyApplication fields (userName, passWord, userId, context) at each call, and
 * passWord is only ever sent through Md5Utils.encode. Each method runs its mHttpUtil.executeVolley
 * request when invoked and wraps the result with Observable.just. A blank reply falls back to an
 * empty list, an empty string or a default OrderResult.
 */
package com.ralsadex.person.baidu.module.alertmsg;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.MyBaseModuleImpl;
import com.ralsadex.person.baidu.entity.MsgWarn;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.Tools;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertMsgSettingModuleImpl extends MyBaseModuleImpl {

    /**
     * Expects a JSON array. getInt and getString throw when Id, Code or Text is missing, which
     * ends the loop, but entries added before that point are still returned. For example, if the
     * third element lacks Text, the first two come back, less any that were filtered out.
     */
    public Observable<ArrayList<MsgWarn>> getAlertSetList() {
        ArrayList<MsgWarn> list = new ArrayList<>();
        String urlStr = "usersetting/getwarnsetting?account=" + Uri.encode(MyApplication.userName)
                + "&key=" + "YOUR_API_KEY";
        String returnStr = mHttpUtil.executeVolley("get", urlStr, null);
        try {
            if (!TextUtils.isEmpty(returnStr)) {
                JSONArray jsonArray = new JSONArray(returnStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MsgWarn msgWarn = new MsgWarn();
                    msgWarn.setId(jsonObject.getInt("Id"));
                    msgWarn.setCode(jsonObject.getString("Code"));
                    msgWarn.setText(jsonObject.getString("Text"));
                    // Every kept entry is marked open (1) whatever the server sends; no open flag
                    // is read from the reply.
                    msgWarn.setIsOpen(1);
                    // Entries with code "QTGJ" are dropped from the list.
                    if (!msgWarn.getCode().equals("QTGJ")) {
                        list.add(msgWarn);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Observable.just(list);
    }

    public Observable<OrderResult> postOnOffSetting(String type, String value) {
        // The body is still posted if a put throws, since the exception is only logged.
        JSONObject json = new JSONObject();
        try {
            json.put("account", MyApplication.userName);
            json.put("password", Md5Utils.encode(MyApplication.passWord));
            // DeviceId comes from Tools.getMyUUID on the application context.
            json.put("DeviceId", Tools.getMyUUID(MyApplication.context));
            json.put("settingValue", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String urlStr = "UserDeviceSetting/PostWarnSetting";
        String responseStr = mHttpUtil.executeVolley("post", urlStr, json);
        OrderResult orderResult = null;
        try {
            if (!TextUtils.isEmpty(responseStr)) {
                orderResult = new Gson().fromJson(responseStr, OrderResult.class);
                // Gson may return null for a body such as "null"; a default result is returned
                // instead.
                if (orderResult == null)
                    orderResult = new OrderResult();
                return Observable.just(orderResult);
            } else {
                return Observable.just(new OrderResult());
            }
        } catch (JsonSyntaxException e) {//fromJson解析成OrderResult对象时出现异常
            e.printStackTrace();
        }
        if (orderResult == null)
            orderResult = new OrderResult();

        return Observable.just(orderResult);
    }

    /**
     * Only the first array element's SettingValue is used, and optString gives "" when that field
     * is missing. An empty array makes getJSONObject(0) throw, which is caught, so the result is
     * also "" then.
     */
    public Observable<String> getNoDisturbSetting(String deviceId) {
        String value = "";
        // The password goes into the query as the URL-encoded hash, while userId is appended
        // without Uri.encode.
        String urlStr = "UserDeviceSetting/getDoNotDisturb?DeviceId=" + Uri.encode(deviceId) +
                "&account=" + Uri.encode(MyApplication.userName) + "&key=" + "YOUR_API_KEY" + "&password="
                + Uri.encode(Md5Utils.encode(MyApplication.passWord)) + "&userId=" + MyApplication.userId;

        try {
            String responseStr = mHttpUtil.executeVolley("get", urlStr, null);
            if (!TextUtils.isEmpty(responseStr)) {
                JSONArray jsonArray = new JSONArray(responseStr);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                value = jsonObject.optString("SettingValue");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Observable.just(value);
    }

    public Observable<OrderResult> postNoDisturbSetting(String deviceId, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", MyApplication.userName);
            jsonObject.put("password", Md5Utils.encode(MyApplication.passWord));
            jsonObject.put("DeviceId", Tools.getMyUUID(MyApplication.context));
            jsonObject.put("settingValue", value);
            // Unlike postOnOffSetting, this body also carries the key.
            jsonObject.put("key", "YOUR_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String urlStr = "UserDeviceSetting/PostDoNotDisturb";
        String responseStr = mHttpUtil.executeVolley("post", urlStr, jsonObject);
        OrderResult orderResult = null;
        try {
            if (!TextUtils.isEmpty(responseStr)) {
                orderResult = new Gson().fromJson(responseStr, OrderResult.class);
                if (orderResult == null)
                    orderResult = new OrderResult();
                return Observable.just(orderResult);
            } else {
                return Observable.just(new OrderResult());
            }
        } catch (JsonSyntaxException e) {//fromJson解析成OrderResult对象时出现异常
            e.printStackTrace();
        }
        // Reached only after a JsonSyntaxException, as both branches of the try return.
        if (orderResult == null)
            orderResult = new OrderResult();

        return Observable.just(orderResult);
    }
}
