/*
 * Either shows an existing consultant comment read-only, or lets the user write and send a new
 * one. When the "comments" extra is 1 and a valid "id" is given, the screen opens in view mode.
 * The send button is hidden, and getCommentsInfo fetches the star rating and text. It then locks
 * the rating bar and swaps the edit box for a plain text view. In any other case the send button
 * checks for a consultant id and non-empty text before saveComments posts them. On success it
 * returns result code 200 and finishes.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Consultant_Comments_ItemInfo;
import com.mitevex.feichuguo.bean.Consultant_Comments_ItemResult;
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

public class Comment_Actviity extends BaseActivity {
	@ViewInject(R.id.comment_ratingBar)
	RatingBar ratingBar;
	@ViewInject(R.id.edit_comment)
	EditText edit_comments;
	@ViewInject(R.id.text_comment)
	TextView text_comments;
	/**
	 * 1 selects view mode; it defaults to 0 when the extra is absent.
	 */
	int isMyComments;
	int commentsId;
	private Button buttons;
	int consultantId;
	Consultant_Comments_ItemInfo info;
	HttpUtils httpUtils;
	LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpUtils = BitmapHelp.getHttpUtils();
		buttons = creatInitActionBar("点评", this, "发送");
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		Intent intent = getIntent();
		isMyComments = intent.getIntExtra("comments", 0);
		commentsId = intent.getIntExtra("id", -1);
		consultantId = intent.getIntExtra("consultantId", -1);

		// Both conditions are needed: without a valid id there is no comment to fetch, so the
		// screen falls back to write mode.
		if (isMyComments == 1 && commentsId != -1) {
			getCommentsInfo();
			buttons.setVisibility(View.GONE);
		} else {
			buttons.setVisibility(View.VISIBLE);
			buttons.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The consultant id is checked before the text, so a missing id gives its own
					// toast even when text was typed.
					if (consultantId != -1) {
						if (edit_comments.getText() != null
								&& !edit_comments.getText().toString()
										.equals("")) {
							saveComments();
						} else {
							ToastUtils.showShort("请输入您的评论");
						}
					} else {
						ToastUtils.showShort("顾问ID错误");
					}
				}
			});

		}

	}

	public void getCommentsInfo() {
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", commentsId + "");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				AppUrl.getRemoteURL("/account.do?action=getAdviserDiscussDetail"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showShort(R.string.net_wrong);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo == null || responseInfo.result.toString().equals("")) {

						} else {
							boolean success = JSONObject.parseObject(
									responseInfo.result).getBooleanValue("success");
							if (success) {
								info = JSONObject.parseObject(responseInfo.result,
										Consultant_Comments_ItemInfo.class);
								Consultant_Comments_ItemResult result = info
										.getResult();
								// Indicator mode makes the rating bar display-only, so the fetched
								// star count cannot be changed.
								ratingBar.setIsIndicator(true);
								ratingBar.setRating(result.getStar());
								edit_comments.setVisibility(View.GONE);
								text_comments.setVisibility(View.VISIBLE);
								text_comments.setText(result.getContent());
							}
						}

					}
				});
	}

	public void saveComments() {
		dialog.show();
		RequestParams params = new RequestParams();
		// The float rating is truncated, not rounded: a rating of 3.5 is sent as star 3.
		int stars = (int) ratingBar.getRating();
		params.addBodyParameter("adviserId", consultantId + "");
		params.addBodyParameter("content", edit_comments.getText().toString());
		params.addBodyParameter("star", stars + "");
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				AppUrl.getRemoteURL("/accountSafe.do?action=saveAdviserDiscuss"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.showShort(R.string.net_wrong);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo == null || responseInfo.result.toString().equals("")) {

						} else {
							boolean success = JSONObject.parseObject(
									responseInfo.result).getBooleanValue("success");
							// The server message is read once and shown as a toast on both the
							// success and the failure path.
							String message = JSONObject.parseObject(responseInfo.result)
									.getString("message");
							if (success) {
								dialog.dismiss();
								ToastUtils.showShort(message);
								Intent intent = new Intent();
								intent.putExtra("comments", true);
								// Result code 200 with "comments" true lets a caller that started
								// this screen for a result know that a comment was saved.
								setResult(200, intent);
								finish();
							} else {
								dialog.dismiss();
								ToastUtils.showShort(message);
							}
						}

					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.comment_activity;
	}
}
