package com.mitevex.feichuguo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.Indent_message;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Our_List;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

/**
 * 我的学生页面适配器  顾问
 *
 */
public class StuAdapter extends Meadapter<Our_List>{

	public StuAdapter(List<Our_List> list, Context context) {
		super(list, context);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		Holder holderCopy;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.our_item, null);
			holderCopy = new Holder();
			
			holderCopy.index = (TextView) convertView.findViewById(R.id.index);
			
			// 姓名  性别
			holderCopy.Cname = (TextView) convertView.findViewById(R.id.Cname);
			holderCopy.con_sex = (TextView) convertView.findViewById(R.id.con_sex);
			// 顾问名称
			holderCopy.Con_name = (TextView) convertView.findViewById(R.id.Con_name);
			// 目的国家
			holderCopy.con_country = (TextView) convertView.findViewById(R.id.con_country);
			// 留学费用
			holderCopy.con_cost = (TextView) convertView.findViewById(R.id.con_cost);
			// 意向学校
			holderCopy.con_applyfor = (TextView) convertView.findViewById(R.id.con_applyfor);
			
		    holderCopy.accept = (Button)convertView.findViewById(R.id.accept);   //接受
		    holderCopy.refuse = (Button)convertView.findViewById(R.id.refuse);   //拒绝
		    holderCopy.order_state = (Button)convertView.findViewById(R.id.order_state);  // 订单状态
			
		    convertView.setTag(holderCopy);
		}else {
			holderCopy = (Holder) convertView.getTag();
		}
		
		//过滤订单状态
		if (list.get(position).getIsAgree() == null || list.get(position).getIsAgree().equals("null")) {
			//接受
			final Holder finalHolder = holderCopy;
			holderCopy.accept.setVisibility(View.VISIBLE);
		    holderCopy.refuse.setVisibility(View.VISIBLE);
		    holderCopy.order_state.setVisibility(View.GONE);
		    holderCopy.accept.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					load(list.get(position).getId(), true, finalHolder.accept,finalHolder.refuse,finalHolder.order_state);
				}
			});
		    holderCopy.refuse.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					load(list.get(position).getId(), false, finalHolder.accept,finalHolder.refuse,finalHolder.order_state);
				}
			});
		}else {
			holderCopy.accept.setVisibility(View.GONE);
		    holderCopy.refuse.setVisibility(View.GONE);
		    holderCopy.order_state.setVisibility(View.VISIBLE);
		    holderCopy.order_state.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent  intent1 = new Intent(context,Indent_message.class);
					intent1.putExtra("订单id", list.get(position).getId());
					context.startActivity(intent1);
				}
			});
		}
	

		holderCopy.index.setText(list.get(position).getOrderNum() +"/"+ list.get(position).getServiceType());
		
		holderCopy.Cname.setText(list.get(position).getStuName());
		holderCopy.con_sex.setText(list.get(position).getSex());
		
		holderCopy.Con_name.setText(list.get(position).getAdviserName());
		holderCopy.con_country.setText(list.get(position).getNationName());
		holderCopy.con_cost.setText(list.get(position).getPrice());
		holderCopy.con_applyfor.setText(list.get(position).getSchoolName());
		
		return convertView;
	}
	
	private void load(final int id, final boolean isAccept, final Button accept,final Button refuse, final Button orderState) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id + "");
		params.addBodyParameter("status", isAccept + "");
		httpUtils.send(HttpMethod.POST, AppUrl.getRemoteURL("/order.do?action=updateOrderStatus")
				, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
						String message = JSONObject.parseObject(responseInfo.result).getString("message");

						if (success) {
							ToastUtils.showShort(message);
							// The order keeps the answer, so a row drawn again for it shows no buttons
							// to answer; the rows are drawn again from the orders.
							for (Our_List order : list) {
								if (order.getId() == id) {
									order.setIsAgree(isAccept + "");
								}
							}
							notifyDataSetChanged();
							if(isAccept){
							    accept.setVisibility(View.GONE);
						        refuse.setVisibility(View.GONE);
						        orderState.setVisibility(View.VISIBLE);
							    orderState.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent  intent1 = new Intent(context,Indent_message.class);
										intent1.putExtra("订单id", id);
										context.startActivity(intent1);
									}
								});
							}else {
								accept.setVisibility(View.GONE);
							    refuse.setVisibility(View.GONE);
							}
						}else{
							ToastUtils.showShort(message);
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
			});
		
	}
	
	
	public static class Holder{
		TextView index;
		
		TextView Cname;
		TextView con_sex;
		
		TextView Con_name;
		TextView con_country;
		TextView con_cost;
		TextView con_applyfor;
		Button accept;
		Button refuse;
		Button order_state;
	}
	
}
