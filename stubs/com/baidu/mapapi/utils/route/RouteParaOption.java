package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's hand-off parameters for route planning in the external map app
 * (com.baidu.mapapi.utils.route.RouteParaOption), written from the app's calls: start name, end
 * point and transit strategy.
 */
public class RouteParaOption {

    String mStartName;
    LatLng mEndPoint;
    EBusStrategyType mBusStrategyType;

    public RouteParaOption startName(String startName) {
        mStartName = startName;
        return this;
    }

    public RouteParaOption endPoint(LatLng endPoint) {
        mEndPoint = endPoint;
        return this;
    }

    public RouteParaOption busStrategyType(EBusStrategyType busStrategyType) {
        mBusStrategyType = busStrategyType;
        return this;
    }

    public enum EBusStrategyType {
        bus_recommend_way
    }
}
