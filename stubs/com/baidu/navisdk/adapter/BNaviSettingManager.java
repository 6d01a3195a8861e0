package com.baidu.navisdk.adapter;

import android.os.Bundle;

/**
 * Stand-in for the navigation SDK's guidance settings (com.baidu.navisdk.adapter.BNaviSettingManager),
 * written from the app's calls. The stand-in has no navigation engine (see BaiduNaviManager), so
 * there is no guidance to configure and the settings are ignored.
 */
public class BNaviSettingManager {

    public static void setShowTotalRoadConditionBar(int mode) {
    }

    public static void setVoiceMode(int mode) {
    }

    public static void setRealRoadCondition(int mode) {
    }

    public static void setNaviSdkParam(Bundle params) {
    }
}
