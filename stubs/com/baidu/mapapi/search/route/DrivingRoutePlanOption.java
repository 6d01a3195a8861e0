package com.baidu.mapapi.search.route;

/**
 * Stand-in for the map SDK's driving-route request (com.baidu.mapapi.search.route.DrivingRoutePlanOption),
 * written from the app's calls: from and to nodes.
 */
public class DrivingRoutePlanOption {

    PlanNode mFrom;
    PlanNode mTo;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
