package com.baidu.mapapi.map;

import android.content.Context;

/**
 * Stand-in for the map SDK's texture-backed map view (com.baidu.mapapi.map.TextureMapView), written from the
 * app's calls. The app never creates one; it behaves as the plain MapView stand-in.
 */
public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }
}
