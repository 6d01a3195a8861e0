package com.ralsadex.person.baidu.custom.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a WheelView asks of its adapter: the number of items and a view for one item.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * @param index      item index, 0 to getItemsCount() - 1
     * @param cachedView the view this row showed before, or null; may be reused
     * @param parent     the row the view is put into
     * @return the item view, or null for an index out of range
     */
    View getItem(int index, View cachedView, ViewGroup parent);
}
