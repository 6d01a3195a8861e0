/*
 * Sends device-management requests for one terminal id through the inherited mHttpUtil and turns
 * each reply into an Observable. Each method builds a query string or a JSON body and calls
 * executeVolley, which hands back the reply as a String. The finished value is then wrapped with
 * Observable.just, so the network call happens when the method runs, not when the Observable is
 * subscribed. POST bodies carry MyApplication.userName and the Md5Utils-encoded
 * MyApplication.passWord, read from static fields at call time. Whenever an OrderResult method
 * returns, its value is non-null: empty replies, null parses and parse failures all yield a fresh
 * OrderResult.
 */
package com.ralsadex.person.baidu.module.deviceinfo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.MyBaseModuleImpl;
import com.ralsadex.person.baidu.entity.FormImage;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Md5Utils;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoModuleImpl extends MyBaseModuleImpl {

    //设定监视对象手机号


    public Observable<OrderResult> setDeviceMobileNum(int terId, String mobileNum) {
        // Building the body sits in its own try, so a JSONException here is only printed, and the
        // POST to ter/PutTerMobile is still sent with whatever keys were put before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("terId", terId);
            jsonObject.put("Mobile", mobileNum);
            jsonObject.put("account", MyApplication.userName);
            jsonObject.put("password", Md5Utils.encode(MyApplication.passWord));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = mHttpUtil.executeVolley("post", "ter/PutTerMobile", jsonObject);
        OrderResult orderResult = null;
        try {
            // TextUtils.isEmpty treats null and "" alike, so a missing reply and an empty body
            // both take the else branch and give a blank OrderResult.
            if (!TextUtils.isEmpty(result)) {
                orderResult = new Gson().fromJson(result, OrderResult.class);
                return Observable.just(orderResult != null ? orderResult : new OrderResult());
            } else {
                orderResult = new OrderResult();
                return Observable.just(orderResult);
            }
        } catch (JsonSyntaxException e) {
            // orderResult is still null here because the exception leaves fromJson before the
            // assignment, so this always returns a new OrderResult.
            e.printStackTrace();
            return Observable.just(orderResult == null ? new OrderResult() : orderResult);
        }
    }

    public Observable<String> getHeadPortraitUrl(int terId) {
        // The reply body is returned as is, not parsed into an entity.
        String url = "ter/GetTerPic?Terid=" + terId + "&key=" + "YOUR_API_KEY";
        String result = mHttpUtil.executeVolley("get", url, null);
        LogUtil.e("url", url);
        // A null or empty reply becomes "", which also keeps Observable.just from receiving null,
        // something RxJava 2 rejects.
        if (!TextUtils.isEmpty(result)) {
            return Observable.just(result);
        } else {
            return Observable.just("");

        }


    }

    public Observable<OrderResult> updateHeadPortrait(int terId, ArrayList<FormImage> listItem) {
        String url = "ter/UploadPic?Terid=" + terId;
        // The image list reaches the request only through the shared mHttpUtil field, so it is
        // assigned before the "file" call with a null body. Nothing here clears it afterwards, so
        // it stays set on mHttpUtil.
        mHttpUtil.mListItem=listItem;
        String result = mHttpUtil.executeVolley("file", url, null);
        LogUtil.e("url", url);
        OrderResult orderResult = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                orderResult = new Gson().fromJson(result, OrderResult.class);
                return Observable.just(orderResult != null ? orderResult : new OrderResult());
            } else {
                orderResult = new OrderResult();
                return Observable.just(orderResult);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Observable.just(orderResult == null ? new OrderResult() : orderResult);
        }


    }

    public Observable<OrderResult> deleteHeadPortrait(int terId) {

        // Deletion is requested with a GET carrying terId and the key in the query, and the reply
        // is parsed like the other OrderResult calls.
        String url = "ter/DELETETerPic?Terid=" + terId + "&key=" + "YOUR_API_KEY";
        String result = mHttpUtil.executeVolley("get", url, null);
        LogUtil.e("url", url);
        OrderResult orderResult = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                orderResult = new Gson().fromJson(result, OrderResult.class);
                return Observable.just(orderResult != null ? orderResult : new OrderResult());
            } else {
                orderResult = new OrderResult();
                return Observable.just(orderResult);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Observable.just(orderResult == null ? new OrderResult() : orderResult);
        }
    }

    public Observable<OrderResult> unbindDevice(int terId) {
        OrderResult orderResult = null;
        try {
            // Here the request is inside the try, so, unlike setDeviceMobileNum, a JSONException
            // while building the body skips the network call and falls through to the final return
            // with a blank OrderResult.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("terId", terId);
            jsonObject.put("account", MyApplication.userName);
            jsonObject.put("password", Md5Utils.encode(MyApplication.passWord));
            // isDelHist is always sent as 0; this method gives callers no way to change it.
            jsonObject.put("isDelHist", 0);
            String result = mHttpUtil.executeVolley("post", "ter/RemoveBind", jsonObject);
            if (!TextUtils.isEmpty(result)) {
                orderResult = new Gson().fromJson(result, OrderResult.class);
                return Observable.just(orderResult != null ? orderResult : new OrderResult());
            } else {
                orderResult = new OrderResult();
                return Observable.just(orderResult);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Observable.just(orderResult == null ? new OrderResult() : orderResult);
    }

    public Observable<OrderResult> postDeviceName(int terId, String name) {
        OrderResult orderResult = null;
        // The catch-all Exception also covers runtime failures from Md5Utils.encode or
        // executeVolley; every caught failure ends in the final return.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", MyApplication.userName);
            jsonObject.put("password", Md5Utils.encode(MyApplication.passWord));
            // These keys are capitalised as TerId and TerName, unlike terId in the other bodies,
            // and are sent exactly as spelled.
            jsonObject.put("TerId", terId);
            jsonObject.put("TerName", name);
            String result = mHttpUtil.executeVolley("post", "ter/put", jsonObject);
            if (!TextUtils.isEmpty(result)) {
                orderResult = new Gson().fromJson(result, OrderResult.class);
                return Observable.just(orderResult != null ? orderResult : new OrderResult());
            } else {
                orderResult = new OrderResult();
                return Observable.just(orderResult);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, when orderResult is still null, so this returns a
        // new OrderResult.
        return Observable.just(orderResult == null ? new OrderResult() : orderResult);
    }


}
