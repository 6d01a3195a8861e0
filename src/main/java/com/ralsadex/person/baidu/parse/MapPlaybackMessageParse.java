/*
 * Parses one track-playback point from a JSON string into a Device and keeps a running mileage
 * total across calls. parsePositionDeviceJson reads most fields with optString, so absent keys
 * come back empty and are skipped. It converts CreateTime with TimeUtil, parses coordinates and
 * ids as numbers, and maps codes to labels through the Context's resources. Last, it adds the
 * point's Mileage to the static mile field through add and stores the formatted total on the
 * device, so the number and order of calls decide each point's mileage. Any exception is printed,
 * and the partly filled Device is still returned.
 */
package com.ralsadex.person.baidu.parse;

import android.content.Context;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.util.TimeUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * @Description “轨迹回放”解析类
 */
public class MapPlaybackMessageParse {

    /**
     * @param str
     * @return
     */
    public static Device parsePositionDeviceJson(String str, Context context) {
        // The Device is created before the try, so a failure at any step still returns it with the
        // fields set so far; this method never returns null.
        Device device = new Device();
        try {
            JSONObject js = null;
            TimeUtil timeUtil=new TimeUtil();
            // A string that is not a JSON object, or a null string, throws here, and the empty
            // Device is returned.
            js = new JSONObject(str);
            if (js.optString("CreateTime") != null
                    && js.optString("CreateTime").length() > 0) {
                device.setCreateDt(timeUtil
                        .convertTimeToLong(js
                                .optString("CreateTime")));
            }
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
                // optInt gives 0 when Direction is absent or not numeric.
                device.setDirect(js.optInt("Direction"));
            }
            device.setImeiNo(js.optString("IMEI"));
            if (js.optString("BLatitude") != null
                    && js.optString("BLatitude").length() > 0) {
                device.setLat(Double.parseDouble(js
                        .optString("BLatitude")));
            }
            if (js.optString("LocateType") != null&&js.optString("LocateType")!="null"
                    && js.optString("LocateType").length() > 0) {
                // Codes 1, 4 and 5 all share the wei_xin_station string, code 3 has its own label,
                // and any code not listed, including 0, falls to the weizhi string.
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
            if (js.optString("BLongitude") != null
                    && js.optString("BLongitude").length() > 0) {
                device.setLon(Double.parseDouble(js
                        .optString("BLongitude")));
            }
            if (js.optString("Longitude") != null
                    && js.optString("Longitude").length() > 0) {
                device.setLonGps(Double.parseDouble(js
                        .optString("Longitude")));
            }
            if (js.optString("Latitude") != null
                    && js.optString("Latitude").length() > 0) {
                device.setLatGps(Double.parseDouble(js
                        .optString("Latitude")));
            }
            if (js.optString("PowerRate") != null
                    && js.optString("PowerRate").length() > 0) {
                // PowerRate must be a whole number: a decimal such as 85.5 throws and skips every
                // later field, including the mileage.
                device.setPowerRate(Integer.parseInt(js
                        .optString("PowerRate")));
            }
            if (js.optString("MLongitude") != null
                    && js.optString("MLongitude").length() > 0) {
                device.setgLon(Double.parseDouble(js
                        .optString("MLongitude")));
            }
            if (js.optString("MLatitude") != null
                    && js.optString("MLatitude").length() > 0) {
                device.setgLat(Double.parseDouble(js
                        .optString("MLatitude")));
            }
            device.setGpsRate(js.optString("GpsRate"));
            device.setGsmRate(js.optString("GsmRate"));
            device.setDipperRate(js.optString("DipperRate"));
            if (js.optString("Speed") != null
                    && js.optString("Speed")!="null"
                    && js.optString("Speed").length() > 0) {
                String rate = js.getString("Speed");

                // DecimalFormat("0.00") turns 3.5 into "3.50" and 12 into "12.00"; non-numeric
                // text throws and ends parsing here.
                rate = new DecimalFormat("0.00").format(Float
                        .parseFloat(rate));
                device.setRate(rate);
            }
            if (js.optString("TerId") != null
                    && js.optString("TerId").length() > 0) {
                device.setTerId(Integer.parseInt(js
                        .optString("TerId")));
            }
            device.setTerName(js.optString("TerName"));
            if (js.optString("TerId") != null
                    && js.optString("TerId").length() > 0) {
                // TerId is parsed twice and stored both as the terminal id and as the type id, so
                // both fields hold the same number.
                device.setTerTypeID(Integer.parseInt(js
                        .optString("TerId")));
            }

            device.setTerTypeName(js.optString("TerTypeCode"));

            // The codes map "1" to 0, "2" to 1, "3" to 3 and "0" to 4; any other non-empty code is
            // stored as -1.
            if (js.optString("RunStatus") != null&&  js.optString("RunStatus")!="null"
                    && js.optString("RunStatus").length() > 0) {
                int terUseStatuse = -1;
                if ("1".equals(js.optString("RunStatus"))) {
                    terUseStatuse = 0;
                } else if ("2".equals(js.optString("RunStatus"))) {
                    terUseStatuse = 1;
                } else if ("3".equals(js.optString("RunStatus"))) {
                    terUseStatuse = 3;
                }
                else if ("0".equals(js.optString("RunStatus"))) {
                    terUseStatuse = 4;
                }
                device.setTerUseStatuse(terUseStatuse);
            }
            if (js.optString("RunStatusName") != null&&js.optString("RunStatusName")!="null"
                    && js.optString("RunStatusName").length() > 0) {
                device.setRunStatusName(js
                        .optString("RunStatusName"));
            }

            if (js.optString("LocateTime") != null&&js.optString("LocateTime")!= "null"
                    && js.optString("LocateTime").length() > 0) {
                // Every T is replaced with a space and every Z is removed, so an ISO-style
                // timestamp becomes space-separated text without the zone letter.
                device.setLocateTime(js
                        .optString("LocateTime").replace("T", " ").replace("Z", ""));
            }
            // 判断该pos点是否属于停留时间
            if (js.optString("StopTimeSpan") != null &&js.optString("StopTimeSpan")!=null  && js.optString("StopTimeSpan").length() > 0) {
                device.setStopTimeSpan(js.optString("StopTimeSpan"));
            }
            // optInt gives 0 when StayTime is absent or not numeric.
            device.setStayTime(js.optInt("StayTime"));

            // Mileage is read last and with getString, so it is required: a missing key throws
            // here. Any exception earlier in the method also skips this step, leaving mile
            // unchanged for that point.
            double mileage = Double.parseDouble(js
                            .getString("Mileage"));
            // The device gets the running total so far rather than its own distance. For example,
            // points with 1.2 and 0.3 give totals of "1.20" and then "1.50".
            mile = add(mile, mileage);
           
            // String.format uses the default locale, so the decimal separator follows the device's
            // locale settings.
            device.setMileage(String.format("%.2f", mile));	
            
        } catch (Exception e) {

            e.printStackTrace();
        }

        return device;
    }

    /**
     * The total is public and static, so every caller shares it, and the shown code only adds to
     * it; a new track starts from zero only if mile is set back to 0 before its first point.
     */
    public static double mile = 0;// 累加里程

    /**
     * 距离累加
     *
     * @param v1
     * @param v2
     */
    public static Double add(Double v1, Double v2) {
        // Each BigDecimal is built from the Double's decimal text, so the sum keeps the digits
        // shown: 0.1 plus 0.2 gives 0.3 rather than 0.30000000000000004. A null argument throws a
        // NullPointerException from toString.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new Double(b1.add(b2).doubleValue());
    }
}
