package com.mitevex.feichuguo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.AppUpgrade;
import com.mitevex.feichuguo.overweioer.MineToast;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.Constants;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Settings screen that opens customer-service chat, the password screen and the about screen,
 * checks for an app upgrade, and handles logout. The upgrade check posts to the server and parses
 * an AppUpgrade. It compares that version with BaseApplication.appCode and opens the download link
 * in a viewer when the server's version is newer. onClick drives a two-step logout: tapping
 * outlogin builds a confirmation dialog whose buttons call back into the same method. Confirming
 * ends the chat session, drops the shared cookie store, blanks the stored login fields and
 * restarts MainActivity at its home state.
 */
public class ActivityMySet extends BaseActivity implements View.OnClickListener {

	/**
	 * Loading indicator shown while the upgrade request is in flight and dismissed by the success
	 * or failure callbacks.
	 */
	LoadingDialog dialog;
	private String downLink;
	Dialog dialogOutlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("我的设置", ActivityMySet.this, "");
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
	}

	@OnClick(value = { R.id.activity_details, R.id.activity_updata,R.id.activity_password,R.id.tv_service })
	public void layoutClick(View view) {
		Intent intent;
		HttpUtils httpUtils;
		switch (view.getId()) {
		case R.id.tv_service:
			// The chat client is checked for null before opening the public-service conversation
			// with the fixed service id and title.
			if (null != RongIM.getInstance()){
				RongIM.getInstance().startConversation(this, Conversation.ConversationType.APP_PUBLIC_SERVICE, Constants.SERVICE_ID, Constants.SERVICE_TITLE);
			}
			break;
		case R.id.activity_details:
			intent = new Intent(ActivityMySet.this,
					Password_Activity.class);
			startActivity(intent);
			break;
		case R.id.activity_updata:
			intent = new Intent(ActivityMySet.this,
					AboutFlyCountry.class);
			startActivity(intent);
			break;
		case R.id.activity_password:
			// Uses the shared HttpUtils from BitmapHelp, with no cookie store configured for this
			// request.
			httpUtils = BitmapHelp.getHttpUtils();
			dialog.show();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					AppUrl.getRemoteURL("/appUpgrade.do?action=getNewUpgradeApk"),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Only a non-empty body is parsed; otherwise nothing further happens
							// in this callback.
							if (responseInfo != null && responseInfo.result != null
									&& !responseInfo.result.equals("")) {
								final AppUpgrade upgrade = JSONObject
										.parseObject(responseInfo.result,
												AppUpgrade.class);
								downLink = upgrade.getResult().getDownLink();
								if (!(downLink.startsWith("http://") || downLink.startsWith("https://")))
								{
									downLink = "http://" + downLink;
								}
								// With a server version of 5 and appCode 5 no upgrade is offered;
								// a server version of 6 against 5 takes the else branch.
								if (upgrade.getResult().getVersion() <= BaseApplication.appCode) {
									dialog.dismiss();
									ToastUtils.showShort("暂不用升级");
								} else {
									// The upgrade description is shown before the download link is
									// opened.
									MineToast
											.makeText(ActivityMySet.this,
													upgrade.getResult()
															.getDesc(), Toast.LENGTH_SHORT)
											.show();
									ToastUtils.showShort(upgrade.getResult().getDesc()); //提示升级描述
									// ACTION_VIEW with the link lets the system choose an app,
									// such as a browser, to fetch the package.
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri uri_content = Uri.parse(downLink);
									intent.setData(uri_content);
									startActivity(intent);
									dialog.dismiss();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
						}
					});
			break;
		default:
			break;
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_myset;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.outlogin:
			dialogOutlogin = new Dialog(this, R.style.CustomDialog);
			dialogOutlogin.setContentView(R.layout.cancellation_dialog);
			RelativeLayout sure = (RelativeLayout) dialogOutlogin
					.findViewById(R.id.cancellation_exit_sure);
			RelativeLayout cancle = (RelativeLayout) dialogOutlogin
					.findViewById(R.id.cancellation_exit_cancel);
			// Both dialog buttons report back to this same onClick, which is why the sure and
			// cancel cases below exist.
			sure.setOnClickListener(this);
			cancle.setOnClickListener(this);
			dialogOutlogin.show();
			break;
		case R.id.cancellation_exit_sure:
			if (null != RongIM.getInstance() ) {
				RongIM.getInstance().disconnect();
				RongIM.getInstance().logout();
			}
			ToastUtils.showShort("退出登录");
			// clear empties the store object itself before the static reference is set to null, so
			// anything still holding that object also sees it empty.
			BaseApplication.cookieStore.clear();
			BaseApplication.cookieStore = null;
			BaseApplication.MEM = "student";
			SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences()
					.edit();
			// Each stored login field is overwritten with an empty string rather than removed, and
			// commit writes the changes synchronously.
			editor.putString("intent_country", "");
			editor.putString("intent_name", "");
			editor.putString("intent_password", "");
			editor.putString("intent_type", "");
			editor.putString("intent_token", "");
			editor.putString("myID", "");
			editor.putString("myName", "");
			editor.commit();
			dialogOutlogin.dismiss();
			// finish only schedules this screen to close, so the MainActivity launch below still
			// runs.
			finish();

			Intent mainIntent = new Intent(this, MainActivity.class);
			Bundle bundle = new Bundle();
			// The "target" extra asks MainActivity to open on its HOME state.
			bundle.putSerializable("target", MainActivity.ViewerState.HOME);
			mainIntent.putExtras(bundle);
			startActivity(mainIntent);

			break;
		case R.id.cancellation_exit_cancel:
			dialogOutlogin.dismiss();
			break;
		default:
			break;
		}
	}
}
