package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's camera state (com.baidu.mapapi.map.MapStatus), written from the
 * app's calls: the centre point (target), the zoom level and the tilt (overlook).
 * A status built by the Builder may leave parts unset (target null, zoom or overlook NaN); when
 * such a status is applied through MapStatusUpdateFactory.newMapStatus, the unset parts keep the
 * map's current values.
 */
public final class MapStatus {

    public final LatLng target;
    public final float zoom;
    final float overlook;

    MapStatus(LatLng target, float zoom, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom = Float.NaN;
        private float mOverlook = Float.NaN;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            mOverlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom, mOverlook);
        }
    }
}
