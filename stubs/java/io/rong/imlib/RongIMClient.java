// Stand-in for RongCloud IMLib's RongIMClient (a replacement, not the real SDK): the listener and callback
// types of the chat client. The client itself is io.rong.imkit.RongIMClientWrapper.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

	public enum ErrorCode {
		RC_CONN_USER_OR_PASSWD_ERROR
	}

	public interface OnReceiveMessageListener {
		/** @param left how many received messages are still to come after this one */
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {

		enum ConnectionStatus {
			NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus connectionStatus);
	}

	public static abstract class ConnectCallback {

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	public static abstract class SendMessageCallback {

		public abstract void onSuccess(Integer messageId);
	}
}
