/*
 * Shows a splash screen, then after a delay opens the next screen. That is the guide while the
 * "IS_RUN_YIN_DAO_PAGE" preference is still true, its default. Otherwise it is the main screen
 * when LoginViewModel reports auto login, or else the login screen. The delayed Runnable is posted
 * in onCreate, removed in onStop and posted again in onRestart, so the countdown starts over when
 * the user returns.
 */
package com.ralsadex.person.baidu.activity.welcome;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.LoginActivity;
import com.ralsadex.person.baidu.activity.main.MainShouhuActivity;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.util.SPUtils;
import com.ralsadex.person.baidu.viewmodel.LoginViewModel;

public class StartPageActivity extends BaseActivity {

	public final static String SET_TIME = "set_Time";
	/**
	 * Delay in milliseconds, 500 unless the intent's SET_TIME extra gives another value.
	 */
	private int mDefaultStopTime = 500;
	private Handler mHandler;
	private Runnable mStartRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this activity is not the root of its task, it closes at once and schedules nothing;
		// mHandler stays null, so onRestart and onStop skip their work.
		if (!isTaskRoot()) {
			finish();
			return;
		}

		setContentView(R.layout.activity_start_page);

		final LoginViewModel mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

		boolean isRunYinDao = SPUtils.getBoolean(StartPageActivity.this, "IS_RUN_YIN_DAO_PAGE", true);

		Intent intent = getIntent();
		if (intent != null) {
			mDefaultStopTime = intent.getIntExtra(SET_TIME, mDefaultStopTime);
		}

		mHandler = new Handler();
		mStartRunnable = new Runnable() {
			@Override
			public void run() {

				Intent INTENT = null;

				if (isRunYinDao) {
					INTENT = new Intent(StartPageActivity.this, GuideActivity.class);
					INTENT.putExtra("IS_RUN_YIN_DAO_PAGE", true);
				} else {
					if (mLoginViewModel.isAutoLogin()) {
						INTENT = new Intent(StartPageActivity.this, MainShouhuActivity.class);
					} else {
						INTENT = new Intent(new Intent(StartPageActivity.this, LoginActivity.class));
					}
				}
				startActivity(INTENT);

				finish();
			}
		};
		mHandler.postDelayed(mStartRunnable, mDefaultStopTime);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mHandler != null) {
			mHandler.postDelayed(mStartRunnable, mDefaultStopTime);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mHandler != null) {
			mHandler.removeCallbacks(mStartRunnable);
		}
	}
}
