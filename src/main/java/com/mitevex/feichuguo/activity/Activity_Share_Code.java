/*
 * Fetches the account's invitation code and tip text from the server and lets the user share them
 * as plain text. getCode() runs once from onCreate and sends no form fields, only the cookies in
 * BaseApplication.cookieStore. On success it fills the two text views. The share button builds its
 * text from those views at the moment it is tapped.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的推广码：显示账号的邀请码和提示内容，可以分享出去
 */
public class Activity_Share_Code extends BaseActivity {

	@ViewInject(R.id.tv_code)
	TextView tv_code;
	@ViewInject(R.id.tv_code_tip)
	TextView tv_code_tip;

	LoadingDialog dialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_share_code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button share = creatInitActionBar(getString(R.string.my_code), this, getString(R.string.share));
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SEND with text/plain offers the text to apps that accept plain text, and
				// createChooser makes the system show its picker each time.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Reads the views at tap time, so tapping before the load finishes shares whatever
				// they hold then; the result is the tip, the invitation label, then the code.
				intent.putExtra(Intent.EXTRA_TEXT, tv_code_tip.getText() + " 邀请码：" + tv_code.getText());
				startActivity(Intent.createChooser(intent, getString(R.string.share)));
			}
		});
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		getCode();
	}

	private void getCode() {
		dialog.show();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		// This send overload takes no RequestParams, so the request has no body fields.
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.GET_CODE),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						JSONObject json = JSONObject.parseObject(responseInfo.result);
						if (json.getBooleanValue("success")) {
							// Both values are read from the nested result object of the response.
							tv_code.setText(json.getJSONObject("result").getString("invitationCode"));
							tv_code_tip.setText(json.getJSONObject("result").getString("content"));
						} else {
							// On a failed result the views keep their layout text and only the
							// server message is shown.
							ToastUtils.showShort(json.getString("message"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}
}
