/*
 * Shows one activity's details and offers a sign-up button that opens the application screen with
 * the same activityId. onCreate first shows the title and picture passed in the intent. download()
 * then requests the full record and overwrites them with the server's values, adding time, place,
 * count and content. The caller's activity extra decides whether the button appears.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Activitys_Detail_Result;
import com.mitevex.feichuguo.bean.Activitys_Details;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 活动详情：从我的活动进来时已报名，不显示报名按钮
 */
public class Activity_Details extends BaseActivity {

	@ViewInject(R.id.details_image)
	ImageView details_image;// 活动图片
	@ViewInject(R.id.details_title)
	TextView details_title;// 标题
	@ViewInject(R.id.details_time)
	TextView details_time;// 开始时间
	@ViewInject(R.id.details_address)
	TextView details_address;// 地点
	@ViewInject(R.id.details_count)
	TextView details_count;// 报名人数
	@ViewInject(R.id.details_content)
	TextView details_content;// 活动内容
	@ViewInject(R.id.details_apply)
	Button details_apply;// 报名

	/**
	 * Taken from the activityId extra, or -1 when absent; used for the detail request and passed
	 * on to the sign-up screen.
	 */
	private int activityId;
	private BitmapUtils bitmapUtils;
	LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("活动详情", this, "");
		activityId = getIntent().getIntExtra("activityId", -1);
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon);
		// The content extra fills the title until the server's title arrives.
		details_title.setText(getIntent().getStringExtra("content"));
		bitmapUtils.display(details_image, getIntent().getStringExtra("picUrl"));
		// Comparing on the literal means a missing extra gives false, so callers that omit it
		// still get the button.
		if ("MyActivity".equals(getIntent().getStringExtra("activity"))) {
			details_apply.setVisibility(View.GONE);
		}
		// Attached even when the button is hidden; a GONE view receives no taps.
		details_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_Details.this, Apply_Actviity.class);
				intent.putExtra("activityId", activityId);
				startActivity(intent);
			}
		});
		// Runs after the listener is attached, so sign-up works while the details are still
		// loading.
		download();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_details;
	}

	// 获取活动详情
	private void download() {
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("activityId", activityId + "");
		// A reference is taken from the helper on each call, and the cookie store is applied
		// before sending.
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.ActivitysDatas), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				// A null or empty body closes the dialog and leaves the intent's title and picture
				// in place.
				if (responseInfo.result == null || "".equals(responseInfo.result)) {
					return;
				}
				boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
				if (success) {
					Activitys_Detail_Result result = JSONObject.parseObject(responseInfo.result, Activitys_Details.class).getResult();
					// Replaces the picture from the intent with the server's URL.
					bitmapUtils.display(details_image, result.getPicUrl());
					details_title.setText(result.getTitle());
					details_time.setText("时间：" + result.getStartTime());
					details_address.setText("地点：" + result.getAddress());
					// The count comes before the label, e.g. 25 is shown as "25报名".
					details_count.setText(result.getBcount() + "报名");
					details_content.setText(result.getContent());
				} else {
					// On a failed result the intent's title and picture remain on screen.
					ToastUtils.showShort(JSONObject.parseObject(responseInfo.result).getString("message"));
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
