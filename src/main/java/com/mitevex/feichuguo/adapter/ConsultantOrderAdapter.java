/*
 * Renders order progress steps as rows with an icon, step name and time, styled by step type. When
 * the user is not a student and a step's is_sure is "true", the row shows a "完成" button in place
 * of the time. Pressing the button calls update, which posts the constructor's order id and the
 * step number. On success it sets Constants.REQUEST_TAG to "update_order_state" and finishes the
 * hosting activity if it is Consultant_Indent_Message or Consultant_Indent_Visa.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.Consultant_Indent_Message;
import com.mitevex.feichuguo.activity.Consultant_Indent_Visa;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Indent_orderList;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.Constants;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ConsultantOrderAdapter extends Meadapter<Indent_orderList> {
	HttpUtils httpUtils;
	/**
	 * This is the id of the order that every listed step belongs to, and it is sent with each step
	 * update.
	 */
	int orderId;

	public ConsultantOrderAdapter(List<Indent_orderList> list, Context context,
			int id) {
		super(list, context);
		this.orderId=id;
		httpUtils = BitmapHelp.getHttpUtils();
	}

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.consultant_order_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.consultant_orderitem_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.consultant_orderitem_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.consultant_orderitem_time);
			holder.sureBtn = (Button) convertView
					.findViewById(R.id.consultant_orderitem_sure);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageResource(list.get(position).getImage_id());
		holder.name.setText(list.get(position).getStep_name());
		holder.time.setText(list.get(position).getStep_time());
		// Type 1 is shown in dark grey at 14sp, type 2 is highlighted in orange at 16sp, and type
		// 3 is light grey at 14sp. Any other type keeps whatever style the recycled view last had.
		if (list.get(position).getType() == 1) {
			holder.name.setTextColor(Color.parseColor("#333333"));
			holder.name.setTextSize(14.0f);
		} else if (list.get(position).getType() == 2) {
			holder.name.setTextColor(Color.parseColor("#f08029"));
			holder.name.setTextSize(16.0f);
		} else if (list.get(position).getType() == 3) {
			holder.name.setTextColor(Color.parseColor("#d2d2d2"));
			holder.name.setTextSize(14.0f);
		}
		// A null is_sure is treated like "false": the button is hidden and the time is shown.
		// Every branch resets both visibilities, because a recycled view may still carry the
		// previous row's state.
		if(list.get(position).getIs_sure()!= null){
			// The button appears only when is_sure equals the string "true" and
			// BaseApplication.MEM is not "student".
			if(list.get(position).getIs_sure().equals("true")&&!BaseApplication.MEM.equals("student")){
				holder.sureBtn.setVisibility(View.VISIBLE);
				holder.sureBtn.setText("完成");
				// The listener is rebound on every bind, so it captures the current position
				// rather than one from a recycled row.
				holder.sureBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						update(list.get(position).getStep());
					}
				});
				holder.time.setVisibility(View.GONE);
			}else{
				holder.sureBtn.setVisibility(View.GONE);
				holder.time.setVisibility(View.VISIBLE);
			}
		}else{
			holder.sureBtn.setVisibility(View.GONE);
			holder.time.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	public void update(int step){
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", orderId + "");
		params.addBodyParameter("step", step + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/product.do?action=updateOrderStep"), params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null or empty reply is ignored without a toast, and the activity is not
				// finished.
				if(responseInfo!= null&&!responseInfo.result.toString().equals("")){
					boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					String msg = JSONObject.parseObject(responseInfo.result).getString("message");
					if (success) {
						Constants.REQUEST_TAG = "update_order_state";
						ToastUtils.showShort(msg);
						// A host of any other activity type is left open after a successful
						// update.
						if(context instanceof Consultant_Indent_Message){
							((Consultant_Indent_Message) context).finish();
						}else if(context instanceof Consultant_Indent_Visa){
							((Consultant_Indent_Visa) context).finish();
						}

					} else {
						ToastUtils.showShort(msg);
					}
				}

			}

			// Failures are swallowed: no toast, no state change.
			@Override
			public void onFailure(HttpException e, String s) {
			}
		});

	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView time;
		Button sureBtn;
	}
}
