// Stand-in for Tencent Open SDK's Tencent (a replacement, not the real SDK): there is no QQ sign-in service
// here, so every sign-in ends in the listener's onError and no session is ever valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

	private static final UiError NOT_AVAILABLE = new UiError("：QQ登录服务不可用");

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onError(NOT_AVAILABLE);
	}

	public static void handleResultData(Intent data, IUiListener listener) {
		listener.onError(NOT_AVAILABLE);
	}

	public void setAccessToken(String token, String expires) {
	}

	public void setOpenId(String openId) {
	}
}
