package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the map SDK's driving route (com.baidu.mapapi.search.route.DrivingRouteLine),
 * written from the app's calls: its length in metres and its steps, each with the points it
 * passes through.
 */
public class DrivingRouteLine {

    private final int mDistance;
    private final List<DrivingStep> mSteps;

    DrivingRouteLine(int distance, List<DrivingStep> steps) {
        mDistance = distance;
        mSteps = Collections.unmodifiableList(new ArrayList<DrivingStep>(steps));
    }

    public int getDistance() {
        return mDistance;
    }

    public List<DrivingStep> getAllStep() {
        return mSteps;
    }

    public static class DrivingStep {
        private final List<LatLng> mWayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            mWayPoints = Collections.unmodifiableList(new ArrayList<LatLng>(wayPoints));
        }

        public List<LatLng> getWayPoints() {
            return mWayPoints;
        }
    }
}
