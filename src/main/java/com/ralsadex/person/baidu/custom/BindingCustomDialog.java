/*
 * Builds and immediately shows a custom alert dialog with a title, a message, a confirm button and
 * a checkbox whose state is saved as a boolean preference under the key passed as mark. Each
 * constructor stores its arguments before calling initBuilder, because initBuilder reads mindtext,
 * mark and isVisible while it builds the view. The most recently created dialog is kept in a
 * static field, so CanleDialog can cancel it from anywhere without holding an instance.
 */
package com.ralsadex.person.baidu.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.util.SPUtils;

public class BindingCustomDialog {

	private AlertDialog.Builder mBuilder;
	private TextView dialog_text;
	private TextView mindText;
	private Activity mContext;
	private View mView;
	private CheckBox mCheckBox;
	private boolean isVisible;

	public BindingCustomDialog(Activity context, View.OnClickListener listener,String mindtext,String mark) {
		this.mContext = context;
		this.mindtext = mindtext;
		this.mark = mark;
		initBuilder(listener,"温馨提示");
	}
	
	public BindingCustomDialog(Activity context, View.OnClickListener listener,String mindtext,String mark,String title) {
		this.mContext = context;
		this.mindtext = mindtext;
		this.mark = mark;
		this.title = title;
		initBuilder(listener,title);
	}
	public BindingCustomDialog(Activity context, View.OnClickListener listener, String mindtext, String mark, boolean isVisible) {
		this.mContext = context;
		this.mindtext = mindtext;
		this.mark = mark;
		this.isVisible = isVisible;
		initBuilder(listener,"温馨提示");
	}

	private String mindtext;
	private String mark;
	private TextView btComfirm;
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;
	private static AlertDialog dialog;
	private RelativeLayout rl_tips;
	private String title;

	private void initBuilder(View.OnClickListener listener,String title) {
		mView = View.inflate(mContext, R.layout.dialog_custom, null);
		rl_tips = (RelativeLayout) mView.findViewById(R.id.rl_tips);
		mCheckBox = (CheckBox) mView.findViewById(R.id.device_checkbox);
		btComfirm = (TextView) mView.findViewById(R.id.ok_btn);
		mindText = (TextView) mView.findViewById(R.id.mind_text);

		dialog_text = (TextView) mView.findViewById(R.id.dialog_text);
		mindText.setText(mindtext);
		dialog_text.setText(title);
		mBuilder = new AlertDialog.Builder(mContext, 3);
		mBuilder.setView(mView);
		dialog = mBuilder.create();
		// The dismiss listener clears the static field only while it still points at this dialog,
		// so dismissing an older dialog does not drop the reference to a newer one.
		final AlertDialog created = dialog;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				if (dialog == created) {
					dialog = null;
				}
			}
		});
		// A true isVisible hides the tips row rl_tips.
		if(isVisible){
			rl_tips.setVisibility(View.GONE);
		}
		
		// Without a click listener the dialog only shows a message, with both the confirm button
		// and the checkbox hidden.
		if (listener != null) {
			btComfirm.setOnClickListener(listener);
		} else {
			btComfirm.setVisibility(View.GONE);
			mCheckBox.setVisibility(View.GONE);
		}
		
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The stored value is the inverse of the checkbox: ticking it saves false under
				// mark, and clearing it saves true.
				if (isChecked) {
					SPUtils.putBoolean(mContext, mark, false);
				} else {
					SPUtils.putBoolean(mContext, mark, true);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Does nothing when no dialog was created or the last one has already been dismissed.
	 */
	public static void CanleDialog() {
		if (dialog != null) {
			dialog.cancel();
		}
	}

}
