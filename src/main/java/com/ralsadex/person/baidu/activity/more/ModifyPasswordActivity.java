/*
 * Change-password screen with three password fields, each with a show/hide checkbox and a clear
 * icon. On confirm, judgeInlocal checks the input locally and toasts the first problem it finds.
 * Only if every check passes does the screen show a loading dialog and send the request through
 * MoreOperateViewModel. The observer on postModifyPswResult handles the reply. On success it
 * toasts, logs the account out and closes; on failure it shows the server message. It always hides
 * the dialog. View binding must run before the init methods, because they all use bound fields.
 */
package com.ralsadex.person.baidu.activity.more;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.LoadingDialog;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.entity.HttpResult;
import com.ralsadex.person.baidu.module.user.UserModuleImpl;
import com.ralsadex.person.baidu.viewmodel.MoreOperateViewModel;

import io.reactivex.annotations.NonNull;

import java.util.regex.Pattern;

import xyz.tangram.arch.ModuleResult;

public class ModifyPasswordActivity extends BaseActivity {
	@BindView(R.id.rl_return)
	RelativeLayout rlReturn;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_add_other)
	TextView tvAddOther;
	@BindView(R.id.rl_add)
	RelativeLayout rlAdd;
	@BindView(R.id.ll_search)
	LinearLayout llSearch;
	@BindView(R.id.tv_tips)
	TextView tvTips;
	@BindView(R.id.et_original_psw)
	EditText etOriginalPsw;
	@BindView(R.id.cb_eys_old_psw)
	CheckBox cbEysOldPsw;
	@BindView(R.id.rl_1)
	RelativeLayout rl1;
	@BindView(R.id.et_new_psw)
	EditText etNewPsw;
	@BindView(R.id.cb_eys_new_psw)
	CheckBox cbEysNewPsw;
	@BindView(R.id.et_new_psw_confirm)
	EditText etNewPswConfirm;
	@BindView(R.id.cb_eys_new_psw_confirm)
	CheckBox cbEysNewPswConfirm;
	@BindView(R.id.ll_input)
	LinearLayout llInput;
	@BindView(R.id.btn_confirm)
	Button btnConfirm;
	/**
	 * Created on the first confirm that passes validation, then reused; the result observer
	 * dismisses it.
	 */
	private LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		ButterKnife.bind(this);
		// initModel must run before any click, because the confirm branch calls
		// moreOperateViewModel directly.
		initView();
		initModel();
		initListen();
	}

	private MoreOperateViewModel moreOperateViewModel;
	private void initModel() {
		moreOperateViewModel = ViewModelProviders.of(this).get(MoreOperateViewModel.class);
		// Lifecycle-bound: replies are delivered only while this activity is active, and
		// observation stops when it is destroyed.
		moreOperateViewModel.postModifyPswResult.observe(this,mModifyPswObserve);
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(getS(R.string.change_password_text));
		etOriginalPsw.setSelection(0);


	}

	/**
	 * A single handler serves all eight clickable views. The binding class forwards clicks here,
	 * and the view id picks the branch.
	 */
	@OnClick({R.id.rl_return, R.id.cb_eys_old_psw, R.id.cb_eys_new_psw, R.id.cb_eys_new_psw_confirm, R.id.btn_confirm,R.id.iv_delete_old,R.id.iv_delete_new,R.id.iv_delete_confirm})
	public void onClickView(View view) {
		switch (view.getId()) {
			case R.id.rl_return:
				finish();
				break;
			case R.id.btn_confirm:
				String old_psw = etOriginalPsw.getText().toString();
				String new_psw = etNewPsw.getText().toString();
				String confirm_psw = etNewPswConfirm.getText().toString();
				// A false result means a toast has already explained the problem. Nothing is sent
				// and no dialog appears.
				if(judgeInlocal(old_psw,new_psw,confirm_psw)){
					if(dialog==null){
						dialog = new LoadingDialog(ModifyPasswordActivity.this);
					}
					dialog.show();
					// Sends the new password and its confirmation.
					moreOperateViewModel.postModifyPsw(new_psw,confirm_psw);
				}
				break;
			case R.id.cb_eys_old_psw:
				// By the time onClick runs, the checkbox has already toggled. Checked shows the
				// text in plain form and unchecked masks it. After the type change, the cursor is
				// moved to the end of the text.
				if (cbEysOldPsw.isChecked()) {
					etOriginalPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
					Editable text = etOriginalPsw.getText();
					Selection.setSelection(text, text.length());
				} else {
					etOriginalPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					Editable text = etOriginalPsw.getText();
					Selection.setSelection(text, text.length());
				}
				break;
			case R.id.cb_eys_new_psw:
				if (cbEysNewPsw.isChecked()) {
					etNewPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
					Editable text = etNewPsw.getText();
					Selection.setSelection(text, text.length());
				} else {
					etNewPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					Editable text = etNewPsw.getText();
					Selection.setSelection(text, text.length());
				}
				break;
			case R.id.cb_eys_new_psw_confirm:
				if (cbEysNewPswConfirm.isChecked()) {
					etNewPswConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
					Editable text = etNewPswConfirm.getText();
					Selection.setSelection(text, text.length());
				} else {
					etNewPswConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					Editable text = etNewPswConfirm.getText();
					Selection.setSelection(text, text.length());
				}
				break;
			case R.id.iv_delete_old:
				// The clear icon takes focus away from the other two fields, empties its own field
				// and puts the cursor there.
				etNewPsw.clearFocus();
				etNewPswConfirm.clearFocus();
				etOriginalPsw.setText("");
				etOriginalPsw.requestFocus();
				etOriginalPsw.setSelection(0);
				break;
			case R.id.iv_delete_new:
				etOriginalPsw.clearFocus();
				etNewPswConfirm.clearFocus();
				etNewPsw.setText("");
				etNewPsw.requestFocus();
				etNewPsw.setSelection(0);
				break;
			case R.id.iv_delete_confirm:
				etNewPsw.clearFocus();
				etOriginalPsw.clearFocus();
				etNewPswConfirm.setText("");
				etNewPswConfirm.requestFocus();
				etNewPswConfirm.setSelection(0);
				break;
		}
	}

	/**
	 * Shown or hidden by the text watchers below, so a clear icon is visible only while its field
	 * has text.
	 */
	@BindView(R.id.iv_delete_old)
	ImageView ivDeleteOld;
	@BindView(R.id.iv_delete_new)
	ImageView ivDeleteNew;
	@BindView(R.id.iv_delete_confirm)
	ImageView ivDeleteConfirm;

	/**
	 * Each watcher looks at the final text length. Typing "a" shows the field's clear icon, and
	 * deleting the last character hides it again.
	 */
	private void initListen() {
		etOriginalPsw.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					ivDeleteOld.setVisibility(View.VISIBLE);
				} else {
					ivDeleteOld.setVisibility(View.GONE);
				}

			}
		});
		etNewPsw.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {

}

@Override
public void afterTextChanged(Editable s) {
	if (s.length() > 0) {
		ivDeleteNew.setVisibility(View.VISIBLE);
	} else {
		ivDeleteNew.setVisibility(View.GONE);
	}
	}
		});
		etNewPswConfirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					ivDeleteConfirm.setVisibility(View.VISIBLE);
				} else {
					ivDeleteConfirm.setVisibility(View.GONE);
				}
			}
		});

	}
	/**
	 * Checks run in a fixed order, and the first failure toasts and returns false. Example: with a
	 * correct old password, new "abc12" fails the 6 to 32 length check. New "abc_123!" passes
	 * length but fails the character pattern. Only when every check passes is true returned.
	 */
	protected boolean judgeInlocal(String original_psw,String newPsw,String new_psw_confirm){
		// The whole new password may contain only ASCII letters, digits and underscores, and must
		// contain at least one character.
		String regex = "^[a-zA-Z0-9_]+$";
		boolean matches = Pattern.matches(regex, newPsw);
		if (TextUtils.isEmpty(original_psw)) {
			MyToast.makeText(getResources().getString(R.string.modify_psw_original_psw_please));
		} else if (!original_psw.equals(MyApplication.passWord)) {
			MyToast.makeText(getResources().getString(R.string.falsepassword2));
			etOriginalPsw.setText("");
		} else if (TextUtils.isEmpty(newPsw)) {
			MyToast.makeText(getResources().getString(R.string.modify_psw_psw_not_null_please));
		} else if (newPsw.length()<6||newPsw.length()>32) {
			MyToast.makeText(getResources().getString(R.string.lengthno));
		} else if (newPsw.equals(original_psw)) {
			MyToast.makeText(getResources().getString(R.string.modify_psw_psw_not_equal));
		} else if (!newPsw.equals(new_psw_confirm)) {
			MyToast.makeText(getResources().getString(R.string.modify_psw_and_confirm_psw_not_equal));
		} else if (!matches) {
				MyToast.makeText(getResources().getString(R.string.modify_psw_psw_match_regex));
		}else {
			return true;
		}
		return false;
	}
	/**
	 * Handles each reply from postModifyPswResult on the main thread.
	 */
	private Observer<ModuleResult<HttpResult>> mModifyPswObserve=new Observer<ModuleResult<HttpResult>>() {
		@Override
		public void onChanged(@NonNull ModuleResult<HttpResult> moduleResult) {
			HttpResult httpResult=moduleResult.data;
			// A reply with no data skips straight to dismissing the dialog.
			if(httpResult!=null){
				try {
					if(httpResult.getIsSuccess()){
						MyToast.makeText(getS(R.string.prelogin));
						// On success the user is logged out before this screen finishes.
						UserModuleImpl.exitAccount(ModifyPasswordActivity.this);
						finish();
					}else {
						if(!TextUtils.isEmpty(httpResult.getMsg())){
							MyToast.makeText(httpResult.getMsg());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(dialog!=null) {
						dialog.dismiss();
					}
				}
			}
			// Runs for every reply, so the loading dialog never stays on screen after a response.
			if(dialog!=null) {
				dialog.dismiss();
			}
		}
	};
}
