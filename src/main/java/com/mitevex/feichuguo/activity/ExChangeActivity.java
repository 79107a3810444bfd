/*
 * Converts between yuan and a chosen foreign currency using bank conversion prices fetched from a
 * rates service, and links to phone and in-app customer service. getData loads one price string
 * per supported currency, selects the Australian dollar by default and fills both fields. After
 * that, two text watchers keep the fields in step, and each converts only while its own field has
 * focus, as tracked by cnyFlag. The currency is picked on another screen by setting the public
 * static fields; onResume calls applyChosenCurrency, which applies them only when doFlag is true.
 * Each price is treated as yuan per 100 foreign units, so 100 of the foreign currency maps to the
 * price itself.
 */
package com.mitevex.feichuguo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.Constants;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.math.BigDecimal;

public class ExChangeActivity extends BaseActivity {

	/**
	 * Price string of the currency in use, in yuan per 100 units. It is empty until prices load,
	 * and while it is empty no conversion runs.
	 */
	public static String currentString = "";
	/**
	 * When true, the next onResume applies currentId, currentResId and the titles; it is cleared
	 * as soon as they are applied.
	 */
	public static boolean doFlag = false;
	/**
	 * Currency code matching the dataN key of the price response, for example 6 for data6. An id
	 * with no case leaves currentString unchanged.
	 */
	public static int currentId = 0;
	public static int currentResId = R.drawable.aud;

	public static String title_en = "AUD";
	public static String title_cn = "澳大利亚元";

	@ViewInject(R.id.et_from_money)
	EditText et_from_money;// 人民币金额
	@ViewInject(R.id.et_to_money)
	EditText et_to_money;// 外币币金额

	@ViewInject(R.id.iv_to_memo)
	ImageView iv_to_memo;// 外币图片

	@ViewInject(R.id.tv_to_memo)
	TextView tv_to_memo;// 外币英文标题
	@ViewInject(R.id.tv_to_money)
	TextView tv_to_money;// 外币名称 美金...

	@ViewInject(R.id.rl_to_right)
	RelativeLayout rl_to_right;// 右边ＸＸ元的点击事件
	@ViewInject(R.id.rl_to_memo)
	RelativeLayout rl_to_memo;// 右边ＡＵＤ的点击事件

	@ViewInject(R.id.tv_service)
	TextView tv_service;

	@ViewInject(R.id.tv_tel)
	TextView tv_tel;// 电话

	@ViewInject(R.id.tv_update_time)
	TextView tv_update_time;// 更新时间

	/**
	 * Price strings as returned for each currency. They stay empty if the request fails, and a
	 * chosen currency with an empty price does not convert.
	 */
	String usd = ""; // 美金
	String eur = ""; // 欧元
	String hkd = ""; // 港币
	String jpy = ""; // 日元
	String gbp = ""; // 英镑
	String aud = ""; // 澳大利亚
	String cad = ""; // 加拿大
	String nzd = ""; // 新西兰
	String krw = ""; // 韩元
	/**
	 * True while the yuan field has focus and false while the foreign field has it. Only the
	 * focused field's watcher writes into the other field, which stops the two watchers from
	 * updating each other in a loop.
	 */
	boolean cnyFlag = true;// to_money 和 from_money 的切换

	private void applyChosenCurrency() {

		// Focus moves to the foreign field before its text is set, so that field's watcher, not
		// the yuan one, drives the conversion from 100.
		if (doFlag) {
			doFlag = false;
			setFocus(et_to_money);
			iv_to_memo.setImageResource(currentResId);
			tv_to_memo.setText(title_en);
			tv_to_money.setText(title_cn);
			// Case numbers follow the dataN keys read in getData, which is why 18 and 20 come
			// after 7.
			switch (currentId) {
			case 1:// 美金
				currentString = usd;
				et_to_money.setText("100");
				break;
			case 2:// 欧元
				currentString = eur;
				et_to_money.setText("100");
				break;
			case 3:// 港币
				currentString = hkd;
				et_to_money.setText("100");
				break;
			case 4:// 日元
				currentString = jpy;
				et_to_money.setText("100");
				break;
			case 5:// 英镑
				currentString = gbp;
				et_to_money.setText("100");
				break;
			case 6:// 澳大利亚元
				currentString = aud;
				et_to_money.setText("100");
				break;
			case 7:// 加拿大元
				currentString = cad;
				et_to_money.setText("100");
				break;
			case 18:// 新西兰元
				currentString = nzd;
				et_to_money.setText("100");
				break;
			case 20:// 韩元
				currentString = krw;
				et_to_money.setText("100");
				break;

			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		applyChosenCurrency();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		creatInitActionBar("即兑即换", this, "");

		et_from_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String s = et_from_money.getText().toString();
					// A lone 0 written by the other field's watcher is cleared, so typing starts
					// fresh instead of after the zero.
					if ("0".equals(s)) {
						et_from_money.setText("");
					}
					cnyFlag = true;
				}
			}
		});

		et_to_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String s = et_to_money.getText().toString();
					if ("0".equals(s)) {
						et_to_money.setText("");
					}
					cnyFlag = false;
				}
			}
		});

		et_from_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String cnyString = et_from_money.getText().toString();
				if (cnyFlag) {

					// An empty field or a bare decimal point cannot be parsed by BigDecimal, so
					// the other field shows 0 instead.
					if (TextUtils.isEmpty(cnyString) || ".".equals(cnyString)) {
						et_to_money.setText("0");
					} else {
						if (!TextUtils.isEmpty(currentString)) {
							BigDecimal cny = new BigDecimal(cnyString);
							BigDecimal current = new BigDecimal(currentString);
							BigDecimal perc = new BigDecimal("100.0000");

							// The divide keeps the scale of 100.0000 (four places, rounding half
							// up) and then multiplies. With a price of 500.00 and 50 yuan,
							// 100.0000 / 500.00 = 0.2000, and times 50 gives 10.0000 foreign
							// units.
							BigDecimal foreign = perc.divide(current, BigDecimal.ROUND_HALF_UP).multiply(cny);
							et_to_money.setText(foreign.toString());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_to_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String toString = et_to_money.getText().toString();
				if (!cnyFlag) {

					if (TextUtils.isEmpty(toString) || ".".equals(toString)) {
						et_from_money.setText("0");
					} else {
						if (!TextUtils.isEmpty(currentString)) {
							BigDecimal to = new BigDecimal(toString);
							BigDecimal current = new BigDecimal(currentString);
							BigDecimal perc = new BigDecimal("100.0000");

							// Multiplies first, then divides using the product's scale. With 100
							// foreign units at 500.00, 100 × 500.00 = 50000.00, and divided by
							// 100.0000 that gives 500.00 yuan.
							BigDecimal cny = to.multiply(current).divide(perc, BigDecimal.ROUND_HALF_UP);
							et_from_money.setText(cny.toString());

						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 电话
		tv_tel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder normalDia = new AlertDialog.Builder(ExChangeActivity.this);
				normalDia.setTitle("温馨提示");
				normalDia.setMessage("拨打客服电话400-555-0100");
				normalDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callPhoneNumber(ExChangeActivity.this, Constants.SERVICE_TEL);

					}
				});
				normalDia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				// 显示
				normalDia.create().show();

			}
		});

		tv_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A non-null cookie store counts as logged in; without one, the login screen opens
				// instead of the service chat.
				if (BaseApplication.cookieStore != null) {
					if (RongIM.getInstance() != null) {
						RongIM.getInstance().startConversation(ExChangeActivity.this, Conversation.ConversationType.APP_PUBLIC_SERVICE, Constants.SERVICE_ID, Constants.SERVICE_TITLE);
					}

				} else {
					Intent intent = new Intent(ExChangeActivity.this, LoginActivity.class);
					intent.putExtra("登录", 10);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				}

			}
		});
		rl_to_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Both currency areas open the same list screen, and the choice comes back through
				// the static fields read in onResume.
				Intent intent = new Intent(ExChangeActivity.this, Currency_List_Activity.class);
				startActivity(intent);

			}
		});
		rl_to_memo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(ExChangeActivity.this, Currency_List_Activity.class);
				startActivity(intent);
			}
		});
		getData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.exchange_activity;
	}

	/**
	 * 拨打电话，失败时跳转到拨号界面
	 * 
	 * @param phoneNumber
	 *            电话号码
	 */
	private void callPhoneNumber(Context context, String phoneNumber) {
		// An empty number falls back to the service number in Constants.
		if (TextUtils.isEmpty(phoneNumber)) {
			phoneNumber = Constants.SERVICE_TEL;
		}
		// Tries a direct call first. If starting it throws, for example because the call
		// permission is missing, the dialer opens with the number instead, and a second failure is
		// ignored.
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + phoneNumber));
			context.startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phoneNumber));
				context.startActivity(intent);
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Fills all nine price fields from the first element of the result array, then selects the
	 * Australian dollar and shows its price against 100 units.
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("key", "YOUR_JUHE_API_KEY");
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://web.juhe.cn:8080/finance/exchange/rmbquot", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty body returns with no message. Any parse error or missing key is
				// swallowed by the catch below, and no message is shown.
				if (responseInfo == null || responseInfo.result.toString().equals("")) return;
				try {
					String result = JSONObject.parseObject(responseInfo.result).getString("result");
					if (!TextUtils.isEmpty(result)) {
						final JSONArray arr = JSONArray.parseArray(result);
						JSONObject json = arr.getJSONObject(0);
						// Each currency's price is the bankConversionPri of its numbered data
						// object.
						usd = json.getJSONObject("data1").getString("bankConversionPri");
						eur = json.getJSONObject("data2").getString("bankConversionPri");
						hkd = json.getJSONObject("data3").getString("bankConversionPri");
						jpy = json.getJSONObject("data4").getString("bankConversionPri");
						gbp = json.getJSONObject("data5").getString("bankConversionPri");
						aud = json.getJSONObject("data6").getString("bankConversionPri");
						cad = json.getJSONObject("data7").getString("bankConversionPri");
						nzd = json.getJSONObject("data18").getString("bankConversionPri");
						krw = json.getJSONObject("data20").getString("bankConversionPri");

						// Id 6 and the aud price match the static defaults for the image and
						// titles, so the screen is consistent before any currency is picked.
						currentId = 6;
						currentString = aud;

						// The update time shown is taken from the first data object only.
						tv_update_time.setText("更新于 " + json.getJSONObject("data1").getString("date") + " " + json.getJSONObject("data1").getString("time"));
						// The yuan field gets the price and the foreign field gets 100, which are
						// the same amount under the per-100 reading of the price.
						et_from_money.setText(currentString);
						et_to_money.setText("100");

						setFocus(et_to_money);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}

	/**
	 * Makes the field focusable and requests focus, which fires its focus listener and so sets
	 * cnyFlag to match.
	 */
	private void setFocus(EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
	}

}
