/*
 * Pages through the given fragments in list order, one fragment per page; the page count is the
 * size of the list.
 */
package com.mitevex.feichuguo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的学生的分页：每页一个学生列表
 */
public class OrderFragmentPagesAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public OrderFragmentPagesAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
