/*
 * Hosts one fragment whose class name arrives in the launching intent, beneath a header bar that
 * shows the intent's title. onCreate reads the title, class name and header flag first, so that
 * initView, initListen and initFragment can use them in that order. initView fills the title and
 * hides the header when asked, initListen makes the return button close the page, and initFragment
 * builds the fragment by reflection. Reflection errors are only printed, which leaves the content
 * area empty.
 */
package com.ralsadex.person.baidu.activity.fragmentcontent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;

/**
 * 为Fragment提供显示的承载
 */
public class FragmentContentActivity extends BaseActivity{
	public static final String SHOW_HEAD_DEFAULT = "show_head_default";
	public static final String TITLE = "title";
	public static final String CLASS_NAME = "className";

	private String mTitle;
	private String mClassName;
	private boolean mShowHeadDefault;

	private FragmentManager fragmentManager;
	public Fragment mFragment;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_content);

		Intent intent = getIntent();
		mTitle = intent.getStringExtra(TITLE);
		mClassName = intent.getStringExtra(CLASS_NAME);
		// Defaults to true, so the header is shown whenever the caller omits this extra.
		mShowHeadDefault = intent.getBooleanExtra(SHOW_HEAD_DEFAULT, true);

		initView();
		initListen();
		// A bad class name or an inaccessible or abstract class ends here with a printed stack
		// trace while the activity stays open.
		try {
			initFragment();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		tv_title = this.findViewById(R.id.tv_title);
		tv_title.setText(mTitle);
		if(!mShowHeadDefault){
			this.findViewById(R.id.include_head_common).setVisibility(View.GONE);
		}
	}

	private void initListen() {
		this.findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initFragment() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		fragmentManager = getSupportFragmentManager();
		// When the activity is recreated, the fragment manager restores the earlier fragment under
		// this tag, and returning early avoids stacking a second copy.
		mFragment = fragmentManager.findFragmentByTag("fragment2");
		if (mFragment != null) {
			return;
		}
		// mClassName must be the fully qualified name of a Fragment subclass with a public
		// no-argument constructor.
		mFragment = (Fragment) Class.forName(mClassName).newInstance();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.content, mFragment,"fragment2");
		transaction.show(mFragment);
		transaction.commit();
	}
}
