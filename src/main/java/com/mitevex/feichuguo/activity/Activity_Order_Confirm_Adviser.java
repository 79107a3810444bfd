/*
 * Shows an order's fields from the intent extras and, when the confirm button is tapped, posts
 * them to the order-creation endpoint. Every field, including IDs and price, is read as a string
 * extra both for display and for the request, so the server receives the values that were shown.
 * The gender code is turned into a label once, and that label is what gets sent. The screen closes
 * on a success flag; otherwise it stays open and shows the server message as a toast.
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 确认顾问发来的留学订单（聊天里的订单卡片），确认后生成订单
 */
public class Activity_Order_Confirm_Adviser extends BaseActivity {

	@ViewInject(R.id.confirm_school)
	TextView confirm_school;
	@ViewInject(R.id.confirm_nation)
	TextView confirm_nation;
	@ViewInject(R.id.confirm_student)
	TextView confirm_student;
	@ViewInject(R.id.confirm_type)
	TextView confirm_type;
	@ViewInject(R.id.confirm_money)
	TextView confirm_money;
	@ViewInject(R.id.confirm_adviser)
	TextView confirm_adviser;

	LoadingDialog dialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_confirm_adviser;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button btnSure = creatInitActionBar("确认订单", this, "确认");
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading_send);
		// Final so the click listener can read the same extras when it builds the request.
		final Intent intent = getIntent();
		// 性别：1 男，其他 女
		final String gender = "1".equals(intent.getStringExtra("gender")) ? "男" : "女";
		confirm_school.setText("意向学校：" + intent.getStringExtra("school_name"));
		confirm_nation.setText("目的国家：" + intent.getStringExtra("nation_name"));
		confirm_student.setText("学生：" + intent.getStringExtra("student_name") + "  " + gender);
		confirm_type.setText("服务类型：" + intent.getStringExtra("student_type"));
		confirm_money.setText("留学费用：¥" + intent.getStringExtra("money"));
		confirm_adviser.setText("服务顾问：" + intent.getStringExtra("adviser_name"));
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built fresh on each tap from the same intent, so each request carries identical
				// values.
				RequestParams params = new RequestParams();
				// Request keys differ from extra keys, e.g. the school_id extra is sent as
				// schoolId and student_type as serviceType.
				params.addBodyParameter("schoolId", intent.getStringExtra("school_id"));
				params.addBodyParameter("schoolName", intent.getStringExtra("school_name"));
				params.addBodyParameter("nationId", intent.getStringExtra("nation_id"));
				params.addBodyParameter("nationName", intent.getStringExtra("nation_name"));
				params.addBodyParameter("stuName", intent.getStringExtra("student_name"));
				// The label computed above is sent, not the original gender code.
				params.addBodyParameter("sex", gender);
				params.addBodyParameter("serviceType", intent.getStringExtra("student_type"));
				// The raw money extra is sent, without the currency sign added for display.
				params.addBodyParameter("price", intent.getStringExtra("money"));
				params.addBodyParameter("adviserId", intent.getStringExtra("adviser_id"));
				createOrder(params);
			}
		});
	}

	private void createOrder(RequestParams params) {
		dialog.show();
		// A client from the helper, with the cookie store set before sending.
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.ProduceIndent), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						JSONObject json = JSONObject.parseObject(responseInfo.result);
						// The message is shown before the success check, so it appears on both
						// outcomes.
						ToastUtils.showShort(json.getString("message"));
						if (json.getBooleanValue("success")) {
							// No result is set for the caller; the screen only closes.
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
