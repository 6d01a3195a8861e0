package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's overlay description (com.baidu.mapapi.map.OverlayOptions), written
 * from the app's calls: the common type of MarkerOptions, PolylineOptions and CircleOptions that
 * BaiduMap.addOverlay turns into an overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}
