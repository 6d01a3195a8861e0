package com.baidu.navisdk.adapter;

/**
 * Stand-in for the navigation SDK's log switch (com.baidu.navisdk.adapter.BNOuterLogUtil), written
 * from the app's calls. When on, BaiduNaviManager logs why navigation is unavailable.
 */
public class BNOuterLogUtil {

    static boolean sLogOn;

    public static void setLogSwitcher(boolean on) {
        sLogOn = on;
    }
}
