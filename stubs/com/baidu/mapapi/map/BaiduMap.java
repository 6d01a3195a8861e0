package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's map controller (com.baidu.mapapi.map.BaiduMap), written from the
 * app's calls. It draws nothing. It keeps the map status (target, zoom), the overlays added, the
 * info window shown, the my-location data, the map type and the listeners.
 * Every status change (setMapStatus, animateMapStatus, a drag on the map view) takes effect at
 * once and is reported to the OnMapStatusChangeListener as start (both forms), change, finish;
 * animated changes are not spread over time. A tap on the map view goes to the marker under the
 * finger, else to the my-location point, else to OnMapClickListener.onMapClick. The map starts at
 * (0, 0), zoom 12, with zoom levels limited to 3..21 until setMaxAndMinZoomLevel changes that.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final View mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private MapStatus mStatus = new MapStatus(new LatLng(0, 0), 12f, 0f);
    private float mMaxZoom = 21f;
    private float mMinZoom = 3f;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private InfoWindow mInfoWindow;

    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMyLocationClickListener mOnMyLocationClickListener;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;
    private OnMapTouchListener mOnMapTouchListener;
    private OnMapClickListener mOnMapClickListener;

    // Touch state of the map view.
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    BaiduMap(View view) {
        mView = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    /**
     * Removes every overlay and the info window.
     */
    public void clear() {
        mOverlays.clear();
        mInfoWindow = null;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    /**
     * Null until the map view has been laid out with a size.
     */
    public Projection getProjection() {
        if (viewWidth() <= 0 || viewHeight() <= 0) {
            return null;
        }
        return new Projection(this);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min) {
            return;
        }
        mMaxZoom = max;
        mMinZoom = min;
        if (mStatus.zoom > max || mStatus.zoom < min) {
            setMapStatus(MapStatusUpdateFactory.zoomTo(mStatus.zoom));
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        mOnMyLocationClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mOnMapStatusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mOnMapTouchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    int viewWidth() {
        return mView.getWidth();
    }

    int viewHeight() {
        return mView.getHeight();
    }

    /** Pixels per world width at zoom 0: 256 dp. */
    double tileSize() {
        return 256.0 * mView.getResources().getDisplayMetrics().density;
    }

    private void changeStatus(MapStatusUpdate update, int reason) {
        MapStatus next = update.apply(mStatus, viewWidth(), viewHeight(), tileSize());
        OnMapStatusChangeListener listener = mOnMapStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(mStatus);
            listener.onMapStatusChangeStart(mStatus, reason);
        }
        mStatus = clamp(next);
        if (listener != null) {
            listener.onMapStatusChange(mStatus);
            listener.onMapStatusChangeFinish(mStatus);
        }
    }

    private MapStatus clamp(MapStatus status) {
        float zoom = Math.max(mMinZoom, Math.min(mMaxZoom, status.zoom));
        return new MapStatus(status.target, zoom, status.overlook);
    }

    /**
     * Touch handling of the map view: a drag pans the map (a gesture status change), a tap
     * clicks.
     */
    boolean onTouchEvent(MotionEvent event) {
        if (mOnMapTouchListener != null) {
            mOnMapTouchListener.onTouch(event);
        }
        int slop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mDragging = true;
                    if (mOnMapStatusChangeListener != null) {
                        mOnMapStatusChangeListener.onMapStatusChangeStart(mStatus);
                        mOnMapStatusChangeListener.onMapStatusChangeStart(mStatus, OnMapStatusChangeListener.REASON_GESTURE);
                    }
                }
                if (mDragging) {
                    panBy(mLastX - event.getX(), mLastY - event.getY());
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (mOnMapStatusChangeListener != null) {
                        mOnMapStatusChangeListener.onMapStatusChangeFinish(mStatus);
                    }
                } else {
                    tap(event.getX(), event.getY(), slop * 3);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOnMapStatusChangeListener != null) {
                        mOnMapStatusChangeListener.onMapStatusChangeFinish(mStatus);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void panBy(float dx, float dy) {
        Projection projection = getProjection();
        if (projection == null) {
            return;
        }
        LatLng target = projection.fromScreenLocation(viewWidth() / 2.0 + dx, viewHeight() / 2.0 + dy);
        mStatus = new MapStatus(target, mStatus.zoom, mStatus.overlook);
        if (mOnMapStatusChangeListener != null) {
            mOnMapStatusChangeListener.onMapStatusChange(mStatus);
        }
    }

    private void tap(float x, float y, int radius) {
        Projection projection = getProjection();
        if (projection == null) {
            return;
        }
        if (mOnMarkerClickListener != null) {
            Marker nearest = null;
            double nearestDistance = radius;
            // The newest marker wins among equally close ones, as it is drawn on top.
            for (int i = mOverlays.size() - 1; i >= 0; i--) {
                Overlay overlay = mOverlays.get(i);
                if (!(overlay instanceof Marker) || !overlay.mVisible) {
                    continue;
                }
                Marker marker = (Marker) overlay;
                if (marker.mPosition == null) {
                    continue;
                }
                Point p = projection.toScreenLocation(marker.mPosition);
                double distance = Math.hypot(p.x - x, p.y - y);
                if (distance <= nearestDistance) {
                    nearest = marker;
                    nearestDistance = distance;
                }
            }
            if (nearest != null) {
                mOnMarkerClickListener.onMarkerClick(nearest);
                return;
            }
        }
        if (mOnMyLocationClickListener != null && mMyLocationEnabled && mMyLocationData != null) {
            Point p = projection.toScreenLocation(new LatLng(mMyLocationData.latitude, mMyLocationData.longitude));
            if (Math.hypot(p.x - x, p.y - y) <= radius) {
                mOnMyLocationClickListener.onMyLocationClick();
                return;
            }
        }
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(projection.fromScreenLocation(x, y));
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMapStatusChangeListener {
        /** The user dragged the map. */
        int REASON_GESTURE = 1;
        /** The app changed the status (setMapStatus, animateMapStatus). */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    /** Implemented by the app; the stand-in map has no loading phase to report. */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Implemented by the app; the stand-in map renders nothing to report. */
    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }
}
