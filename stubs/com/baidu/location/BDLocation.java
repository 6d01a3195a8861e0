package com.baidu.location;

/**
 * Stand-in for the location SDK's fix (com.baidu.location.BDLocation), written from the app's
 * calls: latitude and longitude in degrees, accuracy radius in metres and the city name (null when
 * unknown). Made by LocationClient from the phone's own location.
 */
public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final String mCity;

    BDLocation(double latitude, double longitude, float radius, String city) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mCity = city;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getCity() {
        return mCity;
    }
}
