/*
 * Shows My_counselorList people in one of two row styles, chosen by the tags string given to the
 * constructor. With "conselor", rows use the counselor layout with avatar, name, rating, nation
 * and consultation count. Tapping such a row opens Activity_Advisorydetails with the person's id,
 * name and picture. Any other value uses the buddy layout with avatar, name, nation and years
 * overseas, and sets no click handler. Each style caches its views in its own holder class, stored
 * as the row's tag.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.Activity_Advisorydetails;
import com.mitevex.feichuguo.bean.My_counselorList;
import com.mitevex.feichuguo.overweioer.CircleImageView;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyCounselorBuddyAdapter extends Meadapter<My_counselorList> {
	private BitmapUtils bitmapUtils;
	private List<My_counselorList> lists;

	public MyCounselorBuddyAdapter(List<My_counselorList> list, Context context,
			String names) {
		super(list, context);
		this.lists = list;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		// tags must not be null, because CreatView calls equals on it for every row.
		tags = names;

	}

	/**
	 * Selects the row style; it is set once in the constructor and applies to every row.
	 */
	private String tags;

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		// Because the mode never changes after construction, a recycled convertView always carries
		// the holder type of this same branch, so the cast on getTag holds.
		if (tags.equals("conselor")) {
			viewHoder hoder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.fragment_inland_item,
						null);
				hoder = new viewHoder();

				hoder.circleImageView = (CircleImageView) convertView.findViewById(R.id.head);

				hoder.textName = (TextView) convertView
						.findViewById(R.id.inland_name);
				hoder.textWork = (TextView) convertView
						.findViewById(R.id.inland_work);
				hoder.textGuanzhu = (TextView) convertView
						.findViewById(R.id.guanzhu);
				hoder.bar = (RatingBar) convertView
						.findViewById(R.id.ratingBar1);
				hoder.imageButton_arrtion = (ImageButton) convertView
						.findViewById(R.id.lnland_atttion);
				hoder.but = false;
				convertView.setTag(hoder);
			} else {
				hoder = (viewHoder) convertView.getTag();
			}
			// Set on every bind so a recycled row opens the counselor now at this position. The
			// "content" extra carries the same real name as "couselor_name".
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,Activity_Advisorydetails.class);
					intent.putExtra("couselor_id", list.get(position).getId());
					intent.putExtra("couselor_name", list.get(position).getRealname());
					intent.putExtra("content", list.get(position).getRealname());
					intent.putExtra("picUrl", list.get(position).getPicpath());
					context.startActivity(intent);
				}
			});
			// 加载图片
			bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
			// Appending "" turns a null picture path into the string "null" instead of passing
			// null to display.
			bitmapUtils.display(
					hoder.circleImageView,
					lists.get(position)
							.getPicpath() + "");
			hoder.textName.setText(lists.get(position).getRealname());
			// The rating bar takes getXingcount directly as its rating value.
			hoder.bar.setRating(lists.get(position).getXingcount());
			hoder.textWork.setText("专长国家：" + list.get(position).getNation());
			hoder.textGuanzhu.setText(list.get(position).getTalkCount()
					+ "人咨询");
		} else {
			// Buddy rows get their own holder type and layout, and no click listener is registered
			// for them here.
			view_Hoder hoder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_buddy,
						null);
				hoder = new view_Hoder();

				hoder.head=(CircleImageView) convertView.findViewById(R.id.head);
				hoder.buddy_name = (TextView) convertView.findViewById(R.id.buddy_name);
				hoder.country_name=(TextView) convertView.findViewById(R.id.country_name);
				hoder.overseas_life=(TextView) convertView.findViewById(R.id.buddyoverseas_life);
				
			
				convertView.setTag(hoder);
			} else {
				hoder = (view_Hoder) convertView.getTag();
			}
			// 加载图片 
			bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
			bitmapUtils.display(
					hoder.head,lists.get(position).getPicpath());
			hoder.buddy_name.setText(lists.get(position).getRealname());
			hoder.country_name.setText(lists.get(position).getNation());
			// Builds the overseas line from getLifeold, e.g. 3 gives 海外生活：3年.
			hoder.overseas_life.setText("海外生活："+lists.get(position).getLifeold()+"年");
		}
		return convertView;
	}

	/**
	 * Caches the buddy row's avatar and three text views.
	 */
	public static class view_Hoder {
		CircleImageView head;
		TextView buddy_name,country_name,overseas_life;
		
	}
	/**
	 * Caches the counselor row's views, looked up once when the row is inflated.
	 */
	public static class viewHoder {
		CircleImageView circleImageView;
		TextView textName, textWork, textGuanzhu;
		boolean but;
		RatingBar bar;
		ImageButton imageButton_arrtion;
	}

}
