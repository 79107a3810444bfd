// Stand-in for InfiniteIndicator's InfiniteIndicatorLayout (a small replacement, not the library): slides in
// a ViewPager with a CircleIndicator of dots; auto scroll moves to the next slide every 4 s, wrapping round.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

public class InfiniteIndicatorLayout extends RelativeLayout {

	public enum IndicatorPosition {
		Center_Bottom
	}

	private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
	private final ViewPager mViewPager;
	private final CircleIndicator mIndicator;
	private final Handler mHandler = new Handler();
	private boolean mAutoScroll;

	/**
	 * The pager holds exactly one page per slider, so auto scroll wraps from the last slide back
	 * to the first by jumping, unlike the library, whose pager loops round endlessly.
	 */
	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mSliders.get(position).getView();
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (mSliders.size() > 0) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mSliders.size());
			}
			mHandler.postDelayed(this, 4000);
		}
	};

	public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		mViewPager.setAdapter(mAdapter);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new CircleIndicator(context);
		mIndicator.setViewPager(mViewPager);
		addView(mIndicator);
	}

	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
		mAdapter.notifyDataSetChanged();
		mIndicator.requestLayout();
	}

	/**
	 * The argument is ignored and the dots always go centred at the bottom; this stub's enum has
	 * only Center_Bottom, while the library offers other positions too.
	 */
	public void setIndicatorPosition(IndicatorPosition position) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(ALIGN_PARENT_BOTTOM);
		mIndicator.setLayoutParams(params);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPager.addOnPageChangeListener(listener);
	}

	public CircleIndicator getPagerIndicator() {
		return mIndicator;
	}

	public void startAutoScroll() {
		if (!mAutoScroll) {
			mAutoScroll = true;
			mHandler.postDelayed(mNext, 4000);
		}
	}

	public void stopAutoScroll() {
		mAutoScroll = false;
		mHandler.removeCallbacks(mNext);
	}
}
