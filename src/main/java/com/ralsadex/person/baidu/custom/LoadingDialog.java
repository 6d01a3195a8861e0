/*
 * Shows a spinning loading view as a floating window added directly to the WindowManager rather
 * than as a Dialog. The view is inflated lazily in show and thrown away in dismiss, so each show
 * after a dismiss inflates it again and restarts the rotation. isShow records whether the view was
 * last added or removed.
 */
package com.ralsadex.person.baidu.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.ralsadex.person.baidu.R;

public class LoadingDialog {
	private Context mContext;

	private WindowManager mWm;
	private WindowManager.LayoutParams mParams;
	private View mView;
	private boolean isShow = false;

	public LoadingDialog(Context context) {
		this.mContext = context;

		mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams();
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		mParams.format = PixelFormat.TRANSLUCENT;
		// FLAG_NOT_FOCUSABLE lets key input keep going to the window underneath.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mParams.gravity = Gravity.CENTER;
	}

	public void show() {

		// Any failure while inflating or adding the view is swallowed, leaving isShow as it was.
		try {
			if (mView == null) {
				mView = View.inflate(mContext, R.layout.loading_dialog, null);
				// 加载外圈旋转动画
				Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate);
				// 设置为线性转动，默认为非线性
				hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
				mView.findViewById(R.id.iv_loading_outside).startAnimation(hyperspaceJumpAnimation);
				
				// A long press on the spinner dismisses the overlay early.
				mView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View arg0) {
						dismiss();
						return true;
					}
				});

			}
			// An attached view is removed before it is added again, because WindowManager rejects
			// adding the same view twice; a repeated show therefore just re-attaches it.
			if (mView.getParent() != null) {
				mWm.removeViewImmediate(mView);
			}
			mWm.addView(mView, mParams);
			isShow = true;
		} catch (Exception e) {

		}

	}

	/**
	 * 关闭浮窗
	 */
	public void dismiss() {
		if (mView != null) {
			if (mView.getParent() != null) {
				mWm.removeViewImmediate(mView);
			}
			mView = null;
			isShow = false;
		}
	}

	public boolean isShow() {
		return isShow;
	}
}
