/*
 * Static helpers that show text in a custom toast layout built from the application context. One
 * TextView is inflated once and shared by all three methods. The short and long variants each
 * reuse a single Toast, so a new call replaces the text of the toast already on screen instead of
 * queuing another one.
 */
package com.ralsadex.person.baidu.custom;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;

public class MyToast {
	private static Toast toast;
	private static Toast toastLong;
	private static TextView textView;

	public static void makeText(String str) {
		try {
			if (textView == null) {
				textView = (TextView) View.inflate(MyApplication.context, R.layout.custom_toast, null);
			}
			textView.setText(str);
			if (toast == null) {
				toast = Toast.makeText(MyApplication.context, "", Toast.LENGTH_SHORT);
			}
			toast.setView(textView);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the given string resources in order with no separator; an empty argument list shows an
	 * empty toast.
	 */
	public static void makeText(int... ids) {
		try {
			if (textView == null) {
				textView = (TextView) View.inflate(MyApplication.context, R.layout.custom_toast, null);
			}
			String str = "";
			for (int i = 0; i < ids.length; i++) {
				str += MyApplication.context.getResources().getString(ids[i]);
			}

			textView.setText(str);
			if (toast == null) {
				toast = Toast.makeText(MyApplication.context, "", Toast.LENGTH_SHORT);
			}
			toast.setView(textView);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void makeTextShowLong(boolean isCenter, boolean showTime, String str) {
		try {
			if (textView == null) {
				textView = (TextView) View.inflate(MyApplication.context, R.layout.custom_toast, null);
			}
			textView.setText(str);
			// toastLong is created once with the first call's duration, so the setDuration below
			// is what applies showTime on later calls.
			if (toastLong == null) {
				if (showTime) {
					toastLong = Toast.makeText(MyApplication.context, "", Toast.LENGTH_LONG);
				} else {
					toastLong = Toast.makeText(MyApplication.context, "", Toast.LENGTH_SHORT);
				}
			}
			toastLong.setDuration(showTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			toastLong.setView(textView);
			// A false isCenter does not reset gravity, so once the reused toast has been centered
			// it stays centered.
			if (isCenter) {
				toastLong.setGravity(Gravity.CENTER, 0, 0);
			}
			toastLong.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
