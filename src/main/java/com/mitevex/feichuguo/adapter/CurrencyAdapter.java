/*
 * Shows currency choices with an icon, English title and Chinese title. Tapping a row writes the
 * selection into ExChangeActivity's static fields, sets doFlag, and finishes the host. The host
 * context must be a Currency_List_Activity, or the cast in the click handler throws a
 * ClassCastException.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.Currency_List_Activity;
import com.mitevex.feichuguo.activity.ExChangeActivity;
import com.mitevex.feichuguo.bean.CurrencyBean;

import java.util.List;

public class CurrencyAdapter extends Meadapter<CurrencyBean> {
	private Context context;
	/**
	 * Holds the constructor's list reference. Binding reads this field, while the click handler
	 * reads the inherited list.
	 */
	private List<CurrencyBean> lists;
	public CurrencyAdapter(List<CurrencyBean> list, Context context) {
		super(list, context);
		this.lists=list;
		this.context=context;
	}

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		viewHoder hoder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activitys_currency_item, null);
			hoder = new viewHoder();
			hoder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			hoder.tv_title_en = (TextView) convertView.findViewById(R.id.tv_title_en);
			hoder.tv_title_cn = (TextView) convertView.findViewById(R.id.tv_title_cn);
			convertView.setTag(hoder);
		} else {
			hoder = (viewHoder) convertView.getTag();
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The values are stored in static fields, so the choice remains available to
				// ExChangeActivity after this screen finishes, with no Intent result passed back.
				ExChangeActivity.doFlag = true;
				ExChangeActivity.currentId = list.get(position).getId();
				ExChangeActivity.title_cn = list.get(position).getCn();
				ExChangeActivity.title_en = list.get(position).getTitle();
				ExChangeActivity.currentResId = list.get(position).getResId();
				((Currency_List_Activity)context).finish();
			}
		});

		hoder.iv_image.setImageResource(lists.get(position).getResId());
		hoder.tv_title_en.setText(lists.get(position).getTitle());
		hoder.tv_title_cn.setText(lists.get(position).getCn());
		return convertView;
	}

	public static class viewHoder {
		ImageView iv_image;
		TextView tv_title_en;
		TextView tv_title_cn;
	}
}
