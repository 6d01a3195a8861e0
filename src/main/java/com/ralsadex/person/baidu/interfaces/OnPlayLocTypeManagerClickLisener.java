/*
 * Receives PlaybackWheelManager's result: commit sends text with index 1, cancel sends "" with 0.
 */
package com.ralsadex.person.baidu.interfaces;

public interface OnPlayLocTypeManagerClickLisener {
	public void onCommitClick(String text, int selectIndex);
	public void onCancelClick(String text, int selectIndex);
}
