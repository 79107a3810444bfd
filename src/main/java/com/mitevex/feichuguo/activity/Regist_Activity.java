/*
 * Collects an area code, phone number, nickname, SMS code and password typed twice, then registers
 * through two POST calls: one asks for a verification code and one saves the account. After a
 * successful save it stores the login fields in shared preferences and logs in after a delay. The
 * code request first calls isExist. The save request sends the phoneNum field, which only the code
 * branch assigns, and only after isExist returns true. onCreate fills mAllCountryList through
 * initCountryList before attaching a watcher that names the country for the typed area code, and
 * CountryActivity can fill both fields through onActivityResult.
 */
package com.mitevex.feichuguo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CountrySortModel;
import com.mitevex.feichuguo.overweioer.TimeButton;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.LoginUtil;
import com.mitevex.feichuguo.util.Md5Utils;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class Regist_Activity extends BaseActivity {

    @ViewInject(R.id.regist_phone_area)
    EditText regist_phone_area;
    @ViewInject(R.id.regist_phonenum)
    EditText regist_PhoneNum;
    @ViewInject(R.id.regist_verification)
    EditText regist_Verification;
    @ViewInject(R.id.regist_userpass)
    EditText regist_UserPass;
    @ViewInject(R.id.regist_againpass)
    EditText regist_AgainPass;
    @ViewInject(R.id.regist_nickname)
    EditText regist_nickname;
    @ViewInject(R.id.regist_verificationbtn)
    TimeButton timeButton;
    /**
     * Value of the "登录" intent extra, 0 when absent; it is only forwarded to LoginUtil.login after
     * registration.
     */
    private int logNum;
    /**
     * Written by the checkHasUserName callback from the server's success flag and read by isExist
     * when it returns; it keeps its last value across presses.
     */
    boolean isexist;
    HttpUtils httpUtils;
    String phoneArea;
    /**
     * Phone number captured when a verification code is requested; the save request and the stored
     * login use this value, not the field's current text.
     */
    String phoneNum;
    LoadingDialog dialog;
    private CharacterParserUtil characterParserUtil;
    private GetCountryNameSort countryChangeUtil;
    /**
     * 选择国家和所有国家集合
     */
    @ViewInject(R.id.tv_chosed_country)
    TextView tv_countryName;
    /**
     * Every country parsed from the string array, filled once in onCreate and searched by the
     * area-code watcher on each edit.
     */
    private List<CountrySortModel> mAllCountryList;
    /**
     * Field text just before the latest edit, saved by beforeTextChanged so that an edit which
     * empties the field can be undone.
     */
    String beforText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        creatInitActionBar("注册", this, "");
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading_send);
        logNum = getIntent().getIntExtra("登录", 0);
        // One client with a 60 000 ms timeout, shared by the code, existence and save requests.
        httpUtils = new HttpUtils(60 * 1000);
        timeButton.onCreate(savedInstanceState);
        timeButton.setTextBefore("发送验证码").setTextAfter("秒后重新获取").setLenght(60 * 1000);
        /**
         * 国家切换相关类对象
         */
        countryChangeUtil = new GetCountryNameSort();
        /**
         * 存储CountrySortModel集合
         */
        mAllCountryList = new ArrayList<CountrySortModel>();
        /**
         * 获取中文首字符类对象
         */
        characterParserUtil = new CharacterParserUtil();

        initCountryList();
        // The default text and country name are set before addTextChangedListener, so this initial
        // "+86" never passes through the watcher below.
        regist_phone_area.setText("+86");
        tv_countryName.setText("中国");
        /**
         * 输入手机号码区号
         */
        regist_phone_area.addTextChangedListener (new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String contentString = regist_phone_area.getText().toString();
                Editable etext = regist_phone_area.getText();
                // Three cases. More than one character searches the list: for "+86" (length 3) the
                // first match's name is shown, or the invalid-code label when search returns
                // nothing. An empty field restores the previous text. A lone "+" only resets the
                // label. Any other single character, such as "8", leaves the label unchanged.
                if (contentString.length() > 1) {
                    List<CountrySortModel> fileterList = countryChangeUtil.search(contentString, mAllCountryList);
                    if (fileterList.size() >= 1) {
                        tv_countryName.setText(fileterList.get(0).countryName);
                    } else {
                        tv_countryName.setText("国家代码无效");
                    }
                } else if (contentString.length() == 0) {
                    // setText re-enters this watcher synchronously. For example, clearing a
                    // selected "+86" restores "+86", and the nested pass shows the matched name,
                    // but the next line then overwrites it with the pick-from-list label.
                    regist_phone_area.setText(beforText);
                    tv_countryName.setText("从列表选择");
                } else if (contentString.length() == 1 && contentString.equals("+")) {
                    tv_countryName.setText("从列表选择");
                }

                // Places the cursor at the end of the text after every change, including text
                // restored above.
                if (etext instanceof Spannable) {
                    Spannable spannable = etext;
                    Selection.setSelection(spannable, etext.length());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_regist;
    }

    /**
     * One handler for four views: requesting a code, submitting, returning to login by finishing,
     * and opening CountryActivity with request code 12, which onActivityResult handles.
     */
    @OnClick({R.id.regist_surebtn, R.id.regist_verificationbtn, R.id.txt_login, R.id.rala_chose_country})
    public void onclick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.regist_verificationbtn:
                /**
                 * 区号是否为空
                 **/
                if (regist_phone_area.getText() == null || TextUtils.isEmpty(regist_phone_area.getText().toString().replace("+", ""))) {
                    // Each validation failure and each failed or rejected request passes false to
                    // the button; only a server-reported success passes true.
                    timeButton.onClick(false);
                    ToastUtils.showShort("请输入国家码");
                    break;
                }
                /**
                 * 用户名是否为空
                 **/
                if (regist_PhoneNum.getText() == null || TextUtils.isEmpty(regist_PhoneNum.getText().toString())) {
                    timeButton.onClick(false);
                    ToastUtils.showShort("请输入手机号");
                } else if (null == regist_nickname.getText() || TextUtils.isEmpty(regist_nickname.getText().toString())) {
                    timeButton.onClick(false);
                    ToastUtils.showShort("请输入昵称");
                } else {
                    // Area code is sent with every '+' removed, e.g. "+86" becomes "86".
                    final String phone_area = regist_phone_area.getText().toString().replace("+", "");
                    final String phone_num = regist_PhoneNum.getText().toString();
                    // Shown before the existence check. It is dismissed in the code request's
                    // callbacks, or straight away when isExist returns false.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    // isExist sends its own request and returns the isexist field as it stands at
                    // that moment; its callback sets that field from the server reply.
                    if (isExist(phone_area, phone_num)) {
                        RequestParams params = new RequestParams();
                        // Stores the number in the field that the submit branch and the saved
                        // login read later.
                        phoneNum = regist_PhoneNum.getText().toString();
                        params.addBodyParameter("phoneArea", phone_area);
                        params.addBodyParameter("phoneNum", phoneNum);
                        params.addBodyParameter("verificationType", "bing");
                        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/phoneVerification.do?action=getPhoneVerificationNum"),
                                params, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        if (null != responseInfo && !responseInfo.result.toString().equals("")) {
                                            // Parses success and message from the JSON body; the
                                            // server's message is toasted in both outcomes.
                                            boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                                            String message = JSONObject.parseObject(responseInfo.result).getString("message");
                                            if (success) {
                                                timeButton.onClick(true);
                                                ToastUtils.showShort(message);
                                            } else {
                                                timeButton.onClick(false);
                                                ToastUtils.showShort(message);
                                            }
                                            if (null != dialog) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        timeButton.onClick(false);
                                        ToastUtils.showShort(R.string.net_wrong);
                                        if (null != dialog) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
                break;
            case R.id.regist_surebtn:
                // 判断信息是否未填完
                if (registInfo()) {
                    // Checks run in order: all four fields must be non-empty, then both passwords
                    // must match; the nickname is not re-checked here.
                    if (isFit()) {
                        dialog.show();
                        RequestParams params = new RequestParams();
                        // Re-reads the area field, so an area code changed after the code request
                        // is sent here, while the user name stays the earlier phoneNum.
                        final String phone_area_submit = regist_phone_area.getText().toString().replace("+", "");
                        params.addBodyParameter("phoneArea", phone_area_submit);
                        params.addBodyParameter("regUserName", phoneNum);
                        // The trimmed password is encoded by Md5Utils before sending; the
                        // confirmation field is only compared, never sent.
                        String password = Md5Utils.encode(regist_UserPass.getText().toString().trim());
                        params.addBodyParameter("regPassword", password);
                        params.addBodyParameter("nickName", regist_nickname.getText().toString());
                        params.addBodyParameter("phoneCode", regist_Verification.getText().toString());
                        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=saveOrUpdateAccount"),
                                params, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        if (null != responseInfo && !responseInfo.result.equals("")) {
                                            boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                                            String message = JSONObject.parseObject(responseInfo.result).getString("message");
                                            if (success) {
                                                ToastUtils.showShort("注册成功");
                                                // Saves the area code, user name, the same encoded
                                                // password and a fixed type string; apply writes to
                                                // disk asynchronously.
                                                SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences().edit();
                                                editor.putString("intent_country", phone_area_submit);
                                                editor.putString("intent_name", phoneNum);
                                                editor.putString("intent_password", Md5Utils.encode(regist_UserPass.getText()
                                                            .toString().trim()));
                                                editor.putString("intent_type", "student");
                                                editor.apply();
                                                // Waits 3000 ms, then logs in with the plain trimmed
                                                // password rather than the encoded one, and keeps
                                                // the dialog up until then; logNum and 300 are
                                                // passed to LoginUtil unchanged.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LoginUtil.login(AppUrl.getRemoteURL("/login.do?action=login"),
                                                                            phone_area_submit, phoneNum, regist_UserPass.getText()
                                                                                    .toString().trim(), Regist_Activity
                                                                                    .this, logNum, 300
                                                        );
                                                        dialog.dismiss();
                                                    }
                                                }, 3000);
                                            } else {
                                                // On rejection the dialog closes and the server's
                                                // message is shown.
                                                dialog.dismiss();
                                                ToastUtils.showShort(message);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        ToastUtils.showShort(R.string.net_wrong);
                                        if (null != dialog) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.showShort("请两次输入密码一致");
                    }
                } else {
                    ToastUtils.showShort("请用户完善信息");
                }
                break;
            // Request code 12 ties this launch to the matching case in onActivityResult.
            case R.id.rala_chose_country:
                intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                startActivityForResult(intent, 12);
                break;
            case R.id.txt_login:
                finish();
                break;
            default:
                break;
        }
    }

    // 判断信息是否填完整
    public boolean registInfo() {
        // True only when phone, code, password and confirmation all hold non-empty text; nothing
        // is trimmed, so spaces count as filled.
        return regist_PhoneNum.getText() != null && !regist_PhoneNum.getText().toString().equals("") && regist_Verification
                .getText() != null && !regist_Verification.getText().toString().equals("") && regist_UserPass
                .getText() != null && !regist_UserPass.getText().toString().equals("") && regist_AgainPass
                .getText() != null && !regist_AgainPass.getText().toString().equals("");
    }

    // 判断输入密码是否一致
    public boolean isFit() {
        // Compares untrimmed text while the sent password is trimmed, so "abc " and "abc" fail
        // here even though both would encode the same.
        return regist_UserPass.getText().toString().equals(regist_AgainPass.getText().toString());
    }

    // 判断用户是否存在
    public boolean isExist(String phone_area, String phoneNum) {
        // Posts the area code and number to checkHasUserName and returns isexist right after send
        // is called. When the callback runs, it stores the server's success flag there and toasts
        // the message when that flag is false. A failed request leaves isexist unchanged.
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneArea", phone_area);
        params.addBodyParameter("regUserName", phoneNum);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=checkHasUserName"), params,
                new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (null != responseInfo && !responseInfo.result.equals("")) {
                    boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                    isexist = success;
                    String message = JSONObject.parseObject(responseInfo.result).getString("message");
                    if (!success) {
                        ToastUtils.showShort(message);
                    }
                }
            }
        });
        return isexist;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on a back press and still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle;
        switch (requestCode) {
            // Result from CountryActivity; the countryName and countryNumber extras are read only
            // for RESULT_OK.
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    bundle = data.getExtras();
                    String countryName = bundle.getString("countryName");
                    String countryNumber = bundle.getString("countryNumber");
                    // setText fires the area watcher, which may set its own label from a search;
                    // the name written next replaces it, so the picked country stays shown.
                    regist_phone_area.setText(countryNumber);
                    tv_countryName.setText(countryName);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initCountryList() {
        // Each entry is split on '*' into name and code, so an entry without '*' throws
        // ArrayIndexOutOfBoundsException at country[1].
        String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
        for (String aCountryArray : countryList) {
            String[] country = aCountryArray.split("\\*");
            String countryName = country[0];
            String countryNumber = country[1];
            // The sort key comes from getSelling on the name. If getSortLetterBySortKey returns
            // null for that key, the name itself is tried next.
            String countrySortKey = characterParserUtil.getSelling(countryName);
            CountrySortModel countrySortModel = new CountrySortModel(countryName, countryNumber, countrySortKey);
            String sortLetter = countryChangeUtil.getSortLetterBySortKey(countrySortKey);
            if (sortLetter == null) {
                sortLetter = countryChangeUtil.getSortLetterBySortKey(countryName);
            }
            countrySortModel.sortLetters = sortLetter;
            mAllCountryList.add(countrySortModel);
        }
    }
}
