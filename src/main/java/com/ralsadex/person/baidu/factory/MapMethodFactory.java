/*
 * Builds a new BaiduMapMethod on every call, so callers get separate instances typed only as
 * MapMethodInterface.
 */
package com.ralsadex.person.baidu.factory;

import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.mapmethod.BaiduMapMethod;
import com.ralsadex.person.baidu.mapmethod.MapMethodInterface;

public class MapMethodFactory {
	/**获取地图实现(当前固定为百度地图)*/
	public static MapMethodInterface getInstance() {
		MyApplication.context.getResources()
				.getConfiguration().locale.getLanguage();
		return new BaiduMapMethod();
	}
}
