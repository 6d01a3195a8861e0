package com.baidu.location;

/**
 * Stand-in for the location SDK's fix callback (com.baidu.location.BDAbstractLocationListener),
 * written from the app's calls. LocationClient calls onReceiveLocation on the main thread.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
