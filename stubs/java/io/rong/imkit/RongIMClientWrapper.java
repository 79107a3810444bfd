// Stand-in for RongCloud IMKit's RongIMClientWrapper (a replacement, not the real SDK): the client that
// RongIM.getRongIMClient() hands out while connected. Sent messages go into RongIM's in-memory store.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIMClientWrapper {

	static RongIMClient.OnReceiveMessageListener sReceiveListener;
	static RongIMClient.ConnectionStatusListener sStatusListener;
	private static int sLastMessageId;

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		sReceiveListener = listener;
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		sStatusListener = listener;
	}

	/** Test hook: the connection status changes to the given one, e.g. KICKED_OFFLINE_BY_OTHER_CLIENT. */
	public static void simulateConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
		sStatusListener.onChanged(status);
	}

	/**
	 * Sends from the connected user: the message is kept in the sender's conversation, and a copy in the
	 * target's conversation counts as unread there; the target's receive listener gets it now if the
	 * target is connected, otherwise when the target next connects.
	 */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
		String userId = RongIM.sUserId;
		Message message = Message.obtain(targetId, type, content);
		Message filtered = RongIM.sSendListener == null ? null : RongIM.sSendListener.onSend(message);
		if (filtered != null) {
			message = filtered;
		}
		message.setMessageId(++sLastMessageId);
		message.setSentStatus(Message.SentStatus.SENT);
		RongIM.store(userId, message);

		Message received = Message.obtain(userId, type, message.getContent());
		received.setMessageId(++sLastMessageId);
		received.setSentStatus(Message.SentStatus.SENT);
		RongIM.store(targetId, received);
		String key = RongIM.key(targetId, type, userId);
		RongIM.sUnread.put(key, RongIM.sUnread.containsKey(key) ? RongIM.sUnread.get(key) + 1 : 1);
		if (targetId.equals(RongIM.sUserId) && sReceiveListener != null) {
			sReceiveListener.onReceived(received, 0);
			RongIM.notifyUnread();
		} else {
			if (!RongIM.sPending.containsKey(targetId)) {
				RongIM.sPending.put(targetId, new ArrayList<Message>());
			}
			RongIM.sPending.get(targetId).add(received);
		}

		if (RongIM.sSendListener != null) {
			RongIM.sSendListener.onSent(message, null);
		}
		if (callback != null) {
			callback.onSuccess(message.getMessageId());
		}
		return message;
	}

	/** The connected user's last count messages with the target, oldest first. */
	public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
		List<Message> messages = RongIM.sMessages.get(RongIM.key(RongIM.sUserId, type, targetId));
		if (messages == null) {
			return new ArrayList<Message>();
		}
		return new ArrayList<Message>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
	}

	/** The connected user's conversations, titled by the app's UserInfoProvider. */
	public List<Conversation> getConversationList() {
		List<Conversation> list = new ArrayList<Conversation>();
		for (Map.Entry<String, List<Message>> entry : RongIM.sMessages.entrySet()) {
			if (!entry.getKey().startsWith(RongIM.sUserId + "/")) {
				continue;
			}
			Message last = entry.getValue().get(entry.getValue().size() - 1);
			UserInfo user = RongIM.sUserInfoProvider == null ? null : RongIM.sUserInfoProvider.getUserInfo(last.getTargetId());
			Conversation conversation = Conversation.obtain(last.getConversationType(), last.getTargetId(),
					user == null ? last.getTargetId() : user.getName());
			Integer unread = RongIM.sUnread.get(entry.getKey());
			conversation.setUnreadMessageCount(unread == null ? 0 : unread);
			list.add(conversation);
		}
		return list;
	}
}
