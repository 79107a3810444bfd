package com.mitevex.feichuguo.app;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mitevex.feichuguo.activity.Activity_Academydateil;
import com.mitevex.feichuguo.activity.Activity_Order_Confirm_Adviser;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.Rong_PhotoActivity;
import com.mitevex.feichuguo.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public final class RongCloudEvent implements
        RongIMClient.OnReceiveMessageListener,
        RongIM.OnSendMessageListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
        RongIM.ConversationBehaviorListener, RongIMClient.ConnectionStatusListener, RongIM.LocationProvider{

    private static RongCloudEvent mRongCloudInstance;
    private Context mContext;
    private static final String TAG = RongCloudEvent.class.getSimpleName();

    /**
     * init 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            synchronized (RongCloudEvent.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    /**
     * 构造方法。
     *
     * @param context 上下文。
     */
    private RongCloudEvent(Context context) {
        mContext = context;
        initDefaultListener();
    }

    /**
     * 设置为IMKit的默认监听器，使界面处于开箱可用的状态
     */
    private void initDefaultListener() {
        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者。
        RongIM.setConversationBehaviorListener(this);//设置会话界面操作的监听器。
    }

    /**
     * 设置接收消息、发送消息和连接状态变化的监听器
     */
    public void setOtherListener() {
        RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(this);//设置接收消息的监听器.
        RongIM.getInstance().setSendMessageListener(this);//设置发送消息的监听器.
        RongIM.getInstance().getRongIMClient().setConnectionStatusListener(this);//设置连接状态变化的监听器.
    }


    /**
     * 获取RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }


    /**
     * 接收消息的监听器。
     *
     * @return boolean
     */
    @Override
    public boolean onReceived(Message message, int left) {
        return false;
    }



    @Override
    public UserInfo getUserInfo(String userId) {
    	/**
         * 根据 userId 去你的用户系统里查询对应的用户信息返回给融云 SDK。
         * 注意：此方法必须有返回值。
         */
        UserInfo userInfo = DemoContext.getInstance().getUserInfoById(userId);
        return userInfo;
    }

    @Override
    public Group getGroupInfo(String groupId) {
    	/**
         * 根据 groupId 去你的群组系统里面查询对应的群组返回给融云 SDK。
         * 注意：此方法必须有返回值。
         */
        return null;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        /**
         * 头像的点击事件
         *
         * @param context
         * @param conversationType
         * @param user
         * @return 返回true, 走自己的跳转; 返回false, 走SDK自己的逻辑
         */
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        /**
         * 头像的长按事件
         *
         * @param context
         * @param conversationType
         * @param user
         * @return 返回true, 走自己的跳转; 返回false, 走SDK自己的逻辑
         */
        return false;
    }

    @Override
    public boolean onMessageClick(final Context context, View view, final Message message) {
        /**
         * 消息点击事件
         *
         * @param context
         * @param message
         * @return 处理了点击事件, return true, 否则 return false
         */
        if (message.getContent() instanceof LocationMessage) {

        } else if (message.getContent() instanceof RichContentMessage) {
        	RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
        	 String url = mRichContentMessage.getUrl();
             if(TextUtils.isEmpty(url)){
            	 url = mRichContentMessage.getExtra();
             }
             String[] urlArry = TextUtils.isEmpty(url) ? new String[0] : url.split(":");
             if (urlArry.length >= 4 && "getSchoolDetail".equals(urlArry[0])) {
				Intent  intent = new Intent(context,Activity_Academydateil.class);
				int academyId = 0;
				try{
					academyId = Integer.parseInt(urlArry[2]);
				}catch(Exception e){
					
				}
				intent.putExtra("academyID", academyId);
				intent.putExtra("school_name", urlArry[3]);
				context.startActivity(intent);	
			}else if (urlArry.length >= 12 &&  "getPackageDetail".equals(urlArry[0])) {
				Intent  intent = new Intent(context, Activity_Order_Confirm_Adviser.class);
				// 为跳转页面 确认订单页面安排数据
				intent.putExtra("school_name", urlArry[1]);
				intent.putExtra("school_id", urlArry[2]);
				intent.putExtra("student_type", urlArry[3]);
				intent.putExtra("gender", urlArry[4]);
				intent.putExtra("0", urlArry[5]);
				intent.putExtra("money", urlArry[6]);
				intent.putExtra("student_name", urlArry[7]);
				intent.putExtra("adviser_name", urlArry[8]);
				intent.putExtra("adviser_id", urlArry[9]);
				intent.putExtra("nation_id", urlArry[10]);
				intent.putExtra("nation_name", urlArry[11]);
				context.startActivity(intent);
			}

        } else if (message.getContent() instanceof ImageMessage) {

            ImageMessage imageMessage = (ImageMessage) message.getContent();

            Intent intent = new Intent(context, Rong_PhotoActivity.class);

            intent.putExtra("photo", (imageMessage.getLocalUri()==null)?imageMessage.getRemoteUri():imageMessage.getLocalUri());
            if (imageMessage.getThumUri()!=null) {
                intent.putExtra("thumbnail", imageMessage.getThumUri());
            }

            context.startActivity(intent);

        }


        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {

        //消息长按事件。

        return false;
    }

    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
    }


    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        /**
         * 会话列表界面中，长按整个会话的事件。
         *
         * @param context      当前会话上下问信息。
         * @param view         触发点击的 View。
         * @param uiConversation 长按时的会话条目。
         * @return 如果开发者覆盖了该事件，那么需要返回 true，否则返回 false。
         */
        return false;
    }

    public boolean onConversationItemClick(Context context, View view, UIConversation uiConversation) {
        /**
         * 会话列表界面中，点击整个会话的事件。
         *
         * @param context      当前会话上下问信息。
         * @param view         触发点击的 View。
         * @param uiConversation 被点击时的会话条目。
         * @return 如果开发者覆盖了该事件，那么需要返回 true，否则返回 false。
         */
        return false;

    }

    @Override
    public boolean onMessageLinkClick(String link) {
        /**
         * 当点击消息时间中的 Url 时执行当前方法。
         *
         * @param url 当前点击的 url。
         * @return 如果开发者覆盖了该事件，那么需要返回 true，否则返回 false。
         */
        return false;
    }

    @Override
    public Message onSend(Message message) {

        return null;
    }

    public Message onSent(Message message) {
        MessageContent messageContent = message.getContent();

        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
        }


        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {


        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)) {
                //不在讨论组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {
                //不在群组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)) {
                //不在聊天室
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST)) {
                //对方在黑名单中
            }
        }
        MessageContent messageContent = message.getContent();

        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            Log.d(TAG, "onSent-其他消息，自己来判断处理");
        }


        return false;
    }

    /**
     * 连接状态变化监听器
     *
     * @param connectionStatus 变化后的状态
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        if (connectionStatus.toString().equals("KICKED_OFFLINE_BY_OTHER_CLIENT")) {
            Intent in = new Intent();
            in.setAction("kicked_offline_by_other_client");
            in.putExtra("KICKED", true);
            LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(in);
            ToastUtils.showLong("您的帐号在别的设备上登录，您被迫下线！");
        }else if (connectionStatus.toString().equals("NETWORK_UNAVAILABLE")) {
        	
        }
    }
}
