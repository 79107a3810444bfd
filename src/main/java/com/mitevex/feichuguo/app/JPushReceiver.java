/*
 * Handles two push actions. A custom message is forwarded by local broadcast to MainActivity only
 * while it is in the foreground, and is otherwise dropped. For an opened notification, its extras
 * JSON and title are copied into an intent, which is sent by local broadcast if MainActivity is in
 * front, or otherwise starts MainActivity.
 */
package com.mitevex.feichuguo.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.activity.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的接收器：自定义消息和用户打开的通知交给 MainActivity。
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            if (MainActivity.isForeground) {
                Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
                msgIntent.putExtra(MainActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, bundle.getString(JPushInterface.EXTRA_EXTRA));
                LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent();
            // When parsing gives null, the two keys are left unset and only the title is passed
            // on.
            JSONObject extras = JSONObject.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            if (extras != null) {
                for (String key : extras.keySet()) { // 附加字段：键为跳转类型（url、qa），值为链接或问题id
                    // Each key overwrites the previous one, so when there are several extras only
                    // the last key iterated reaches MainActivity.
                    i.putExtra("INTENT_KEY", key);
                    i.putExtra("INTENT_VALUE", extras.getString(key));
                }
            }
            i.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            if (MainActivity.isForeground) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(i.setAction(MainActivity.ACTION_NOTIFICATION_OPENED_ACTION));
            } else {
                i.setClass(context, MainActivity.class);
                // NEW_TASK is needed because the activity is started from a receiver's context,
                // not from an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }
}
