/*
 * Shows one consultant's profile and lets the user follow, start a chat, or open the certificate,
 * review and comment screens. onCreate shows the name and photo from the intent extras at once,
 * then download() replaces them with the server's values and fills in the counts, type and
 * certificate entry. send() posts the consultant ID to either the follow or the consult endpoint.
 * A successful follow reloads the details, and a successful consult adds the consultant to the
 * chat user list and opens a private chat. couselor_name and picUrl are shared by download() and
 * send(), so the chat uses the most recently loaded values.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.AdvisoryDetail;
import com.mitevex.feichuguo.bean.AdvisoryDetail_Result;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 顾问详情：顾问信息、关注、咨询（私聊）、证书、评价和点评
 */
public class Activity_Advisorydetails extends BaseActivity {

	@ViewInject(R.id.advisory_photo)
	ImageView advisory_photo;// 头像
	@ViewInject(R.id.advisory_name)
	TextView advisory_name;// 姓名
	@ViewInject(R.id.advisory_type)
	TextView advisory_type;// 国内/国外顾问
	@ViewInject(R.id.advisory_nation)
	TextView advisory_nation;// 专长国家
	@ViewInject(R.id.advisory_attention)
	Button advisory_attention;// 关注
	@ViewInject(R.id.advisory_zixun)
	TextView advisory_zixun;// 咨询数
	@ViewInject(R.id.advisory_qianyue)
	TextView advisory_qianyue;// 签约数
	@ViewInject(R.id.advisory_cglv)
	TextView advisory_cglv;// 成功率
	@ViewInject(R.id.advisory_desc)
	TextView advisory_desc;// 简介
	@ViewInject(R.id.advisory_certificate)
	View advisory_certificate;// 顾问证书

	/**
	 * Defaults to -1 when the extra is missing; it is sent to both endpoints and passed to the
	 * certificate, review and comment screens.
	 */
	private int couselor_id;// 顾问ID
	/**
	 * Starts as the intent extra and is overwritten by realName after each successful load; send()
	 * uses its current value as the chat title and in the user info.
	 */
	private String couselor_name;
	/**
	 * Starts as the picUrl extra and is replaced by photoUrl after each successful load.
	 */
	private String picUrl;// 头像地址
	private HttpUtils httpUtils;
	private BitmapUtils bitmapUtils;
	LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		couselor_id = getIntent().getIntExtra("couselor_id", -1);
		couselor_name = getIntent().getStringExtra("couselor_name");
		creatInitActionBar(couselor_name, this, "");
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		httpUtils = BitmapHelp.getHttpUtils();
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
		picUrl = getIntent().getStringExtra("picUrl");
		// Shown before the request so the header has a name and picture while loading; the default
		// image covers the wait.
		bitmapUtils.display(advisory_photo, picUrl);
		advisory_name.setText(couselor_name);
		download();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_advisorydetails;
	}

	// 获取顾问详情
	private void download() {
		dialog.show();
		RequestParams params = new RequestParams();
		// The detail request uses the field id, while follow and consult use adviserId.
		params.addBodyParameter("id", couselor_id + "");
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.Counselor_details), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				if (responseInfo.result == null || "".equals(responseInfo.result)) {
					return;
				}
				boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
				if (success) {
					AdvisoryDetail_Result detail = JSONObject.parseObject(responseInfo.result, AdvisoryDetail.class).getResult();
					couselor_name = detail.getRealName();
					picUrl = detail.getPhotoUrl();
					advisory_name.setText(couselor_name);
					// Any type other than exactly "in", including null, is labelled as an overseas
					// consultant.
					advisory_type.setText("in".equals(detail.getType()) ? "国内顾问" : "国外顾问");
					advisory_nation.setText("专长国家：" + detail.getNationName());
					// isInterest arrives as a string and only "true" counts as followed; the
					// follower count is appended after the label and a space, e.g. 15 followers
					// gives the follow label followed by 15.
					advisory_attention.setText(("true".equals(detail.getIsInterest()) ? "已关注 " : "关注 ") + detail.getInterestCount());
					advisory_zixun.setText("咨询数：" + detail.getZixunCount());
					advisory_qianyue.setText("签约数：" + detail.getQianyueCount());
					advisory_cglv.setText("成功率：" + detail.getCglv());
					advisory_desc.setText(detail.getDesc());
					// 认证过的顾问才有证书可看
					advisory_certificate.setVisibility("true".equals(detail.getIsV()) ? View.VISIBLE : View.GONE);
					// Reloads the photo from the server URL, which may differ from the one passed
					// in.
					bitmapUtils.display(advisory_photo, picUrl);
				} else {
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

	@OnClick({R.id.advisory_attention, R.id.advisory_consult, R.id.advisory_certificate,
			R.id.advisory_evaluate, R.id.advisory_comment})
	public void OnClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.advisory_attention:// 关注或取消关注
			// false selects the branch in send() that shows the message and reloads.
			send(AppUrl.Attention_Counselor, false);
			break;
		case R.id.advisory_consult:// 咨询
			// true selects the branch in send() that opens a private chat.
			send(AppUrl.UeseConsult_Counselor, true);
			break;
		case R.id.advisory_certificate:// 顾问证书
			intent = new Intent(this, CertificateGridActivity.class);
			intent.putExtra("consultantId", couselor_id);
			startActivity(intent);
			break;
		case R.id.advisory_evaluate:// 顾问评价列表
			intent = new Intent(this, My_Evaluate.class);
			// The review list receives the ID under its own key, not the consultantId key the
			// certificate and comment screens use.
			intent.putExtra("顾问评价id", couselor_id);
			startActivity(intent);
			break;
		case R.id.advisory_comment:// 点评顾问
			intent = new Intent(this, Comment_Actviity.class);
			intent.putExtra("consultantId", couselor_id);
			startActivity(intent);
			break;
		}
	}

	// 关注（成功后刷新详情）或咨询（成功后打开私聊）
	private void send(String url, final boolean talk) {
		dialog.show();
		RequestParams params = new RequestParams();
		// Both endpoints get the same body; only the URL differs.
		params.addBodyParameter("adviserId", couselor_id + "");
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(url), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				if (responseInfo.result == null || "".equals(responseInfo.result)) {
					return;
				}
				boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
				// Parsed a second time for the message, which the chat branch does not show.
				String message = JSONObject.parseObject(responseInfo.result).getString("message");
				if (!success) {
					ToastUtils.showShort(message);
				} else if (talk) {
					// 聊天界面按ID找顾问的名字和头像
					BaseApplication.friendResults.add(new UserInfo(couselor_id + "", couselor_name, Uri.parse(picUrl)));
					// Passed to DemoContext after the add, so the shared context holds the updated
					// list before the chat opens.
					DemoContext.getInstance().setUserInfos(BaseApplication.friendResults);
					// The consultant's ID is the chat target and the name is used as its title.
					RongIM.getInstance().startPrivateChat(Activity_Advisorydetails.this, couselor_id + "", couselor_name);
				} else {
					ToastUtils.showShort(message);
					// Reloads so the follow label and count reflect the change.
					download();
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
