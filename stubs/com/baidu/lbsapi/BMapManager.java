package com.baidu.lbsapi;

import android.content.Context;

/**
 * Stand-in for the street-view SDK's engine manager (com.baidu.lbsapi.BMapManager), written from
 * the app's calls, which only construct it. The stand-in street view has no engine to start.
 */
public class BMapManager {

    public BMapManager(Context context) {
    }
}
