/*
 * Lists schools from LookFor_List entries, each row showing a flag image, the school's Chinese and
 * English names and its global ranking. Row views are inflated once, cached in a viewHoder set as
 * the row's tag, and reused when a row is recycled. CreatView sets no click listener on the rows.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.bean.LookFor_List;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MySchoolByRongIMAdapter extends Meadapter<LookFor_List> implements View.OnClickListener{
	private BitmapUtils bitmapUtils;
	/**
	 * Page name supplied by the caller and stored for the adapter's lifetime.
	 */
	private String pageName;

	public MySchoolByRongIMAdapter(List<LookFor_List> list, Context context,
			String pageName) {
		super(list, context);
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		this.pageName = pageName;

	}
	@Override
	public View CreatView(int position, View convertView, ViewGroup parent) {
		viewHoder hoder = null;
		// Inflation and view lookups run only when no row is being recycled; otherwise the tag's
		// holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.myschool_by_rongim_item,
					null);
			hoder = new viewHoder();

			hoder.school_country = (ImageView) convertView
					.findViewById(R.id.national_flag);
			hoder.chinese_name = (TextView) convertView
					.findViewById(R.id.school_name);
			hoder.global_ranking = (TextView) convertView
					.findViewById(R.id.school_ranking);
			hoder.english_name = (TextView) convertView
					.findViewById(R.id.school_English_name);
			convertView.setTag(hoder);
		} else {
			hoder = (viewHoder) convertView.getTag();
		}
		// 加载图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.schooldefault); 
		// The flag uses schooldefault as both the loading placeholder and the fallback when
		// loading fails.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.schooldefault);
		bitmapUtils.display(hoder.school_country, list.get(position)
				.getNationPic());
		hoder.chinese_name.setText(list.get(position).getSchoolName());
		hoder.english_name.setText(list.get(position).getSchoolNameEN());
		// The ranking is shown as "全球排名NO." plus getOrder, e.g. 12 gives 全球排名NO.12.
		hoder.global_ranking.setText("全球排名NO." + list.get(position).getOrder());
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * Caches the row's flag image and its three text views.
	 */
	public static class viewHoder {
		ImageView school_country;
		TextView chinese_name, global_ranking, english_name;

	}

}
