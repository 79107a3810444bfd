/*
 * Fills each row of the airport pick-up driver list from a DriverBean: photo, name, car type and
 * price, plus a button that opens the phone dialer on the driver's number. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.bean.DriverBean;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 接送机司机列表：头像、姓名、车型、价格，点"联系司机"拨打司机电话
 */
public class CarListAdapter extends Meadapter<DriverBean> {

	private BitmapUtils bitmapUtils;

	public CarListAdapter(List<DriverBean> list, Context context) {
		super(list, context);
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row brings its holder in
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.driver_img);
			holder.name = (TextView) convertView.findViewById(R.id.driver_name);
			holder.car = (TextView) convertView.findViewById(R.id.driver_car);
			holder.price = (TextView) convertView.findViewById(R.id.driver_price);
			holder.call = (Button) convertView.findViewById(R.id.driver_call);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DriverBean bean = list.get(position);
		bitmapUtils.display(holder.img, bean.getPicPath());
		holder.name.setText(bean.getName());
		holder.car.setText("车型：" + bean.getCarType());
		// The price is shown after a yuan sign exactly as the bean gives it, with no formatting;
		// for example, a price of 200 shows ¥200.
		holder.price.setText("¥" + bean.getPrice());
		// Set on every bind so a recycled row dials the driver now at this position.
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the tel: number filled in; the user still
				// has to press call.
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getTel())));
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView car;
		TextView price;
		Button call;
	}
}
