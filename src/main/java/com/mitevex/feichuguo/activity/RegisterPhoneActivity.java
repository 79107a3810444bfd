/*
 * Checks a country code and phone number with the server before registration continues on another
 * screen. When checkHasUserName reports success, it opens RegisterVCodeActivity with both values
 * and waits on request code 13. A RESULT_OK from that screen is passed back to this activity's
 * caller, and this screen finishes. onCreate fills mAllCountryList and sets "+86" before attaching
 * a watcher that names the country for the typed code. CountryActivity can supply both values
 * through request code 12.
 */
package com.mitevex.feichuguo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CountrySortModel;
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

public class RegisterPhoneActivity extends BaseActivity {

    @ViewInject(R.id.login_usertell_area)
    EditText login_usertell_area;
    @ViewInject(R.id.login_usertell_edv)
    EditText usertell_edv;
    @ViewInject(R.id.btn_register_phone)
    Button btn_register_phone;
    private CharacterParserUtil characterParserUtil;
    private GetCountryNameSort countryChangeUtil;
    /**
     * 选择国家和所有国家集合
     */
    @ViewInject(R.id.tv_chosed_country)
    TextView tv_countryName;
    private List<CountrySortModel> mAllCountryList;
    /**
     * Text before the latest edit, used to refill the area field when an edit empties it.
     */
    String beforText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        creatInitActionBar("注册", this, "");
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


        // The list is filled and the "+86" default set before the watcher is added, so the default
        // never goes through it.
        initCountryList();
        login_usertell_area.setText("+86");
        tv_countryName.setText("中国");

        /**
         * 输入手机号码区号
         */
        login_usertell_area.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String contentString = login_usertell_area.getText().toString();
                Editable etext = login_usertell_area.getText();
                // More than one character, e.g. "+86", shows the first search match or the
                // invalid-code label. An empty field is refilled with beforText, which re-enters
                // this watcher. A lone "+" resets the label, and any other single character leaves
                // it unchanged.
                if (contentString.length() > 1) {
                    List<CountrySortModel> fileterList = countryChangeUtil.search(contentString, mAllCountryList);
                    if (fileterList.size() >= 1) {
                        tv_countryName.setText(fileterList.get(0).countryName);
                    } else {
                        tv_countryName.setText("国家代码无效");
                    }
                } else if (contentString.length() == 0) {
                    // The nested watcher pass runs inside setText, so the label written on the
                    // next line is the one left showing.
                    login_usertell_area.setText(beforText);
                    tv_countryName.setText("从列表选择");
                } else if (contentString.length() == 1 && contentString.equals("+")) {
                    tv_countryName.setText("从列表选择");
                }

                // Keeps the cursor at the end of the text after each change.
                if (etext instanceof Spannable) {
                    Spannable spannable = etext;
                    Selection.setSelection(spannable, etext.length());
                }
            }
        });
    }

    /**
     * Handles the check button; the country label, which opens CountryActivity; and the prompt
     * text, which opens Activity_WEB_URL with type "1".
     */
    @OnClick({R.id.btn_register_phone, R.id.tv_chosed_country, R.id.login_user_prompttext})
    public void loginBtn(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_register_phone:
                // Without a connection no validation runs and only the network toast appears.
                if (MainActivity.isNetworkConnected(this)) {
                    // The field is trimmed and '+' is removed before the emptiness test, so "+ "
                    // counts as empty.
                    if (login_usertell_area.getText() == null || TextUtils.isEmpty(login_usertell_area.getText().toString().trim().replace("+", ""))) {
                        ToastUtils.showShort("国家码不能为空");
                    } else if (usertell_edv.getText() == null || TextUtils.isEmpty(usertell_edv.getText().toString().trim())) {
                        ToastUtils.showShort("手机号不能为空");
                    } else {
                        // Final copies let the callback forward exactly these values, e.g. " +86 "
                        // becomes "86".
                        final String phoneArea = login_usertell_area.getText().toString().trim().replace("+", "");
                        final String phoneNumber = usertell_edv.getText().toString().trim();

                        RequestParams params = new RequestParams();
                        params.addBodyParameter("phoneArea", phoneArea);
                        params.addBodyParameter("regUserName", phoneNumber);
                        // A fresh client with a 60 000 ms timeout is created for each press.
                        HttpUtils httpUtils = new HttpUtils(60 * 1000);
                        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=checkHasUserName"), params,
                                new RequestCallBack<String>() {

                                    // A failed request shows nothing and leaves the screen as it
                                    // was.
                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        if (null != responseInfo && !responseInfo.result.equals("")) {
                                            boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                                            String message = JSONObject.parseObject(responseInfo.result).getString("message");
                                            // Only a success reply moves on to the code screen;
                                            // otherwise the server's message is toasted.
                                            if (success) {
                                                Intent intentRegister = new Intent(RegisterPhoneActivity.this, RegisterVCodeActivity.class);
                                                intentRegister.putExtra("phoneArea", phoneArea);
                                                intentRegister.putExtra("phoneNumber", phoneNumber);
                                                startActivityForResult(intentRegister, 13);
                                            } else {
                                                ToastUtils.showShort(message);
                                            }
                                        }
                                    }
                                });
                    }
                } else {
                    ToastUtils.showShort(R.string.net_wrong);
                }
                break;
            case R.id.tv_chosed_country:
                intent = new Intent();
                intent.setClass(RegisterPhoneActivity.this, CountryActivity.class);
                startActivityForResult(intent, 12);
                break;
            case R.id.login_user_prompttext:
                Intent intent1 = new Intent(RegisterPhoneActivity.this,
                        Activity_WEB_URL.class);
                intent1.putExtra("type", "1");
                startActivity(intent1);
                break;
            default:
                break;
        }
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
    public int getLayoutId() {
        return R.layout.activity_register_phone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle;
        switch (requestCode) {
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    bundle = data.getExtras();
                    String countryName = bundle.getString("countryName");
                    String countryNumber = bundle.getString("countryNumber");
                    // The watcher fires first; writing the name afterwards keeps the picked
                    // country on screen.
                    login_usertell_area.setText(countryNumber);
                    tv_countryName.setText(countryName);
                }
                break;
            // Request 13 is the code screen: on RESULT_OK this activity reports RESULT_OK to its
            // own caller and closes, while any other result keeps it open.
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each entry is split on '*' into name and code, so an entry without '*' throws at country[1].
     * The sort letter comes from the getSelling key, or from the name when the key gives null.
     */
    private void initCountryList() {
        String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
        for (String aCountryArray : countryList) {
            String[] country = aCountryArray.split("\\*");
            String countryName = country[0];
            String countryNumber = country[1];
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
