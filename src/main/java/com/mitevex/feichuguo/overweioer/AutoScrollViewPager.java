/*
 * Turns pages on a timer by posting one Runnable on the view's own handler; isCycle remembers
 * whether turning is on, so touches and re-attachment can restart it. Every path removes the
 * pending task before posting it, so at most one turn is ever queued.
 */
package com.mitevex.feichuguo.overweioer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：setCycle(true) 后每隔 INTERVAL 翻到下一页，最后一页之后回到第一页。
 * A touch holds the turning; the wait starts again when the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {

	public static final long INTERVAL = 3000;

	private boolean isCycle;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// Wraps by modulo: with 4 pages, page 3 goes to (3 + 1) % 4 = 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// Reposts even when nothing turned, so an adapter that later gains pages starts
			// turning without another setCycle.
			postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * true starts the turning, false stops it.
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
		removeCallbacks(scrollTask);
		if (isCycle) {
			postDelayed(scrollTask, INTERVAL);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isCycle) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(scrollTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(scrollTask);
				postDelayed(scrollTask, INTERVAL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer on re-attachment, because onDetachedFromWindow dropped the pending
		// task.
		setCycle(isCycle);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
