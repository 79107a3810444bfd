/*
 * Lists signing students with their real name, target school and a button whose label is the text
 * given at construction. Tapping a row opens a RongIM private chat, using the entry id as the
 * target and the real name as the title. The button opens Consultant_Indent_Message when the label
 * is "查看状态", opens ConsultantShare_Activity when it is "分享", and does nothing for any other label.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.ConsultantShare_Activity;
import com.mitevex.feichuguo.activity.Consultant_Indent_Message;
import com.mitevex.feichuguo.bean.Consultant_SigningStudent_List;

import io.rong.imkit.RongIM;

import java.util.List;

public class Consultant_SigingStu_Adapter extends Meadapter<Consultant_SigningStudent_List> {
	/**
	 * This one label, shared by all rows, decides the button's action.
	 */
	String textString;
	public Consultant_SigingStu_Adapter(List<Consultant_SigningStudent_List> list,
			Context context,String text) {
		super(list, context);
		this.textString=text;
	}

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.signingstudent_item,
					null);
			holder = new ViewHolder();
			holder.signing_account = (TextView) convertView
					.findViewById(R.id.signingstudent_account);
			holder.signing_state = (Button)convertView.findViewById(R.id.signingstudent_state);
			holder.signing_targetschool = (TextView) convertView
					.findViewById(R.id.signingstudent_targetschool);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		// The listener is set on every bind, including recycled views, so the captured position
		// always matches the row shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//跳到聊天界面
				String id=list.get(position).getId()+"";
				// If RongIM has no instance, the tap does nothing.
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().startPrivateChat(context,
							id, list.get(position).getRealName());
				}  
			}
		});
		holder.signing_account.setText(list.get(position).getRealName());
		holder.signing_targetschool.setText(list.get(position).getTargetSchool());
		holder.signing_state.setText(textString);
		holder.signing_state.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(textString.equals("查看状态")){
				//跳转详情
				Intent intent=new Intent(context,Consultant_Indent_Message.class);
				// The two screens take the order id under different extra keys, "订单id" here and
				// "OrderId" for sharing, so each receiver must read its own key.
				intent.putExtra("订单id",list.get(position).getOrderId() );
				context.startActivity(intent);
				}else if(textString.equals("分享")){
					//跳转分享界面
					Intent intent=new Intent(context, ConsultantShare_Activity.class);
					intent.putExtra("OrderId",list.get(position).getOrderId());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView signing_account;
		TextView signing_targetschool;
		Button signing_state;
	}
}
