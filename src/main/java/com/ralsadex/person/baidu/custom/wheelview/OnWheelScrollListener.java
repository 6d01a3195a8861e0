package com.ralsadex.person.baidu.custom.wheelview;

/**
 * Start and end of a wheel scroll.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
