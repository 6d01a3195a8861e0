package com.baidu.lbsapi.panoramaview;

import android.content.Context;

/**
 * Stand-in for the street-view SDK's panorama lookup (com.baidu.lbsapi.panoramaview.PanoramaRequest),
 * written from the app's calls. This build has no street-view imagery: every lookup answers that
 * there is no street panorama at the point.
 */
public class PanoramaRequest {

    private static PanoramaRequest sInstance;

    private PanoramaRequest() {
    }

    public static synchronized PanoramaRequest getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PanoramaRequest();
        }
        return sInstance;
    }

    public PanoramaInfo getPanoramaInfoByLatLon(double longitude, double latitude) {
        return new PanoramaInfo();
    }
}
