package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate), written from
 * the app's calls: one change made by MapStatusUpdateFactory, applied by BaiduMap to its current
 * status. Framing a box picks the centre of the box and the largest zoom at which the box fits
 * the given size (Web Mercator, 256 dp tiles); with no size known the zoom is kept.
 */
public final class MapStatusUpdate {

    static final int NEW_STATUS = 0;
    static final int ZOOM_TO = 1;
    static final int ZOOM_BY = 2;
    static final int NEW_LATLNG = 3;
    static final int NEW_LATLNG_ZOOM = 4;
    static final int NEW_BOUNDS = 5;

    private final int mKind;
    private MapStatus mStatus;
    private LatLng mTarget;
    private float mZoom;
    private LatLngBounds mBounds;
    private int mWidth;
    private int mHeight;

    private MapStatusUpdate(int kind) {
        mKind = kind;
    }

    static MapStatusUpdate newStatus(MapStatus status) {
        MapStatusUpdate u = new MapStatusUpdate(NEW_STATUS);
        u.mStatus = status;
        return u;
    }

    static MapStatusUpdate zoom(int kind, float zoom) {
        MapStatusUpdate u = new MapStatusUpdate(kind);
        u.mZoom = zoom;
        return u;
    }

    static MapStatusUpdate latLng(LatLng target, float zoom, boolean withZoom) {
        MapStatusUpdate u = new MapStatusUpdate(withZoom ? NEW_LATLNG_ZOOM : NEW_LATLNG);
        u.mTarget = target;
        u.mZoom = zoom;
        return u;
    }

    static MapStatusUpdate bounds(LatLngBounds bounds, int width, int height) {
        MapStatusUpdate u = new MapStatusUpdate(NEW_BOUNDS);
        u.mBounds = bounds;
        u.mWidth = width;
        u.mHeight = height;
        return u;
    }

    /**
     * The status after this change, before the map clamps the zoom. A width or height of 0 or
     * less for a box means the map view's own size.
     */
    MapStatus apply(MapStatus current, int viewWidth, int viewHeight, double tileSize) {
        LatLng target = current.target;
        float zoom = current.zoom;
        float overlook = current.overlook;
        switch (mKind) {
            case NEW_STATUS:
                if (mStatus != null) {
                    if (mStatus.target != null) {
                        target = mStatus.target;
                    }
                    if (!Float.isNaN(mStatus.zoom)) {
                        zoom = mStatus.zoom;
                    }
                    if (!Float.isNaN(mStatus.overlook)) {
                        overlook = mStatus.overlook;
                    }
                }
                break;
            case ZOOM_TO:
                zoom = mZoom;
                break;
            case ZOOM_BY:
                zoom = zoom + mZoom;
                break;
            case NEW_LATLNG:
                if (mTarget != null) {
                    target = mTarget;
                }
                break;
            case NEW_LATLNG_ZOOM:
                if (mTarget != null) {
                    target = mTarget;
                }
                zoom = mZoom;
                break;
            case NEW_BOUNDS:
                if (mBounds == null || mBounds.northeast == null || mBounds.southwest == null) {
                    break;
                }
                double x1 = Projection.worldX(mBounds.southwest.longitude);
                double x2 = Projection.worldX(mBounds.northeast.longitude);
                double y1 = Projection.worldY(mBounds.northeast.latitude);
                double y2 = Projection.worldY(mBounds.southwest.latitude);
                target = new LatLng(Projection.latitudeOf((y1 + y2) / 2), Projection.longitudeOf((x1 + x2) / 2));
                int width = mWidth > 0 ? mWidth : viewWidth;
                int height = mHeight > 0 ? mHeight : viewHeight;
                if (width > 0 && height > 0) {
                    double fit = Double.POSITIVE_INFINITY;
                    if (x2 - x1 > 0) {
                        fit = Math.min(fit, log2(width / ((x2 - x1) * tileSize)));
                    }
                    if (y2 - y1 > 0) {
                        fit = Math.min(fit, log2(height / ((y2 - y1) * tileSize)));
                    }
                    if (!Double.isInfinite(fit)) {
                        zoom = (float) fit;
                    }
                }
                break;
            default:
                break;
        }
        return new MapStatus(target, zoom, overlook);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
