// Stand-in for RongCloud IMLib's Conversation (a replacement, not the real SDK): a chat with one target.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE, APP_PUBLIC_SERVICE
	}

	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;
	private int unreadMessageCount;

	public static Conversation obtain(ConversationType type, String targetId, String title) {
		Conversation conversation = new Conversation();
		conversation.conversationType = type;
		conversation.targetId = targetId;
		conversation.conversationTitle = title;
		return conversation;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}
}
