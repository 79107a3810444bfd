// Stand-in for RongCloud IMLib's Message (a replacement, not the real SDK): one chat message of a conversation.
package io.rong.imlib.model;

public class Message {

	public enum SentStatus {
		FAILED, SENT
	}

	private Conversation.ConversationType conversationType;
	private String targetId;
	private int messageId;
	private MessageContent content;
	private SentStatus sentStatus;

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message message = new Message();
		message.targetId = targetId;
		message.conversationType = type;
		message.content = content;
		return message;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public MessageContent getContent() {
		return content;
	}

	public SentStatus getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}
}
