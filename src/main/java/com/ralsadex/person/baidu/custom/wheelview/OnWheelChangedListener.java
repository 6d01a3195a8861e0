package com.ralsadex.person.baidu.custom.wheelview;

/**
 * Called by a WheelView when its current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
