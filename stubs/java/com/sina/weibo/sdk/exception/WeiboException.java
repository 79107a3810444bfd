// Stand-in for Weibo SDK's WeiboException (a replacement, not the real SDK).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
