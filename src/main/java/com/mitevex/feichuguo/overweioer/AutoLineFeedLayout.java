/*
 * Lays visible children left to right in rows that wrap at the right padding. onMeasure and
 * onLayout walk the children in the same order with the same wrap test, so each child is placed in
 * the row that measure counted it in. onMeasure measures every child and sums the row heights;
 * onLayout then places children using only those measured sizes. Every child needs
 * MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.mitevex.feichuguo.overweioer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局：子视图从左到右排列，一行放不下时换到下一行。Children's margins are kept; a
 * child asking for MATCH_PARENT height gets its own content height.
 */
public class AutoLineFeedLayout extends ViewGroup {

	public AutoLineFeedLayout(Context context) {
		super(context);
	}

	public AutoLineFeedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit rows never wrap; otherwise a child may reach as far as the width
		// minus the right padding.
		int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft()
					+ getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
			// A fixed height is forced; wrap and match heights are both measured unbounded, so
			// MATCH_PARENT gets its content height instead of the parent's.
			int childHeightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height,
					MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Wrap only when the child would pass the right edge and the row already holds
			// something, so an over-wide child takes a row of its own with no empty row above it.
			// Example: maxRight 300, x 250, w 80 gives 330 > 300, so the child starts a new row at
			// the left padding.
			if (x + w > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			x += w;
			lineHeight = Math.max(lineHeight, h);
			// usedWidth is the furthest right edge of any row, left padding included, so under
			// AT_MOST the layout can shrink to its widest row.
			usedWidth = Math.max(usedWidth, x);
		}
		// The last row's height is added here because the loop only folds a row into y when a
		// later child wraps.
		int height = y + lineHeight + getPaddingBottom();
		setMeasuredDimension(resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The right edge comes from the final bounds, so rows break as they did in measure when
		// the view got the width it measured for.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x + w > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			// The child sits inside its margins at its measured size; margins count toward row
			// width and line height but nothing is drawn in them.
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin
					+ child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	/**
	 * Measure and layout cast every child's params to MarginLayoutParams, so only that type is
	 * accepted.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
