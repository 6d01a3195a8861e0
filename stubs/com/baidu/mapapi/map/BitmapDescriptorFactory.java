package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for the map SDK's icon factory (com.baidu.mapapi.map.BitmapDescriptorFactory), written
 * from the app's calls. fromResource keeps the resource id. fromView draws the view into a
 * bitmap, so later changes to the view do not change an icon already made; a view without a
 * parent is first measured and laid out at its wanted size, a view in a layout is drawn at its
 * current size (an empty view gives no bitmap).
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (view.getParent() == null) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        if (width <= 0 || height <= 0) {
            return new BitmapDescriptor(0, null);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(0, bitmap);
    }
}
