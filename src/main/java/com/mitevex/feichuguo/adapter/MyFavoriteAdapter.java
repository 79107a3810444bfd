/*
 * Shows favorited products as rows with a picture, title and price, and opens
 * ProductDetailActivity with the product's id when a row is tapped. CreatView inflates a row and
 * caches its views in a viewHoder on first use, then reuses them from the tag for recycled rows.
 * The picture is loaded through BitmapUtils with a default placeholder.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.ProductDetailActivity;
import com.mitevex.feichuguo.bean.ProductDetailBean;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyFavoriteAdapter extends Meadapter<ProductDetailBean> {

	private BitmapUtils bitmapUtils;
	/**
	 * Holds the reference the constructor received and is used for binding; the click listener
	 * reads the base class's list instead.
	 */
	private List<ProductDetailBean> lists;

	public MyFavoriteAdapter(List<ProductDetailBean> list, Context context) {
		super(list, context);
		lists=list;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		viewHoder hoder = null;
		// The layout is inflated only when nothing can be recycled, and a recycled row must carry
		// the viewHoder tag set here.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activitys_favorite_item, null);
			hoder = new viewHoder();
			hoder.tv_product_img = (ImageView) convertView
					.findViewById(R.id.tv_product_img);
			hoder.txt_product_title = (TextView) convertView
					.findViewById(R.id.txt_product_title);
			hoder.txt_product_price = (TextView) convertView
					.findViewById(R.id.txt_product_price);

			convertView.setTag(hoder);
		} else {
			hoder = (viewHoder) convertView.getTag();
		}

		// Replaced on every bind so the "productId" extra comes from the current position, not the
		// one the recycled row first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ProductDetailActivity.class);
				intent.putExtra("productId", list.get(position).getId());
				context.startActivity(intent);
			}
		});
		hoder.txt_product_title.setText(lists.get(position).getTitle());
		// The price is shown as "价格：¥" plus the discount value, e.g. 99 gives 价格：¥99.
		hoder.txt_product_price.setText("价格：¥"
				+ lists.get(position).getDiscount());
		// 加载图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
		// Placeholder and failure images are reapplied on the loader before each display.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
		bitmapUtils.display(hoder.tv_product_img, lists.get(position)
				.getPicPath());

		return convertView;
	}

	/**
	 * Keeps the picture and two text views of one row.
	 */
	public static class viewHoder {
		ImageView tv_product_img;
		TextView txt_product_price, txt_product_title;
	}

}
