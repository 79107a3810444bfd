/*
 * Lets the user change the account password. onClick checks the three fields in order: old
 * password present, at least one new field filled, then both new fields equal. Only then does it
 * post MD5 hashes of the new and old passwords with the session cookies, show the server's
 * message, and close the screen on success.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.Md5Utils;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Password_Activity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.pass_old)
	EditText oldEditText;
	@ViewInject(R.id.pass_new)
	EditText modifyEditText;
	@ViewInject(R.id.pass_othernew)
	EditText confirmEditText;
	@ViewInject(R.id.password_affirm)
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("修改密码", this, "");
		button.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.password_activity;
	}

	@Override
	public void onClick(View v) {

		// Inputs are trimmed, so a whitespace-only field counts as empty.
		String oldpassword = oldEditText.getText().toString().trim();
		String newPassword = modifyEditText.getText().toString().trim();
		String confirmPassword = confirmEditText.getText().toString().trim();

		if (oldpassword.equals("")) {
			ToastUtils.showShort("请填写旧密码");
		} else if (newPassword.equals("") && confirmPassword.equals("")) {
			ToastUtils.showShort("请填写新密码");
		} else if (newPassword.equals(confirmPassword)) {

			HttpUtils httpUtils = BitmapHelp.getHttpUtils();
			httpUtils.configCookieStore(BaseApplication.cookieStore);

			RequestParams params = new RequestParams();
			// Both passwords go out as Md5Utils.encode results rather than as typed.
			params.addBodyParameter("modifyPassword", Md5Utils.encode(newPassword));// 新
			params.addBodyParameter("oldPassword", Md5Utils.encode(oldpassword));// 旧

			httpUtils.send(HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=modifyPassword"), params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.result != null && !"".equals(responseInfo.result)) {
						boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
						String message = JSONObject.parseObject(responseInfo.result).getString("message");
						// The server's message is shown in either case; only a successful change
						// closes the activity.
						if (success) {
							ToastUtils.showShort(message);
							finish();
						} else {
							ToastUtils.showShort(message);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure only shows a toast; the fields keep their input so the
					// user can tap confirm again.
					ToastUtils.showShort(R.string.net_wrong);
				}
			});
		} else {
			ToastUtils.showShort("请确认新密码输入一致");
		}

	}
}
