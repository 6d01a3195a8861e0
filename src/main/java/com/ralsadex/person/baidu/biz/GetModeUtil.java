/*
 * Fetches the device's current mode from the server and turns its one-letter code into a display
 * string. getMode sends the request through HttpUtil with the terminal id, the user name and the
 * MD5 of the password taken from MyApplication, then hands the reply body to parseJosn. Each
 * successful parse writes the resulting string to the MODE preference. Each failure path reads
 * that same preference back, so callers get the last stored mode when the server or the reply
 * fails.
 */
package com.ralsadex.person.baidu.biz;

import android.app.Activity;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.util.HttpUtil;
import com.ralsadex.person.baidu.util.LogUtil;
import com.ralsadex.person.baidu.util.Md5Utils;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetModeUtil {
	public static String getMode(HttpUtil http,Activity activity) {
		String result = "";
		try {
			result = http
					.executeVolley(
							"get",
							"order/getsingle?terId=" + MyApplication.terId + "&ordercode=VK1127&account="
									+ MyApplication.userName + "&password=" + Md5Utils.encode(MyApplication.passWord), null);

			// Any exception thrown while parsing that is not a JSONException, such as an
			// out-of-range substring, reaches the catch below and also yields the cached mode.
			return parseJosn(result, activity);
		} catch (Exception e) {
			e.printStackTrace();
			return SPUtils.getString(activity, "MODE", "正常模式");// 异常时取缓存的模式，默认正常模式
		}
	}

	private static String parseJosn(String result, Activity activity) {
		String modelDetail = "";// 获取后台模式
		if (result.equals("null")) {
			// 服务器没有返回数据 取缓存的模式
			return SPUtils.getString(activity, "MODE", "正常模式");
		}
		// 获取到主板模式 刷新
		try {
			JSONObject obj = new JSONObject(result);
			modelDetail = obj.optString("OrderValue");
			if(!MyApplication.isRelease){
				LogUtil.e("model", new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) +"模式-->"+modelDetail);
			}
			
			// optString returns the text "null" for a JSON null value, so that case falls back to
			// the cached mode. An absent key gives an empty string instead, which makes the
			// substring calls below throw.
			if (modelDetail.equals("null")) {
				modelDetail = SPUtils.getString(activity, "MODE", "正常模式");
			} else {

				// The first letter is the mode code, and for code c the text after the second
				// character is kept as the time. For example, "c:120" stores "120" in
				// MyApplication.time and in the TIME preference, then maps to the flying-sleep
				// string.
				if (modelDetail.length() > 1 && modelDetail.substring(0, 1).equals("c")) {// 飞行模式带有时间
					MyApplication.time = modelDetail.substring(2);
					SPUtils.putString(activity, "TIME", modelDetail.substring(2));
				} 
				String code = modelDetail.substring(0, 1);
				if("a".equals(code)||"d".equals(code)){
					modelDetail= Tools.getString(R.string.model_normal_mode);//正常模式
				}else if("b".equals(code)){
					modelDetail= Tools.getString(R.string.model_power_saving_mode);//省电模式
				}else if("c".equals(code)){
					modelDetail= Tools.getString(R.string.model_flying_sleep_mode);
				}else if("e".equals(code)){
					modelDetail= Tools.getString(R.string.model_offline_mode);//脱网模式
				}else{
					// An unknown letter still reaches the write below, so the failure string
					// becomes the cached MODE that later errors return.
					modelDetail= Tools.getString(R.string.model_mode_fail);//模式获取失败
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return SPUtils.getString(activity, "MODE", "正常模式");
		}
		// 赋值缓存并且返回
		SPUtils.putString(activity, "MODE", modelDetail);
		return modelDetail;
	}
}
