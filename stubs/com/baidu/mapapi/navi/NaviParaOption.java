package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's hand-off parameters for walking navigation in the external map app
 * (com.baidu.mapapi.navi.NaviParaOption), written from the app's calls: start and end point.
 */
public class NaviParaOption {

    LatLng mStartPoint;
    LatLng mEndPoint;

    public NaviParaOption startPoint(LatLng startPoint) {
        mStartPoint = startPoint;
        return this;
    }

    public NaviParaOption endPoint(LatLng endPoint) {
        mEndPoint = endPoint;
        return this;
    }
}
