/*
 * Builds a share text for one order and lets the user send it through the system share sheet.
 * onCreate wires the action bar's right button to an ACTION_SEND chooser, then posts the order id
 * to Student_OrderInfor with the login cookies. On success the text view gets the app name and the
 * order number; otherwise the server message or a network error is shown as a toast.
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
import com.mitevex.feichuguo.bean.Indent_Data;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 分享已完成的留学申请（extra "OrderId"）
 */
public class ConsultantShare_Activity extends BaseActivity {

	@ViewInject(R.id.tv_share_content)
	TextView tv_share_content;

	@Override
	public int getLayoutId() {
		return R.layout.activity_consultant_share;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same string is used for the title and the right button text, so the button is always
		// visible.
		Button share = creatInitActionBar(getString(R.string.share), this, getString(R.string.share));
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// The text is read at click time, so a tap before the response arrives shares
				// whatever the text view holds at that moment.
				intent.putExtra(Intent.EXTRA_TEXT, tv_share_content.getText().toString());
				startActivity(Intent.createChooser(intent, getString(R.string.share)));
			}
		});
		RequestParams params = new RequestParams();
		// A missing extra sends orderId "0".
		params.addBodyParameter("orderId", getIntent().getIntExtra("OrderId", 0) + "");
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.Student_OrderInfor), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject json = JSONObject.parseObject(responseInfo.result);
						if (json.getBooleanValue("success")) {
							// The body is parsed a second time, into Indent_Data, only after the
							// generic parse confirms success.
							String orderNum = JSONObject.parseObject(responseInfo.result, Indent_Data.class)
									.getResult().getOrderNum();
							tv_share_content.setText(getString(R.string.app_name) + "：我已完成留学申请，订单号：" + orderNum);
						} else {
							ToastUtils.showShort(json.getString("message"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}
}
