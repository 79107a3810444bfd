/*
 * Keeps tabs and their drop-down views in parallel lists indexed by position, with selectPosition
 * naming the open one. A click opens that tab's view in one shared PopupWindow under the bar,
 * closing any other first; clicking the open tab or calling onPressBack closes it. Views are moved
 * one at a time into a single reused FrameLayout.
 */
package com.mitevex.feichuguo.overweioer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 筛选标签栏：一排标签，点一个就在栏下弹出对应的筛选窗，再点同一个或按返回则收起。
 */
public class ExpandTabView extends LinearLayout {

	private ArrayList<TextView> mTabs = new ArrayList<TextView>();
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private FrameLayout mContainer;
	private PopupWindow mPopupWindow;
	/**
	 * Index of the tab whose window is open, -1 when none is.
	 */
	private int selectPosition = -1;

	public ExpandTabView(Context context) {
		this(context, null);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mContainer = new FrameLayout(context);
		mContainer.setBackgroundColor(Color.WHITE);
	}

	/**
	 * One tab per text, each opening the view at the same index. The views must implement
	 * ViewBaseAction; show() runs as a window opens and hide() as it closes.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		removeAllViews();
		mTabs.clear();
		// Texts are matched to views by index; textArray needs at least as many entries as
		// viewArray, because the loop count comes from viewArray.
		mViewArray = viewArray;
		for (int i = 0; i < viewArray.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(textArray.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(Color.parseColor("#333333"));
			// 10 dp in pixels, e.g. 20 px at density 2.
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectPosition == position) {
						onPressBack();
					} else {
						open(position);
					}
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the bar.
			addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			mTabs.add(tab);
		}
	}

	private void open(int position) {
		// Only one window is open at a time: the previous tab is recoloured and its view told to
		// hide first.
		if (selectPosition >= 0) {
			close();
		}
		selectPosition = position;
		mTabs.get(position).setTextColor(Color.parseColor("#FF7F00"));
		View view = mViewArray.get(position);
		mContainer.removeAllViews();
		mContainer.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((ViewBaseAction) view).show();
		// Made once and reused; it wraps the container, so only the container's content changes
		// between tabs.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mContainer, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow.showAsDropDown(this);
	}

	private void close() {
		mTabs.get(selectPosition).setTextColor(Color.parseColor("#333333"));
		((ViewBaseAction) mViewArray.get(selectPosition)).hide();
		mPopupWindow.dismiss();
		// Reset last, because the lines above use it to find the tab and the view to close.
		selectPosition = -1;
	}

	/**
	 * 收起打开的筛选窗。Returns true if one was open, so a back press can stop here.
	 */
	public boolean onPressBack() {
		if (selectPosition < 0) {
			return false;
		}
		close();
		return true;
	}

	/**
	 * A position with no tab is ignored.
	 */
	public void setTitle(String valueText, int position) {
		if (position < mTabs.size()) {
			mTabs.get(position).setText(valueText);
		}
	}

	public String getTitle(int position) {
		// Throws for a position with no tab, unlike setTitle.
		return mTabs.get(position).getText().toString();
	}
}
