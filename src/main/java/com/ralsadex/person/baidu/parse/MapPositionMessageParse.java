/*
 * Parses one device's current position from a JSON string into a Device. Empty input, or text that
 * is not a JSON object, returns null; otherwise the Device is returned even when a later step
 * fails. Most fields are read with getString, which throws when a key is absent. The first missing
 * or malformed field therefore ends parsing and leaves every field after it unset, so the order of
 * the steps decides which data survives a partial response. Times go through TimeUtil, codes map
 * to localized labels from the Context, and ExtraInfo and IsRecording are unpacked into charging
 * and recording fields.
 */
package com.ralsadex.person.baidu.parse;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.util.TimeUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description“位置”功能解析类
 */
public class MapPositionMessageParse {

    /**
     * 位置解析类
     *
     * @param str
     * @return
     */
    public static Device parsePositionDeviceJson(String str, Context context) {
    	Device device = new Device();
    	try {
			TimeUtil timeUtil=new TimeUtil();
		    JSONObject js = null;
		    // Null or empty input returns null before any parsing, unlike the playback parser,
		    // which always returns a Device.
		    if(TextUtils.isEmpty(str)){
		    	return null;
		    }
		    
		    // This inner catch keeps malformed JSON, which returns null, apart from failures in
		    // single fields, which the outer catch absorbs while still returning the Device.
		    try {
		        js = new JSONObject(str);
		    } catch (JSONException e) {
		        e.printStackTrace();
		        return null;
		    }

		    
		    // AlarmContent is read first with getString, so a response without it skips every
		    // field below, position included.
		    if (js.getString("AlarmContent") != null&&js.getString("AlarmContent")!="null"
		            && js.getString("AlarmContent").length() > 0) {
		        device.setAlarmContent(js.getString("AlarmContent"));
		    }


		    if (js.getString("AlarmTime") != null&&js.getString("AlarmTime")!="null"
		            && js.getString("AlarmTime").length() > 0) {
				device.setAlarmDt(timeUtil
		                    .convertTimeToLong(js.getString("AlarmTime")));
		    }
		    if (js.getString("LastComTime") != null&&js.getString("LastComTime")!="null"
		            && js.getString("LastComTime").length() > 0) {
				device.setLastCmdDt(timeUtil
		                    .convertTimeToLong(js.getString("LastComTime")));
		    }
		    // The presence test calls getString, so a missing IsAttent key throws and ends
		    // parsing. "true" gives 1 and "false" gives 0, a later match overwrites an earlier
		    // one, and a value matching neither leaves follow unset.
		    if (js.optString("IsAttent") != null
		    		&& js.getString("IsAttent")!="null"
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
		    // getString makes the Direction key required, while optInt stores 0 when its value is
		    // not numeric.
		    if (js.optString("Direction") != null
		    		&&js.getString("Direction")!="null") {
		        device.setDirect(js.optInt("Direction"));
		    }
		    if (js.optString("IMEI") != null
		    		&&js.getString("IMEI")!="null") {
		        device.setImeiNo(js.getString("IMEI"));
		    }
		    if (js.getString("BLatitude") != null&&js.getString("BLatitude")!="null"
		            && js.getString("BLatitude").length() > 0) {
		        device.setLat(Double.parseDouble(js.getString("BLatitude")));
		    }
		    if (js.getString("LocateType") != null&&js.getString("LocateType")!="null"
		            && js.getString("LocateType").length() > 0) {
		        // Codes 1, 4 and 5 share the wei_xin_station string, and any code not listed,
		        // including 0, falls to the weizhi string, the same mapping the playback parser
		        // uses.
		        device.setLocateType(
		        		"1".endsWith(js.optString("LocateType")) ?	//1.GPS
		                context.getResources().getString(R.string.wei_xin_station) :
		                "2".endsWith(js.optString("LocateType")) ?	//2.基站
		                context.getResources().getString(R.string.base_station) :
		                "4".endsWith(js.optString("LocateType")) ?	//4.北斗卫星
		                context.getResources().getString(R.string.wei_xin_station) :
		                "5".endsWith(js.optString("LocateType")) ?	//5.GPS+北斗卫星
		                context.getResources().getString(R.string.wei_xin_station) :
		                "8".endsWith(js.optString("LocateType")) ?	//8.纳什认证基站
		                context.getResources().getString(R.string.nashi) :
		            	"3".endsWith(js.optString("LocateType")) ?	//3.24G
                    	context.getResources().getString(R.string.type_24G_text)  :	
		                "6".endsWith(js.optString("LocateType")) ?	//6.wifi
		                context.getResources().getString(R.string.wifi_text)	
		                :context.getResources().getString(R.string.weizhi)
		        );
		    }
		    
		    if (js.getString("BLongitude") != null&&js.getString("BLongitude")!="null"
		            && js.getString("BLongitude").length() > 0) {
		        device.setLon(Double.parseDouble(js.getString("BLongitude")));
		    }
		    if (js.getString("Longitude") != null
		    		&&js.getString("Longitude")!="null"
		            && js.getString("Longitude").length() > 0) {
		        device.setLonGps(Double.parseDouble(js.getString("Longitude")));
		    }
		    if (js.getString("Latitude") != null
		    		&&js.getString("Latitude")!="null"
		            && js.getString("Latitude").length() > 0) {
		        device.setLatGps(Double.parseDouble(js.getString("Latitude")));
		    }
		    if (js.getString("PowerRate") != null&&js.getString("PowerRate")!="null"
		            && js.getString("PowerRate").length() > 0) {
		        device.setPowerRate(Integer.parseInt(js.getString("PowerRate")));
		    }
		    if (js.getString("MLongitude") != null
		    		&&js.getString("MLongitude")!="null"
		            && js.getString("MLongitude").length() > 0) {
		        device.setgLon(Double.parseDouble(js.getString("MLongitude")));
		    }
		    if (js.getString("MLatitude") != null
		    		&&js.getString("MLatitude")!="null"
		            && js.getString("MLatitude").length() > 0) {
		        device.setgLat(Double.parseDouble(js.getString("MLatitude")));
		    }
		    if (js.getString("GpsRate") != null
		    		&&js.getString("GpsRate")!="null") {
		        // The three rates are copied as raw text without parsing.
		        device.setGpsRate(js.getString("GpsRate"));
		    }
		    if (js.getString("GsmRate") != null
		    		&&js.getString("GsmRate")!="null") {
		    	device.setGsmRate(js.getString("GsmRate"));
		    }
		    if (js.getString("DipperRate") != null
		    		&&js.getString("DipperRate")!="null") {
		    	device.setDipperRate(js.getString("DipperRate"));
		    }
		    if (js.getString("Speed") != null
		    		&&js.getString("Speed")!="null") {
		        // The speed is parsed as a float and shown with two decimals, e.g. 3.5 becomes
		        // "3.50". An empty Speed makes parseFloat throw, which leaves StopTime and every
		        // later field unset.
		        float rate1 = Float.parseFloat(js.getString("Speed"));
		        String rate2 = new DecimalFormat("0.00").format(rate1);
		        device.setRate(rate2);
		    }
		    if (js.getString("StopTime") != null
		    		&&js.getString("StopTime")!="null"
		    	) {
		        device.setStopDt(js.getString("StopTime"));
		    }
		    if (js.getString("TerId") != null
		    		&&js.getString("TerId")!="null"
		            && js.getString("TerId").length() > 0) {
		        device.setTerId(Integer.parseInt(js.getString("TerId")));
		    }
		    if (js.getString("TerName") != null
		    		&&js.getString("TerName")!="null"
		            && js.getString("TerName").length() > 0) {
		        device.setTerName(js.getString("TerName"));
		    }
		    if (js.getString("TerId") != null
		    		&&js.getString("TerId")!="null"
		            && js.getString("TerId").length() > 0) {
		        // TerId is stored both as the terminal id and as the type id, so both fields hold
		        // the same number.
		        device.setTerTypeID(Integer.parseInt(js.getString("TerId")));
		    }
		    if (js.getString("TerTypeCode") != null
		    		&&js.getString("TerTypeCode")!="null"
		            && js.getString("TerTypeCode").length() > 0) {
		        device.setTerTypeName(js.getString("TerTypeCode"));
		    }
		    // The codes map "1" to 0, "2" to 1, "3" to 3 and "0" to 4; any other non-empty code is
		    // stored as -1.
		    if (js.getString("RunStatus") != null&&js.getString("RunStatus")!="null"
		            && js.getString("RunStatus").length() > 0) {
		        int terUseStatuse = -1;
		        if ("1".equals(js.getString("RunStatus"))) {
		            terUseStatuse = 0;
		        } else if ("2".equals(js.getString("RunStatus"))) {
		            terUseStatuse = 1;
		        } else if ("3".equals(js.getString("RunStatus"))) {
		            terUseStatuse = 3;
		        }
		        else if ("0".equals(js.getString("RunStatus"))) {
		            terUseStatuse = 4;
		        }
		        device.setTerUseStatuse(terUseStatuse);
		    }
		    if (js.getString("RunStatusName") != null
		    		&&js.getString("RunStatusName")!="null"
		            && js.getString("RunStatusName").length() > 0) {
		        device.setRunStatusName(js.getString("RunStatusName"));
		    }
		    if (js.getString("LocateTime") != null&&js.getString("LocateTime")!="null"
		            && js.getString("LocateTime").length() > 0) {
		        device.setLocateTime(js.getString("LocateTime"));
		    }
		    if (js.getString("StopTimeSpan") != null &&js.getString("StopTimeSpan")!="null"  && !js.getString("StopTimeSpan").equals("null")) {
                // Set only when StopTimeSpan is not the text "null", which getString returns for a
                // JSON null.
                device.setStopTimeSpan(js.getString("StopTimeSpan"));
            }
		    // 判断是否为物联网设备
                if(js.getString("IndustryCode")!=null&&js.getString("IndustryCode")!="null"  && !js.getString("IndustryCode").equals("null"))
                {
                	// A missing IndustryCode key throws here and skips the ExtraInfo and
                	// IsRecording steps below.
                	device.setIndustryCode(js.getString("IndustryCode"));
                }
          // ExtraInfo holds a JSON object as a string. Text that does not parse as an object
          // is read by the plain-text fallback below.
          if(js.getString("ExtraInfo")!=null&&js.getString("ExtraInfo").length()>0) {
              // ExtraInfo is first read as a JSON object; if that fails, extra stays null and the
              // text fallback below runs instead.
              JSONObject extra = null;
              try {
                  extra = new JSONObject(js.getString("ExtraInfo"));
              } catch (JSONException e) {
                  extra = null;
              }
              // A usable CS value is stored as the charging state, e.g. an object with CS set to
              // "1" gives "1". An object without CS, or with an empty or "null" CS, also falls
              // through to the fallback.
              if (extra != null && !TextUtils.isEmpty(extra.optString("CS"))
                      && !"null".equals(extra.optString("CS"))) {
                  device.setCharging(extra.optString("CS"));
              } else {
                  String extraorigin = js.getString("ExtraInfo");
                  // The fallback strips braces, quotes and backslashes, splits on commas, and
                  // takes the second colon-separated piece of each part that contains CS. For
                  // example, CS:1,T:2 gives "1", and when several parts contain CS the last one
                  // wins.
                  extraorigin = extraorigin.replace("{", "").replace("}", "")
                          .replace("\"", "").replace("\\", "");
                  if (extraorigin.contains("CS")) {
                      if (extraorigin.contains(",")) {
                          String ExtraInfo[] = extraorigin.split(",");
                          for (int i = 0; i < ExtraInfo.length; i++) {
                              if (ExtraInfo[i].contains("CS")) {
                                  device.setCharging(ExtraInfo[i]
                                          .split(":")[1]);
                              }
                          }
                      } else {
                          // Text without commas is treated as a single part and split on its colon
                          // the same way.
                          device.setCharging(extraorigin.split(":")[1]);
                      }
                  }
              }
          }
            // isEmpty and the "null" check keep absent and JSON-null values out, and optString
            // never throws, so this step runs whenever parsing reaches it. For example, "a,b"
            // gives a recording size of 2 and a first setting of "a".
            if(!TextUtils.isEmpty(js.optString("IsRecording"))
                    &&!js.optString("IsRecording").equals("null"))
            {
                device.setIsRecording(js.optString("IsRecording"));
                String IsRecordingString = device.getIsRecording();
                String[] sourceStrArray = IsRecordingString.split(",");
                device.setRecordingSize(sourceStrArray.length);
                device.setRecordingFirstTimeSetting(sourceStrArray[0]);
            }



		} catch (Exception e) {
			// Any failure after the JSON has parsed ends up here, and the Device is returned with
			// only the fields set before the failing step.
			e.printStackTrace();
		}
        return device;
    }
}
