package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's screen projection (com.baidu.mapapi.map.Projection), written from
 * the app's calls. It maps coordinates to view pixels with Web Mercator around the map's current
 * target, which sits at the centre of the map view; the world is 256 dp wide at zoom 0 and doubles
 * with each zoom level. BaiduMap hands one out only once the map view has a size.
 */
public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = mMap.getMapStatus();
        double scale = mMap.tileSize() * Math.pow(2, status.zoom);
        double x = mMap.viewWidth() / 2.0 + (worldX(latLng.longitude) - worldX(status.target.longitude)) * scale;
        double y = mMap.viewHeight() / 2.0 + (worldY(latLng.latitude) - worldY(status.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /**
     * The coordinate shown at a view pixel (used for taps and drags on the map view).
     */
    LatLng fromScreenLocation(double x, double y) {
        MapStatus status = mMap.getMapStatus();
        double scale = mMap.tileSize() * Math.pow(2, status.zoom);
        double wx = worldX(status.target.longitude) + (x - mMap.viewWidth() / 2.0) / scale;
        double wy = worldY(status.target.latitude) + (y - mMap.viewHeight() / 2.0) / scale;
        return new LatLng(latitudeOf(wy), longitudeOf(wx));
    }

    /** Longitude as a fraction of the world width, 0 at -180 and 1 at 180. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world height, 0 at the north edge and 1 at the south edge. */
    static double worldY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double rad = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2;
    }

    static double longitudeOf(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double latitudeOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
