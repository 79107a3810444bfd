/*
 * Shows the adviser's certificates as a grid of images, one ImageView per cell, each loaded from
 * its entry's link.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.bean.Certificate_Result_List;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 顾问证书九宫格：每格一张证书图片
 */
public class CertificateAdapter extends Meadapter<Certificate_Result_List> {

	private BitmapUtils bitmapUtils;

	public CertificateAdapter(List<Certificate_Result_List> list, Context context) {
		super(list, context);
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		// Set once for this adapter's bitmapUtils, so every cell shows the icon until its picture
		// loads, and also when the load fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon);
	}

	@Override
	public View CreatView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is itself the ImageView and is reused as is; a new one is cropped to
		// fill and made 120 dp tall, for example 360 px at density 3.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int height = (int) (120 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		bitmapUtils.display(imageView, list.get(position).getLink());
		return imageView;
	}
}
