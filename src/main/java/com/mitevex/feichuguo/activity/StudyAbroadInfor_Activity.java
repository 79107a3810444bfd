/*
 * Gives Activity_WEB_URL a page title and address, first copying the app's login cookies into the
 * WebView cookie manager for that address.
 */
package com.mitevex.feichuguo.activity;

import android.webkit.CookieManager;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;

import org.apache.http.cookie.Cookie;

/**
 * 出国资料：服务器的意向留学页面，带上登录的 cookie
 */
public class StudyAbroadInfor_Activity extends Activity_WEB_URL {

	@Override
	protected String getPageTitle() {
		return getString(R.string.abroad_info);
	}

	@Override
	protected String getUrl() {
		String url = AppUrl.getRemoteURL(AppUrl.StudyAbroad_Infor);
		// Each cookie is written as name=value for the page URL; when the cookie store is null no
		// cookies are set and the URL is returned as is.
		if (BaseApplication.cookieStore != null) {
			for (Cookie cookie : BaseApplication.cookieStore.getCookies()) {
				CookieManager.getInstance().setCookie(url, cookie.getName() + "=" + cookie.getValue());
			}
		}
		return url;
	}
}
