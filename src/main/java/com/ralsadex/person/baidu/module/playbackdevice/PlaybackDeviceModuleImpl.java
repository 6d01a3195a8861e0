/*
 * Fetches track-log data for a terminal id through the shared HTTP helper and turns it into
 * structures for playback screens. The two track methods return a map in which result_array holds
 * parsed Device points. Its result_error_or_cancel entry holds an empty string, a timeout or
 * cancel marker, or an exception's text. Both track methods reset the static
 * MapPlaybackMessageParse.mile to 0 before parsing, so that shared counter restarts each run. The
 * calendar methods build month grids of RouteCalendarEntity: placeholder cells pad to the first
 * weekday, days outside the range are flagged, and days listed in the server's Tdate values are
 * marked.
 */
package com.ralsadex.person.baidu.module.playbackdevice;

import android.text.TextUtils;

import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.MyBaseModuleImpl;
import com.ralsadex.person.baidu.entity.Device;
import com.ralsadex.person.baidu.entity.RouteCalendarEntity;
import com.ralsadex.person.baidu.parse.MapPlaybackMessageParse;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.TimeUtil;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaybackDeviceModuleImpl extends MyBaseModuleImpl {

    double totalMiles = 0;

    /**
     * Requests at most 2000 points between two timestamps, passing type and locType as
     * excLocateType and excLocateTypes. An empty response returns a map with no keys at all.
     */
    public Observable<HashMap<String,Object>> getPlaybackDeviceListFromStartAndEndTime(final int biaoShiHao, final int type, final String locType, String startTime, String endTime) {
        HashMap<String,Object> resultMap = new HashMap();
        ArrayList trackPointList = new ArrayList();
        try {
            // Encoded so characters such as spaces or colons in the timestamps survive inside the
            // query string.
            startTime = URLEncoder.encode(startTime,"utf-8");
            endTime = URLEncoder.encode(endTime,"utf-8");
            String url = "tracklog/gettracklog?terid=" + biaoShiHao + "&excLocateType=" + type + "&excLocateTypes="+locType
                    + "&locateTime1=" + startTime
                    + "&locateTime2=" + endTime
                    + "&top=2000"
                    + "&key=" + "YOUR_API_KEY";
            String res = mHttpUtil.executeVolley("get", url,null);
            if (!TextUtils.isEmpty(res)) {
                // A response equal to a Volley timeout or cancel class name is passed back as
                // result_error_or_cancel, with an empty list, instead of being parsed.
                if("com.android.volley.TimeoutError".equals(res) || "com.android.volley.CancelRequestError".equals(res)){
                    resultMap.put("result_error_or_cancel",res);
                    resultMap.put("result_array",trackPointList);
                    return Observable.just(resultMap);
                }
                JSONArray mJSONArray = new JSONArray(res);
                int count = mJSONArray.length();
                // Caps parsing at 9999 points; with top=2000 in the request, this only applies if
                // the server sends more than asked.
                if(count > 9999){//最多只取9999条
                    count = 9999;
                }

                // Reset before the loop because the parser works with this static value while
                // reading points.
                MapPlaybackMessageParse.mile = 0;

                for (int i = 0; i < count; i++) {// 获取所有要加载的轨迹点
                    JSONObject info = mJSONArray.getJSONObject(i);
                    Device map = MapPlaybackMessageParse.parsePositionDeviceJson(info.toString(), MyApplication.context);
                    // Points keep the server's order, which is the order playback uses.
                    trackPointList.add(map);
                }
                resultMap.put("result_error_or_cancel","");
                resultMap.put("result_array",trackPointList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a response that is not a JSON array, reports the exception text
            // and replaces a partly filled list with an empty one.
            resultMap.put("result_error_or_cancel",e.toString());
            resultMap.put("result_array",new ArrayList());
        }
        return Observable.just(resultMap);
    }

    /**
     * Reads points from the TrackPointList field of a response object, with topnum as the limit.
     */
    public Observable<HashMap<String,Object>> getPlaybackDeviceListFromRoute(final int biaoShiHao, final int type,final String topnum){
        HashMap<String,Object> resultMap = new HashMap();
        ArrayList trackPointList = new ArrayList();
        try {
            String url = "tracklog/getlist?terid=" + biaoShiHao + "&topnum=" + topnum + "&key=" + "YOUR_API_KEY" +"&excLocateType="+type;
            String res = mHttpUtil.executeVolley("get", url,null);
            if (!TextUtils.isEmpty(res)) {
                if("com.android.volley.TimeoutError".equals(res) || "com.android.volley.CancelRequestError".equals(res)){
                    resultMap.put("result_error_or_cancel",res);
                    resultMap.put("result_array",trackPointList);
                    return Observable.just(resultMap);
                }
                JSONObject jsonObject = new JSONObject(res);
                String temp = jsonObject.optString("TrackPointList");
                // A JSON null TrackPointList reads as the text "null" and returns a map with no
                // keys. A missing field reads as "" instead, which makes the array parse throw and
                // go to the catch.
                if(temp == null || temp.equals("null")){
                    return Observable.just(resultMap);
                }
                JSONArray mJSONArray = new JSONArray(jsonObject.optString("TrackPointList"));
                int count = mJSONArray.length();
                if(count > 9999){//最多只取9999条
                    count = 9999;
                }

                MapPlaybackMessageParse.mile = 0;

                for (int i = 0; i < count; i++) {// 获取所有要加载的轨迹点
                    JSONObject info = mJSONArray.getJSONObject(i);
                    Device map = MapPlaybackMessageParse.parsePositionDeviceJson(info.toString(), MyApplication.context);
                    trackPointList.add(map);
                }
                resultMap.put("result_error_or_cancel","");
                resultMap.put("result_array",trackPointList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            resultMap.put("result_error_or_cancel",e.toString());
            resultMap.put("result_array",new ArrayList());
        }
        return Observable.just(resultMap);
    }

    /**
     * 获取近90天有回放轨迹的日期，每天的日期封装成一个实体类放在数组里。周日到周六分别为0-6，周日不是1
     */
    public Observable<ArrayList<ArrayList<RouteCalendarEntity>>> getRouteCalendarListFor90Days(final int biaoShiHao, String startTime, String endTime) {
        ArrayList<ArrayList<RouteCalendarEntity>> threeMonthList = new ArrayList();//每月的占一个list
        ArrayList<String> routeDateList = new ArrayList<>();
        try {
            String encodedStartTime = URLEncoder.encode(startTime,"utf-8");
            String encodedEndTime = URLEncoder.encode(endTime,"utf-8");
            String url = "TravelLog/GetDateTravel?startTime=" + encodedStartTime
                    + "&endTime=" + encodedEndTime
                    + "&terid="+biaoShiHao
                    + "&key=" + "YOUR_API_KEY";
            String res = mHttpUtil.executeVolley("get", url,null);
            if (!TextUtils.isEmpty(res)) {
                if("com.android.volley.TimeoutError".equals(res) || "com.android.volley.CancelRequestError".equals(res)){
                    return Observable.just(threeMonthList);
                }
                JSONArray jsonArr = new JSONArray(res);
                for(int i = 0 ; i < jsonArr.length() ; i++){
                    JSONObject json = jsonArr.getJSONObject(i);
                    routeDateList.add("" + json.optString("Tdate"));
                    LogUtil.e("playback-date", json.optString("Tdate") + " ,");
                }
                // Date parts come from the text before the first space, e.g. "2018-01-15 00:00:00"
                // gives 2018, 1 and 15.
                int startYear = Integer.parseInt(startTime.split(" ")[0].split("-")[0]);
                int startMonth = Integer.parseInt(startTime.split(" ")[0].split("-")[1]);
                int startDay = Integer.parseInt(startTime.split(" ")[0].split("-")[2]);
                int endYear = Integer.parseInt(endTime.split(" ")[0].split("-")[0]);
                int endMonth = Integer.parseInt(endTime.split(" ")[0].split("-")[1]);
                int endDay = Integer.parseInt(endTime.split(" ")[0].split("-")[2]);
                Calendar c = Calendar.getInstance();
                if(startYear == endYear){
                    /**
                     * 同一年
                     */
                    for(int monthIndex = startMonth ; monthIndex <= endMonth; monthIndex++) {
                        ArrayList<RouteCalendarEntity> monthList = new ArrayList<>();
                        // Calendar months are zero-based, hence monthIndex - 1; day 1 is set so
                        // DAY_OF_WEEK gives the month's first weekday.
                        c.set(startYear, monthIndex - 1, 1);
                        // DAY_OF_WEEK runs from 1 (Sunday) to 7. For a month starting on Wednesday
                        // (4), this gives 3 leading placeholders, each with flag 2 and no date.
                        int firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK)-1;
                        for(int i = 0 ; i < firstDayOfWeek ; i ++){
                            RouteCalendarEntity tempEntity = new RouteCalendarEntity();
                            tempEntity.setIsIncludeIn90Days(2);
                            monthList.add(tempEntity);
                        }
                        int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                        for (int day = 1; day <= maxDays; day++) {
                            RouteCalendarEntity tempEntity = new RouteCalendarEntity();
                            tempEntity.setCalendarDate(startYear + "-" + (monthIndex<10 ? ("0"+monthIndex):(monthIndex+""))
                                                                        + "-" + (day<10 ? ("0"+day):(day+"")));
                            // For a range of 2018-01-15 to 2018-03-10, January 1–14 and March
                            // 11–31 get flag 1; every other day keeps the entity's default flag.
                            if (monthIndex == startMonth && day < startDay){
                                tempEntity.setIsIncludeIn90Days(1);
                            }else if(monthIndex == endMonth && day > endDay){
                                tempEntity.setIsIncludeIn90Days(1);
                            }
                            monthList.add(tempEntity);
                        }
                        threeMonthList.add(monthList);
                    }
                }else if(startYear < endYear){
                    /**
                     * 非同一年
                     */
                    for(int monthIndex = startMonth ; monthIndex <= (endMonth+12); monthIndex++) {
                        ArrayList<RouteCalendarEntity> monthList = new ArrayList<>();
                        if(monthIndex <= 12){
                            c.set(startYear, monthIndex - 1, 1);
                        }else{
                            c.set(endYear, monthIndex - 1 - 12, 1);
                        }
                        int firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK)-1;
                        for(int i = 0 ; i < firstDayOfWeek ; i ++){
                            RouteCalendarEntity tempEntity = new RouteCalendarEntity();
                            tempEntity.setIsIncludeIn90Days(2);
                            monthList.add(tempEntity);
                        }
                        int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                        for (int day = 1; day <= maxDays; day++) {
                            RouteCalendarEntity tempEntity = new RouteCalendarEntity();
                            String dayStr = (day<10 ? ("0"+day):(day+""));
                            if(monthIndex <= 12){
                                tempEntity.setCalendarDate(startYear + "-" + (monthIndex<10 ? ("0"+monthIndex):(monthIndex+""))
                                        + "-" + dayStr);
                            }else{
                                tempEntity.setCalendarDate(endYear + "-" + ((monthIndex - 12)<10 ? ("0" + (monthIndex - 12)):((monthIndex - 12)+""))
                                        + "-" + dayStr);
                            }
                            // The start month is checked first; the end month is represented by
                            // endMonth+12 in this branch.
                            if (monthIndex == startMonth){
                                if(day < startDay){
                                    tempEntity.setIsIncludeIn90Days(1);
                                }
                            }else if(monthIndex == (endMonth+12)){
                                if(day > endDay){
                                    tempEntity.setIsIncludeIn90Days(1);
                                }
                            }
                            monthList.add(tempEntity);
                        }
                        threeMonthList.add(monthList);
                    }
                }

                // A cell is marked only when its zero-padded "yyyy-MM-dd" text equals a Tdate
                // string exactly; placeholder cells have no date and are skipped.
                for(int i = 0 ; i < threeMonthList.size() ; i ++){
                    for(int j = 0 ; j < threeMonthList.get(i).size() ; j ++){
                        for(int routeIndex = 0 ; routeIndex < routeDateList.size() ; routeIndex ++){
                            if(threeMonthList.get(i).get(j).getCalendarDate() != null && threeMonthList.get(i).get(j).getCalendarDate().equals(routeDateList.get(routeIndex))){
                                threeMonthList.get(i).get(j).setHaveRoute(true);
                            }
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(threeMonthList);
    }

    /**
     * 获取一个月内的有回放轨迹的日期，每天的日期封装成一个实体类放在数组里。周日到周六分别为0-6，周日不是1
     * @param dateMonth 格式：201803
     */
    public Observable<ArrayList<RouteCalendarEntity>> getRouteCalendarListByMonths(final int biaoShiHao, String dateMonth) {
        ArrayList<RouteCalendarEntity> monthList = new ArrayList<>();
        ArrayList<String> routeDateList = new ArrayList<>();
        try {
            String todayLongStr = TimeUtil.getStringDateShort();
            String url = "TrackLog/GetDataByMonth?DateMonth=" + dateMonth
                    + "&terid="+biaoShiHao
                    + "&key=" + "YOUR_API_KEY";
            String res = mHttpUtil.executeVolley("get", url,null);
            if (!TextUtils.isEmpty(res)) {
                if("com.android.volley.TimeoutError".equals(res) || "com.android.volley.CancelRequestError".equals(res)){
                    return Observable.just(monthList);
                }
                JSONObject jObj = new JSONObject(res);
                boolean isSuccess = jObj.optBoolean("IsSuccess");
                if(isSuccess){
                    JSONArray jsonArr = jObj.optJSONArray("ExtraData");//"ExtraData"里是存放日期的数组
                    if(jsonArr == null){
                        return Observable.just(monthList);
                    }
                    for(int i = 0 ; i < jsonArr.length() ; i++){
                        JSONObject json = jsonArr.getJSONObject(i);
                        routeDateList.add("" + json.optString("Tdate"));
                    }

                    // "201803" gives year 2018 and month 3; a string shorter than six characters
                    // throws here, before any cell is added.
                    int year = Integer.parseInt(dateMonth.substring(0,4));
                    int month = Integer.parseInt(dateMonth.substring(4,6));
                    Calendar c = Calendar.getInstance();
                    c.set(year, month - 1, 1);
                    // Same Sunday-first padding as the 90-day grid: the weekday number minus 1
                    // gives the count of blank cells with flag 2.
                    int firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK)-1;
                    for(int i = 0 ; i < firstDayOfWeek ; i ++){
                        RouteCalendarEntity tempEntity = new RouteCalendarEntity();
                        tempEntity.setIsIncludeIn90Days(2);
                        monthList.add(tempEntity);
                    }
                    int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    for (int day = 1; day <= maxDays; day++) {
                        RouteCalendarEntity tempEntity = new RouteCalendarEntity();
                        tempEntity.setCalendarDate(year + "-" + (month<10 ? ("0"+month):(month+""))
                                + "-" + (day<10 ? ("0"+day):(day+"")));
                        //与当前日期比较
                        if(TimeUtil.compareTheSize(tempEntity.getCalendarDate(), todayLongStr)){
                            tempEntity.setIsIncludeIn90Days(1);
                        }
                        monthList.add(tempEntity);
                    }
                }

                // Date cells are matched against the ExtraData dates by exact string equality;
                // when IsSuccess was false the grid is empty and nothing is marked.
                for(int j = 0 ; j < monthList.size() ; j ++){
                    for(int index = 0 ; index < routeDateList.size() ; index ++){
                        if(monthList.get(j).getCalendarDate() != null && monthList.get(j).getCalendarDate().equals(routeDateList.get(index))){
                            monthList.get(j).setHaveRoute(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(monthList);
    }


}
