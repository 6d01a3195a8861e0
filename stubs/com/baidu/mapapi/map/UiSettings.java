package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's gesture settings (returned by BaiduMap.getUiSettings()), written from
 * the app's calls. The stand-in map view only pans with one finger and taps, so rotation and tilt
 * gestures never happen; the flags are kept as set.
 */
public class UiSettings {

    private boolean mRotateGesturesEnabled = true;
    private boolean mOverlookingGesturesEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlookingGesturesEnabled = enabled;
    }
}
