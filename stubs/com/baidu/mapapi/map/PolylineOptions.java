package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's line description (com.baidu.mapapi.map.PolylineOptions), written
 * from the app's calls: width in pixels, colour and points. The points are copied, so later
 * changes to the caller's list do not move a line already made.
 */
public final class PolylineOptions extends OverlayOptions {

    int mWidth = 5;
    int mColor = 0xFF000000;
    List<LatLng> mPoints = new ArrayList<LatLng>();

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        mPoints = new ArrayList<LatLng>(points);
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
