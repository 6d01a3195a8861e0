package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for the map SDK's icon handle (com.baidu.mapapi.map.BitmapDescriptor), written from
 * the app's calls: either a drawable resource id or a snapshot bitmap of a view (see
 * BitmapDescriptorFactory).
 */
public final class BitmapDescriptor {

    final int mResourceId;
    final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }
}
