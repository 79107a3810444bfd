/*
 * Stand-in for RongCloud IMKit's RongIM (a plain replacement, not the real SDK). One in-process "cloud"
 * keeps every message in memory per user and conversation, so the app's listeners run.
 * Token rule: the token our server replacement issues is the user id itself; connect(token) answers
 * onSuccess(token) on the main thread, an empty token answers onError(RC_CONN_USER_OR_PASSWD_ERROR).
 * URIs: startConversation/startPrivateChat send ACTION_VIEW
 * rong://<package>/conversation/<type>?targetId=..&title=.. (type in lower case: private,
 * app_public_service); startConversationList sends rong://<package>/conversationlist.
 * Test hook: RongIMClientWrapper.simulateConnectionStatus(status) tells the connection-status listener.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	public enum SentMessageErrorCode {
		NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
	}

	public interface OnSendMessageListener {
		/** The message to send; null keeps the message as it was. */
		Message onSend(Message message);

		/** @param sentMessageErrorCode null when the message was sent */
		boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLongClick(Context context, View view, Message message);

		boolean onMessageLinkClick(String link);
	}

	public interface LocationProvider {
		interface LocationCallback {
		}

		void onStartLocation(Context context, LocationCallback locationCallback);
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	private static final RongIM sInstance = new RongIM();
	private static final RongIMClientWrapper sClient = new RongIMClientWrapper();

	/** The connected user, null while not connected. */
	static String sUserId;
	static UserInfoProvider sUserInfoProvider;
	static ConversationBehaviorListener sBehaviorListener;
	static OnSendMessageListener sSendListener;
	static OnReceiveUnreadCountChangedListener sUnreadListener;
	static List<Conversation.ConversationType> sUnreadTypes;
	static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> sProviders = new HashMap<>();
	/** Messages and unread counts by "owner/type/targetId"; received messages not yet handed to a listener by owner. */
	static final Map<String, List<Message>> sMessages = new LinkedHashMap<>();
	static final Map<String, Integer> sUnread = new HashMap<>();
	static final Map<String, List<Message>> sPending = new HashMap<>();

	public static void init(Context context) {
		RongContext.init(context);
	}

	public static RongIM getInstance() {
		return sInstance;
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					callback.onError(RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
					return;
				}
				sUserId = token;
				callback.onSuccess(token);
				if (RongIMClientWrapper.sReceiveListener != null && sPending.containsKey(token)) {
					List<Message> pending = sPending.remove(token);
					for (int i = 0; i < pending.size(); i++) {
						RongIMClientWrapper.sReceiveListener.onReceived(pending.get(i), pending.size() - 1 - i);
					}
				}
			}
		});
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		sUserInfoProvider = provider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		sBehaviorListener = listener;
	}

	public ConversationBehaviorListener getConversationBehaviorListener() {
		return sBehaviorListener;
	}

	/** The client while connected, null otherwise. */
	public RongIMClientWrapper getRongIMClient() {
		return sUserId == null ? null : sClient;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sSendListener = listener;
	}

	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... types) {
		sUnreadListener = listener;
		sUnreadTypes = Arrays.asList(types);
		notifyUnread();
	}

	public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
		sProviders.put(type, providers);
	}

	public InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
		return sProviders.get(type);
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	/** Opens the conversation; its messages count as read. */
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		if (sUnread.remove(key(sUserId, type, targetId)) != null) {
			notifyUnread();
		}
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath(type.name().toLowerCase(Locale.US)).appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void startConversationList(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName() + "/conversationlist")));
	}

	public void disconnect() {
		sUserId = null;
	}

	public void logout() {
		sUserId = null;
	}

	static String key(String owner, Conversation.ConversationType type, String targetId) {
		return owner + "/" + type + "/" + targetId;
	}

	static void store(String owner, Message message) {
		String key = key(owner, message.getConversationType(), message.getTargetId());
		if (!sMessages.containsKey(key)) {
			sMessages.put(key, new ArrayList<Message>());
		}
		sMessages.get(key).add(message);
	}

	/** Tells the unread listener the connected user's total unread count over its conversation types. */
	static void notifyUnread() {
		if (sUnreadListener == null || sUserId == null) {
			return;
		}
		int count = 0;
		for (Conversation.ConversationType type : sUnreadTypes) {
			for (Map.Entry<String, Integer> entry : sUnread.entrySet()) {
				if (entry.getKey().startsWith(sUserId + "/" + type + "/")) {
					count += entry.getValue();
				}
			}
		}
		sUnreadListener.onMessageIncreased(count);
	}
}
