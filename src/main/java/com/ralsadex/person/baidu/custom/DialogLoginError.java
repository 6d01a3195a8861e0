/*
 * Shows an authentication-failure notice whose confirm button logs the user out. Although the
 * class extends AlertDialog, the dialog that appears on screen is a second one produced by the
 * internal Builder in show. That dialog is stored so the click handler can dismiss it after
 * UserModuleImpl.exitAccount runs.
 */
package com.ralsadex.person.baidu.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.module.user.UserModuleImpl;

public class DialogLoginError extends AlertDialog {
	private TextView tv_dialog;

	private Context context;
	private Builder builder;
	private AlertDialog dialog;
	private TextView tv_title;
	private TextView tv_text;

	/**
	 * context must be an Activity, because the click handler casts it before exiting the account.
	 */
	public DialogLoginError(Context context) {
		super(context);
		this.context = context;
		builder = new Builder(context);
		initView();
		initListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		View view = View.inflate(context, R.layout.activity_dialog, null);
		builder.setView(view);
		tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_title.setText(R.string.safetips);
		tv_text.setText(R.string.authentication_failed);
		tv_dialog.setText(R.string.confirm);

	}

	private void initListener() {
		tv_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 退出账号
				UserModuleImpl.exitAccount((Activity) context);
				// dialog is assigned only in show, so show must have run before this click.
				dialog.dismiss();

			}
		});

	}

	// 重写show方法 设置属性
	@Override
	public void show() {
		// With both cancel options turned off, the confirm button is the only way to close the
		// shown dialog.
		dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
