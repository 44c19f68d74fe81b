package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.util.SPUtils;

/** 首次使用的引导页 **/
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private static final int[] PAGES = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
	private ViewPager viewPager;
	private LinearLayout ll_guide;
	private Button bt_guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findView();
		setupView();
		addListener();
	}

	private void findView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
		ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
		bt_guide = (Button) findViewById(R.id.button_guide);
	}

	private void setupView() {
		// 指示圆点
		for (int i = 0; i < PAGES.length; i++) {
			ImageView dot = new ImageView(this);
			dot.setPadding(8, 0, 8, 0);
			ll_guide.addView(dot);
		}
		onPageSelected(0);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GuideActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageResource(PAGES[position]);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void addListener() {
		viewPager.setOnPageChangeListener(this);
		bt_guide.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_guide:
			// 记下已经用过，以后启动直接进入登录
			SPUtils.put(this, "ALREADYUSED", true);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < ll_guide.getChildCount(); i++) {
			((ImageView) ll_guide.getChildAt(i)).setImageResource(i == position ? R.drawable.guide_selected
					: R.drawable.guide_unselected);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
