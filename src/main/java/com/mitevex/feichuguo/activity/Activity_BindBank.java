/*
 * Collects a bank name and card number, rejects blank entries, and posts both to the bind
 * endpoint. The submit button is the one returned by the action-bar helper, and its click runs the
 * checks before calling bind(). When the server reports success, the screen sets RESULT_OK with
 * the entered values and closes. When it does not, the server message appears as a toast and the
 * form stays open for another try.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 绑定银行卡，成功后把卡号(cardno)和银行名(bankname)返回给我的收益
 */
public class Activity_BindBank extends BaseActivity {

	@ViewInject(R.id.et_bank_name)
	EditText et_bank_name;
	@ViewInject(R.id.et_bank_no)
	EditText et_bank_no;

	LoadingDialog dialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_bindbank;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button submit = creatInitActionBar("绑定银行卡", this, getString(R.string.submit));
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading_send);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed, so an entry of only spaces counts as empty.
				String bankName = et_bank_name.getText().toString().trim();
				String bankNo = et_bank_no.getText().toString().trim();
				// The bank name is checked first, so when both fields are blank only the bank-name
				// prompt shows.
				if (TextUtils.isEmpty(bankName)) {
					ToastUtils.showShort("请输入开户银行");
					return;
				}
				if (TextUtils.isEmpty(bankNo)) {
					ToastUtils.showShort("请输入银行卡号");
					return;
				}
				bind(bankName, bankNo);
			}
		});
	}

	private void bind(final String bankName, final String bankNo) {
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("bankCardName", bankName);
		params.addBodyParameter("bankCardNo", bankNo);
		// Fetched on each call rather than kept in a field, and the cookie store is set on it each
		// time.
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.BIND_BANK), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						// The message is shown before the success check, so it appears on both
						// outcomes.
						JSONObject json = JSONObject.parseObject(responseInfo.result);
						ToastUtils.showShort(json.getString("message"));
						if (json.getBooleanValue("success")) {
							Intent data = new Intent();
							// The trimmed inputs are returned, not any value from the server.
							data.putExtra("cardno", bankNo);
							data.putExtra("bankname", bankName);
							setResult(RESULT_OK, data);
							finish();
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
