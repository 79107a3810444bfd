/*
 * Shows filter options in a ListView and reports a pick through OnSelectListener, with items
 * holding the shown text and itemsVaule the value at the same index. ExpandTabView calls show()
 * when its window opens, which refreshes the list from the kept lists.
 */
package com.mitevex.feichuguo.overweioer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mitevex.feichuguo.adapter.TextAdapter;

import java.util.ArrayList;

/**
 * 筛选下拉窗：一列文字选项，放进 ExpandTabView 的弹窗里显示。
 */
public class ViewLeft extends LinearLayout implements ViewBaseAction {

	public ListView mListView;
	private TextAdapter adapter;
	private ArrayList<String> items;
	private ArrayList<String> itemsVaule;
	private String showText;
	private OnSelectListener mOnSelectListener;

	public ViewLeft(Context context) {
		this(context, null);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		mListView = new ListView(context);
		mListView.setDivider(null);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The lists are kept, not copied: entries the caller adds later are shown the next time the
	 * view opens. A pick reports the value and the text at the same position.
	 */
	public void setShuju(ArrayList<String> items, ArrayList<String> itemsVaule) {
		this.items = items;
		this.itemsVaule = itemsVaule;
		// Each call makes a new adapter with its own click listener, replacing the old one.
		adapter = new TextAdapter(getContext(), items);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab() {

			@Override
			public void onItemClick(View view, int position) {
				// With no listener a click changes nothing, not even showText.
				if (mOnSelectListener != null) {
					showText = ViewLeft.this.items.get(position);
					// itemsVaule needs an entry for every shown position, or this lookup throws.
					mOnSelectListener.getValue(ViewLeft.this.itemsVaule.get(position), showText);
				}
			}
		});
		mListView.setAdapter(adapter);
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	@Override
	public void show() {
		// Throws if setShuju was never called, since adapter is only created there.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void hide() {
	}
}
