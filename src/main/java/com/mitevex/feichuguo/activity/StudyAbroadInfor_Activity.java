package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.http.cookie.Cookie;

/**
 * 出国资料：服务器的意向留学页面，带上登录的 cookie
 */
public class StudyAbroadInfor_Activity extends BaseActivity {

	@ViewInject(R.id.webview)
	WebView webView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_web_url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar(getString(R.string.abroad_info), this, "");
		String url = AppUrl.getRemoteURL(AppUrl.StudyAbroad_Infor);
		if (BaseApplication.cookieStore != null) {
			for (Cookie cookie : BaseApplication.cookieStore.getCookies()) {
				CookieManager.getInstance().setCookie(url, cookie.getName() + "=" + cookie.getValue());
			}
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
