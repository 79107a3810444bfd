/*
 * Login screen with two modes. In student mode the user enters a phone number with a country
 * calling code; in adviser mode the user enters a plain account name. Either way the input is
 * checked and passed to LoginUtil.login. The role is kept in the static BaseApplication.MEM and
 * copied to the "intent_type" shared preference. The toggle listener rewrites both, and the
 * register button and forgot-password handler read MEM on each click to choose where to go. A text
 * watcher keeps the country name label in step with the code field by searching a list built once
 * in initCountryList, and a CountryActivity result can replace both values.
 */
package com.mitevex.feichuguo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CountrySortModel;
import com.mitevex.feichuguo.util.LoginUtil;
import com.mitevex.feichuguo.util.Md5Utils;
import com.mitevex.feichuguo.util.ToastUtils;
import com.mitevex.feichuguo.util.country.CharacterParserUtil;
import com.mitevex.feichuguo.util.country.GetCountryNameSort;
import com.mitevex.feichuguo.util.weibo.AccessTokenKeeper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener only so it can serve as the click handler for the confirm area
 * of the adviser forgot-password dialog.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	// 登录输入框
	@ViewInject(R.id.login_usertell_edv)
	EditText usertell_edv;
	@ViewInject(R.id.img_country)
	View img_country;
	@ViewInject(R.id.login_userpass_edv)
	EditText userpass_passes;// 密码
	@ViewInject(R.id.tv_chosed_country)
	TextView tv_countryName;
	@ViewInject(R.id.login_user_prompt)
	LinearLayout login_user_prompt;
	@ViewInject(R.id.activ_login)
	// 登录按钮
	Button activ_login;

	@ViewInject(R.id.login_tip)
	TextView login_tip;
	@ViewInject(R.id.mTogBtn)
	ToggleButton toggle_btn;

	/**
	 * Assigned only when the adviser forgot-password dialog is built; onClick dereferences it.
	 */
	Dialog dialog;
	@ViewInject(R.id.login_usertell_area)
	EditText login_usertell_area;

	private GetCountryNameSort countryChangeUtil;
	private List<CountrySortModel> mAllCountryList;
	private CharacterParserUtil characterParserUtil;

	// weibo
	private AuthInfo mAuthInfo;
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	// QQ
	private Tencent mTencent;

	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity activity = null;
	/**
	 * 启动来源标识，登录时传给 LoginUtil.login
	 */
	int logtionName;
	// 区号输入框修改前的内容
	String beforText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The register button's handler reads MEM when clicked, not now, so it follows whatever
		// mode the toggle selects later.
		Button btnRegister = creatInitActionBar("登录", LoginActivity.this, "注册");
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.MEM.equals("adviser")) {
					Intent intentWebUrl = new Intent(LoginActivity.this,
							Activity_WEB_URL.class);
					intentWebUrl.putExtra("title", "示例应用");
					intentWebUrl
							.putExtra("url",
									"http://wx.example/index.php?s=/addon/Recruit/Recruit/recruit.html");
					startActivity(intentWebUrl);
				} else {
					Intent intentRegister = new Intent(LoginActivity.this,
							RegisterPhoneActivity.class);
					LoginActivity.this.startActivity(intentRegister);
				}

			}
		});
		// Each creation resets the role to student, both in MEM and in the stored intent_type,
		// before the toggle can change it.
		BaseApplication.MEM = "student";
		activity = this;
		// Launch source comes from the extra keyed "登录" and defaults to 0 when absent; it is
		// forwarded to LoginUtil.login.
		logtionName = getIntent().getIntExtra("登录", 0);
		SharedPreferences.Editor editor = DemoContext.getInstance()
				.getSharedPreferences().edit();
		editor.putString("intent_type", "student");
		editor.apply();
		toggle_btn
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked means adviser: hide the three country views, change the hint and
						// register label, and hide the tip and prompt. Unchecked reverses each of
						// these changes.
						if (isChecked) {// 顾问
							BaseApplication.MEM = "adviser";
							SharedPreferences.Editor editor = DemoContext
									.getInstance().getSharedPreferences()
									.edit();
							editor.putString("intent_type", "adviser");
							editor.apply();
							usertell_edv.setHint("请输入账号");
							setCountryVisible(View.GONE);
							btnRegister.setText("申请入驻");
							ToastUtils.showShort("顾问");

							login_tip.setVisibility(View.GONE);
							login_user_prompt.setVisibility(View.GONE);
						} else {// 用户
							BaseApplication.MEM = "student";
							SharedPreferences.Editor editor = DemoContext
									.getInstance().getSharedPreferences()
									.edit();
							editor.putString("intent_type", "student");
							editor.apply();
							usertell_edv.setHint("请输入手机号");
							setCountryVisible(View.VISIBLE);
							btnRegister.setText("注册账户");
							ToastUtils.showShort("学生");
							login_tip.setVisibility(View.VISIBLE);
							login_user_prompt.setVisibility(View.VISIBLE);
						}
					}
				});

		/** 代码块实现国家选择 */
		this.countryChangeUtil = new GetCountryNameSort();
		mAllCountryList = new ArrayList<CountrySortModel>();
		this.characterParserUtil = new CharacterParserUtil();
		initCountryList();
		// 设置默认国家id
		this.login_usertell_area.setText("+86");
		// 设置默认国家名字
		this.tv_countryName.setText("中国");
		// 监听自定义的输入框
		this.login_usertell_area.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text from before each edit so afterTextChanged can restore it if the
				// field is emptied.
				beforText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String contentString = login_usertell_area.getText()
						.toString();
				Editable contentSeq = login_usertell_area.getText();
				// 长度大于1时按区号查找国家名
				if (contentString.length() > 1) {
					List<CountrySortModel> fileterList = countryChangeUtil
							.search(contentString,
									LoginActivity.this.mAllCountryList);
					if (fileterList.size() >= 1) {
						tv_countryName
								.setText(fileterList.get(0).countryName);
					} else {
						tv_countryName.setText("国家代码无效");
					}
				}
				// Emptying the field puts back the previous text. For example, deleting a lone "+"
				// restores "+". That setText runs this watcher again, and the line after it then
				// forces the "choose from list" label.
				if (contentString.length() == 0) {
					login_usertell_area.setText(beforText);
					tv_countryName.setText("从列表选择");
				} else if (contentString.length() == 1) {
					if (contentString.equals("+")) {
						tv_countryName.setText("从列表选择");
					}
				}
				// Moves the cursor to the end after every change, including after a restore.
				if (contentSeq instanceof Spannable) {
					Spannable spanText = (Spannable) contentSeq;
					Selection.setSelection(spanText, contentSeq.length());
				}
			}
		});
	}

	@OnClick(value = { R.id.activ_login, R.id.tv_chosed_country, R.id.login_user_lostpass, R.id.login_user_prompt,
			R.id.iv_open_weibo, R.id.iv_open_weixin, R.id.iv_open_qq })
	public void loginBtn(View v) {
		// xUtils routes clicks on each id listed in @OnClick to this method.
		switch (v.getId()) {
		case R.id.tv_chosed_country:// 点击国家选择
			Intent intent = new Intent();
			intent.setClass(this, CountryActivity.class);
			// Request code 12 is matched in onActivityResult to read the chosen country.
			startActivityForResult(intent, 12);
			break;
		case R.id.activ_login:// 登录按钮
			// Adviser login skips the network check and the country code, and sends an empty area
			// to LoginUtil.login.
			if (toggle_btn.isChecked()) {
				if ((usertell_edv.getText() == null)
						|| (userpass_passes.getText().toString().trim()
								.equals(""))) {
					ToastUtils.showShort("密码不能为空");
				} else if ((usertell_edv.getText() == null)
						|| (usertell_edv.getText().toString().trim()
								.equals(""))) {
					ToastUtils.showShort("手机号不能为空");
				} else {
					// Saves the trimmed account and the Md5Utils.encode of the trimmed password as
					// intent_name and intent_password before the login call.
					SharedPreferences.Editor editor = DemoContext
							.getInstance().getSharedPreferences().edit();
					editor.putString("intent_name", usertell_edv.getText()
							.toString().trim());
					editor.putString("intent_password",
							Md5Utils.encode(userpass_passes.getText()
									.toString().trim()));
					editor.apply();
					LoginUtil.login(AppUrl
							.getRemoteURL("/login.do?action=login"), "",
							usertell_edv.getText().toString(), userpass_passes
									.getText().toString(), this, logtionName,
							404);
				}

			} else {

				// Student checks run in order: network, country code, phone, password. The first
				// failure shows a toast and nothing more happens.
				if (!MainActivity.isNetworkConnected(this)) {

					ToastUtils.showShort(R.string.net_wrong);

				} else {
					// The code counts as empty if nothing is left after trimming and removing "+",
					// so "+" alone fails here.
					if ((login_usertell_area.getText() == null)
							|| TextUtils.isEmpty(login_usertell_area.getText()
									.toString().trim().replace("+", ""))) {
						ToastUtils.showShort("国家码不能为空");
					} else if ((usertell_edv.getText() == null)
							|| TextUtils.isEmpty(usertell_edv.getText()
									.toString().trim())) {
						ToastUtils.showShort("手机号不能为空");
					} else if ((userpass_passes.getText() == null)
							|| TextUtils.isEmpty(userpass_passes.getText()
									.toString().trim())) {
						ToastUtils.showShort("密码不能为空");
					} else {
						// The area is sent without the plus sign, so "+86" becomes "86". It is
						// stored as intent_country and passed as the area argument.
						String phoneArea = this.login_usertell_area.getText()
								.toString().trim().replace("+", "");
						String phoneNumber = this.usertell_edv.getText()
								.toString().trim();
						SharedPreferences.Editor editor = DemoContext
								.getInstance().getSharedPreferences().edit();
						editor.putString("intent_country", phoneArea);
						editor.putString("intent_name", phoneNumber);
						editor.putString("intent_password", Md5Utils
								.encode(userpass_passes.getText().toString()
										.trim()));
						editor.apply();
						LoginUtil.login(AppUrl
								.getRemoteURL("/login.do?action=login"),
								phoneArea, phoneNumber, userpass_passes
										.getText().toString(), this, logtionName,
								404);
					}
				}

			}
			break;
		case R.id.login_user_lostpass:// 忘记密码
			// Advisers get a dialog whose confirm layout calls this activity's onClick, which
			// dismisses it. Students are sent to LostPass_Activity.
			if (BaseApplication.MEM.equals("adviser")) {
				dialog = new Dialog(this, R.style.CustomDialog);
				dialog.setContentView(R.layout.consulorlosspass_dialog);
				RelativeLayout sureLayout = (RelativeLayout) dialog
						.findViewById(R.id.consulor_losspass_surelayout);
				sureLayout.setOnClickListener(this);
				dialog.show();
			} else {

				Intent intent1 = new Intent(this, LostPass_Activity.class);
				startActivity(intent1);
			}
			break;
		// The three third-party login icons only show a toast in this switch.
		case R.id.iv_open_weibo:
			ToastUtils.showShort("稍后开放，敬请期待！");
			break;
		case R.id.iv_open_weixin:
			ToastUtils.showShort("稍后开放，敬请期待！");
			break;
		case R.id.iv_open_qq:
			ToastUtils.showShort("稍后开放，敬请期待！");
			break;
		}
	}

	/**
	 * Shows or hides the code field, the country name label and img_country together.
	 */
	private void setCountryVisible(int visible) {
		login_usertell_area.setVisibility(visible);
		tv_countryName.setVisibility(visible);
		img_country.setVisibility(visible);
	}

	/**
	 * 按返回键关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back-key down, then still passes the event to super and returns its result.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void onClick(View v) {
		// Only dismisses the forgot-password dialog.
		dialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 12:
			// Setting the code text runs the watcher, which may change the name label. The name
			// from the result is set afterwards, so the returned name wins.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String countryName = bundle.getString("countryName");
				String countryNumber = bundle.getString("countryNumber");
				login_usertell_area.setText(countryNumber);
				tv_countryName.setText(countryName);
			}
			break;
		default:
			break;
		}

		// 第三方登录
		if (requestCode == 10100 && resultCode == 10101) {
			Tencent.handleResultData(data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 这里初始化初始的国家列表
	private void initCountryList() {
		/**
		 * 专门中文排序
		 */
		String[] countryList = getResources().getStringArray(
				R.array.country_code_list_ch);
		// Each entry holds a name and a code separated by "*". The "*" is escaped because split
		// takes a regex. An entry without "*" would throw at country[1].
		int len = countryList.length;
		for (int index = 0; index < len; index++) {
			String[] country = countryList[index].split("\\*");
			String countryName = country[0];
			String countryNumber = country[1];
			// Builds the sort key from the name. The sort letter comes from that key, or from the
			// name itself when the key gives null.
			String countrySortKey = characterParserUtil
					.getSelling(countryName);// sort key
			CountrySortModel countrySortModel = new CountrySortModel(
					countryName, countryNumber, countrySortKey);
			String sortLetter = countryChangeUtil
					.getSortLetterBySortKey(countrySortKey);
			if (sortLetter == null) {
				sortLetter = countryChangeUtil
						.getSortLetterBySortKey(countryName);
			}
			countrySortModel.sortLetters = sortLetter;
			mAllCountryList.add(countrySortModel);
		}
	}

	private void loginWB() {
		// Builds the Weibo auth info, loads any saved token, then starts SSO authorization.
		// AuthListener replaces mAccessToken when authorization completes.
		mAuthInfo = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"follow_app_official_microblog");

		mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
		// 读取上次保存的 AccessToken
		mAccessToken = AccessTokenKeeper.readAccessToken(LoginActivity.this);

		// SSO 授权, ALL IN ONE
		mSsoHandler.authorize(new AuthListener());

	}

	// 新浪微博登陆回调接口
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// A token with a valid session is saved through AccessTokenKeeper. Otherwise a failure
			// toast is shown, with the returned code appended if there is one.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper
						.writeAccessToken(LoginActivity.this, mAccessToken);
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(LoginActivity.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	// 腾讯QQ登陆
	private void loginQQ() {
		// Keeps the existing Tencent instance only while its session is valid; otherwise a new
		// instance is created before login.
		if (mTencent == null || !mTencent.isSessionValid()) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		mTencent.login(this, "all", loginListener);

	}

	/**
	 * getString throws for a missing key, so any of the three keys being absent leads to the catch
	 * and the failure toast. The token and openid are stored only when all three values are
	 * non-empty.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			if (values != null) {
				try {
					String token = values.getString("access_token");
					String expires = values.getString("expires_in");
					String openId = values.getString("openid");
					if (!TextUtils.isEmpty(token)
							&& !TextUtils.isEmpty(expires)
							&& !TextUtils.isEmpty(openId)) {
						mTencent.setAccessToken(token, expires);
						mTencent.setOpenId(openId);
					}

					Toast.makeText(LoginActivity.this, "QQ登录成功",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(LoginActivity.this, "QQ登录失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LoginActivity.this, "QQ登录失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Shared QQ callback handling: errors and cancel show toasts, and subclasses override
	 * doComplete to handle a successful JSON result.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onError(UiError e) {
			Toast.makeText(LoginActivity.this,
					"QQ登录失败" + e.errorDetail,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this, "QQ登录取消",
					Toast.LENGTH_SHORT).show();
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onComplete(Object response) {
			// A null response or an empty JSON object counts as a failure. Only a non-empty object
			// reaches doComplete.
			if (null == response) {
				Toast.makeText(LoginActivity.this, "QQ登录失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(LoginActivity.this, "QQ登录失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			doComplete(jsonResponse);
		}

	}

}
