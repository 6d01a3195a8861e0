package com.baidu.mapapi.model;

/**
 * Stand-in for the map SDK's bounding box (com.baidu.mapapi.model.LatLngBounds), written from the
 * app's calls: the smallest latitude/longitude box around the points given to its Builder.
 * The corners are read by the map package when it frames a box; a Builder that got no point
 * builds a box with null corners, which leaves the map where it is.
 */
public final class LatLngBounds {

    public final LatLng northeast;
    public final LatLng southwest;

    private LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static final class Builder {
        private boolean mEmpty = true;
        private double mNorth;
        private double mSouth;
        private double mEast;
        private double mWest;

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            if (mEmpty) {
                mNorth = mSouth = point.latitude;
                mEast = mWest = point.longitude;
                mEmpty = false;
            } else {
                mNorth = Math.max(mNorth, point.latitude);
                mSouth = Math.min(mSouth, point.latitude);
                mEast = Math.max(mEast, point.longitude);
                mWest = Math.min(mWest, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (mEmpty) {
                return new LatLngBounds(null, null);
            }
            return new LatLngBounds(new LatLng(mNorth, mEast), new LatLng(mSouth, mWest));
        }
    }
}
