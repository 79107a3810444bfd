// Stand-in for InfiniteIndicator's CircleIndicator (a small replacement, not the library): a row of dots,
// one per page of a ViewPager, the current one filled.
package cn.lightsky.infiniteindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CircleIndicator extends View {

	private ViewPager mViewPager;
	private float mRadius;
	private float mStrokeWidth;
	private int mPageColor = 0x80FFFFFF;
	private int mFillColor = 0xFFFFFFFF;
	private int mStrokeColor = 0x00000000;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleIndicator(Context context) {
		super(context);
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
	}

	public void setRadius(float radius) {
		mRadius = radius;
		requestLayout();
	}

	public void setPageColor(int pageColor) {
		mPageColor = pageColor;
		invalidate();
	}

	public void setFillColor(int fillColor) {
		mFillColor = fillColor;
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		mStrokeColor = strokeColor;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		mStrokeWidth = strokeWidth;
		requestLayout();
	}

	private int count() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	/**
	 * The measure specs are ignored and the size always comes from the dot count, radius and
	 * stroke, unlike the library's indicator, which takes an exact size when the parent gives one.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float size = 2 * mRadius + mStrokeWidth;
		setMeasuredDimension((int) (count() * size * 1.5f + getPaddingLeft() + getPaddingRight()),
				(int) (2 * size + getPaddingTop() + getPaddingBottom()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = 2 * mRadius + mStrokeWidth;
		float y = getPaddingTop() + size;
		for (int i = 0; i < count(); i++) {
			float x = getPaddingLeft() + size * 1.5f * i + size * 0.75f;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(i == mViewPager.getCurrentItem() ? mFillColor : mPageColor);
			canvas.drawCircle(x, y, mRadius, mPaint);
			if (mStrokeWidth > 0) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(mStrokeWidth);
				mPaint.setColor(mStrokeColor);
				canvas.drawCircle(x, y, mRadius, mPaint);
			}
		}
	}
}
