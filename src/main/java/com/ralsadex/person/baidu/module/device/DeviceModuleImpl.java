/*
 * Wraps the server's device endpoints for the app: listing devices, avatars, work mode, location,
 * reverse geocoding, family numbers and sending orders. Each method builds a relative URL or a
 * JSON body from its arguments and the login state in MyApplication, then calls the inherited
 * mHttpUtil.executeVolley synchronously. Each method then turns the reply into a result, which
 * most methods wrap with Observable.just. The request therefore runs when the method is called,
 * not when the Observable is subscribed, so callers must call these off the main thread. Failures
 * are mostly turned into empty or default objects, or the timeout and cancel marker strings,
 * instead of exceptions.
 */
package com.ralsadex.person.baidu.module.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.MyBaseModuleImpl;
import com.ralsadex.person.baidu.entity.Avator;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.parse.ListDeviceParse;
import com.ralsadex.person.baidu.parse.MapPositionMessageParse;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.TextUtilsForMain;
import com.ralsadex.person.baidu.util.Tools;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备相关
 */

public class DeviceModuleImpl extends MyBaseModuleImpl {
    /**
     * Shared Gson instance; only sendNormalOrder uses it, while the other parsing methods build
     * their own Gson.
     */
    private Gson mGson;
    public DeviceModuleImpl(){
        mGson = new Gson();
    }

    /**
     * Fetches one page of the user's devices and returns a map with two keys:
     * "result_error_or_cancel" holds "" on success, "error", or the raw reply text, and
     * "result_array" holds the device list or "" on failure. Unlike getDeviceList, it reports why
     * a request failed, so the caller can tell an empty list from a timeout.
     */
    public Observable<HashMap<String, Object>> getDeviceListForMain(int pageIndex, int pageSize, String sortField, String sort_, String condition, String agentId) {

        HashMap<String,Object> mHashMapResults = new HashMap<>();
        String requestUrl = "";
        String industryCodePrefix ="";

        // A blank industry code in the application state means no industry filter is added to the
        // condition.
        if (TextUtils.isEmpty(MyApplication.industryCode)){
            industryCodePrefix ="";
        }else{
            industryCodePrefix = MyApplication.industryCode;
        }

        // Credentials go in the query string with the password MD5-hashed; the ver value is sent
        // unchanged with every call.
        requestUrl = "ter/" + "GetPagingByUser"
                + "?pageIndex=" + pageIndex
                + "&pageSize=" + pageSize
                + "&sortField=" + sortField
                + "&sortWay=" + sort_
                + "&account=" + MyApplication.userName
                + "&password=" + Md5Utils.encode(MyApplication.passWord)
                + "&ver=" + "20180627";

        // Appends an industry filter, where %3d is the percent-encoded "=". For example, a null
        // condition with industry code A1 becomes "+AND+IndustryCode+%3dA1".
        if (!TextUtils.isEmpty(industryCodePrefix)) {
            if (TextUtils.isEmpty(condition)) {
                condition = "+AND+IndustryCode+%3d" + industryCodePrefix;
            }
            else {
                condition= condition +"+AND+IndustryCode+%3d" + industryCodePrefix;

            }
        }
        // A null condition with no industry code omits the parameter, but an empty string is still
        // sent as "&condition=".
        if (condition != null) {
            requestUrl = requestUrl + "&condition=" + condition;
        }
        if (agentId != null && !agentId.equals("")) {
            requestUrl = requestUrl + "&agentId=" + agentId;
        }

        ArrayList<Device> devicelist = new ArrayList<Device>();
        int map_json_array_fail_count = 0;
        // Makes at most two requests and stops as soon as the parsed list is non-empty. For
        // example, if the first reply has no devices, the count becomes 1 and the list is still
        // empty, so the request runs once more; after the second try the count is 2 and the loop
        // ends even if the list is still empty.
        while (map_json_array_fail_count < 2 && (devicelist == null || devicelist.size() == 0)) {

            String result_str = mHttpUtil.executeVolley("get", requestUrl, null);
            JSONObject mapJsonObject = null;

            try {
                // Every error branch returns at once, so a failure on either try ends the retries
                // and discards nothing but an empty list.
                if (TextUtils.isEmpty(result_str)) {
                    mHashMapResults.put("result_error_or_cancel", "error");
                    mHashMapResults.put("result_array", "");
                    return Observable.just(mHashMapResults);
                }
                else if ("com.android.volley.TimeoutError".equals(result_str) || "com.android.volley.CancelRequestError".equals(result_str)) {//超时
                    mHashMapResults.put("result_error_or_cancel", result_str);
                    mHashMapResults.put("result_array", "");
                    return Observable.just(mHashMapResults);
                } else if (!result_str.startsWith("{") && !result_str.endsWith("}")
                        && !result_str.contains("Items")
                        ) {

                    mHashMapResults.put("result_error_or_cancel", result_str);
                    mHashMapResults.put("result_array","");
                    return Observable.just(mHashMapResults);
                }


                mapJsonObject = new JSONObject(result_str);

            } catch (Exception e) {
                e.printStackTrace();
                mHashMapResults.put("result_error_or_cancel", "error");
                mHashMapResults.put("result_array", "");
                return Observable.just(mHashMapResults);
            }

            if (mapJsonObject != null) {
                devicelist = ListDeviceParse.parseDeviceJson(mapJsonObject, MyApplication.context);
            }
            map_json_array_fail_count++;
            // Overwritten on each try, so the map holds the result of the last request.
            mHashMapResults.put("result_error_or_cancel", "");
            mHashMapResults.put("result_array", devicelist);
        }

        return Observable.just(mHashMapResults);
    }

    /**
     * Same request and retry loop as getDeviceListForMain, but it reports no errors. Empty
     * replies, unparsable JSON and timeout markers all leave the list empty, so the caller
     * receives an empty list or whatever ListDeviceParse returned.
     */
    public Observable<ArrayList<Device>> getDeviceList(int pageIndex, int pageSize,
                                                       String sortField, String sort_,
                                                       String condition, String agentId) {
        String requestUrl = "";

        String industryCodePrefix ="";

        if (TextUtils.isEmpty(MyApplication.industryCode)){
            industryCodePrefix ="";
        }else{
            industryCodePrefix = MyApplication.industryCode;
        }



        requestUrl = "ter/" + "GetPagingByUser"
                + "?pageIndex=" + pageIndex
                + "&pageSize=" + pageSize
                + "&sortField=" + sortField
                + "&sortWay=" + sort_
                + "&account=" + MyApplication.userName
                + "&password=" + Md5Utils.encode(MyApplication.passWord)
                + "&ver=" + "20180627";

        if (!TextUtils.isEmpty(industryCodePrefix)) {
            if (TextUtils.isEmpty(condition)) {
                condition = "+AND+IndustryCode+%3d" + industryCodePrefix;
            }
            else {
                condition= condition +"+AND+IndustryCode+%3d" + industryCodePrefix;

            }
        }
        if (condition != null) {
            requestUrl = requestUrl + "&condition=" + condition;
        }
        if (agentId != null && !agentId.equals("")) {
            requestUrl = requestUrl + "&agentId=" + agentId;
        }

        ArrayList<Device> devicelist = new ArrayList<Device>();
        int map_json_array_fail_count = 0;
        // Retries once more when the first reply produced an empty list, whatever the cause.
        while (map_json_array_fail_count < 2 && (devicelist == null || devicelist.size() == 0)) {

            String result_str = mHttpUtil.executeVolley("get", requestUrl, null);
            JSONObject mapJsonObject = null;

            try {
                if (!TextUtils.isEmpty(result_str))
                    mapJsonObject = new JSONObject(result_str);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mapJsonObject != null) {
                devicelist = ListDeviceParse.parseDeviceJson(mapJsonObject, MyApplication.context);
            }
            map_json_array_fail_count++;
        }

        return Observable.just(devicelist);
    }

    /**
     * 获取设备头像
     */
    public Observable<Avator> getAvator(ArrayList<Device> deviceArrayList) {
        String requestUrl = "";

        JSONObject obj = new JSONObject();
        String terids = "";
        Avator result = null;
        try {

            // Builds a comma-separated id list. For example, devices with ids 5 and 9 give "5,9",
            // wrapped below into "[5,9]" and parsed into a JSON array of numbers. An empty device
            // list gives "[]".
            for (int k = 0; k < deviceArrayList.size(); k++) {
                if (k == 0)
                    terids = "" + deviceArrayList.get(k).getTerId();
                else
                    terids = terids + "," + deviceArrayList.get(k).getTerId();
            }
            terids = "[" + terids + "]";
            obj.put("Terids", new JSONArray(terids));
            obj.put("account", MyApplication.userName);
            obj.put("password", Md5Utils.encode(MyApplication.passWord));

            requestUrl = "ter/" + "GetPicByTerids";
            String result_str = mHttpUtil.executeVolley("post", requestUrl, obj);

            if (!TextUtils.isEmpty(result_str)) {
                Gson gson = new Gson();
                result = gson.fromJson(result_str, Avator.class);

                // Gson can return null for some non-empty input, so a fresh Avator replaces it.
                result = result == null ? new Avator() : result;
                return Observable.just(result);
            } else {
                return Observable.just(new Avator());
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (JsonSyntaxException e2) {
            e2.printStackTrace();
        }
        result = result == null ? new Avator() : result;
        return Observable.just(result);
    }

    /**
     * 获取已绑定设备的当前工作状态
     */
    public Observable<String> getWorkMode(int terId, String orderCode) {
        String requestUrl = "";


        requestUrl = "order/" + "getsingle"
                + "?terId=" + terId
                + "&ordercode=" + orderCode
                + "&account=" + MyApplication.userName
                + "&password=" + Md5Utils.encode(MyApplication.passWord);

        String result_str = mHttpUtil.executeVolley("get", requestUrl, null);
        try {
            if ("com.android.volley.TimeoutError".equals(result_str)) {
                return Observable.just("com.android.volley.TimeoutError");
            }
            if ("com.android.volley.CancelRequestError".equals(result_str)) {
                return Observable.just("com.android.volley.CancelRequestError");
            }
            if (TextUtils.isEmpty(result_str)) {
                return Observable.just("");
            }

            JSONObject obj = new JSONObject(result_str);
            String OrderValue = obj.optString("OrderValue");
            String workMode = "";
            // A missing OrderValue comes back from optString as "" and a JSON null can come back
            // as the text "null"; both give an empty mode.
            if (!OrderValue.equals("null") && !TextUtils.isEmpty(OrderValue)) {
                // Only the first character decides the mode. For example, an OrderValue starting
                // with "b" selects the power-saving text, as does one starting with "5". Letters
                // are checked before digits, and the first matching branch wins.
                String modeFlag = OrderValue.substring(0, 1);
                if ("a".equals(modeFlag)) {//工作模式
                    workMode = Tools.getString(R.string.model_normal_run_mode);
                } else if ("d".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_normal_stop_mode);
                } else if ("b".equals(modeFlag) || "5".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_power_saving_mode);
                } else if ("c".equals(modeFlag) || "2".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_flying_sleep_mode);
                } else if ("e".equals(modeFlag) || "7".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_offline_mode);
                } else if ("0".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_normal_mode);
                } else if ("1".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_tracking_mode);
                } else if ("2".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_flying_sleep_mode);
                } else if ("3".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_power_saving_mode);
                } else if ("4".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_other_mode);
                } else if ("6".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_intelligent_positioning_mode);
                } else if ("8".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_latent_mode);
                } else if ("9".equals(modeFlag)) {
                    workMode = Tools.getString(R.string.model_inner_sclool_mode);
                } else {
                    workMode = Tools.getString(R.string.model_mode_fail);
                }

            }
            return Observable.just(workMode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return Observable.just("");
    }

    /**
     * 获取设备头像
     */
    public Observable<String> getHeadPortraitUrl(int terid) {
        String requestUrl = "";
        requestUrl = "ter/GetTerPic?Terid=" + terid + "&key=" + "YOUR_API_KEY";

        String result_str = mHttpUtil.executeVolley("get", requestUrl, null);
        if (!TextUtils.isEmpty(result_str)) {
            // Removes every double quote and backslash in the reply. For example, the JSON string
            // reply "a\/b.png" with its quotes becomes a/b.png.
            result_str = result_str.replace("\"", "");
            result_str = result_str.replace("\\", "");
            return Observable.just(result_str);
        } else {
            return Observable.just("");
        }
    }

    /**
     * 召唤
     */
    public Observable<OrderResult> callTheRoll(int terid) {

        String requestUrl = "";
        requestUrl = "sendorder/post";

        // A JSONException while filling the body is only logged, and the request is still sent
        // with whatever fields were set.
        JSONObject jb = new JSONObject();
        try {
            jb.put("terId", terid);
            jb.put("orderCode", "VK1050");
            jb.put("orderValue", "");
            jb.put("account", MyApplication.userName);
            jb.put("password", Md5Utils.encode(MyApplication.passWord));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result_str = mHttpUtil.executeVolley("post", requestUrl, jb);
        OrderResult result = null;
        try {
            if (!TextUtils.isEmpty(result_str)) {
                Gson gson = new Gson();
                result = gson.fromJson(result_str, OrderResult.class);
                result = result == null ? new OrderResult() : result;
                return Observable.just(result);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        result = result == null ? new OrderResult() : result;
        return Observable.just(result);
    }

    /**
     * 获取gps坐标
     */
    public Observable<Device> getDeviceLocationMsg(String deviceId) {
        String result_str = mHttpUtil.executeVolley("get",
                "ter/GetTerLocation?id=" + deviceId
                        + "&key=" + "YOUR_API_KEY" + "&ver=" + "20180627",
                null);

        Device device = MapPositionMessageParse.parsePositionDeviceJson(result_str, MyApplication.context);
        if (device != null) {
            return Observable.just(device);
        } else {
            Device device1 = new Device();
            if ("com.android.volley.TimeoutError".equals(result_str) || "com.android.volley.CancelRequestError".equals(result_str)) {//超时
                device1.setIsTimeOutOrCancelOrOtherError("error");
            } else if (!result_str.startsWith("{") && !result_str.endsWith("}")
                    && !result_str.contains("TerId")
                    ) {

                device1.setIsTimeOutOrCancelOrOtherError("error");
            }
            return Observable.just(device1);
        }
    }

    /**
     * 获取经纬度地址
     */
    public Observable<String> getAddressForLatLng(double lat, double lng) {
        String result_str = mHttpUtil.executeVolley("get", "geocoder/GetAddrByCulture"
                + "?lat=" + lat
                + "&lng=" + lng
                + "&poiCount=" + "2"
                + "&key=" + "YOUR_API_KEY", null);
        if (!result_str.equals("com.android.volley.TimeoutError") && !result_str.equals("com.android.volley.CancelRequestError")) {
            if (!TextUtils.isEmpty(result_str)) {
                // strip the surrounding quotes
                if (result_str.length() > 2)
                    result_str = result_str.substring(1, result_str.length() - 1);
                return Observable.just(result_str);
            } else {
                return Observable.just("");
            }
        }
        return Observable.just("");
    }

    /**
     * 获取经纬度地址正常不null
     */
    public String getAddressForLatLngNormal(double lat, double lng) {
        String result_str = mHttpUtil.executeVolley("get", "geocoder/GetAddrByCulture"
                + "?lat=" + lat
                + "&lng=" + lng
                + "&poiCount=" + "2"
                + "&key=" + "YOUR_API_KEY", null);
        if (!result_str.equals("com.android.volley.TimeoutError") && !result_str.equals("com.android.volley.CancelRequestError")) {
            if (!TextUtils.isEmpty(result_str)) {
                if (result_str.length() > 2)
                    result_str = result_str.substring(1, result_str.length() - 1);
                return result_str;
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * 发送普通指令
     */
    public Observable<OrderResult> sendNormalOrder(int terId,
                                                   String ordercode,
                                                   String ordervalue) {

        String requestUrl = "sendorder/post";

        String result_str = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("terId", terId);
            obj.put("orderCode", ordercode);
            obj.put("orderValue", ordervalue);
            obj.put("account", MyApplication.userName);
            obj.put("password", Md5Utils.encode(MyApplication.passWord));

            result_str = mHttpUtil.executeVolley("post", requestUrl, obj);
            if (!TextUtils.isEmpty(result_str)){
                return Observable.just(mGson.fromJson(result_str,OrderResult.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(new OrderResult());
    }

    /**
     * 保存选中设备的imei等信息
     */
    public void saveSelectedDevice(Device device) {
        if (device != null) {
            MyApplication.terId = device.getTerId();
            MyApplication.imeiNumber = device.getImeiNo();

            // Names are trimmed only when present; a null name leaves the previous value in
            // MyApplication and saves that previous value.
            if (device.getTerName() != null)
                MyApplication.terName = device.getTerName().trim();

            if (device.getTerTypeName() != null)
                MyApplication.terTypeName = device.getTerTypeName().trim();

            MyApplication.ownerId = device.getOwnerId();
            MyApplication.classId = device.getClassId();
            // RecordingSize is kept in memory only and is not written to SPUtils below.
            MyApplication.RecordingSize = device.getRecordingSize();

            SPUtils.putString(MyApplication.context, "IMEI_NUMBER", MyApplication.imeiNumber);
            SPUtils.putString(MyApplication.context, "TER_ID", MyApplication.terId + "");
            SPUtils.putString(MyApplication.context, "TER_NAME", MyApplication.terName);
            SPUtils.putString(MyApplication.context, "TER_TYPE_NAME", MyApplication.terTypeName);
            SPUtils.putString(MyApplication.context, "TER_owner_Id", MyApplication.ownerId);
            SPUtils.putString(MyApplication.context, "TER_class_Id", MyApplication.classId);

        } else {
            SPUtils.putString(MyApplication.context, "IMEI_NUMBER", "");
            SPUtils.putString(MyApplication.context, "TER_ID", "");
            SPUtils.putString(MyApplication.context, "TER_NAME", "");
            SPUtils.putString(MyApplication.context, "TER_TYPE_NAME", "");
            SPUtils.putString(MyApplication.context, "TER_owner_Id", "");
            SPUtils.putString(MyApplication.context, "TER_class_Id", "");
        }
    }

    /**
     * 获取手表本机号码
     */
    public Observable<String> getDeviceNum(int terID){
        String requestUrl = "";

        requestUrl = "ter/GetDetail"+ "?id=" + terID +"&key=" + "YOUR_API_KEY";
        String result_str = mHttpUtil.executeVolley("get", requestUrl, null);
        if (!TextUtils.isEmpty(result_str)) {
            JSONObject object = null;
            String deviceNum = "";
            try {
                object = new JSONObject(result_str);
                deviceNum = object.optString("Mobile");
                // Side effect: stores the ICCID in MyApplication whenever the reply parses, even
                // if no number is returned.
                MyApplication.iccid = object.optString("ICCID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(deviceNum) && !"null".equals(deviceNum)) {
                return Observable.just(deviceNum);
            }
            return Observable.just("");
        } else {
            return Observable.just("");
        }
    }


    /**
     * 亲情号码获取
     */
    public Observable<ArrayList<Family>> getFamilyPhoneNums(int terID){
        String requestUrl = "";
        ArrayList<Family> list = new ArrayList<>();

        requestUrl = "userattent/getFamilies"
                +"?terid=" + terID
                +"&key=" + "YOUR_API_KEY"
                +"&ver=" + "20180823";

        String result_str = mHttpUtil.executeVolley("get", requestUrl, null);
        if (!TextUtils.isEmpty(result_str)) {
            JSONArray jsonArray = null;
            JSONObject obj = null;
            try {
                jsonArray = new JSONArray(result_str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Family family = new Family();
                    obj = jsonArray.getJSONObject(i);
                    family.setFamily_name(obj.optString("Name"));
                    family.setFamily_phoneNum(obj.optString("Tel"));
                    family.setFamily_relation(obj.optString("Relation"));

                    // fall back to the phone number when no short number is set
                    if (TextUtilsForMain.isEmpty(obj.optString("ShortNum"))){
                        if (!TextUtilsForMain.isEmpty(obj.optString("Tel"))){
                            family.setFamily_short_num(obj.optString("Tel"));
                        }else{
                            family.setFamily_short_num(obj.optString("ShortNum"));
                        }
                    }else{
                        family.setFamily_short_num(obj.optString("ShortNum"));
                    }

                    // optInt gives 0 when Sort or UserId is missing or not numeric.
                    family.setSort(obj.optInt("Sort"));
                    family.setUserId(obj.optInt("UserId"));
                    list.add(family);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return Observable.just(list);
    }


    /**
     * 云监听
     */
    public Observable<OrderResult> sendMonitorOrder(int terId,String value) {

        String requestUrl = "";
        requestUrl = "sendorder/post";

        JSONObject jb = new JSONObject();
        try {
            jb.put("terId", terId);
            jb.put("orderCode", "VK1051");
            jb.put("orderValue", value);
            jb.put("account", MyApplication.userName);
            jb.put("password", Md5Utils.encode(MyApplication.passWord));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result_str = mHttpUtil.executeVolley("post", requestUrl, jb);
        OrderResult result = null;
        try {
            // Only JsonSyntaxException is caught here, so other runtime errors from parsing
            // propagate to the caller.
            if (!TextUtils.isEmpty(result_str)) {
                Gson gson = new Gson();
                result = gson.fromJson(result_str, OrderResult.class);
                result = result == null ? new OrderResult() : result;
                return Observable.just(result);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        result = result == null ? new OrderResult() : result;
        return Observable.just(result);
    }
}
