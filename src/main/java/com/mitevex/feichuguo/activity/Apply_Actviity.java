/*
 * Handles sign-up for one activity, whose id comes from the launching Intent. The user enters a
 * name, a country dialling code, a phone number and an SMS code. A watcher on the code field looks
 * the typed code up in a country list built from a string-array resource and shows the matched
 * name. A separate screen can also return a chosen country. The action-bar button and the send
 * button share onClick: one posts the sign-up, the other asks the server to text a verification
 * code.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CountrySortModel;
import com.mitevex.feichuguo.overweioer.TimeButton;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.mitevex.feichuguo.util.country.CharacterParserUtil;
import com.mitevex.feichuguo.util.country.GetCountryNameSort;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请活动
 */

public class Apply_Actviity extends BaseActivity implements View.OnClickListener{

	/**
	 * Read from the "activityId" extra, with -1 when the extra is absent, and sent as the sign-up
	 * target.
	 */
	int activityId;

	@ViewInject(R.id.editText1)
	EditText edName;
	
	@ViewInject(R.id.apply_edi)
	EditText apply_edi;
	
	@ViewInject(R.id.editText2)
	EditText edCode;

	@ViewInject(R.id.send_button)
	TimeButton send_button;
	
	private HttpUtils httpUtils = BitmapHelp.getHttpUtils();
	
	private Button button ;

	LoadingDialog dialog ;
	
	@ViewInject(R.id.et_area)
	EditText regist_phone_area;		
	@ViewInject(R.id.et_area_name)
	TextView tv_countryName;
	
	// 汉字转换成拼音的类
	private CharacterParserUtil characterParserUtil;
	private GetCountryNameSort countryChangeUtil;
	/**
	 * Filled once by initCountryList; the area-code watcher searches this list.
	 */
	private List<CountrySortModel> mAllCountryList;

	/**
	 * Text of the area-code field just before each edit, kept so that clearing the field can
	 * restore it.
	 */
	String beforText = null;


	/**设置控件布局文件**/
	@Override
	public int getLayoutId() {
		return R.layout.actvity_apply;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		button = creatInitActionBar("报名", this,"申请");
		
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		activityId = this.getIntent().getIntExtra("activityId", -1);
		send_button.setOnClickListener(this);
		// The countdown length is given in milliseconds: 60 * 1000 is 60 seconds.
		send_button.setTextBefore("发送验证码").setTextAfter("秒后重新获取~").setLenght(60*1000);
		button.setOnClickListener(this);

		if (countryChangeUtil == null) {
			countryChangeUtil = new GetCountryNameSort();
		}
		if (mAllCountryList == null) {
			mAllCountryList = new ArrayList<CountrySortModel>();
		}
		// 实例化汉字转拼音类
		characterParserUtil = new CharacterParserUtil();
		initCountryList();

		// These defaults are set before the watcher is attached, so they do not trigger a country
		// search.
		regist_phone_area.setText("+86");
		tv_countryName.setText("中国");

		regist_phone_area.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

				String contentString = regist_phone_area.getText().toString();
				CharSequence contentSeq = regist_phone_area.getText();

				// More than one character is searched as a code, and the first match's name is
				// shown. An empty field gets its previous text back, and a lone "+" prompts a
				// choice from the list.
				if (contentString.length() > 1) {
					List<CountrySortModel> fileterList = countryChangeUtil
							.search(contentString, mAllCountryList);
					if (fileterList.size() >= 1) {
						tv_countryName.setText(fileterList.get(0).countryName);
					}
					else
						tv_countryName.setText("国家代码无效");
				} else if (contentString.length() == 0) {
					regist_phone_area.setText(beforText);
					tv_countryName.setText("从列表选择");
				} else if (contentString.length() == 1
						&& contentString.equals("+")) {
					tv_countryName.setText("从列表选择");
				}

				// 将光标移到文本末尾
				if (contentSeq instanceof Spannable) {
					Spannable spanText = (Spannable) contentSeq;
					// The cursor is moved to the end because the setText calls above would
					// otherwise leave it elsewhere.
					Selection.setSelection(spanText, contentSeq.length());
				}

			}
		});

	}
	

	@Override
	public void onClick(View v) {
		
		// The shared application cookie store is attached on every click, before either request.
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		
		switch (v.getId()) {
		case R.id.actionbar_button:
			// Name, phone and SMS code must all be non-blank first, then the country code without
			// its "+" and the phone number are checked again.
			if(inforAll()){
				if(regist_phone_area.getText() == null ||  TextUtils.isEmpty(regist_phone_area.getText().toString().replace("+", "")))
				{
					ToastUtils.showShort("请输入国家码");
					return;
				}
				if(apply_edi.getText() == null ||  TextUtils.isEmpty(apply_edi.getText().toString()))
				{
					ToastUtils.showShort("请输入手机号");
					return;
				}
				String name = edName.getText().toString().trim();
				String phone = apply_edi.getText().toString().trim();
				String code = edCode.getText().toString().trim();
				
				RequestParams params = new RequestParams();
				params.addBodyParameter("activityId", activityId +"");

				// The "+" is dropped before sending, so "+86" goes out as "86".
				String phone_area = regist_phone_area.getText().toString().replace("+", "");
				params.addBodyParameter("phoneArea",phone_area );

				params.addBodyParameter("phoneNum", phone);
				params.addBodyParameter("realName", name);
				params.addBodyParameter("phoneCode", code);
				dialog.show();
				
				httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl
					.getRemoteURL("/activity.do?action=sginActivity"),params,new RequestCallBack<String>() {
						

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if(responseInfo.result != null && !"".equals(responseInfo.result)){
							
								boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
								String message = JSONObject.parseObject(responseInfo.result).getString("message");

								// On success the server's message is shown and the screen closes.
								// On failure the message is shown and the name, phone and code
								// fields are cleared for re-entry.
								if(success){
									dialog.dismiss();
									ToastUtils.showShort(message);
									finish();
								
								}else {
									dialog.dismiss();
									ToastUtils.showShort(message);
									edName.setText("");
									apply_edi.setText("");
									edCode.setText("");
								}
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							ToastUtils.showShort(R.string.net_wrong);
						}
					});
			}else {
				ToastUtils.showShort("请用户完善信息");
			}
			break;
			
		case R.id.send_button:   //获取验证码
			
			// Each rejected path calls send_button.onClick(false) before returning; onClick(true)
			// is called only once a request is about to go out.
			if(regist_phone_area.getText() == null ||  TextUtils.isEmpty(regist_phone_area.getText().toString().replace("+", "")))
			{
				send_button.onClick(false);
				ToastUtils.showShort("请输入国家码");
				return;
			}
			if(apply_edi.getText() == null ||  TextUtils.isEmpty(apply_edi.getText().toString().trim()))
			{
				send_button.onClick(false);
				ToastUtils.showShort("请输入手机号");
				return;
			}
			
			String phone_area = regist_phone_area.getText().toString().replace("+", "");
			String phones = apply_edi.getText().toString().trim();
			
			if(phones != null && !phones.equals("")){
				
				RequestParams params = new RequestParams();
				params.addBodyParameter("phoneArea", phone_area);
				params.addBodyParameter("phoneNum", phones);
				params.addBodyParameter("verificationType", "activity");
				
				send_button.onClick(true);
				
				httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl
					.getRemoteURL("/phoneVerification.do?action=getPhoneVerificationNum"),params,new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if(responseInfo.result != null && !"".equals(responseInfo.result)){
									
								boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
									
								if(success){      //获取成功
								
									// Only a successful reply calls onClick(false) and shows the
									// message; success false or an empty body changes nothing.
									String message = JSONObject.parseObject(responseInfo.result).getString("message");
									
									send_button.onClick(false);
									ToastUtils.showShort(message);
							    	}
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.showShort(R.string.net_wrong);
							}
						});
			}else {
				send_button.onClick(false);
				ToastUtils.showShort("请输入手机号");
			}
			break;
			
		case R.id.et_area_name:
			
			// Request code 12 is matched in onActivityResult, which fills the code and name fields
			// from the returned extras.
			Intent intent = new Intent();
			intent.setClass(this, CountryActivity.class);
			startActivityForResult(intent, 12);
		}
		
	}
	
	//验证所有信息是否完善
	public boolean inforAll(){
		
		String name = edName.getText().toString().trim();
		String phone = apply_edi.getText().toString().trim();
		String code = edCode.getText().toString().trim();
		
		if(name != null && !name.equals("")){
			if(phone != null && !phone.equals("")){
				if(code != null && !code.equals("")){
					return true;
				}else {
					return false;
				}
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 12:
			if(resultCode == RESULT_OK){
				// Expects "countryName" and "countryNumber" extras on a RESULT_OK reply to request
				// 12.
				Bundle bundle = data.getExtras();  
				String countryName = bundle.getString("countryName");
				String countryNumber = bundle.getString("countryNumber");
				regist_phone_area.setText(countryNumber);
				tv_countryName.setText(countryName);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 将《country_code_list_ch》中的内容读取并保存到mAllCountryList中
	private void initCountryList() {

		String country = "";
		String countryNumber = "";

		// 读取String文件夹中的资源文件。
		String[] countryList = getResources().getStringArray(
				R.array.country_code_list_ch);

		int len = countryList.length;
		for (int i = 0; i < len; i++) {

			// Each entry is split on a literal "*" (escaped because split takes a regex). An entry
			// such as X*86 gives name X and number 86.
			String[] parts = countryList[i].split("\\*");
			country = parts[0];
			countryNumber = parts[1];

			String pinyin = characterParserUtil.getSelling(country);

			CountrySortModel sortModel = new CountrySortModel(country,
					countryNumber, pinyin);
			// The sort letter comes from the pinyin form first and falls back to the raw country
			// name when that yields null.
			String sortString = countryChangeUtil
					.getSortLetterBySortKey(pinyin);
			if (sortString == null) {
				sortString = countryChangeUtil
						.getSortLetterBySortKey(country);
			}

			sortModel.sortLetters = sortString;
			mAllCountryList.add(sortModel);
		}

	}
}
