package com.ralsadex.person.baidu.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px, rounded; 48 dp is 96 px at density 2.0.
     */
    public static int dip2px(Context context, float dp) {
        return ScreenUtil.dip2px(context, dp);
    }
}
