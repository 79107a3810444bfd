/*
 * Shows the signed-in adviser's own centre page: photo, name, three counts, and buttons leading to
 * other screens. onCreateView injects the views and starts a request for users the adviser has
 * talked with. If a myID is stored in shared preferences, it also loads the adviser's details.
 * Both requests add UserInfo entries to the shared BaseApplication.friendResults list and hand
 * that list to DemoContext. counser_id is set by the detail request and passed on by the
 * evaluation button.
 */
package com.mitevex.feichuguo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.ActivityMySet;
import com.mitevex.feichuguo.activity.Activity_My_Earings;
import com.mitevex.feichuguo.activity.Activity_Share_Code;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.Details_Activity;
import com.mitevex.feichuguo.activity.MyQuestionAnswerListActivity;
import com.mitevex.feichuguo.activity.MyStudent_Activity;
import com.mitevex.feichuguo.activity.My_Evaluate;
import com.mitevex.feichuguo.activity.WeAcademy;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Adviser_List;
import com.mitevex.feichuguo.bean.Adviser_counsel;
import com.mitevex.feichuguo.bean.AdvisoryDetail;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoginUtil;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imlib.model.UserInfo;

public class Fragment_CounselorCenter extends Fragment_Base {

	@ViewInject(R.id.s_counselorcentre)
	ImageView s_counselorcentre;
	@ViewInject(R.id.counsel)
	TextView counsel;
	@ViewInject(R.id.counsel_number)
	TextView counsel_number;
	@ViewInject(R.id.signa_contract)
	TextView signa_contract;
	@ViewInject(R.id.success_rate)
	TextView success_rate;
	/**
	 * Adviser id from the detail response; it stays 0 until that request succeeds, so an earlier
	 * tap on my_evaluate passes 0.
	 */
	private int counser_id;
	View layoutView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.activity_counselorcentre, null);
		ViewUtils.inject(this, layoutView);

		// Runs whether or not myID is set, since it sends no id, only the shared cookie store.
		download();

		// An empty myID only shows the network-error toast, and no details are loaded.
		final String id = DemoContext.getInstance().getSharedPreferences().getString("myID", "");
		if (TextUtils.isEmpty(id)) {
			ToastUtils.showShort(R.string.net_wrong);
		} else {
			loadAdviserDetail(id);
		}

		return layoutView;
	}

	/**
	 * Each listed id opens one screen below; only my_evaluate and my_dingdans add extras.
	 */
	@OnClick({ R.id.s_counselorcentre, R.id.my_evaluate, R.id.my_academys, R.id.my_dingdans, R.id.my_answer,
			R.id.my_earings, R.id.my_code, R.id.my_sets })
	public void OnClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.s_counselorcentre:
			intent = new Intent(getActivity(), Details_Activity.class);
			startActivity(intent);
			break;
		case R.id.my_evaluate:
			intent = new Intent(getActivity(), My_Evaluate.class);
			// The extra key is this Chinese text as written, and the receiving screen needs the
			// same key to read it.
			intent.putExtra("顾问评价id", counser_id);
			startActivity(intent);
			break;
		case R.id.my_academys:
			intent = new Intent(getActivity(), WeAcademy.class);
			startActivity(intent);
			break;
		case R.id.my_dingdans:
			intent = new Intent(getActivity(), MyStudent_Activity.class);
			intent.putExtra("class", 1);
			startActivity(intent);
			break;
		case R.id.my_answer:
			intent = new Intent(getActivity(), MyQuestionAnswerListActivity.class);
			startActivity(intent);
			break;
		case R.id.my_earings:
			intent = new Intent(getActivity(), Activity_My_Earings.class);
			startActivity(intent);
			break;
		case R.id.my_code:
			intent = new Intent(getActivity(), Activity_Share_Code.class);
			startActivity(intent);
			break;
		case R.id.my_sets:
			intent = new Intent(getActivity(), ActivityMySet.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 显示个人中心数据
	 */
	private void loadAdviserDetail(final String id) {
		// Default images are set on this BitmapUtils before display, so a slow or failed photo
		// shows student_phont.
		final BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(getActivity());
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		// Uses BitmapHelp's HttpUtils with the shared cookie store attached.
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=getAdviserDetail"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is parsed once for each field read here, and again into
						// AdvisoryDetail on success.
						boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
						String message = JSONObject.parseObject(responseInfo.result).getString("message");
						if (success) {
							AdvisoryDetail advisoryDetail = JSONObject.parseObject(responseInfo.result,
									AdvisoryDetail.class);
							// Stored first so the evaluation button has the id as soon as the
							// views are filled.
							counser_id = advisoryDetail.getResult().getId();
							counsel.setText(advisoryDetail.getResult().getRealName());
							counsel_number.setText("咨询数：" + advisoryDetail.getResult().getZixunCount());
							signa_contract.setText("签约数：" + advisoryDetail.getResult().getQianyueCount());
							success_rate.setText("关注数：" + advisoryDetail.getResult().getInterestCount());
							bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
							bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
							bitmapUtils.display(s_counselorcentre, advisoryDetail.getResult().getPhotoUrl());
							// Appends rather than replaces, so each successful load adds another
							// entry for this id to the shared list.
							BaseApplication.friendResults.add(new UserInfo("" + counser_id,
									advisoryDetail.getResult().getRealName(),
									Uri.parse(advisoryDetail.getResult().getPhotoUrl())));
							// Without a DemoContext the entry still stays in friendResults, and
							// only the hand-off is skipped.
							if (DemoContext.getInstance() != null) {
								DemoContext.getInstance().setUserInfos(BaseApplication.friendResults);
							}
						} else {
							// Only a message containing 用户错误 triggers re-login with the name,
							// password and type saved in shared preferences; any other failure
							// ends silently.
							if (message.contains("用户错误")) {
								String tell = DemoContext.getInstance().getSharedPreferences().getString("intent_name",
										"");
								String pass = DemoContext.getInstance().getSharedPreferences()
										.getString("intent_password", "");
								String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type",
										"");
								// If setLogin returns true, myID is read again and the request
								// repeats; false ends here.
								boolean tag = LoginUtil.setLogin(tell, pass, type);
								if (tag) {
									final String id = DemoContext.getInstance().getSharedPreferences().getString("myID",
											"");
									if (!TextUtils.isEmpty(id)) {
										// Each retry is a new request through this same callback,
										// so it keeps going while the server answers 用户错误 and
										// login returns true.
										loadAdviserDetail(id);
									}
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures only show a toast and are not retried.
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}

	/**
	 * 加载咨询过的用户信息，供聊天显示
	 */
	private static void download() {
		// Static and free of view access: results go only to friendResults and DemoContext.
		HttpUtils utils = BitmapHelp.getHttpUtils();
		utils.configCookieStore(BaseApplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "talk");
		params.addBodyParameter("pageIndex", "1");
		// A single page of up to 2000 entries is asked for; pageIndex is never advanced, so
		// entries beyond that are not loaded.
		params.addBodyParameter("limit", "2000");
		utils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=getAdviserTalkOrInterest"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
						if (success) {
							Adviser_counsel adviser_counsel = JSONObject.parseObject(responseInfo.result,
									Adviser_counsel.class);
							// Each entry becomes a UserInfo keyed by its id as text, so id 42
							// becomes "42", with its name and picture path.
							for (int i = 0; i < adviser_counsel.getResult().getList().size(); i++) {
								Adviser_List adviser = adviser_counsel.getResult().getList().get(i);
								BaseApplication.friendResults.add(new UserInfo(
										"" + adviser.getId(),
										adviser.getRealName(), Uri.parse(
												adviser.getPicPath().toString())));
							}
							// Hands over the whole built-up list, including the adviser's own
							// entry if loadAdviserDetail already added it; with no DemoContext a
							// toast shows instead.
							if (DemoContext.getInstance() != null) {
								DemoContext.getInstance().setUserInfos(BaseApplication.friendResults);
							} else {
								ToastUtils.showShort("失败");
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}

}
