/*
 * Binds Consultant_Comments_List entries to comment rows showing an avatar, name, read-only star
 * rating, time and text. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.bean.Consultant_Comments_List;
import com.mitevex.feichuguo.overweioer.CircleImageView;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ConsultCommentsAdapter extends Meadapter<Consultant_Comments_List> {
	/**
	 * The constructor's context is kept here so that each bind can fetch the BitmapHelp image
	 * loader.
	 */
	private Context context;
	public ConsultCommentsAdapter(List<Consultant_Comments_List> list,
			Context context) {
		super(list, context);
		this.context=context;
	}

	@Override
	public View CreatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when there is none to recycle. Otherwise the holder saved in its
		// tag supplies the child views, and every field is overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_consultant_commentsitem,
					null);
			holder = new ViewHolder();
			holder.comments_photo = (CircleImageView) convertView
					.findViewById(R.id.consultant_comments_photo);
			holder.comments_name = (TextView) convertView
					.findViewById(R.id.consultant_comments_name);
			holder.comments_ratingBar = (RatingBar) convertView
					.findViewById(R.id.consultant_comments_ratingBar);
			holder.comments_time = (TextView) convertView
					.findViewById(R.id.consultant_comments_time);
			holder.comments_content = (TextView) convertView
					.findViewById(R.id.consultant_comments_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(context);
		bitmapUtils.display(holder.comments_photo, list.get(position)
				.getPhotoUrl());
		// Indicator mode makes the bar display-only, so a tap cannot change a stored rating.
		holder.comments_ratingBar.setIsIndicator(true);
		// If the star value has a fraction, intValue drops it, so 4.5 is shown as 4 stars.
		holder.comments_ratingBar.setRating(list.get(position).getStar().intValue());
		holder.comments_name.setText(list.get(position).getUname());
		holder.comments_time.setText(list.get(position).getCtime());
		holder.comments_content.setText(list.get(position).getContent());
		return convertView;
	}

	static class ViewHolder {
		CircleImageView comments_photo;
		TextView comments_name;
		TextView comments_time;
		TextView comments_content;
		ImageButton infoBtn;
		RatingBar comments_ratingBar;
	}
}
