/*
 * Shows a web page in a WebView with JavaScript on, under the custom action bar from BaseActivity.
 * The title and address come from the intent extras, except that a "type" extra of "1" switches
 * both to the user agreement page at AppUrl.MIANZE.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 网页：加载 extra "url"，标题为 extra "title"；type 为 "1" 时显示用户协议（服务条款页）
 */
public class Activity_WEB_URL extends BaseActivity {

	@ViewInject(R.id.webview)
	WebView webView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_web_url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar(getPageTitle(), this, "");
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl());
	}

	/**
	 * This and getUrl check the same extra, so the title and the address always switch together.
	 */
	protected String getPageTitle() {
		return "1".equals(getIntent().getStringExtra("type")) ? "用户协议" : getIntent().getStringExtra("title");
	}

	protected String getUrl() {
		return "1".equals(getIntent().getStringExtra("type")) ? AppUrl.getRemoteURL(AppUrl.MIANZE) : getIntent().getStringExtra("url");
	}
}
