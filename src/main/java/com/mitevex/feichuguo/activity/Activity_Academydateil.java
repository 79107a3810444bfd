/*
 * Shows one school's details, loaded from the server by the academyID extra, and lets the user
 * follow the school or open its consultant list. onCreate reads the extras, sets up the shared
 * loading dialog and image loader, then calls download(). The download() callback fills the text
 * views and rebuilds the picture strip from the response's picture list. attention() posts the
 * follow request with the same ID and, when the server reports success, calls download() again so
 * the button text matches the server's state. Both requests set BaseApplication.cookieStore first,
 * so they carry whatever cookies it holds.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.AcademyData;
import com.mitevex.feichuguo.bean.AcademyDto;
import com.mitevex.feichuguo.bean.AcademyMap;
import com.mitevex.feichuguo.bean.Academy_list;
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

/**
 * 院校详情：学校图片和介绍，关注学校，查看校内顾问
 */
public class Activity_Academydateil extends BaseActivity {

	@ViewInject(R.id.academy_pics)
	LinearLayout academy_pics;// 学校图片
	@ViewInject(R.id.academy_name)
	TextView academy_name;// 中文名
	@ViewInject(R.id.academy_english)
	TextView academy_english;// 英文名
	@ViewInject(R.id.academy_nation)
	TextView academy_nation;// 国家
	@ViewInject(R.id.academy_ranking)
	TextView academy_ranking;// 全球排名
	@ViewInject(R.id.academy_desc)
	TextView academy_desc;// 介绍
	@ViewInject(R.id.academy_attention)
	Button academy_attention;// 关注

	/**
	 * Read once in onCreate; getIntExtra yields -1 when the extra is absent, and that value is
	 * then sent as-is in both requests.
	 */
	private int academyID;// 学校ID
	private HttpUtils httpUtils;
	private BitmapUtils bitmapUtils;
	/**
	 * Shared by download() and attention(): each shows it before sending and dismisses it in both
	 * callbacks.
	 */
	LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar(getIntent().getStringExtra("school_name"), this, "");
		academyID = getIntent().getIntExtra("academyID", -1);
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		httpUtils = BitmapHelp.getHttpUtils();
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		// The same image is used while loading and after a failed load, so a picture that cannot
		// load looks like one still loading.
		bitmapUtils.configDefaultLoadingImage(R.drawable.schooldefault);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.schooldefault);
		download();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_academydateil;
	}

	// 获取学校详情
	private void download() {
		dialog.show();
		RequestParams params = new RequestParams();
		// The ID travels as a string form field, e.g. academyID 12 is sent as "12".
		params.addBodyParameter("id", academyID + "");
		// Set before every send so the request carries the cookies held in
		// BaseApplication.cookieStore.
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.AcademyData), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				// A null or empty body ends the callback after the dialog closes, leaving the
				// views unchanged and showing no message.
				if (responseInfo.result == null || "".equals(responseInfo.result)) {
					return;
				}
				// The body is parsed twice: first generically to read the success flag, then below
				// into AcademyData for typed fields; a missing success key reads as false.
				boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
				if (success) {
					AcademyMap map = JSONObject.parseObject(responseInfo.result, AcademyData.class).getResult().getMap();
					AcademyDto dto = map.getDto();
					academy_name.setText(dto.getSchoolName());
					academy_english.setText(dto.getSchoolNameEN());
					academy_nation.setText("国家：" + dto.getNationName());
					academy_ranking.setText("全球排名NO." + dto.getOrder());
					academy_desc.setText(dto.getDesc());
					// After a successful attention() call the reload refreshes this label from the
					// server.
					academy_attention.setText(dto.getIsInterest() ? "已关注" : "关注");
					// Cleared first because download() also runs after each follow request;
					// without this, every reload would append the pictures again.
					academy_pics.removeAllViews();
					for (Academy_list pic : map.getPicList().getList()) {
						ImageView imageView = new ImageView(Activity_Academydateil.this);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// Each picture is one screen wide and fills the strip's height, so on a
						// 1080-pixel-wide screen three pictures make a strip 3240 pixels wide.
						academy_pics.addView(imageView, new LinearLayout.LayoutParams(
								getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.MATCH_PARENT));
						bitmapUtils.display(imageView, pic.getPicPath());
					}
				} else {
					// On a failed result the server's message field is shown instead of any
					// details.
					ToastUtils.showShort(JSONObject.parseObject(responseInfo.result).getString("message"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				// Network or HTTP errors show a fixed string, not a server message.
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}

	@OnClick({R.id.academy_attention, R.id.academy_consultant})
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.academy_attention:// 关注或取消关注学校
			attention();
			break;
		case R.id.academy_consultant:// 校内顾问
			Intent intent = new Intent(this, Activity_Management_Consultant.class);
			// The consultant list receives the ID under the key AcademyId, which differs in case
			// from the academyID key this screen reads.
			intent.putExtra("AcademyId", academyID);
			startActivity(intent);
			break;
		}
	}

	// 关注学校，成功后刷新详情
	private void attention() {
		dialog.show();
		RequestParams params = new RequestParams();
		// The follow request names the field schoolId, while the detail request uses id.
		params.addBodyParameter("schoolId", academyID + "");
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.ARRTENTSCHOOL), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				if (responseInfo.result == null || "".equals(responseInfo.result)) {
					return;
				}
				boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
				// The server message is shown whether or not the follow succeeded.
				ToastUtils.showShort(JSONObject.parseObject(responseInfo.result).getString("message"));
				if (success) {
					// A successful follow triggers a full reload rather than only changing the
					// button text, so the pictures are requested and redrawn as well.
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
