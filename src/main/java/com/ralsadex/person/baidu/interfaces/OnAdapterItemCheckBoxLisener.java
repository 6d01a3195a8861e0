/*
 * Item callbacks for adapters: click, checkbox click and long click, each with the item's
 * position.
 */
package com.ralsadex.person.baidu.interfaces;

import android.view.View;
import android.widget.CheckBox;

public interface OnAdapterItemCheckBoxLisener {
	void onAdapterItemClick(View v,int position);
	void onAdapterItemCheckBoxClick(CheckBox buttonView, int position);
	void onAdapterItemLongClick(View v,int position);
}
