/*
 * Runs the account HTTP calls behind AccountModule. Each method builds a relative path, with a
 * query string for GETs or a JSONObject body for POSTs, and calls mHttpUtil.executeVolley once. It
 * then turns the reply into an OrderResult and wraps it with Observable.just. Because the request
 * runs before the Observable exists, the network work happens when the method is invoked, not on
 * subscription. A blank reply or a caught parse error generally yields a default new OrderResult
 * instead of an error signal.
 */
package com.ralsadex.person.baidu.module.account;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsadex.person.baidu.base.MyBaseModuleImpl;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.LogUtil;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountModuleImpl extends MyBaseModuleImpl {

    /**
     * Unlike the Gson-based methods, this parses the reply by hand. IsSuccess is copied whenever
     * the body parses, but ExtraData and Msg are filled only on success, so a failed reply leaves
     * them at their OrderResult defaults.
     */
    public Observable<OrderResult> getVerify(String sysId, String phone) {
        String key = "YOUR_API_KEY";
        // Uri.encode escapes reserved characters in the caller's values so they cannot split the
        // query: a phone "+86 138" becomes "%2B86%20138". The key is appended as is.
        String paramsUrl = "uc/getphonecode?sysId=" + Uri.encode(sysId) + "&phone=" + Uri.encode(phone) + "&key=" + key;
        String responseJson = mHttpUtil.executeVolley("get", paramsUrl, null);
        OrderResult orderResult = null;
        try {
            if (!TextUtils.isEmpty(responseJson)) {
                JSONObject jsonObject = new JSONObject(responseJson);
                orderResult = new OrderResult();
                orderResult.setIsSuccess(jsonObject.optBoolean("IsSuccess"));
                if (orderResult.IsSuccess) {
                    JSONObject dataJson = jsonObject.optJSONObject("ExtraData");
                    if (dataJson != null)
                        orderResult.setExtraData(dataJson.toString());
                    else {
                        // ExtraData is not a JSON object here, so its string form is wrapped under
                        // an "ExtraData" key. A reply with "ExtraData":"1234" stores
                        // {"ExtraData":"1234"}, and a missing field gives {"ExtraData":""}, so
                        // both branches store JSON-object text.
                        JSONObject json = new JSONObject();
                        json.put("ExtraData", jsonObject.optString("ExtraData"));
                        orderResult.setExtraData(json.toString());
                    }
                    orderResult.setMsg(jsonObject.optString("Msg"));
                }
            } else {
                // TextUtils.isEmpty is true for both null and "", so either case returns a fresh
                // default result instead of an error.
                return Observable.just(new OrderResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // orderResult is still null only when new JSONObject threw; a default result is returned
        // then.
        if (orderResult == null)
            orderResult = new OrderResult();
        return Observable.just(orderResult);
    }

    /**
     * Gson maps the whole reply onto OrderResult. Reply fields that match none of its fields are
     * ignored, and unmatched OrderResult fields keep their defaults.
     */
    public Observable<OrderResult> verifyPhoneNum(String sysId, String phone, String code) {
        String key = "YOUR_API_KEY";
        String paramsUrl = "uc/getcodeisvalid?sysId=" + Uri.encode(sysId) + "&" + "phone=" + Uri.encode(phone) + "&code=" + Uri.encode(code) + "&key=" + key;
        String responseJson = mHttpUtil.executeVolley("get", paramsUrl, null);
        LogUtil.e("url", paramsUrl);
        OrderResult orderResult = null;
        try {
            if (!TextUtils.isEmpty(responseJson)) {
                orderResult = new Gson().fromJson(responseJson, OrderResult.class);
                // Gson returns null rather than throwing for a body such as the literal "null",
                // which TextUtils.isEmpty does not catch.
                if (orderResult == null)
                    orderResult = new OrderResult();
                return Observable.just(orderResult);
            } else {
                return Observable.just(new OrderResult());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Reached only after a JsonSyntaxException, since both branches of the try return;
        // orderResult is still null then.
        if (orderResult == null) {
            orderResult = new OrderResult();
        }
        return Observable.just(orderResult);
    }

    public Observable<OrderResult> resetModifyPsw(String mobile, String password) {
        // Starts as a default result, so an empty response or any exception caught below returns
        // an empty OrderResult.
        OrderResult orderResult = new OrderResult();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Mobile", mobile);
            jsonObject.put("Password", password);
            String urlStr = "userinfo/resetpassword";
            String responseStr = mHttpUtil.executeVolley("post", urlStr, jsonObject);
            if (!TextUtils.isEmpty(responseStr)) {
                orderResult = new Gson().fromJson(responseStr, OrderResult.class);
            } else {
                return Observable.just(orderResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(orderResult);
    }

    /**
     * The caller builds the whole registration body, and it is handed to executeVolley with no
     * fields added here.
     */
    public Observable<OrderResult> register(JSONObject jsonObject) {
        OrderResult orderResult = new OrderResult();
        try {
            String responseStr = mHttpUtil.executeVolley("post", "uc/register", jsonObject);
            if (!TextUtils.isEmpty(responseStr)) {
                orderResult = new Gson().fromJson(responseStr, OrderResult.class);
                return Observable.just(orderResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(orderResult);
    }

    /**
     * Follows the same flow as verifyPhoneNum, with the IMEI as the only query value besides the
     * key.
     */
    public Observable<OrderResult> verifyIMEI(String imeiCode) {
        String key = "YOUR_API_KEY";
        String paramsUrl = "uc/getimeiisvalid?imei=" + Uri.encode(imeiCode) + "&key=" + key;
        String responseJson = mHttpUtil.executeVolley("get", paramsUrl, null);
        LogUtil.e("url", paramsUrl);
        OrderResult orderResult = null;
        try {
            if (!TextUtils.isEmpty(responseJson)) {
                orderResult = new Gson().fromJson(responseJson, OrderResult.class);
                if (orderResult == null)
                    orderResult = new OrderResult();
                return Observable.just(orderResult);
            } else {
                return Observable.just(new OrderResult());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (orderResult == null)
            orderResult = new OrderResult();
        return Observable.just(orderResult);
    }

    public Observable<OrderResult> bind(String userId, String imeiCode, String password) {
        String key = "YOUR_API_KEY";
        // The password travels URL-encoded in the GET query, next to userId and imei.
        String paramsUrl = "uc/getbind?" + "userId=" + Uri.encode(userId) + "&imei=" + Uri.encode(imeiCode) + "&password=" + Uri.encode(password) + "&key=" + key;
        String responseJson = mHttpUtil.executeVolley("get", paramsUrl, null);
        // the password is left out of the logged url
        LogUtil.e("url", "uc/getbind?" + "userId=" + Uri.encode(userId) + "&imei=" + Uri.encode(imeiCode));
        OrderResult orderResult = null;
        try {
            if (!TextUtils.isEmpty(responseJson)) {
                orderResult = new Gson().fromJson(responseJson, OrderResult.class);
                if (orderResult == null)
                    orderResult = new OrderResult();
                return Observable.just(orderResult);
            } else {
                return Observable.just(new OrderResult());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (orderResult == null)
            orderResult = new OrderResult();
        return Observable.just(orderResult);
    }
}
