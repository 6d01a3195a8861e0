/*
 * Manages a terminal's family-member list and guardian number through the inherited mHttpUtil.
 * Each method wraps its outcome with Observable.just after the executeVolley call has returned its
 * reply string. getMemberList maps a JSON array reply into Family objects, and editMember
 * serialises Family objects back into a "families" array. The other calls each send a single
 * request and parse an OrderResult. The three POST requests carry MyApplication.userName and the
 * Md5Utils-encoded MyApplication.passWord read at call time, and empty or failed replies give an
 * empty list or a blank OrderResult rather than null.
 */
package com.ralsadex.person.baidu.module.membermagage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.MyBaseModuleImpl;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.TextUtilsForMain;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberManageModuleImpl extends MyBaseModuleImpl {

    //获取终端的家人列表
    public Observable<ArrayList<Family>> getMemberList(int terId) {
        // The list is created before the request, so every path returns a non-null list, including
        // an empty reply or a parse failure.
        ArrayList<Family> members = new ArrayList<>();
        String url = "userattent/getFamilies?terid=" + terId + "&key=" + "YOUR_API_KEY&ver=20180823";
        String result = mHttpUtil.executeVolley("get", url, null);
        if (!TextUtils.isEmpty(result)) {
            try {
                // If the reply is not an array, the list stays empty. A JSONException partway
                // through stops the loop but keeps the entries already added, so a bad element at
                // index 3 still returns the first three members.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Family family = new Family();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString and optInt return "" and 0 for missing keys, so absent fields
                    // become empty text, or a Sort or UserId of 0, instead of failing.
                    family.setFamily_name(jsonObject.optString("Name"));
                    family.setFamily_phoneNum(jsonObject.optString("Tel"));
                    family.setFamily_relation(jsonObject.optString("Relation"));
                    // When ShortNum is empty, the short number falls back to Tel: ShortNum "" with
                    // Tel "555" gives "555". If both are empty, the empty ShortNum is kept.
                    if (TextUtilsForMain.isEmpty(jsonObject.optString("ShortNum"))) {
                        if (!TextUtilsForMain.isEmpty(jsonObject.optString("Tel"))) {
                            family.setFamily_short_num(jsonObject.optString("Tel"));
                        } else {
                            family.setFamily_short_num(jsonObject.optString("ShortNum"));
                        }
                    } else {
                        family.setFamily_short_num(jsonObject.optString("ShortNum"));
                    }
                    family.setSort(jsonObject.optInt("Sort"));
                    // UserId is kept on each Family, although editMember does not send it back.
                    family.setUserId(jsonObject.optInt("UserId"));
                    members.add(family);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return Observable.just(members);
    }

    //判断account是否存在
    public Observable<OrderResult> getAccountIsValid(String account) {
        // The account text is appended to the query as given, and, like getMemberList, this GET
        // sends no userName or password.
        String result = mHttpUtil.executeVolley("get", "uc/getaccountisvalid?account=" + account + "&key=YOUR_API_KEY", null);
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
            // orderResult is still null here because fromJson threw before the assignment, so a
            // new OrderResult is returned.
            e.printStackTrace();
            return Observable.just(orderResult == null ? new OrderResult() : orderResult);
        }
    }

    //删除家人
    public Observable<OrderResult> deleteFamilyNum(int terId, int userId) {
        OrderResult orderResult = null;
        // All puts and the request share one try, so a JSONException while building the body skips
        // the POST and ends in the final return with a blank OrderResult.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("terId", terId);
            jsonObject.put("userId", userId);
            jsonObject.put("account", MyApplication.userName);
            jsonObject.put("password", Md5Utils.encode(MyApplication.passWord));

            String result = mHttpUtil.executeVolley("post", "userattent/deleteFamily", jsonObject);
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

    //保存家人信息
    public Observable<OrderResult> editMember(int terId, ArrayList<Family> listItemFamily) {
        OrderResult orderResult = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject info = null;
            jsonObject.put("terId", terId);
            jsonObject.put("account", MyApplication.userName);
            jsonObject.put("password", Md5Utils.encode(MyApplication.passWord));
            JSONArray jsonArray = new JSONArray();
            // Every Family is sent in list order as one entry of the families array, so an empty
            // list sends an empty array. A null list throws NullPointerException, which the last
            // catch handles.
            for (int i = 0; i < listItemFamily.size(); i++) {
                Family family = listItemFamily.get(i);
                info = new JSONObject();
                // Each entry carries Tel, Name, Relation, Sort and ShortNum but no UserId.
                // org.json's put drops a key whose value is null, so a Family with a null name
                // sends no Name.
                info.put("Tel", family.getFamily_phoneNum());
                info.put("Name", family.getFamily_name());
                info.put("Relation", family.getFamily_relation());
                info.put("Sort", family.getSort());
                info.put("ShortNum", family.getFamily_short_num());
                jsonArray.put(info);
            }
            jsonObject.put("families", jsonArray);
            String result = mHttpUtil.executeVolley("post", "userattent/putfamilies", jsonObject);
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
        // Reached only after a caught exception, with orderResult still null, so a blank
        // OrderResult is returned.
        return Observable.just(orderResult == null ? new OrderResult() : orderResult);
    }

    //发送指令VK1001设置监护号码
    public Observable<OrderResult> setGuardianPhone(int terId, String mobileNum) {
        JSONObject jsonObject = new JSONObject();
        OrderResult orderResult = null;
        try {
            jsonObject.put("terId", terId);
            jsonObject.put("orderCode", "VK1001");
            jsonObject.put("orderValue", mobileNum);
            jsonObject.put("account", MyApplication.userName);
            jsonObject.put("password", Md5Utils.encode(MyApplication.passWord));

            //非完整手机号时附带remark，前缀为"1"
            if (!TextUtils.isEmpty(mobileNum) && mobileNum.length() >= 2 && mobileNum.length() < 11) {
                jsonObject.put("remark", "1" + mobileNum);
            }
            // The number travels as orderValue under order code VK1001 in the same body as the
            // credentials.
            String result = mHttpUtil.executeVolley("post", "sendorder/post", jsonObject);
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

        // Only reached after a caught exception, when orderResult is still null, so a new
        // OrderResult is returned.
        return Observable.just(orderResult == null ? new OrderResult() : orderResult);
    }

}
