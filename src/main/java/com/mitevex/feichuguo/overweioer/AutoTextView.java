/*
 * Animates text changes in a two-child TextSwitcher: setFactory has makeView build both
 * single-line children, and each setText writes the hidden child before showNext swaps it in. The
 * old line then slides up and out while the new one slides up from below, both in DURATION
 * milliseconds.
 */
package com.mitevex.feichuguo.overweioer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 上下滚动的单行文字：每次 setText，旧文字向上移出，新文字从下方移入。
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final long DURATION = 300;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	/**
	 * Offsets are fractions of the view's own height: the in animation runs from 1 (one height
	 * below) to 0, and the out animation from 0 to -1 (one height above).
	 */
	private Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}

	/**
	 * Same as TextSwitcher's, with the hidden child found from getCurrentView, so the text goes to
	 * the child that showNext brings in also where ViewAnimator is stood in for (Robolectric).
	 */
	@Override
	public void setText(CharSequence text) {
		// The child not on screen receives the text; showNext then brings it in, and the current
		// one leaves with the out animation.
		TextView next = (TextView) getChildAt(getCurrentView() == getChildAt(0) ? 1 : 0);
		next.setText(text);
		showNext();
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(Color.parseColor("#333333"));
		return textView;
	}
}
