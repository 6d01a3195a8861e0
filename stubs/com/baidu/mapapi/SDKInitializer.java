package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's initialiser (com.baidu.mapapi.SDKInitializer), written from the
 * app's calls. The stand-in map needs no engine, key check or native library, so there is
 * nothing to set up.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
