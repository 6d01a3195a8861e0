package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for the map SDK's hand-off to the external map app's route planning
 * (com.baidu.mapapi.utils.route.BaiduMapRoutePlan), written from the app's calls. When the map app
 * (com.baidu.BaiduMap) is installed, the open calls hand the route to it through its
 * baidumap://map/direction link (from the start name to the end point, driving or transit);
 * otherwise they fail with an IllegalStateException saying so (the app's callers catch it and log
 * it). finish has nothing to release.
 */
public class BaiduMapRoutePlan {

    private static final String MAP_APP = "com.baidu.BaiduMap";

    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        open(option, "transit", context);
    }

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        open(option, "driving", context);
    }

    public static void finish(Context context) {
    }

    private static void open(RouteParaOption option, String mode, Context context) {
        try {
            context.getPackageManager().getPackageInfo(MAP_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("The map app is not installed; the " + mode + " route cannot be opened.");
        }
        String link = "baidumap://map/direction?origin=name:" + Uri.encode(option.mStartName)
                + "&destination=latlng:" + option.mEndPoint.latitude + "," + option.mEndPoint.longitude
                + "&mode=" + mode;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(MAP_APP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
