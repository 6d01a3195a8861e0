package com.ralsadex.person.baidu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Helpers around the map screens.
 */
public class BaiduMapUtil {
    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS = 6371000.0;

    /**
     * Whether the app with this package name is installed (used to offer external navigation apps).
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Converts a distance on the ground to degrees of arc (one degree of latitude is about
     * 111 km), used as a half-side when building bounding boxes around points.
     */
    public double distanceToDegrees(double metres) {
        return Math.toDegrees(metres / EARTH_RADIUS);
    }

    /**
     * Hides the map view's built-in zoom buttons.
     */
    public static void hideZoomView(ViewGroup mapView) {
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This time yesterday as "yyyy-MM-dd HH:mm".
     */
    public static String getYestodayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
    }
}
