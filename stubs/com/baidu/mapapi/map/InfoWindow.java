package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's info window (com.baidu.mapapi.map.InfoWindow), written from the
 * app's calls: an icon shown at a position, lifted by yOffset pixels, with a click listener.
 * BaiduMap.showInfoWindow shows one at a time.
 */
public class InfoWindow {

    final BitmapDescriptor mBitmap;
    final LatLng mPosition;
    final int mYOffset;
    final OnInfoWindowClickListener mListener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        mBitmap = bitmap;
        mPosition = position;
        mYOffset = yOffset;
        mListener = listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
