/*
 * Lists counselors with an avatar, name, specialty country, consultation count and star rating. A
 * row tap checks BaseApplication.cookieStore: when it is non-null, Activity_Advisorydetails opens
 * with the counselor's id, name and picture URL; when it is null, LoginActivity opens.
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
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.bean.Counselor_list;
import com.mitevex.feichuguo.overweioer.CircleImageView;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class InlandAdapter extends Meadapter<Counselor_list> {
	private BitmapUtils bitmapUtils;
	/**
	 * This is the constructor's context, and only the login branch uses it.
	 */
	private Context Mcontext;
	public InlandAdapter(List<Counselor_list> list, Context context) {
		super(list, context);
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		Mcontext=context;
	}

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_inland_item, null);
			hoder = new ViewHoder();
			hoder.circleImageView = (CircleImageView) convertView.findViewById(R.id.head);
			hoder.textName = (TextView) convertView.findViewById(R.id.inland_name);
			hoder.textWork = (TextView) convertView.findViewById(R.id.inland_work);
			hoder.textGuanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
			hoder.bar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			hoder.imageButton_arrtion = (ImageButton) convertView.findViewById(R.id.lnland_atttion);
			hoder.but = false;
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A non-null application cookie store is the only test used for whether the user
				// is logged in.
				if(BaseApplication.cookieStore != null){//登录
					Intent intent = new Intent(context, Activity_Advisorydetails.class);
					intent.putExtra("couselor_id", list.get(position).getId());
					intent.putExtra("couselor_name", list.get(position).getRealName());
					// The "content" extra carries the real name as well.
					intent.putExtra("content", list.get(position).getRealName());
					// Unlike the avatar binding below, which concatenates with "" and so accepts
					// null, toString here needs a non-null picture path.
					intent.putExtra("picUrl", list.get(position).getPicPath()
							.toString());
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(Mcontext,LoginActivity.class);
					intent.putExtra("登录", 10);
					Mcontext.startActivity(intent);
				}
			}
		});
		// The loader is shared, so its default images are set again before each display.
		bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
		bitmapUtils.display(hoder.circleImageView, "" + list.get(position).getPicPath());
		hoder.textName.setText(list.get(position).getRealName());
		hoder.textWork.setText("专长国家："+list.get(position).getNation());
		// For example, a talk count of 12 is shown as "12人咨询".
		hoder.textGuanzhu.setText(list.get(position).getTalkCount()+"人咨询");
		hoder.bar.setRating(list.get(position).getXingCount());
		return convertView;
	}

	static class ViewHoder {
		CircleImageView circleImageView;
		TextView textName;
		TextView textWork;
		TextView textGuanzhu;
		ImageButton imageButton_arrtion;
		RatingBar bar;
		boolean but;
	}
}
