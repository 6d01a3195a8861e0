/*
 * Shows a swipeable introduction of three full-screen images and moves on to login when the last
 * image is tapped. onCreate builds every page and dot up front into lists. The pager adapter only
 * adds and removes those prebuilt views, and the page change listener repaints the dots from
 * mPage. startLogin sets the "IS_RUN_YIN_DAO_PAGE" preference that StartPageActivity reads to
 * false, so later starts skip the introduction.
 */
package com.ralsadex.person.baidu.activity.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.activity.LoginActivity;
import com.ralsadex.person.baidu.base.BaseActivity;
import com.ralsadex.person.baidu.util.SPUtils;

import java.io.InputStream;
import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

	private ViewPager pager;
	private LinearLayout ll_dao_hang_dian;
	private ImageButton startBtn;
	private View view1, view2, view3, wpage3;
	private InputStream is;

	private ArrayList<ImageView> mPage = new ArrayList<ImageView>();
	boolean isShowDiffer = false;
	private boolean hasUpdate = false;
	/**
	 * The array order is the page order, and its length sets how many pages and dots are built.
	 */
	private int[] imageRes = { R.drawable.welcome_publicitypage_01, R.drawable.welcome_publicitypage_02,
			R.drawable.welcome_publicitypage_03 };

	private ArrayList<ImageView> listImage = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		Intent intent = getIntent();
		SharedPreferences sharedPreferences = getSharedPreferences("updateInfo", 0);

		ll_dao_hang_dian = (LinearLayout) findViewById(R.id.ll_dao_hang_dian);
		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setOnPageChangeListener(new MyOnPageChangeListner());

		LayoutInflater inflater = LayoutInflater.from(this);
		final ArrayList<View> views = new ArrayList<View>();

		for (int i = 0; i < imageRes.length; i++) {
			int imageResId = imageRes[i];
			View view = inflater.inflate(R.layout.welcomepage3, null);
			ImageView imagePage = (ImageView) view.findViewById(R.id.wpage3);
			imagePage.setImageResource(imageResId);
			listImage.add(imagePage);

			// 添加导航条小圆点
			ImageView imageView = new ImageView(this);
			// Each dot is a wrapping ImageView with 10 pixels on each side; the first one starts
			// highlighted to match the pager's first page.
			LinearLayout.LayoutParams imageView_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView_lp.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(imageView_lp);
			if (i == 0) {
				imageView.setImageResource(R.drawable.page_now);
			} else {
				imageView.setImageResource(R.drawable.page);
			}
			mPage.add(imageView);
			ll_dao_hang_dian.addView(imageView);
			// The dot row is set to GONE on every pass, so the dots follow the pager but are never
			// shown.
			ll_dao_hang_dian.setVisibility(View.GONE);
			// Only the last page, index 2 with three images, shows the start label and reacts to a
			// tap on its image.
			if (i == imageRes.length - 1) {
				view.findViewById(R.id.tv_guide_start).setVisibility(View.VISIBLE);
				imagePage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startLogin(v);
					}
				});
			}
			views.add(view);
		}

		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so an identity check is enough to
				// match a page to its key object.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			// Pages are removed from the pager but kept in views, so a page that scrolls back into
			// range is added again as the same view.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

		};
		pager.setAdapter(mPagerAdapter);
	}

	public void startLogin(View v) {
		// LoginActivity starts only when the intent carries the true flag that StartPageActivity
		// sets; without it the guide just closes after clearing the preference.
		boolean showSplashPage = getIntent().getBooleanExtra("IS_RUN_YIN_DAO_PAGE", false);
		if (showSplashPage) {
			startActivity(new Intent(GuideActivity.this, LoginActivity.class));
		}
		SPUtils.putBoolean(this, "IS_RUN_YIN_DAO_PAGE", false);
		finish();
	}

	@Override
    protected void onStop() {
		super.onStop();
	}

	/**
	 * Removes a bitmap drawable from the view and clears its background; a null view or a
	 * non-bitmap drawable is left untouched.
	 */
	public void releaseImageViewResouce(ImageView imageView) {
		if (imageView == null)
			return;
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			imageView.setImageDrawable(null);
			imageView.setBackgroundResource(0);
			if (bitmap != null) {
				bitmap.isRecycled();
			}
		}
	}

	class MyOnPageChangeListner implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Only the dot at the selected position gets page_now; every other dot is reset to the
			// plain image.
			for (int i = 0; i < mPage.size(); i++) {

				ImageView imageViewNow = mPage.get(i);
				if (i == position) {
					imageViewNow.setImageResource(R.drawable.page_now);
				} else {
					imageViewNow.setImageResource(R.drawable.page);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
