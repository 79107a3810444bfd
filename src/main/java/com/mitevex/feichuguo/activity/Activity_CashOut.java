/*
 * Withdraws an entered amount to the bank card passed in by the caller, after checking the amount
 * against the balance that is also passed in. The card number, card name and balance all arrive as
 * string extras. The submit click checks the amount, then cashOut() posts the amount and the card
 * number. The screen closes only when the server reports success, and the server message is shown
 * as a toast either way.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
 * 提现到已绑定的银行卡，金额不能超过余额
 */
public class Activity_CashOut extends BaseActivity {

	@ViewInject(R.id.tv_bank_card)
	TextView tv_bank_card;
	@ViewInject(R.id.tv_balance)
	TextView tv_balance;
	@ViewInject(R.id.et_amount)
	EditText et_amount;

	/**
	 * Set once from the mBankCardNo extra and sent with every withdrawal.
	 */
	private String mBankCardNo;
	/**
	 * Kept as the extra's string and parsed again on each submit for the comparison.
	 */
	private String mBalance;
	LoadingDialog dialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_cashout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button submit = creatInitActionBar(getString(R.string.withdraw), this, getString(R.string.submit));
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading_send);
		mBankCardNo = getIntent().getStringExtra("mBankCardNo");
		mBalance = getIntent().getStringExtra("mBalance");
		// Shows the card name, two spaces, then the card number.
		tv_bank_card.setText(getIntent().getStringExtra("mBankCardName") + "  " + mBankCardNo);
		tv_balance.setText("可提现余额：¥" + mBalance);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String amount = et_amount.getText().toString().trim();
				if (TextUtils.isEmpty(amount)) {
					ToastUtils.showShort("请输入提现金额");
					return;
				}
				// Compared as doubles: with a balance of "100.50", an entry of "100.5" passes and
				// "100.51" is refused; an amount equal to the balance is allowed.
				if (Double.parseDouble(amount) > Double.parseDouble(mBalance)) {
					ToastUtils.showShort("余额不足");
					return;
				}
				cashOut(amount);
			}
		});
	}

	private void cashOut(String amount) {
		dialog.show();
		RequestParams params = new RequestParams();
		// The trimmed text is sent, not the parsed double, so "100.50" keeps its trailing zero.
		params.addBodyParameter("amount", amount);
		params.addBodyParameter("bankCardNo", mBankCardNo);
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.WITHDRAW), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						JSONObject json = JSONObject.parseObject(responseInfo.result);
						ToastUtils.showShort(json.getString("message"));
						if (json.getBooleanValue("success")) {
							// No result is set, so the caller only sees the screen close.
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
