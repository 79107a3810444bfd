/*
 * Shows the nine fixed steps of a study-abroad order and marks each one as done, current or
 * pending from the server's step times and status code. onCreate builds the step list with names
 * only and hands it to ConsultantOrderAdapter together with the order id. getTime then fills in
 * times and states in place and refreshes the adapter. Students also get a button that opens a
 * private RongIM chat with the adviser.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.ConsultantOrderAdapter;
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

/**
 * 留学订单的申请进度：九个步骤，顾问在当前步骤点"完成"推进订单（同签证进度页）
 */
public class Consultant_Indent_Message extends BaseActivity {

	@ViewInject(R.id.consultant_indent_order_step)
	ListView order_step;
	@ViewInject(R.id.consultant_indent_order_refuse)
	ImageView image_refuse;
	ConsultantOrderAdapter adapter;

	/**
	 * The adapter shares this list by reference, so getTime edits these objects rather than
	 * replacing the list.
	 */
	List<Indent_orderList> stepsList = new ArrayList<>();
	int orderId;
	long adviserId = 0;
	LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// -1 marks a missing order id; getTime then makes no request and the steps stay blank.
		orderId = intent.getIntExtra("订单id", -1);
		adviserId = intent.getLongExtra("adviserId", 0);
		Button imBtn = creatInitActionBar(getString(R.string.order_progress), this, "咨询顾问");
		// 学生显示咨询顾问，顾问不显示
		imBtn.setVisibility(BaseApplication.MEM.equals("student") ? View.VISIBLE : View.GONE);
		imBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().startConversation(Consultant_Indent_Message.this,
							Conversation.ConversationType.PRIVATE, adviserId + "", "顾问");
				}
			}
		});
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		// There are nine names here and nine times in getTime. The loop there indexes times by
		// list position, so both arrays must keep the same length.
		String[] names = { "评估定位", "签署协议", "材料准备", "入学材料递交", "安排笔试或面试",
				"获取学院录取通知书", "留学签证申请  准备", "签证申请", "飞出国" };
		for (String name : names) {
			Indent_orderList step = new Indent_orderList();
			step.setStep_name(name);
			stepsList.add(step);
		}
		adapter = new ConsultantOrderAdapter(stepsList, this, orderId);
		order_step.setAdapter(adapter);
		getTime();
	}

	/**
	 * 获得订单各步骤的时间和状态
	 */
	public void getTime() {
		if (orderId == -1) {
			return;
		}
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId + "");
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.Student_OrderInfor), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						// A response with success false shows the server's message and leaves the
						// steps unchanged.
						if (!JSONObject.parseObject(responseInfo.result).getBooleanValue("success")) {
							ToastUtils.showShort(JSONObject.parseObject(responseInfo.result).getString("message"));
							return;
						}
						Indent_Result result = JSONObject.parseObject(responseInfo.result, Indent_Data.class).getResult();
						// 第一步没有时间：订单未被接受，显示拒绝图片
						if (TextUtils.isEmpty(result.getTime1())) {
							order_step.setVisibility(View.GONE);
							image_refuse.setVisibility(View.VISIBLE);
							return;
						}
						String[] times = { result.getTime1(), result.getTime2(), result.getTime3(),
								result.getTime4(), result.getTime5(), result.getTime6(), result.getTime7(),
								result.getTime8(), result.getTime9() };
						// 状态的十位是当前步骤的下标，例如 30 表示第四步"入学材料递交"待完成
						int order = result.getOrderStatus() / 10;
						// Each step gets one of three states. The step at index order is current
						// (wait icon, is_sure "true", step number i + 1, type 2). Otherwise an
						// empty time means pending (type 3) and a filled time means done (type 1).
						// Step 0 uses its own _1 icons.
						for (int i = 0; i < stepsList.size(); i++) {
							Indent_orderList step = stepsList.get(i);
							step.setStep_time(times[i]);
							if (i == order) {
								step.setImage_id(i == 0 ? R.drawable.wait_1 : R.drawable.wait);
								step.setIs_sure("true");
								step.setStep(i + 1);
								step.setType(2);
							} else if (TextUtils.isEmpty(times[i])) {
								step.setImage_id(i == 0 ? R.drawable.pending_1 : R.drawable.pending);
								step.setIs_sure("false");
								step.setType(3);
							} else {
								step.setImage_id(i == 0 ? R.drawable.done_1 : R.drawable.done);
								step.setIs_sure("false");
								step.setType(1);
							}
						}
						// The adapter already holds stepsList, so this redraws it with the new
						// fields.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.consultant_indent_activity;
	}
}
