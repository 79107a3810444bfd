/*
 * Builds one row per Adviser_List entry, with a photo, name, target-country line and an action
 * button whose behaviour depends on the mode given to the constructor. In modes 1 and 2, tapping a
 * row opens a RongIM private chat with that entry. In mode 1 the button calls consern, which posts
 * to the server and, on a confirmed reply, updates both the button label and the entry's interest
 * flag in the inherited list. In other modes the button opens Activity_Indent for the entry.
 * setOnItemLongClick must be called before rows are built, because the listener is attached only
 * when it is non-null at bind time.
 */
package com.mitevex.feichuguo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.Activity_Indent;
import com.mitevex.feichuguo.app.RongCloudEvent;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Adviser_List;
import com.mitevex.feichuguo.overweioer.CircleImageView;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * 通用适配器
 */
public class CommonAdapter extends Meadapter<Adviser_List> {
	/**
	 * Shared loader from BitmapHelp; its default loading and failure images are set again on every
	 * row build.
	 */
	private BitmapUtils bitmapUtils;
	private View.OnLongClickListener itemLongClick;
	private int mode;//列表模式：1、2 点击条目发起私聊；1 时按钮切换关注，否则发送邀请

	public CommonAdapter(List<Adviser_List> list, Context context,int mode) {
		super(list, context);
		this.mode=mode;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	@Override
	public View CreatView(final int position, View convertView, ViewGroup parent) {
		// A new holder and a freshly inflated view are made on every call, so the click closures,
		// which capture this position and this holder, always belong to the row they were built
		// for.
		final Holed holed = new Holed();
		convertView = inflater.inflate(R.layout.item_counselor_centre, null);
		holed.item_info = (LinearLayout) convertView.findViewById(R.id.item_info);
		holed.imageView1 = (CircleImageView) convertView.findViewById(R.id.imageView1);
		holed.counselor_centname = (TextView) convertView
				.findViewById(R.id.counselor_centname);
		holed.counselor_centschool = (TextView) convertView
				.findViewById(R.id.counselor_centschool);
		holed.imageButton1 = (Button) convertView.findViewById(R.id.imageButton1);
		// Every mode uses the button, either to toggle following or to send an invitation, so it
		// is always shown.
		holed.imageButton1.setVisibility(View.VISIBLE);

		convertView.setTag(holed);
		//模式1、2点击条目发起私聊
		if(mode==1||mode==2){
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The numeric id becomes a string so RongCloudEvent can look up the UserInfo;
					// that user's id is the chat target and the entry's real name is the chat
					// title.
					String id=list.get(position).getId()+"";
					if (RongIM.getInstance() != null) {
						UserInfo user = RongCloudEvent.getInstance()
								.getUserInfo(id);
						RongIM.getInstance().startPrivateChat(context,
								user.getUserId(), list.get(position).getRealName());
					}
				}
			});
		}

		if(mode==1&&this.itemLongClick != null){
			// The position is stored as the tag so that the one shared long-click listener can
			// tell which row was pressed.
			holed.item_info.setTag(position);
			holed.item_info.setOnLongClickListener(itemLongClick);
		}



		bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
		bitmapUtils.display(holed.imageView1,
				list.get(position).getPicPath());
		holed.counselor_centname.setText(list.get(position).getRealName());
		holed.counselor_centschool.setText("目标国家："
				+ list.get(position).getTargetSchool());

		// Label choice, for example: mode 1 with interest true shows "已关注", mode 1 with interest
		// false shows "未关注", and any other mode shows "发送邀请".
		if(mode==1&&list.get(position).getIsInterest()){
			holed.imageButton1.setText("已关注");
		}else if(mode==1&&!list.get(position).getIsInterest()){
			holed.imageButton1.setText("未关注");
		}else{
			holed.imageButton1.setText("发送邀请");
		}
		
		holed.imageButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mode==1){
					// The button is passed in so the asynchronous reply relabels this exact row
					// without rebuilding the list.
					consern(position,holed.imageButton1);
				}else{
					//发送订单
					Intent intent=new Intent(context,Activity_Indent.class);
					intent.putExtra("stuid", list.get(position).getId());
					context.startActivity(intent);
				}

			}
		});
		return convertView;
	}
	public void setOnItemLongClick(View.OnLongClickListener itemLongClick) {
		this.itemLongClick=itemLongClick;
	}

	public View.OnLongClickListener getOnItemLongClick() {
		return this.itemLongClick;
	}
	public class Holed {
		CircleImageView imageView1;
		LinearLayout item_info;
		TextView counselor_centname;
		TextView counselor_centschool;
		Button imageButton1;
	}
	/**
	 * 切换关注状态
	 * @param position 条目位置
	 */
	public void consern(final int position,final Button button){
		// Uses the application-wide cookie store, so this POST carries the same cookies as the
		// app's other requests.
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("id",list.get(position).getId()+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=adviserInterestStudhent"),
				rp, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The toggle direction is read from the message text, not from a flag. "关注操作成功"
				// marks the entry as followed and "取消关注成功" marks it as unfollowed. A successful
				// reply with any other message changes nothing and shows no toast.
				boolean success=JSONObject.parseObject(arg0.result).getBooleanValue("success");
				String msg=JSONObject.parseObject(arg0.result).getString("message");
				if (success) {
					if(msg.equals("关注操作成功")){
						button.setText("已关注");
						CommonAdapter.this.list.get(position).setInterest(true);
						ToastUtils.showShort(msg);

					}else if(msg.equals("取消关注成功")){
						button.setText("未关注");
						CommonAdapter.this.list.get(position).setInterest(false);
						ToastUtils.showShort(msg);
					}
				} else {
					ToastUtils.showShort(msg);
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure only a toast is shown, and the label and the list flag keep
				// their old values.
				ToastUtils.showShort("网络异常");
			}
		});

	}
}
