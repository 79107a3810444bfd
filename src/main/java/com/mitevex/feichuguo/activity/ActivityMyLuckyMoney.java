/*
 * Builds a two-tab pager of red packet lists, where each tab is a Fragment_StudentsLuckMoney told
 * through its arguments which validity class to show. onCreate fills the title list and the
 * fragment list in parallel and gives both to the pager adapter. It then binds the tab strip to
 * the pager so tab taps and swipes stay in step. The click handler opens the password or about
 * screens.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.LuckMoneyPagerAdapter;
import com.mitevex.feichuguo.fragment.Fragment_StudentsLuckMoney;
import com.mitevex.feichuguo.overweioer.PagerSlidingTabStrip;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyLuckyMoney extends BaseActivity {

	@ViewInject(R.id.info_tabs)
	private PagerSlidingTabStrip mPagerTab;
	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;
	private List<String> mTabTitles;
	private List<Fragment> mFragPagers;
	private LuckMoneyPagerAdapter mPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("我的红包", ActivityMyLuckyMoney.this, "");
		mTabTitles = new ArrayList<String>();
		mFragPagers = new ArrayList<Fragment>();
		mTabTitles.add("未使用");
		mTabTitles.add("已过期");
		// The loop gives validType 1 to the first fragment and 2 to the second. Fragment i-1 lines
		// up with the title at the same index, so both lists must keep the same length and order.
		for (int i = 1; i < 3; i++) {
			Fragment_StudentsLuckMoney fragment = new Fragment_StudentsLuckMoney();
			Bundle bundle = new Bundle();
			bundle.putInt("validType", i);
			fragment.setArguments(bundle);
			mFragPagers.add(fragment);
		}
		mPagerAdapter = new LuckMoneyPagerAdapter(getSupportFragmentManager(),
				mTabTitles, mFragPagers);
		mViewPager.setAdapter(mPagerAdapter);
		// This must follow setAdapter, because the strip builds its tabs from the pager's adapter.
		mPagerTab.setViewPager(mViewPager);
	}

	/**
	 * The injection library routes clicks on the listed views here; any id without its own case
	 * falls through and does nothing.
	 */
	@OnClick(value = { R.id.activity_details, R.id.activity_password, R.id.activity_updata })
	public void layoutClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.activity_details:
			intent = new Intent(ActivityMyLuckyMoney.this,
					Password_Activity.class);
			startActivity(intent);
			break;
		case R.id.activity_updata:
			intent = new Intent(ActivityMyLuckyMoney.this,
					AboutFlyCountry.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_luckmoney;
	}
}
