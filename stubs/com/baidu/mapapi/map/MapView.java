package com.baidu.mapapi.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the map SDK's map view (com.baidu.mapapi.map.MapView), written from the
 * app's calls. A plain FrameLayout that draws no map: its BaiduMap keeps the map state, and
 * touches on the view pan the map or click (see BaiduMap). Nothing is rendered, so there is
 * nothing to pause or resume; onDestroy removes the overlays.
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap;

    public MapView(Context context) {
        super(context);
        mMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mMap.onTouchEvent(event);
    }
}
