/*
 * Shows the progress of one study-abroad order as a nine-row step list, filled from the server
 * using the order id in the launching intent. onCreate builds the fixed step names, posts the
 * order request, then binds the adapter that the response callback updates with dates, line images
 * and status. The adapter also gets the handler, where what 0 swaps the consultant chat link for
 * the share button.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.StudentOrderAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Indent_Data;
import com.mitevex.feichuguo.bean.Indent_Result;
import com.mitevex.feichuguo.bean.Indent_orderList;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class Indent_message extends BaseActivity implements View.OnClickListener {
	Button infor_abroad;
	/**
	 * These views are used in onCreate right after super.onCreate, so they must already be
	 * injected from the layout named by getLayoutId by the time it returns.
	 */
	@ViewInject(R.id.indent_connect_consultant)
	TextView connect_consultant;
	@ViewInject(R.id.indent_order_num)
	TextView order_num;
	@ViewInject(R.id.indent_order_step)
	ListView order_step;
	@ViewInject(R.id.student_share)
	Button shareButton;
	HttpUtils httpUtils;
	StudentOrderAdapter adapter;
	List<Indent_orderList> stepsList;
	int orderId;
	/**
	 * Adviser id from the order reply; it stays 0 until the reply arrives, so the chat action
	 * before that opens a conversation with id "0".
	 */
	int consultantId;
	LoadingDialog dialog;
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// What 0 hides the consultant chat link in favour of the share button; other codes are
			// ignored.
			case 0:
				connect_consultant.setVisibility(View.GONE);
				shareButton.setVisibility(View.VISIBLE);
				shareButton.setOnClickListener(Indent_message.this);
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar();
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		connect_consultant.setOnClickListener(this);

		// Defaults to -1 when the extra is missing, which makes getTime skip the request and
		// leaves only the step names shown.
		orderId = getIntent().getIntExtra("订单id", -1);
		httpUtils = BitmapHelp.getHttpUtils();
		stepsList = new ArrayList<Indent_orderList>();
		setList();
		getTime();

		// Built after getTime posts the request; the response callback calls setId and
		// notifyDataSetChanged on this adapter, so it relies on the reply being handled after
		// onCreate finishes.
		adapter = new StudentOrderAdapter(stepsList, this,handler);
		order_step.setAdapter(adapter);

	}

	// 自定义actionbar
	private void creatInitActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View view = getLayoutInflater().inflate(
				R.layout.actionbar_indent_message, null);

		ImageButton indent_back = (ImageButton) view
				.findViewById(R.id.actionbar_indent_back);
		Button indent_abroadinfor = (Button) view
				.findViewById(R.id.actionbar_indent_abroadinfor);

		indent_back.setOnClickListener(this);
		indent_abroadinfor.setOnClickListener(this);

		actionBar.setCustomView(view, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
	}

	public void setList() {
		// Steps are stored last stage first: index 0 is the final stage and index 8 the first,
		// which getTime mirrors when it assigns times.
		for (int i = 0; i < 9; i++) {
			Indent_orderList orderList = new Indent_orderList();
			stepsList.add(orderList);
		}
		stepsList.get(0).setStep_name("飞出国");
		stepsList.get(1).setStep_name("签证申请");
		stepsList.get(2).setStep_name("留学签证申请  准备");
		stepsList.get(3).setStep_name("获取学院录取通知书");
		stepsList.get(4).setStep_name("安排笔试或面试");
		stepsList.get(5).setStep_name("入学材料递交");
		stepsList.get(6).setStep_name("材料准备");
		stepsList.get(7).setStep_name("签署协议");
		stepsList.get(8).setStep_name("评估定位");
	}

	public void getTime() {
		if (orderId != -1) {
			dialog.show();
			RequestParams params = new RequestParams();
			params.addBodyParameter("orderId", orderId + "");

			httpUtils.configCookieStore(BaseApplication.cookieStore);
			httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/product.do?action=getOrderDetailSAByOrderId"),
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							dialog.dismiss();
							// An empty body is ignored, with only the dialog dismissed. Otherwise
							// the success flag decides between reading the order and toasting the
							// server's message.
							if (responseInfo != null
									&& !responseInfo.result.toString().equals(
											"")) {

								boolean success = JSONObject.parseObject(
										responseInfo.result).getBooleanValue(
										"success");
								if (success) {
									Indent_Data data = JSONObject.parseObject(
											responseInfo.result,
											Indent_Data.class);
									Indent_Result Result = data.getResult();
									order_num.setText(Result.getOrderNum());
									
									consultantId = Result.getAdviserId();
									// Index i gets time(9 - i), so time9 goes to the top row and
									// time1 to the bottom row, matching the reversed order of
									// setList.
									stepsList.get(0).setStep_time(
											Result.getTime9());
									stepsList.get(1).setStep_time(
											Result.getTime8());
									stepsList.get(2).setStep_time(
											Result.getTime7());
									stepsList.get(3).setStep_time(
											Result.getTime6());
									stepsList.get(4).setStep_time(
											Result.getTime5());
									stepsList.get(5).setStep_time(
											Result.getTime4());
									stepsList.get(6).setStep_time(
											Result.getTime3());
									stepsList.get(7).setStep_time(
											Result.getTime2());
									stepsList.get(8).setStep_time(
											Result.getTime1());
									for (int i = 0; i < stepsList.size(); i++) {
										// Integer division turns the status into a stage count,
										// and the row where i plus that count equals 9 gets line2,
										// all others line1. For status 30 the count is 3, so row 6
										// gets line2; a count of 0 or above 9 marks no row.
										if (i + Result.getOrderStatus() / 10 == stepsList
												.size()) {
											stepsList.get(i).setImage_id(
													R.drawable.line2);
										} else {
											stepsList.get(i).setImage_id(
													R.drawable.line1);
										}
									}
									adapter.setId(orderId,Result
											.getOrderStatus());
									adapter.notifyDataSetChanged();
								} else {
									String message = JSONObject.parseObject(
											responseInfo.result).getString(
											"message");
									ToastUtils.showShort(message);
								}
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A network failure dismisses the dialog and shows a generic error
							// toast; the steps keep their names but get no times.
							dialog.dismiss();
							ToastUtils.showShort(R.string.net_wrong);
						}
					});
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.indent_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_indent_back:
			this.finish();
			break;
		case R.id.actionbar_indent_abroadinfor:
			Intent intent = new Intent(Indent_message.this,
					StudyAbroadInfor_Activity.class);
			startActivity(intent);
			break;
		case R.id.indent_connect_consultant:
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startConversation(this,
						Conversation.ConversationType.PRIVATE, consultantId+"",
						"顾问"/* 会话标题 */);
			}
			break;
		case R.id.student_share:
			Intent intent1 = new Intent(Indent_message.this, ConsultantShare_Activity.class);
			// The share screen receives the order id under the key "OrderId", not the key this
			// screen reads its own id from.
			intent1.putExtra("OrderId", orderId);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
