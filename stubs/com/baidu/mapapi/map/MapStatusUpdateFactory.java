package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the map SDK's camera-change factory (com.baidu.mapapi.map.MapStatusUpdateFactory),
 * written from the app's calls. zoomIn and zoomOut step the zoom by one level.
 */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return MapStatusUpdate.newStatus(status);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return MapStatusUpdate.zoom(MapStatusUpdate.ZOOM_TO, zoom);
    }

    public static MapStatusUpdate zoomIn() {
        return MapStatusUpdate.zoom(MapStatusUpdate.ZOOM_BY, 1f);
    }

    public static MapStatusUpdate zoomOut() {
        return MapStatusUpdate.zoom(MapStatusUpdate.ZOOM_BY, -1f);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return MapStatusUpdate.latLng(latLng, 0f, false);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return MapStatusUpdate.latLng(latLng, zoom, true);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return MapStatusUpdate.bounds(bounds, 0, 0);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return MapStatusUpdate.bounds(bounds, width, height);
    }
}
