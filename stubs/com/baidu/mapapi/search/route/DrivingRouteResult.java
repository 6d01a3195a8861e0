package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the map SDK's driving-route result (com.baidu.mapapi.search.route.DrivingRouteResult),
 * written from the app's calls: the routes found (none when error is RESULT_NOT_FOUND).
 */
public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> mRouteLines;

    DrivingRouteResult(List<DrivingRouteLine> routeLines) {
        mRouteLines = Collections.unmodifiableList(new ArrayList<DrivingRouteLine>(routeLines));
        error = routeLines.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
