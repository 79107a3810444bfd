/*
 * Binds each OrderInfoBean to an order row and opens the order detail screen when a row is tapped.
 * CreatView inflates a row only when none can be recycled and caches its child views in a
 * viewHoder stored as the row's tag. It then fills the title and second line according to the
 * order type, followed by the date line, a status label with its background color and the price.
 * Last, it loads the product picture through BitmapUtils.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.Activity_Order_Detail;
import com.mitevex.feichuguo.bean.OrderInfoBean;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyAdviserOrderAdapter extends Meadapter<OrderInfoBean> {

	/**
	 * Image loader obtained from BitmapHelp for this context; its loading and failure images are
	 * set again on every bind, just before display.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Holds the reference the constructor received and is used for binding, while the click
	 * listener reads the base class's list field.
	 */
	private List<OrderInfoBean> lists;

	public MyAdviserOrderAdapter(List<OrderInfoBean> list, Context context) {
		super(list, context);
		lists=list;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		viewHoder hoder = null;
		// A null convertView means nothing can be recycled, so the layout is inflated and its
		// children are looked up once. Otherwise the holder saved in the tag is reused, which
		// relies on every recycled row having been built by this branch.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activitys_my_student_order_item, null);
			hoder = new viewHoder();
			hoder.tv_product_img = (ImageView) convertView
					.findViewById(R.id.tv_product_img);
			hoder.txt_product_title = (TextView) convertView
					.findViewById(R.id.txt_product_title);
			hoder.txt_order_line2 = (TextView) convertView
					.findViewById(R.id.txt_order_line2);
			hoder.txt_order_line3 = (TextView) convertView
					.findViewById(R.id.txt_order_line3);
			hoder.txt_order_state = (TextView) convertView
					.findViewById(R.id.txt_order_state);
			hoder.txt_order_money = (TextView) convertView
					.findViewById(R.id.txt_order_money);
			convertView.setTag(hoder);
		} else {
			hoder = (viewHoder) convertView.getTag();
		}
		
		// A new listener is set on each bind so that a recycled row opens the order at its current
		// position, not the one it was first built for; the id travels as the "orderId" extra.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Activity_Order_Detail.class);
				intent.putExtra("orderId", list.get(position)
						.getId());
				context.startActivity(intent);
			}
		});

		OrderInfoBean bean = lists.get(position);
		// Order type 1 shows the school name and student account; any other type shows the title
		// and student name.
		if (bean.getOrderType() == 1) {
			hoder.txt_product_title.setText(bean.getSchoolName());
			hoder.txt_order_line2.setText(bean.getStudentAccount());
		} else {
			hoder.txt_product_title.setText(bean.getTitle());
			hoder.txt_order_line2.setText(bean.getStudentName());
		}

		hoder.txt_order_line3.setText("下单日期：" + bean.getPayTime());

		// The status starts as the in-progress label, and the codes "0", "10" and "90" replace it
		// with unpaid, paid and completed. For example, status "10" gives 已支付 on "#f3c402".
		// Calling equals on the literal means a null status simply keeps the default.
		String state = "进行中";
		String state_gb = "#f3c402";
		if ("0".equals(bean.getStatus())) {
			state = "未支付";
			state_gb = "#f17f29";
		}
		if ("10".equals(bean.getStatus())) {
			state = "已支付";
			state_gb = "#f3c402";
		}
		if ("90".equals(bean.getStatus())) {
			state = "已完成";
			state_gb = "#98ce00";
		}
		hoder.txt_order_state.setText(state);
		hoder.txt_order_state.setBackgroundColor(Color.parseColor(state_gb));
		hoder.txt_order_money.setText("¥"
				+ lists.get(position).getDiscount());
		// 加载图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.bg_default_product);
		// The placeholders are set before display so that a reused row shows the default product
		// image while the new picture loads, and also if loading fails.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bg_default_product);
		bitmapUtils.display(hoder.tv_product_img, lists.get(position)
				.getPicPath());

		return convertView;
	}

	/**
	 * Keeps the row's child views so that rebinding a recycled row skips the findViewById lookups.
	 */
	public static class viewHoder {
		ImageView tv_product_img;
		TextView txt_order_money, txt_order_line2, txt_order_line3,
				txt_order_state, txt_product_title;
	}

}
