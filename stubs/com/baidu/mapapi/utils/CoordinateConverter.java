package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's coordinate converter (com.baidu.mapapi.utils.CoordinateConverter),
 * written from the app's calls. The stand-in map, location client and place data all use the
 * coordinates the phone reports (WGS84), so converting GPS coordinates to map coordinates is a
 * pass-through: convert() returns the point given to coord().
 */
public class CoordinateConverter {

    private CoordType mFrom;
    private LatLng mCoord;

    public CoordinateConverter from(CoordType from) {
        mFrom = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        mCoord = coord;
        return this;
    }

    public LatLng convert() {
        return mCoord;
    }

    public enum CoordType {
        GPS
    }
}
