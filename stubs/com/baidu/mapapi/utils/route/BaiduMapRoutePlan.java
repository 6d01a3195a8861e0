package com.baidu.mapapi.utils.route;

import android.content.Context;

/**
 * Stand-in for the map SDK's hand-off to the external map app's route planning
 * (com.baidu.mapapi.utils.route.BaiduMapRoutePlan), written from the app's calls. There is no
 * external map app to hand off to in this build, so the open calls fail with an
 * IllegalStateException saying so (the app's callers catch it and log it); finish has nothing to
 * release.
 */
public class BaiduMapRoutePlan {

    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        throw new IllegalStateException("The map app is not installed; the transit route cannot be opened.");
    }

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        throw new IllegalStateException("The map app is not installed; the driving route cannot be opened.");
    }

    public static void finish(Context context) {
    }
}
