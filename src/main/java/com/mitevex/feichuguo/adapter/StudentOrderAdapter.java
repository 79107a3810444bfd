package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.bean.Indent_orderList;

import java.util.List;

/**
 * 学生订单页面
 * 包括  申请状态和申请进度信息
 */
public class StudentOrderAdapter extends Meadapter<Indent_orderList>{
	
	Handler handler;
	int orderId;
	int orderStatue;
	public StudentOrderAdapter(List<Indent_orderList> list, Context context,Handler handler) {
		super(list, context);
		this.handler = handler;
	}
	
	public void setId(int id, int orderStatue){
		this.orderId = id;
		this.orderStatue = orderStatue;
	}
	
	@Override
	public View CreatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.student_order_item, null);
			holder = new ViewHolder();
			
			holder.image = (ImageView)convertView.findViewById(R.id.student_orderitem_image);
			holder.name = (TextView)convertView.findViewById(R.id.student_orderitem_name);
			holder.time = (TextView)convertView.findViewById(R.id.student_orderitem_time);

			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 订单状态的十位数为9时，列表第一项向 handler 发送消息
		if (orderStatue/10 == 9) {
			if (position == 0) {
				Message msg = Message.obtain(handler, 0);
				msg.sendToTarget();
			}
		}
		holder.image.setImageResource(list.get(position).getImage_id());
		holder.name.setText(list.get(position).getStep_name());
		holder.time.setText(list.get(position).getStep_time());
		
		return convertView;
	}
	
	static class ViewHolder{
		ImageView image;
		TextView name;
		TextView time;
		Button shareBtn;
	}
}
