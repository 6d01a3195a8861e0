/*
 * Turns a device-list JSON response into a list of Device objects. parseDeviceJson reads the
 * "Items" array and builds one Device per element by copying and converting its fields. The
 * Context is used only to look up localized strings for the alarm check and the location-type
 * labels. A TimeUtil instance converts the alarm and communication times to long values, numeric
 * fields are parsed with Integer and Double, and run-status codes are mapped to internal numbers.
 * The list is returned on every path and is empty when the array cannot be read.
 */
package com.ralsadex.person.baidu.parse;

import android.content.Context;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.util.TimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 用户的所有问问设备列表解析类
 */
public class ListDeviceParse {
    /**
     * 用户的所有问问设备列表解析类
     *
     * @param json
     * @param context
     * @return
     */
    public static ArrayList<Device> parseDeviceJson(JSONObject json, Context context) {
    	// 获取当前用户所拥有设备list
        ArrayList<Device> lstd = new ArrayList<Device>();
        // An exception inside an item, such as getString on a missing key or parseInt or
        // parseDouble on non-numeric text, skips only that item: a device is added only after all
        // of its fields are set, and the loop goes on with the next item.
        try {
        	int i = 0;
        	TimeUtil timeUtil=new TimeUtil();
        	// optString gives "" when Items is absent, and new JSONArray("") throws a
        	// JSONException that the outer handler catches, so a response without Items yields an
        	// empty list. When Items is already an array, its text form is parsed back here.
        	JSONArray jsArray = new JSONArray(json.optString("Items"));
            for (; i < jsArray.length(); i++) {
              try {
                JSONObject js = jsArray.getJSONObject(i);
                Device device = new Device();
                // TotalItems comes from the outer response, not from the element, so every device
                // in the list carries the same total; optInt gives 0 when it is missing.
                device.setTotalItems(json.optInt("TotalItems"));
                // getString throws when AlarmContent is absent, and because this runs before the
                // add at the end, such an element is left out of the list.
                device.setAlarmContent(js
                        .getString("AlarmContent"));
                // The alarm flag comes from comparing the full status text with the localized
                // R.string.baojing resource, so it is set only when the server sends text
                // identical to that resource in the app's current locale.
                if (js.getString(
                        "FullStatusDescription")
                        .equals(
                                context.getResources().getString(R.string.baojing))) {
                    device.setAlarm(true);
                } else {
                    device.setAlarm(false);
                }
                // Each time is converted only when present and non-empty; an empty string leaves
                // that field as the new Device had it.
                if (js.getString("AlarmTime") != null
                        && js.getString("AlarmTime").length() > 0) {
                    device.setAlarmDt(timeUtil
                            .convertTimeToLong(js
                                    .getString("AlarmTime")));
                }
                if (js.getString("LastComTime") != null
                        && js.getString("LastComTime").length() > 0) {
                    device.setLastCmdDt(timeUtil
                            .convertTimeToLong(js
                                    .getString("LastComTime")));
                }

                // "true" gives 1 and "false" gives 0. The two checks run in order and a later
                // match overwrites an earlier one; a value matching neither leaves follow unset on
                // the device.
                if (js.optString("IsAttent") != null
                        && js.optString("IsAttent").length() > 0) {
                    int follow = -1;

                    if ("false".endsWith(js.optString("IsAttent"))) {
                        follow = 0;
                    }
                    if ("true".endsWith(js.optString("IsAttent"))) {
                        follow = 1;
                    }
                    if (follow != -1) {
                        device.setFollow(follow);
                    }
                }
                if (js.optString("Direction") != null) {
                    // optInt gives 0 when Direction is absent or not numeric, so a missing heading
                    // is stored as 0.
                    device.setDirect(js.optInt("Direction"));
                }
                device.setImeiNo(js.getString("IMEI"));
                // Coordinates arrive as three pairs that go to separate fields:
                // BLatitude/BLongitude to lat/lon, Latitude/Longitude to the GPS pair, and
                // MLatitude/MLongitude to gLat/gLon. Each is parsed only when non-empty, and text
                // that is not a number drops the device.
                if (js.getString("BLatitude") != null
                        && js.getString("BLatitude").length() > 0) {
                    device.setLat(Double.parseDouble(js
                            .getString("BLatitude")));
                }
                if (js.getString("LocateType") != null
                        && js.getString("LocateType").length() > 0) {
                    // The chain tests the codes in order and takes the first match, and each test
                    // matches one exact single-digit code. Code 1 yields the literal "GPS" while
                    // the other codes come from string resources, and any code not listed, such as
                    // 3, gets the same string as code 0.
                    device.setLocateType(
                    		"1".endsWith(js.getString("LocateType")) ?	//1.GPS
                            "GPS" :
                            "2".endsWith(js.getString("LocateType")) ?	//2.基站
                            context.getResources().getString(R.string.base_station) :
                            "0".endsWith(js.getString("LocateType")) ?	//0.未知
                            context.getResources().getString(R.string.weizhi) :
                            "4".endsWith(js.getString("LocateType")) ?	//4.北斗卫星
                            context.getResources().getString(R.string.beidou_station) :
                            "5".endsWith(js.getString("LocateType")) ?	//5.GPS+北斗卫星
                            context.getResources().getString(R.string.gps_beidou_station) :
                            "8".endsWith(js.getString("LocateType")) ?	//8.纳什认证基站
                            context.getResources().getString(R.string.nashi) :
                            "6".endsWith(js.optString("LocateType")) ?	//6.wifi
                            context.getResources().getString(R.string.wifi_text)	
                            :context.getResources().getString(R.string.weizhi)
                    );
                }
                if (js.getString("BLongitude") != null
                        && js.getString("BLongitude").length() > 0) {
                    device.setLon(Double.parseDouble(js
                            .getString("BLongitude")));
                }
                if (js.getString("Longitude") != null
                        && js.getString("Longitude").length() > 0) {
                    device.setLonGps(Double.parseDouble(js
                            .getString("Longitude")));
                }
                if (js.getString("Latitude") != null
                        && js.getString("Latitude").length() > 0) {
                    device.setLatGps(Double.parseDouble(js
                            .getString("Latitude")));
                }
                if (js.getString("PowerRate") != null
                        && js.getString("PowerRate").length() > 0) {
                    // Integer.parseInt rejects a decimal such as 85.5, and that skips this item.
                    device.setPowerRate(Integer.parseInt(js
                            .getString("PowerRate")));
                }
                if (js.getString("MLongitude") != null
                        && js.getString("MLongitude").length() > 0) {
                    device.setgLon(Double.parseDouble(js
                            .getString("MLongitude")));
                }
                if (js.getString("MLatitude") != null
                        && js.getString("MLatitude").length() > 0) {
                    device.setgLat(Double.parseDouble(js
                            .getString("MLatitude")));
                }
                // The three rates are stored as raw strings without parsing, so whatever text the
                // server sends passes through unchanged.
                device.setGpsRate(js.getString("GpsRate"));
                device.setGsmRate(js.getString("GsmRate"));
                device.setDipperRate(js.getString("DipperRate"));
                if (js.getString("Speed") != null
                        && js.getString("Speed").length() > 0) {
                    // Speed stays as the server's text here, while the position and playback
                    // parsers reformat it to two decimals.
                    String rate = js.getString("Speed");
                    device.setRate(rate);
                }
                // StopTime is required: a missing key throws and the device is dropped.
                device.setStopDt(js.getString("StopTime"));

                if (js.getString("TerId") != null
                        && js.getString("TerId").length() > 0) {
                    // TerId is parsed as an int, so a non-numeric id such as "A12" throws and
                    // drops the whole device.
                    device.setTerId(Integer.parseInt(js
                            .getString("TerId")));
                }
                device.setTerName(js.getString("TerName"));
                if (js.getString("TerId") != null) {
                    js.getString("TerId").length();
                }

                // The type code, not a type name, fills terTypeName.
                device.setTerTypeName(js.getString("TerTypeCode"));

                // The codes map "1" to 0, "2" to 1, "3" to 3 and "9" to 4; no code produces 2, and
                // any other non-empty code is stored as -1.
                if (js.getString("RunStatus") != null
                        && js.getString("RunStatus").length() > 0) {
                    int terUseStatuse = -1;
                    if ("1".equals(js.getString("RunStatus"))) {
                        terUseStatuse = 0;
                    } else if ("2".equals(js.getString("RunStatus"))) {
                        terUseStatuse = 1;
                    } else if ("3".equals(js.getString("RunStatus"))) {
                        terUseStatuse = 3;
                    }
                    else if ("9".equals(js.getString("RunStatus"))) {
                        terUseStatuse = 4;
                    }
                    
                    device.setTerUseStatuse(terUseStatuse);
                }
                if (js.getString("RunStatusName") != null
                        && js.getString("RunStatusName").length() > 0) {
                    device.setRunStatusName(js
                            .getString("RunStatusName"));
                }
                // OwnerId and AgentId are read with optString, so unlike the getString fields they
                // are optional and their absence never drops the device. AgentId is stored as the
                // class id.
                if (js.optString("OwnerId") != null
                		&& js.optString("OwnerId").length() > 0) {
                	device.setOwnerId(js
                			.optString("OwnerId"));
                }
                if (js.optString("AgentId") != null
                		&& js.optString("AgentId").length() > 0) {
                	device.setClassId(js
                			.optString("AgentId"));
                }
                if (js.getString("LocateTime") != null&&js.getString("LocateTime")!="null"
                        && js.getString("LocateTime").length() > 0) {
                    // LocateTime is kept as its raw text and is not converted by TimeUtil like the
                    // alarm and communication times.
                    device.setLocateTime(js.getString("LocateTime"));
                }
                // 判断该pos点是否属于停留时间
                if (js.getString("StopTimeSpan") != null &&js.getString("StopTimeSpan")!="null"  && !js.getString("StopTimeSpan").equals("null")) {
                    // Reached only when StopTimeSpan is not the text "null", which getString
                    // returns for a JSON null, so a null span leaves the field unset.
                    device.setStopTimeSpan(js.getString("StopTimeSpan"));
                }
                // 判断是否为物联网设备
                if(js.getString("IndustryCode")!=null&&js.getString("IndustryCode")!="null"  && !js.getString("IndustryCode").equals("null"))
                {
                	device.setIndustryCode(js.getString("IndustryCode"));
                }
                if(js.optString("IsRecording")!=null&&js.optString("IsRecording")!="null"  && !js.optString("IsRecording").equals("null")
                        && js.optString("IsRecording").length() > 0)
                {
                	device.setIsRecording(js.optString("IsRecording"));
                	// IsRecording holds a comma-separated list, and both the count of entries and
                	// the first entry are stored. For example "a,b,c" gives a size of 3 and a
                	// first setting of "a", while text without a comma gives size 1 and the whole
                	// text.
                	String IsRecordingString = device.getIsRecording();
                	String[] sourceStrArray = IsRecordingString.split(",");
                    device.setRecordingSize(sourceStrArray.length);
                    device.setRecordingFirstTimeSetting(sourceStrArray[0]);
                }
                lstd.add(device);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
           
        } catch (JSONException e) {
            // Element failures are caught inside the loop, so this handler only sees a failure to
            // build TimeUtil or the array, and the list comes back empty.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lstd;
    }
}
