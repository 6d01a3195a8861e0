package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

/**
 * Stand-in for the map SDK's marker description (com.baidu.mapapi.map.MarkerOptions), written
 * from the app's calls: position, icon (or icon frames shown every period), anchor, title and
 * z-index. The anchor defaults to the bottom centre of the icon. BaiduMap.addOverlay makes a
 * Marker from it.
 */
public final class MarkerOptions extends OverlayOptions {

    LatLng mPosition;
    BitmapDescriptor mIcon;
    ArrayList<BitmapDescriptor> mIcons;
    float mAnchorX = 0.5f;
    float mAnchorY = 1f;
    String mTitle;
    int mZIndex;
    int mPeriod;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        mIcons = icons == null ? null : new ArrayList<BitmapDescriptor>(icons);
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions period(int period) {
        mPeriod = period;
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Marker(map, this);
    }
}
