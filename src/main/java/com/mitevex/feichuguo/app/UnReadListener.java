package com.mitevex.feichuguo.app;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mitevex.feichuguo.activity.BaseApplication;

import io.rong.imkit.RongIM;

/**
 * 小红点监听事件
 */
public class UnReadListener implements RongIM.OnReceiveUnreadCountChangedListener{

	@Override
	public void onMessageIncreased(int count) {
		if (count == 0) {
			Intent in = new Intent();
			in.setAction("action_receive_message_no");
			in.putExtra("has_message", false);// 不发送小红点消息通知
			in.putExtra("message_left", count);
			LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(in);
		}else {
			Intent in = new Intent();
			in.setAction("action_receive_message");
			in.putExtra("has_message", true);// 发送小红点消息通知
			in.putExtra("message_left", count);
			LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(in);	
		}
		
	}

}
