package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's overlay handle (com.baidu.mapapi.map.Overlay), written from the
 * app's calls: one object added to a BaiduMap, remembering the options it was made from. remove()
 * takes it off its map; setVisible hides or shows it (a hidden marker takes no taps).
 */
public class Overlay {

    final BaiduMap mMap;
    final OverlayOptions mOptions;
    boolean mVisible = true;

    Overlay(BaiduMap map, OverlayOptions options) {
        mMap = map;
        mOptions = options;
    }

    public void remove() {
        mMap.removeOverlay(this);
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }
}
