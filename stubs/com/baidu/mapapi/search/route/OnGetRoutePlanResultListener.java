package com.baidu.mapapi.search.route;

/**
 * Stand-in for the map SDK's route-plan callback (com.baidu.mapapi.search.route.OnGetRoutePlanResultListener),
 * written from the app's calls. RoutePlanSearch calls it on the main thread.
 */
public interface OnGetRoutePlanResultListener {

    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);
}
