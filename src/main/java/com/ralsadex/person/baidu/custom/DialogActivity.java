/*
 * Activity shown as a modal notice for a timed mode: it reads mode and time from the launching
 * intent and builds a hint sentence around the time. Only a tap on tv_dialog closes it, because
 * outside taps and the back key are both blocked.
 */
package com.ralsadex.person.baidu.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;

public class DialogActivity extends BaseActivity {
	private String mode;
	private TextView tv_dialog;
	private String time;
	private TextView tv_tips;
	private final static String FLY_MODE = "VK1081";
	private final static String SLEEP_MODE = "VK1126";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_mode);
		Intent intent = getIntent();
		// initView calls equals on mode, so the launching intent has to carry a mode extra.
		if (null != intent && null != intent.getExtras()) {
			mode = intent.getStringExtra("mode");
			time = intent.getStringExtra("time");
		}
		initView();
		initListener();
	}

	private void initView() {
		setFinishOnTouchOutside(false);
		tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		tv_tips = (TextView) findViewById(R.id.tv_tips);

		// Any mode other than FLY_MODE gets the sleep wording, and in both branches time sits
		// between a prefix string and a suffix string.
		if (mode.equals(FLY_MODE)) {
			String tipsText = getResources().getString(R.string.model_fly_hint_text) + time + getResources().getString(R.string.text_tips_all);
			tv_tips.setText(tipsText);
		} else {
			String tipsText = getResources().getString(R.string.model_fly_hint_sleep_text) + time
					+ getResources().getString(R.string.text_tips_sleep_all);
			tv_tips.setText(tipsText);
		}
	}

	private void initListener() {
		tv_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps the back key from closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
