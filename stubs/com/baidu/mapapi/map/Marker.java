package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's marker handle (com.baidu.mapapi.map.Marker), written from the app's
 * calls: the overlay made from MarkerOptions, with a movable position, a rotation in degrees and
 * an extra-info Bundle the app attaches.
 */
public class Marker extends Overlay {

    LatLng mPosition;
    float mRotate;
    private Bundle mExtraInfo;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
        mPosition = options.mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void setRotate(float rotate) {
        mRotate = rotate;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
