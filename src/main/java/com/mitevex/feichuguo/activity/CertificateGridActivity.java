/*
 * Loads one consultant's certificate pictures into a grid and opens a full-screen pager at the
 * picture that was tapped. The consultant comes from the "consultantId" int extra. onCreate binds
 * the adapter to an empty list and calls getData only when an id was passed. The POST response is
 * parsed into Certificate, and its result list is appended to the list the adapter holds. A tap
 * forwards that whole list and the tapped position.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.CertificateAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Certificate;
import com.mitevex.feichuguo.bean.Certificate_Result;
import com.mitevex.feichuguo.bean.Certificate_Result_List;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CertificateGridActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.certificate_gridview)
	GridView certificateGridView;
	HttpUtils httpUtils;
	CertificateAdapter adapter;
	List<Certificate_Result_List> certificate_Result_Lists;
	LoadingDialog dialog;
	int consultantID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("顾问证书", this, "");
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		// -1 marks a missing extra; in that case no request is sent and only a toast is shown.
		consultantID = getIntent().getIntExtra("consultantId", -1);
		httpUtils = BitmapHelp.getHttpUtils();
		// The adapter wraps this list, so appending to it and notifying is enough to redraw the
		// grid.
		certificate_Result_Lists = new ArrayList<Certificate_Result_List>();
		adapter = new CertificateAdapter(certificate_Result_Lists, this);
		certificateGridView.setAdapter(adapter);
		certificateGridView.setOnItemClickListener(this);
		if (consultantID != -1) {
			getData();
		} else {
			ToastUtils.showShort("顾问id错误");
		}

	}

	public void getData() {
		dialog.show();
		RequestParams params = new RequestParams();
		// The consultant id travels as the adviserId body parameter.
		params.addBodyParameter("adviserId", consultantID + "");
		// Uses the application-wide cookie store so the request carries the same session cookies
		// as other screens.
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				AppUrl.getRemoteURL("/account.do?action=getPic4V"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo == null || responseInfo.result.toString().equals("")) {

						} else {
							// The success flag is read from a generic parse first, and the body is
							// parsed again into Certificate only when it is true.
							boolean success = JSONObject.parseObject(
									responseInfo.result).getBooleanValue("success");
							if (success) {
								Certificate certificate = JSONObject
										.parseObject(responseInfo.result,
												Certificate.class);
								if (certificate != null) {
									Certificate_Result certificate_Result = certificate
											.getResult();
									List<Certificate_Result_List> resultList = certificate_Result
											.getList();
									// Results are appended, so each call adds to whatever the list
									// already holds.
									certificate_Result_Lists.addAll(resultList);
									adapter.notifyDataSetChanged();
									dialog.dismiss();
								}
							} else {
								dialog.dismiss();
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.certificatesgrid_activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(CertificateGridActivity.this,
				CertificateImageActivity.class);
		// CertificateImageActivity reads "position" as its starting page.
		intent.putExtra("position", position);
		// putExtra needs a Serializable; the list built in onCreate is an ArrayList, so the cast
		// holds.
		intent.putExtra("image",
				(Serializable) (certificate_Result_Lists));
		startActivity(intent);

	}
}
