package com.baidu.mapapi.navi;

import android.content.Context;

/**
 * Stand-in for the map SDK's hand-off to the external map app's navigation
 * (com.baidu.mapapi.navi.BaiduMapNavigation), written from the app's calls. There is no external
 * map app to hand off to in this build, so the call fails with an IllegalStateException saying
 * so (the app's caller catches it and logs it).
 */
public class BaiduMapNavigation {

    public static void openBaiduMapWalkNavi(NaviParaOption option, Context context) {
        throw new IllegalStateException("The map app is not installed; walking navigation cannot be opened.");
    }
}
