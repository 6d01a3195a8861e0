package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's circle description (com.baidu.mapapi.map.CircleOptions), written
 * from the app's calls: centre, radius in metres, fill colour and z-index.
 */
public final class CircleOptions extends OverlayOptions {

    LatLng mCenter;
    int mRadius;
    int mFillColor = 0xFF000000;
    int mZIndex;

    public CircleOptions radius(int radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        mFillColor = fillColor;
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
