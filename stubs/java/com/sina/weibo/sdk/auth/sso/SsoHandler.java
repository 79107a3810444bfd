// Stand-in for Weibo SDK's SsoHandler (a replacement, not the real SDK): there is no Weibo sign-in service
// here, so authorize always ends in the listener's onWeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("Weibo sign-in unavailable"));
	}
}
