/*
 * Shows a dialog with one cyclic wheel of caller-supplied strings and reports the choice through
 * OnPlayLocTypeManagerClickLisener. showPop builds the dialog, wheel and adapter on its first call
 * only. On every call it shows the dialog, sets its width and scrolls the wheel back to the last
 * confirmed index. OK saves the wheel index in confirmItem, dismisses the dialog and passes the
 * item text on. Cancel only dismisses and reports, so an unconfirmed scroll is undone the next
 * time the dialog opens. While the wheel turns, setTextViewSize restyles the adapter's views so
 * the current item stands out.
 */
package com.ralsadex.person.baidu.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.custom.wheelview.OnWheelChangedListener;
import com.ralsadex.person.baidu.custom.wheelview.OnWheelScrollListener;
import com.ralsadex.person.baidu.custom.wheelview.WheelView;
import com.ralsadex.person.baidu.custom.wheelview.adapter.SetPlaybackLocTypeWheelAdapter;
import com.ralsadex.person.baidu.interfaces.OnPlayLocTypeManagerClickLisener;
import com.ralsadex.person.baidu.util.ScreenUtil;

import java.util.ArrayList;

/**轨迹回放播放方式弹框*/
public class PlaybackWheelManager {

	Activity activity;
	private PopupWindow popupWindow;

	private WheelView wl_start_year;
	private final int mScreenWidth, mScreenHeight;
	private Dialog locTypeDialog;
	private SetPlaybackLocTypeWheelAdapter mWheelAdapter;
	private OnPlayLocTypeManagerClickLisener mOnPlayLocTypeManagerClickLisener;
	/**
	 * Index last confirmed with OK; it starts at 0 and is what the wheel returns to whenever the
	 * dialog is shown.
	 */
	private int confirmItem = 0;;

	public PlaybackWheelManager(Activity activity) {
		this.activity = activity;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(
				dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

	public void showPop(String title, String[] listStr) {
		// The dialog is built only on the first call, so title and listStr passed on later calls
		// are ignored and the first call's title and items remain.
		if (locTypeDialog == null) {
			locTypeDialog = new Dialog(activity, R.style.dialog_tip);
			View inflate = LayoutInflater.from(activity).inflate(
					R.layout.pop_double_time_select, null);
			Button btn_cancel = (Button) inflate.findViewById(R.id.btn_cancel);
			Button btn_ok = (Button) inflate.findViewById(R.id.btn_ok);
			TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
			tv_title.setText(title);
			initWheelView(inflate,listStr);
			locTypeDialog.setCanceledOnTouchOutside(true);
			locTypeDialog.setContentView(inflate);
			locTypeDialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_yuanjiao_dialog));
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String currentItemText = (String) mWheelAdapter
							.getItemText(wl_start_year.getCurrentItem());
					// Saved so the next showPop restores this item instead of wherever the user
					// later scrolls and cancels.
					confirmItem = wl_start_year.getCurrentItem();
					if (locTypeDialog != null) {
						locTypeDialog.dismiss();
					}
					// selectIndex is always 1 here and 0 on Cancel, so a listener can tell the two
					// outcomes apart by that number.
					if (mOnPlayLocTypeManagerClickLisener != null)
						mOnPlayLocTypeManagerClickLisener.onCommitClick(currentItemText, 1);
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (locTypeDialog != null) {
						locTypeDialog.dismiss();
					}
					// confirmItem is left untouched, so reopening shows the previously confirmed
					// item.
					if (mOnPlayLocTypeManagerClickLisener != null)
						mOnPlayLocTypeManagerClickLisener.onCancelClick("",0);
				}
			});
		}
		locTypeDialog.show();
		Window dialogWindow = locTypeDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is reapplied on each show from ScreenUtil.dip2px(activity, 301); the height stays
		// as the layout and dialog style set it.
		lp.width = ScreenUtil.dip2px(activity, 301);
		dialogWindow.setAttributes(lp);
		wl_start_year.setCurrentItem(confirmItem);
	}

	/**
	 * Binds the wheel to a new adapter over listStr and makes it cyclic, so scrolling past the
	 * last item wraps to the first. The wheel starts at index 0, and every change event restyles
	 * the visible items.
	 */
	private void initWheelView(View findViewById,String[] listStr) {
		wl_start_year = (WheelView) findViewById.findViewById(R.id.wl_start_year);

		mWheelAdapter = new SetPlaybackLocTypeWheelAdapter(
				activity,listStr);
		mWheelAdapter.setLabel("");

		wl_start_year.setViewAdapter(mWheelAdapter);
		mWheelAdapter.setTextColor(Color.BLACK);
		mWheelAdapter.setTextSize(20);
		wl_start_year.setCyclic(true);
		wl_start_year.setCurrentItem(0);
		wl_start_year.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentItemText = (String) mWheelAdapter
						.getItemText(wl_start_year.getCurrentItem());
				setTextViewSize(currentItemText, mWheelAdapter);
			}
		});
		// Passes the adapter the starting index, which is 0 because of the setCurrentItem call
		// above.
		mWheelAdapter.setPosition(wl_start_year.getCurrentItem());
	}

	OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}
		public void onScrollingFinished(WheelView wheel) {
			String currentItemText = (String) mWheelAdapter
					.getItemText(wl_start_year.getCurrentItem());
		}
	};

	/**
	 * Walks the views the adapter reports. Each view whose trimmed text contains currentItemText
	 * gets 20sp black, and every other view gets 18sp grey. Because the test is contains rather
	 * than equals, with items "2" and "12", selecting "2" styles both as current.
	 */
	private void setTextViewSize(String currentItemText,
			SetPlaybackLocTypeWheelAdapter mAdapter) {
		ArrayList<View> arrayList = mAdapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString().trim();
			if (currentText.contains(currentItemText)) {
				textvew.setTextSize(20);
				textvew.setTextColor(Color.BLACK);
			} else {
				textvew.setTextSize(18);
				textvew.setTextColor(Color.parseColor("#FF585858"));
			}
		}
	}
	
	/**
	 * Can be called before or after showPop, because both buttons read this field and check it for
	 * null only at click time.
	 */
	public void setClickListener(OnPlayLocTypeManagerClickLisener mOnPlayLocTypeManagerClickLisener){
		this.mOnPlayLocTypeManagerClickLisener=mOnPlayLocTypeManagerClickLisener;
	}
}
