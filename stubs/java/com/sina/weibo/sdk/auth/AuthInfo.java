// Stand-in for Weibo SDK's AuthInfo (a replacement, not the real SDK): the app key, redirect URL and scope; nothing
// reads them since no sign-in takes place.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
