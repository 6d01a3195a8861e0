/*
 * Dialog using the loadingDialogStyle theme that shows the loading text passed to its constructor.
 */
package com.ralsadex.person.baidu.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;

public class PinMinLoadingDialog extends Dialog {

	private String txt;
	private TextView tv;

	public PinMinLoadingDialog(Context context, String txt) {
		super(context, R.style.loadingDialogStyle);
		this.txt = txt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		tv = (TextView) findViewById(R.id.tv);
		tv.setText(txt);
		LinearLayout linear = (LinearLayout) findViewById(R.id.LinearLayout);
		// Drawable alpha runs from 0 to 255, so 210 leaves the background about 82 percent opaque.
		linear.getBackground().setAlpha(210);
	}

}
