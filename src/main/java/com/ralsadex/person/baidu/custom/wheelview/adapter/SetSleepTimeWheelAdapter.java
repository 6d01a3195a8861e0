package com.ralsadex.person.baidu.custom.wheelview.adapter;

import android.content.Context;

import java.util.Locale;

/**
 * Wheel adapter for the numbers minValue..maxValue (hours), shown with two digits: 0 gives "00",
 * 10 gives "10".
 */
public class SetSleepTimeWheelAdapter extends SetPlaybackLocTypeWheelAdapter {

    public SetSleepTimeWheelAdapter(Context context, int minValue, int maxValue) {
        super(context, numbers(minValue, maxValue));
    }

    private static String[] numbers(int minValue, int maxValue) {
        String[] items = new String[maxValue - minValue + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.format(Locale.US, "%02d", minValue + i);
        }
        return items;
    }
}
