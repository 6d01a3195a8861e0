package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the map SDK's route planner (com.baidu.mapapi.search.route.RoutePlanSearch),
 * written from the app's calls. There is no road network: a driving search answers with one
 * route straight from the start to the end point, whose length is the great-circle distance in
 * metres and whose single step passes through [start, end]. A request missing either point
 * answers with no route (RESULT_NOT_FOUND). Answers are posted to the main thread; after
 * destroy() pending and later answers are dropped.
 */
public class RoutePlanSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;
    private boolean mDestroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        if (mDestroyed) {
            return;
        }
        LatLng start = option.mFrom == null ? null : option.mFrom.mLocation;
        LatLng end = option.mTo == null ? null : option.mTo.mLocation;
        List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
        if (start != null && end != null) {
            List<LatLng> wayPoints = new ArrayList<LatLng>();
            wayPoints.add(start);
            wayPoints.add(end);
            int distance = (int) Math.round(DistanceUtil.getDistance(start, end));
            lines.add(new DrivingRouteLine(distance,
                    Collections.singletonList(new DrivingRouteLine.DrivingStep(wayPoints))));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
