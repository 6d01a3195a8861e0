package com.ralsadex.person.baidu.util.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder for one item view.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
