/*
 * Fetches, adds, edits and deletes a terminal's fences over HTTP through mHttpUtil, and wraps each
 * result in an Observable. The list call parses a JSON array into TerFence objects. For each fence
 * it makes a second, synchronous geocoder request on the first point of BRegion to fill in an
 * address. The three write calls post a JSON body and parse the reply into OrderResult with Gson.
 * They fall back to an empty OrderResult when the reply is empty or malformed, so subscribers
 * never receive null.
 */
package com.ralsadex.person.baidu.module.safeareas;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.MyBaseModuleImpl;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.TerFence;
import com.ralsadex.person.baidu.util.Md5Utils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeAreaModuleImpl extends MyBaseModuleImpl {

    /**
     * Builds the whole list before wrapping it, so the HTTP work runs on the thread that calls
     * this method, not on subscription. Any exception from the request or the parsing ends the
     * loop, and the fences collected up to that point are still emitted. A failed first request
     * yields an empty list.
     */
    public Observable<ArrayList<TerFence>> getSafeAreaList(int terId) {
        ArrayList<TerFence> terFences = new ArrayList<>();
        try {
            String str = mHttpUtil.executeVolley("get", "TerFence/GetListByTerId?terid=" + terId + "&key=YOUR_API_KEY", null);
            JSONArray jsonArray = new JSONArray(str);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                Map<String, Object> item = new HashMap<String, Object>();
                TerFence terenfe = new TerFence();
                item.put("AlarmType", jsonArray.optJSONObject(i).optString("AlarmType"));
                terenfe.setAlarmType(jsonArray.optJSONObject(i).optString("AlarmType"));
                item.put("FenceId", jsonArray.optJSONObject(i).optInt("FenceId"));
                terenfe.setFenceId(jsonArray.optJSONObject(i).optInt("FenceId"));
                item.put("Name", jsonArray.optJSONObject(i).optJSONObject("Fence").optString("Name"));
                terenfe.setFenceName(jsonArray.optJSONObject(i).optJSONObject("Fence").optString("Name"));
                item.put("FenceType", jsonArray.optJSONObject(i).optJSONObject("Fence").optInt("FenceType"));
                terenfe.setFenceType(jsonArray.optJSONObject(i).optJSONObject("Fence").optInt("FenceType"));
                // BRegion is kept in a local because the address lookup below parses it again.
                String bRegion = jsonArray.optJSONObject(i).optJSONObject("Fence").optString("BRegion");
                item.put("BRegion", bRegion);
                terenfe.setBaiduLatLngRadius(jsonArray.optJSONObject(i).optJSONObject("Fence").optString("BRegion"));
                item.put("MRegion", jsonArray.optJSONObject(i).optJSONObject("Fence").optString("MRegion"));
                terenfe.setGoogleLatLngRadius(jsonArray.optJSONObject(i).optJSONObject("Fence").optString("MRegion"));
                item.put("CoordType", jsonArray.optJSONObject(i).optJSONObject("Fence").optInt("CoordType"));
                terenfe.setCoordType(jsonArray.optJSONObject(i).optJSONObject("Fence").optInt("CoordType"));
                item.put("CreateTime", jsonArray.optJSONObject(i).optJSONObject("Fence").optString("CreateTime"));
                terenfe.setCreateTime(jsonArray.optJSONObject(i).optJSONObject("Fence").optString("CreateTime"));
                item.put("CreateUser", jsonArray.optJSONObject(i).optJSONObject("Fence").optString("CreateUser"));
                terenfe.setCreateUser(jsonArray.optJSONObject(i).optJSONObject("Fence").optString("CreateUser"));
                item.put("UpdateTime", jsonArray.optJSONObject(i).optJSONObject("Fence").optString("UpdateTime"));
                terenfe.setUpdateTime(jsonArray.optJSONObject(i).optJSONObject("Fence").optString("UpdateTime"));
                item.put("UpdateUser", jsonArray.optJSONObject(i).optJSONObject("Fence").optString("UpdateUser"));
                terenfe.setUpdateUser(jsonArray.optJSONObject(i).optJSONObject("Fence").optString("UpdateUser"));
                item.put("Remark", jsonArray.optJSONObject(i).optJSONObject("Fence").optString("Remark"));
                terenfe.setRemark(jsonArray.optJSONObject(i).optJSONObject("Fence").optString("Remark"));
                item.put("TerCount", jsonArray.optJSONObject(i).optJSONObject("Fence").optInt("TerCount"));
                terenfe.setTerCount(jsonArray.optJSONObject(i).optJSONObject("Fence").optInt("TerCount"));
                // BRegion 的第一个点为 "lng,lat"
                String address = null;
                try {
                    // Index 1 of the first point is passed as latitude and index 0 as longitude:
                    // for BRegion "116.3,39.9;116.4,39.8" this looks up lat 39.9, lng 116.3. An
                    // empty or malformed BRegion throws here and is caught, which leaves the
                    // address null without dropping the fence.
                    address = getAddressForLatLng(Double.parseDouble(bRegion.split(";")[0].split(",")[1]),
                            Double.parseDouble(bRegion.split(";")[0].split(",")[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                terenfe.setAddress(address);
                terFences.add(terenfe);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(terFences);
    }

    /**
     * Requests the address for a point and returns the raw response with its first and last
     * characters removed when it is longer than two characters. A quoted reply "Main St" (9 chars)
     * becomes Main St, while an empty, null or two-character reply is returned unchanged.
     */
    public String getAddressForLatLng(double lat, double lng) {
        String str = mHttpUtil.executeVolley("get", "geocoder/GetAddrByCulture?lat=" + lat + "&lng=" + lng + "&poiCount=2&key=YOUR_API_KEY", null);
        // strip the surrounding quotes
        if (!TextUtils.isEmpty(str) && str.length() > 2)
            str = str.substring(1, str.length() - 1);
        return str;
    }

    /**
     * Posts the fence id under "id" together with the logged-in account and its password passed
     * through Md5Utils.encode. MyApplication.userName and passWord must therefore be set first, as
     * login or isAutoLogin in UserModuleImpl do.
     */
    public Observable<OrderResult> deleteSafeArea(int terId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", terId);
            jsonObject.put("account", MyApplication.userName);
            jsonObject.put("password", Md5Utils.encode(MyApplication.passWord));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "fence/delete";
        String sttrResult = mHttpUtil.executeVolley("post", url, jsonObject);
        OrderResult dlOrderResult = null;
        try {
            // An empty reply and a reply Gson cannot parse both map to a default OrderResult; only
            // JsonSyntaxException is caught, so other runtime errors reach the caller.
            if (!TextUtils.isEmpty(sttrResult)) {
                Gson gson = new Gson();
                dlOrderResult = gson.fromJson(sttrResult, OrderResult.class);
                return Observable.just(dlOrderResult != null ? dlOrderResult : new OrderResult());
            } else
                return Observable.just(new OrderResult());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // dlOrderResult is still null whenever fromJson throws, so this branch always emits a
            // fresh OrderResult.
            return Observable.just(dlOrderResult == null ? new OrderResult() : dlOrderResult);
        }
    }

    /**
     * Posts the caller's JSON unchanged to fence/PostOneKey, so the body must already hold every
     * field the server expects, since nothing is added here. Reply handling matches
     * deleteSafeArea.
     */
    public Observable<OrderResult> addSafeArea(JSONObject json) {
        String url = "fence/PostOneKey";
        String sttrResult = mHttpUtil.executeVolley("post", url, json);
        OrderResult dlOrderResult = null;
        try {
            if (!TextUtils.isEmpty(sttrResult)) {
                Gson gson = new Gson();
                dlOrderResult = gson.fromJson(sttrResult, OrderResult.class);
                return Observable.just(dlOrderResult != null ? dlOrderResult : new OrderResult());
            } else
                return Observable.just(new OrderResult());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Observable.just(dlOrderResult == null ? new OrderResult() : dlOrderResult);
        }
    }

    /**
     * Sends the edit as a POST to fence/put with the caller's JSON as it is; reply handling
     * matches deleteSafeArea.
     */
    public Observable<OrderResult> editSafeArea(JSONObject json) {
        String url = "fence/put";
        String sttrResult = mHttpUtil.executeVolley("post", url, json);
        OrderResult dlOrderResult = null;
        try {
            if (!TextUtils.isEmpty(sttrResult)) {
                Gson gson = new Gson();
                dlOrderResult = gson.fromJson(sttrResult, OrderResult.class);
                return Observable.just(dlOrderResult != null ? dlOrderResult : new OrderResult());
            } else
                return Observable.just(new OrderResult());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Observable.just(dlOrderResult == null ? new OrderResult() : dlOrderResult);
        }
    }

}
