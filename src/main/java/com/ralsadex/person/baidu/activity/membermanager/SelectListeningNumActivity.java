/*
 * Lets the user pick one family member from a list passed in by the caller and returns that
 * member's listening number. The list arrives as the serializable extra "mFamilyList" and is shown
 * through SelectListeningNumAdapter. A tap on a member with no phone number only shows a toast.
 * Any other tap returns the short number if one is set, otherwise the phone number, and closes the
 * screen.
 */
package com.ralsadex.person.baidu.activity.membermanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.adapter.SelectListeningNumAdapter;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.custom.MyToast;
import com.ralsadex.person.baidu.custom.WrapContentLinearLayoutManager;
import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.interfaces.OnAdapterItemClickLisener;
import com.ralsadex.person.baidu.util.TextUtilsForMain;

import java.util.ArrayList;

public class SelectListeningNumActivity extends BaseActivity {
	/**
	 * Read once in onCreate from the intent. The same list instance is handed to the adapter, so
	 * positions in the click callback index straight into it. It is null when the caller sent no
	 * extra.
	 */
	private ArrayList<Family> mFamilyList;


	@BindView(R.id.recycler)
	RecyclerView recycler;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.rl_return)
	RelativeLayout rlReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_num_listening_select);
		ButterKnife.bind(this);
		tvTitle.setText(R.string.title_select_listen_num);
		// Unchecked cast: the caller must store an ArrayList<Family> under this exact key.
		mFamilyList = (ArrayList<Family>) getIntent().getSerializableExtra("mFamilyList");
		SelectListeningNumAdapter adapter = new SelectListeningNumAdapter(this, mFamilyList);
		recycler.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recycler.setAdapter(adapter);
		adapter.setOnItemClickLitener(new OnAdapterItemClickLisener() {
			@Override
			public void onAdapterItemClick(View view, int position) {
				// Guards against a missing list or a position past the end, so a stale click
				// cannot throw.
				if (mFamilyList == null || position >= mFamilyList.size()) {
					return;
				}
				if (TextUtils.isEmpty(mFamilyList.get(position).getFamily_phoneNum())) { // 手机号为空提示用户设置
					// No result is set and the activity stays open, so the user can pick another
					// member.
					MyToast.makeText(getString(R.string.toast_not_set_listening_num));
				} else {
					Intent intent = new Intent();
					// The short number wins when present: a member with short number "601" and a
					// full phone number returns "601".
					if (!TextUtilsForMain.isEmpty(mFamilyList.get(position).getFamily_short_num())) {
						intent.putExtra("selectListeningNum", mFamilyList.get(position).getFamily_short_num());
					}else {
						intent.putExtra("selectListeningNum", mFamilyList.get(position).getFamily_phoneNum());
					}

					// The caller must check for result code 137 and read the number from the
					// "selectListeningNum" extra.
					setResult(137, intent);
					finish();
				}


			}

			@Override
			public void onAdapterItemLongClick(View view, int position) {

			}
		});

	}


}
