/*
 * Builds plain TextView rows for a filter drop-down from a string list and tracks one chosen row.
 * A tap records that position as chosen, redraws every row so only that one is highlighted, then
 * passes the tapped view and position to the listener if one is set.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 筛选下拉列表的文字适配器。The list is the caller's own, read on every getView, so entries
 * added later show after notifyDataSetChanged. The chosen row is drawn highlighted.
 */
public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListData;
	/**
	 * Row 0 is the "all" entry, chosen until the user picks another.
	 */
	private int selectedPos = 0;
	private OnItemClickListener_ExpandTab mOnItemClickListener;

	public TextAdapter(Context context, List<String> listData) {
		mContext = context;
		mListData = listData;
	}

	public void setOnItemClickListener(OnItemClickListener_ExpandTab l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		// New rows are built in code with 15 sp text and 12 dp padding, doubled on the left; for
		// example, at density 2 the padding is 48 px on the left and 24 px on the other sides.
		if (view == null) {
			view = new TextView(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			view.setPadding(pad * 2, pad, pad, pad);
		}
		view.setText(mListData.get(position));
		// Both branches set colours because rows are recycled; without the else, a reused row
		// would keep the highlight of the row it showed before.
		if (position == selectedPos) {
			view.setTextColor(Color.parseColor("#FF7F00"));
			view.setBackgroundColor(Color.parseColor("#F2F2F2"));
		} else {
			view.setTextColor(Color.parseColor("#333333"));
			view.setBackgroundColor(Color.WHITE);
		}
		// The click listener is replaced on every bind so it captures this row's position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is recorded and redrawn before the callback, so the listener sees the
				// adapter already updated.
				selectedPos = position;
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	/**
	 * 列表项点击回调，position 为所点的行。
	 */
	public interface OnItemClickListener_ExpandTab {
		public void onItemClick(View view, int position);
	}
}
