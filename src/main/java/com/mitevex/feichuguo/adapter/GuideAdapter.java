/*
 * Pages through a fixed list of guide images, adding each page's ImageView to the pager when the
 * page is created and removing it when the page is dropped.
 */
package com.mitevex.feichuguo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页的图片
 */
public class GuideAdapter extends PagerAdapter {

	private List<ImageView> imageViews;

	public GuideAdapter(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's object is the view itself, so a page matches only its own ImageView.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(imageViews.get(position));
		return imageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
