/*
 * Fetches three counts from the server and shows them, with an empty-state image when the first
 * count is empty or zero. onCreate sets up the action bar and calls getSubs once. The callback
 * fills tv_sub1 to tv_sub3 and switches between rl_subs and iv_empty.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.SubsInfoDTO;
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
 *我的代言人
 * @ClassName: Activity_My_Subs 
 */
public class Activity_My_Subs extends BaseActivity {

	@ViewInject(R.id.rl_subs)
	RelativeLayout rl_subs;
	
	@ViewInject(R.id.iv_empty)
	private ImageView iv_empty;
	
	@ViewInject(R.id.tv_sub1)
	TextView tv_sub1;
	
	@ViewInject(R.id.tv_sub2)
	TextView tv_sub2;
	
	@ViewInject(R.id.tv_sub3)
	TextView tv_sub3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("我的代言人", this, "");
		getSubs();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_subs;
	}
	
	public void getSubs() {
		// Sent empty; only the session cookies configured below go with the request.
		RequestParams requestParams = new RequestParams();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=getSubClassCount"), requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty body leaves the views untouched.
				if (responseInfo != null && !responseInfo.result.toString().equals("")) {
					boolean result = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					if (result) {
						SubsInfoDTO subsInfoDTO = JSONObject.parseObject(responseInfo.result, SubsInfoDTO.class);
						// Counts arrive as strings and are shown as they are, with 人 appended.
						String sub1 = subsInfoDTO.getResult().getSub1().getCount();
						String sub2 = subsInfoDTO.getResult().getSub2().getCount();
						String sub3 = subsInfoDTO.getResult().getSub3().getCount();
						tv_sub1.setText(sub1 + "人");
						tv_sub2.setText(sub2 + "人");
						tv_sub3.setText(sub3 + "人");
						// Only sub1 decides the empty state: e.g. sub1 "0" with sub2 "5" still
						// shows iv_empty and hides the counts.
						if (!TextUtils.isEmpty(sub1) && !"0".equals(sub1)) {
							iv_empty.setVisibility(View.GONE);
							rl_subs.setVisibility(View.VISIBLE);
						} else {
							iv_empty.setVisibility(View.VISIBLE);
							rl_subs.setVisibility(View.GONE);
						}
					} else {
						// On success false the views keep their current state and a toast reports
						// the failure.
						ToastUtils.showShort("获取数据失败");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only shows a toast; no retry is made.
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}
}
