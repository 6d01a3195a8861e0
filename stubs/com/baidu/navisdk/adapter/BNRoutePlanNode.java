package com.baidu.navisdk.adapter;

import java.io.Serializable;

/**
 * Stand-in for the navigation SDK's route point (com.baidu.navisdk.adapter.BNRoutePlanNode),
 * written from the app's calls: longitude, latitude, optional name and description, and the
 * coordinate system of the point. Serializable so it can travel in a Bundle.
 */
public class BNRoutePlanNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double mLongitude;
    private final double mLatitude;
    private final String mName;
    private final String mDescription;
    private final CoordinateType mCoordinateType;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType) {
        mLongitude = longitude;
        mLatitude = latitude;
        mName = name;
        mDescription = description;
        mCoordinateType = coordinateType;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getName() {
        return mName;
    }

    public enum CoordinateType {
        GCJ02,
        WGS84,
        BD09_MC,
        BD09LL
    }
}
