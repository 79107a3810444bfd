/*
 * Lists LuckMoneyBean entries with amount, title, an optional vendor and an expiry date, and
 * positions the title according to screen width. The context must be either
 * ActivityProductLuckyMoney or ActivityMyLuckyMoney. In ActivityProductLuckyMoney, tapping a row
 * returns the entry's id and amount as the activity result and closes the screen; in the other
 * activity a tap does nothing. Views are inflated once per row and cached in a viewHoder kept in
 * the row's tag.
 */
package com.mitevex.feichuguo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.ActivityMyLuckyMoney;
import com.mitevex.feichuguo.activity.ActivityProductLuckyMoney;
import com.mitevex.feichuguo.bean.LuckMoneyBean;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyLuckMoneyAdapter extends Meadapter<LuckMoneyBean> {

	private BitmapUtils bitmapUtils;
	private List<LuckMoneyBean> lists;

	public MyLuckMoneyAdapter(List<LuckMoneyBean> list,Context context) {
		super(list, context);
		lists = list;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);

	}

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		viewHoder hoder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_mystudent_luckmoney_item, null);
			hoder = new viewHoder();

			hoder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			hoder.iv_money = (ImageView) convertView
					.findViewById(R.id.iv_money);
			hoder.txt_money = (TextView) convertView
					.findViewById(R.id.txt_money);
			hoder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			hoder.txt_vender = (TextView) convertView
					.findViewById(R.id.txt_vender);
			hoder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			convertView.setTag(hoder);
		} else {
			hoder = (viewHoder) convertView.getTag();
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only ActivityProductLuckyMoney reacts to a tap. It adds "redpacketId" (the id as
				// a string) and "money" to its own launching intent, sets RESULT_OK with that
				// intent and finishes, so the caller reads both values in its result.
				if (context instanceof ActivityProductLuckyMoney) {
					// 发送结果
					Bundle bundle = new Bundle();
					bundle.putString("redpacketId", list
							.get(position).getId().toString());
					bundle.putString("money", list.get(position).getAmount());

					((ActivityProductLuckyMoney) context).setResult(
							Activity.RESULT_OK, ((ActivityProductLuckyMoney) context)
									.getIntent().putExtras(bundle));

					((ActivityProductLuckyMoney) context).finish();
				}
			}
		});

		// The background, icon and text colors are set on every bind, so all rows look the same
		// whatever the recycled view showed before.
		hoder.rl_item.setBackgroundResource(R.drawable.my_student_luckmoney);
		hoder.iv_money.setImageResource(R.drawable.my_student_luckmoney_money);
		hoder.txt_money.setTextColor(Color.parseColor("#fb4d55"));
		hoder.txt_title.setTextColor(Color.parseColor("#5a5a5a"));
		hoder.txt_money.setText(list.get(position).getAmount());
		hoder.txt_title.setText(list.get(position).getTitle());

		// Screen metrics come from whichever of the two activities hosts the list. Any other
		// context type makes the cast in the else branch throw ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		if (context instanceof ActivityProductLuckyMoney) {
			((ActivityProductLuckyMoney) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
		} else {
			((ActivityMyLuckyMoney) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
		}

		// A new params object on every bind replaces the title's layout, so margins from a
		// previous row do not carry over.
		LayoutParams layoutParamTitle = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// With no vendor name, the vendor line is hidden and the title sits lower; with one, the
		// title sits higher. Widths above 1000 pixels use larger margins. For example, width 1080
		// with no vendor gives top 80 and left 450, while width 720 with a vendor gives top 30 and
		// left 320. All margins are raw pixels.
		if (TextUtils.isEmpty(list.get(position).getVenderName())) {
			hoder.txt_vender.setVisibility(View.GONE);
			if (dm.widthPixels > 1000) {
				layoutParamTitle.topMargin = 80;
				layoutParamTitle.leftMargin = 450;
			} else {
				layoutParamTitle.topMargin = 60;
				layoutParamTitle.leftMargin = 320;
			}
			hoder.txt_title.setLayoutParams(layoutParamTitle);
		} else {
			// Made visible again explicitly, because a recycled row may have had it set to GONE.
			hoder.txt_vender.setVisibility(View.VISIBLE);
			hoder.txt_vender.setText(list.get(
					position).getVenderName());
			if (dm.widthPixels > 1000) {
				layoutParamTitle.topMargin = 60;
				layoutParamTitle.leftMargin = 450;
			} else {
				layoutParamTitle.topMargin = 30;
				layoutParamTitle.leftMargin = 320;
			}
			hoder.txt_title.setLayoutParams(layoutParamTitle);
		}
		// The expiry is shown as "有效期至：" followed by getExpirationTime.
		hoder.txt_date.setText("有效期至："
				+ list.get(position).getExpirationTime());

		return convertView;
	}

	/**
	 * Keeps the row's container, icon and four text views.
	 */
	public static class viewHoder {
		RelativeLayout rl_item;
		ImageView iv_money;
		TextView txt_money, txt_title, txt_vender, txt_date;
	}

}
