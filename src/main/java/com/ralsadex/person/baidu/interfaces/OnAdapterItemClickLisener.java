/*
 * Click and long-click item callbacks, each given the view and its position.
 */
package com.ralsadex.person.baidu.interfaces;

import android.view.View;

public interface OnAdapterItemClickLisener {
	void onAdapterItemClick(View v,int position);
	void onAdapterItemLongClick(View v,int position);
}
