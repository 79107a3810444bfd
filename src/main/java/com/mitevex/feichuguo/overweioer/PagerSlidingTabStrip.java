/*
 * Builds one equal-width tab per adapter page in a horizontal LinearLayout and ties it to a
 * ViewPager both ways: tab clicks set the pager's page, and the pager's listener feeds the scroll
 * state back. onPageScrolled stores the position and offset and asks for a redraw, in which onDraw
 * paints the indicator under the tabs; onPageSelected recolours the tabs.
 */
package com.mitevex.feichuguo.overweioer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个等宽标签（文字取自适配器的 getPageTitle），点标签翻到该页，
 * 当前页的标签下有一条随滑动移动的指示线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int SELECTED_COLOR = Color.parseColor("#FF7F00");
	private static final int NORMAL_COLOR = Color.parseColor("#333333");

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private int currentPosition;
	private float currentPositionOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the MATCH_PARENT container stretch to the strip's width so the
		// weighted tabs can share it; setWillNotDraw(false) is needed for onDraw to run and paint
		// the indicator.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 2 dp in pixels, truncated, e.g. 3 px at density 1.5.
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	/**
	 * Call after the pager has its adapter; one tab is made for each of its pages.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabColors(position);
			}
		});
		tabsContainer.removeAllViews();
		// A pager without an adapter would throw here, hence the required call order.
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Places the indicator under the pager's current page before any scroll event arrives.
		currentPosition = pager.getCurrentItem();
		updateTabColors(currentPosition);
	}

	private void updateTabColors(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR
					: NORMAL_COLOR);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		// currentPosition is the left page of the pair being scrolled between, as onPageScrolled
		// reports it.
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// While scrolling, the line slides toward the next tab by the scrolled fraction.
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend: a tab from 0 to 200 with the next at 200 to 400 and offset 0.25 gives
			// a line from 50 to 250.
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		// The line fills the strip's bottom indicatorHeight pixels.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
