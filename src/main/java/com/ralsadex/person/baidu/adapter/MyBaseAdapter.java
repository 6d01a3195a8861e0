package com.ralsadex.person.baidu.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters that keep their own data and implement only getCount and getView.
 * The row id is the position; rows carry no item object.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    public MyBaseAdapter() {
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
