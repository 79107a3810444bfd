/*
 * Runs the forgot-password screen: the user sets a country calling code and phone number, requests
 * an SMS code, then submits that code with a new password. Asking for a code chains two requests:
 * isExist posts to checkHasUserName, and only when that reply has success false does sendMessage
 * ask for the code and start the countdown on timeButton. Submitting checks that all four fields
 * are filled and that both passwords match, then posts the MD5 of the new password to
 * backPwdByPhone and opens MainActivity on success. initCountryList fills mAllCountryList, which
 * the area-code watcher searches to show the matching country name.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CountrySortModel;
import com.mitevex.feichuguo.overweioer.TimeButton;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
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

public class LostPass_Activity extends BaseActivity {

    /**
     * Send-code button with a countdown; the callbacks pass true once the server accepts a code
     * request, and false when no request goes out or it fails.
     */
    @ViewInject(R.id.lostpass_verificationbtn)
    TimeButton timeButton;
    @ViewInject(R.id.regist_phone_area)
    EditText regist_phone_area;
    @ViewInject(R.id.tv_chosed_country)
    TextView tv_countryName;
    @ViewInject(R.id.lostpass_phonenum)
    EditText lostpass_PhoneNum;
    @ViewInject(R.id.lostpass_verification)
    EditText lostpass_Verification;
    @ViewInject(R.id.lostpass_userpass)
    EditText lostpass_UserPass;
    @ViewInject(R.id.lostpass_againpass)
    EditText lostpass_AgainPass;
    private GetCountryNameSort countryChangeUtil;
    /**
     * Filled once by initCountryList in onCreate and only read afterwards, by the area-code
     * watcher's search.
     */
    private List<CountrySortModel> mAllCountryList;
    private CharacterParserUtil characterParserUtil;
    LoadingDialog dialog;
    HttpUtils httpUtils;
    String phoneNum;
    /**
     * Snapshot of the area field taken before each edit, used to put the old text back if the
     * field is emptied.
     */
    String beforText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        creatInitActionBar("忘记密码", this, "");
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading_send);

        // One HttpUtils instance serves all three requests on this screen.
        httpUtils = BitmapHelp.getHttpUtils();

        timeButton.onCreate(savedInstanceState);
        // The countdown length is 60 * 1000 = 60000; the after-text follows the remaining count.
        timeButton.setTextBefore("发送验证码").setTextAfter("秒后重新获取~")
                .setLenght(60 * 1000);

        countryChangeUtil = new GetCountryNameSort();
        mAllCountryList = new ArrayList<>();
        characterParserUtil = new CharacterParserUtil();

        // Must run before the watcher is attached so search has the full list. The default "+86"
        // is set before the listener exists, so the country name is written explicitly.
        initCountryList();
        regist_phone_area.setText("+86");
        tv_countryName.setText("中国");



        // Re-resolves the country name on every edit of the area code.
        regist_phone_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                 beforText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String contentString = regist_phone_area.getText().toString();
                final CharSequence contentSeq = regist_phone_area.getText();
                // Two or more characters, e.g. "+86", are searched and the first match's name is
                // shown. No match shows an invalid-code message instead.
                if (contentString.length() > 1) {
                    List<CountrySortModel> fileterList = countryChangeUtil.search(contentString, mAllCountryList);
                    if (fileterList.size() >= 1) {
                        String chooseContry = fileterList.get(0).countryName;
                        tv_countryName.setText(chooseContry);
                    } else {
                        tv_countryName.setText("国家代码无效");
                    }
                } else if (contentString.length() == 0) {
                    regist_phone_area.setText(beforText);
                    tv_countryName.setText("从列表选择");
                } else if (contentString.length() == 1 && contentString.equals("+")) {
                    tv_countryName.setText("从列表选择");
                }

                // setText resets the cursor, so it is moved back to the end of the text after each
                // change.
                if (contentSeq instanceof Spannable) {
                    Spannable spanText = (Spannable) contentSeq;
                    android.text.Selection.setSelection(spanText, contentSeq.length());
                }
            }
        });
    }

    @OnClick({R.id.lostpass_surebtn, R.id.lostpass_verificationbtn, R.id.rala_chose_country})
    public void onclick(View v) {
        switch (v.getId()) {
            // Opens the country picker with request code 12, which onActivityResult matches.
            case R.id.rala_chose_country:
                Intent i = new Intent();
                i.setClass(LostPass_Activity.this, CountryActivity.class);
                startActivityForResult(i, 12);
                break;
            case R.id.lostpass_verificationbtn:
                // The "+" is stripped before the emptiness test, so a field holding only "+"
                // counts as missing. Passing false keeps the countdown from starting.
                if (regist_phone_area.getText() == null || TextUtils.isEmpty(regist_phone_area.getText().toString().replace("+", ""))) {
                    timeButton.onClick(false);
                    ToastUtils.showShort("请输入国家码");
                    return;
                }
                if (lostpass_PhoneNum.getText() == null || TextUtils.isEmpty(lostpass_PhoneNum.getText().toString())) {
                    timeButton.onClick(false);
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                // "+86" becomes "86" before it is sent.
                String phone_area = regist_phone_area.getText().toString().replace("+", "");
                String phone_num = lostpass_PhoneNum.getText().toString();
                isExist(phone_area, phone_num);
                break;
            case R.id.lostpass_surebtn:
                // Checks run in a fixed order: all fields filled, then passwords equal, then the
                // area code.
                if (!registInfo()) {
                    ToastUtils.showShort("请用户完善信息");
                    return;
                }
                if (!isFit()) {
                    ToastUtils.showShort("请两次输入密码一致");
                    return;
                }
                dialog.show();
                RequestParams param = new RequestParams();
                // The dialog is already showing at this point, so this early return must dismiss
                // it.
                if (regist_phone_area.getText() == null || TextUtils.isEmpty(regist_phone_area.getText().toString().replace("+", ""))) {
                    timeButton.onClick(false);
                    dialog.dismiss();
                    ToastUtils.showShort("请输入国家码");
                    return;
                }
                String phone_area_submit = regist_phone_area.getText().toString().replace("+", "");
                param.addBodyParameter("phoneArea", phone_area_submit);
                param.addBodyParameter("phoneNum",
                        lostpass_PhoneNum.getText().toString());
                // Only the MD5 of the new password is sent; the confirm field is compared locally
                // and never posted.
                String password = Md5Utils.encode(lostpass_UserPass
                        .getText().toString());
                param.addBodyParameter("phoneCode",
                        lostpass_Verification.getText().toString());
                param.addBodyParameter("password", password);
                httpUtils.send(HttpRequest.HttpMethod.POST,
                        AppUrl.getRemoteURL("/account.do?action=backPwdByPhone"),
                        param, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                if (responseInfo != null
                                        && !responseInfo.result.equals("")) {
                                    dialog.dismiss();
                                    // The body is parsed twice, once for the success flag and once
                                    // for the message text.
                                    boolean success = JSONObject.parseObject(
                                            responseInfo.result)
                                            .getBooleanValue("success");
                                    String message = JSONObject.parseObject(
                                            responseInfo.result).getString(
                                            "message");
                                    // On success MainActivity is started with a slide transition;
                                    // this activity is not finished here.
                                    if (success) {
                                        ToastUtils.showShort(message);
                                        Intent intent = new Intent(
                                                LostPass_Activity.this,
                                                MainActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition(
                                                R.anim.slide_up_in,
                                                R.anim.slide_down_out);
                                    } else {
                                        ToastUtils
                                                .showShort(message);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Any transport failure dismisses the dialog and shows the generic
                                // network error.
                                dialog.dismiss();
                                ToastUtils.showShort(R.string.net_wrong);
                            }
                        });
                break;
        }
    }

    /**
     * Returns true only if all four fields are non-null and non-empty. Whitespace counts as
     * filled.
     */
    public boolean registInfo() {
        if (lostpass_PhoneNum.getText() != null
                && !lostpass_PhoneNum.getText().toString().equals("")
                && lostpass_Verification.getText() != null
                && !lostpass_Verification.getText().toString().equals("")
                && lostpass_UserPass.getText() != null
                && !lostpass_UserPass.getText().toString().equals("")
                && lostpass_AgainPass.getText() != null
                && !lostpass_AgainPass.getText().toString().equals("")) {
            return true;
        } else
            return false;
    }

    /**
     * Plain equals on the raw text, so case and trailing spaces must match exactly.
     */
    public boolean isFit() {
        if (lostpass_UserPass.getText().toString()
                .equals(lostpass_AgainPass.getText().toString())) {
            return true;
        } else
            return false;
    }

    /**
     * Sends the area code and the number, the number as regUserName. The code request follows only
     * from this callback, so the account check always comes before any SMS is sent.
     */
    public void isExist(String phone_area, String phoneNum) {
        RequestParams param = new RequestParams();
        param.addBodyParameter("phoneArea", phone_area);
        param.addBodyParameter("regUserName", phoneNum);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUrl.getRemoteURL("/account.do?action=checkHasUserName"),
                param, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        if (responseInfo != null
                                && !responseInfo.result.equals("")) {
                            boolean success = JSONObject.parseObject(
                                    responseInfo.result).getBooleanValue(
                                    "success");
                            // success true here is shown as "user does not exist" and stops the
                            // flow. Only success false goes on to sendMessage.
                            if (success) {
                                ToastUtils.showShort("用户不存在");
                            } else {
                                sendMessage();
                            }
                        }
                    }

                    // A failed check does nothing: no toast, and the countdown button is left as
                    // it is.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Shows the dialog unless it is already up. Posts the phone number without the area code, with
     * verificationType "backPwd".
     */
    public void sendMessage() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNum", lostpass_PhoneNum.getText()
                .toString());
        params.addBodyParameter("verificationType", "backPwd");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUrl.getRemoteURL("/phoneVerification.do?action=getPhoneVerificationNum"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        if (responseInfo != null
                                && !responseInfo.result.toString().equals("")) {
                            boolean success = JSONObject.parseObject(
                                    responseInfo.result).getBooleanValue(
                                    "success");
                            String message = JSONObject.parseObject(
                                    responseInfo.result).getString("message");
                            if (success) {
                                // The countdown starts only after the server accepts the request.
                                // A rejection passes false and shows the server's message.
                                timeButton.onClick(true);
                                ToastUtils.showShort(message);
                            } else {
                                timeButton.onClick(false);
                                ToastUtils.showShort(message);
                            }
                        }
                        // The dialog is dismissed whether or not the body was empty.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Besides cancelling the countdown, failure sets the button texts and the
                        // 60000 length again.
                        timeButton.onClick(false);
                        timeButton.setTextBefore("发送验证码")
                                .setTextAfter("秒后重新获取~").setLenght(60 * 1000);
                        ToastUtils.showShort(R.string.net_wrong);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lostpass;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle b = data.getExtras();
                    String countryNameChosed = b.getString("countryName");
                    String countryNumberChosed = b.getString("countryNumber");
                    regist_phone_area.setText(countryNumberChosed);
                    tv_countryName.setText(countryNameChosed);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each array entry has the form name*number, split on a literal '*' because the regex escapes
     * it. Every entry must contain a '*' or index 1 is out of range. The sort key comes from the
     * name through getSelling. The sort letter is taken from that key, or from the name itself
     * when the key yields null.
     */
    private void initCountryList() {
        String[] countryList = getResources().getStringArray(
                R.array.country_code_list_ch);
        for (int i = 0, length = countryList.length; i < length; i++) {
            String[] country = countryList[i].split("\\*");
            String countryName = country[0];
            String countryNumber = country[1];
            String countrySortKey = characterParserUtil.getSelling(countryName);
            CountrySortModel countrySortModel = new CountrySortModel(
                    countryName, countryNumber, countrySortKey);
            String countrySortLetter = countryChangeUtil
                    .getSortLetterBySortKey(countrySortKey);
            if (countrySortLetter == null) {
                countrySortLetter = countryChangeUtil
                        .getSortLetterBySortKey(countryName);
            }
            countrySortModel.sortLetters = countrySortLetter;
            mAllCountryList.add(countrySortModel);
        }
    }
}
