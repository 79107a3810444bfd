/*
 * Handles the phone-verification step of sign-up: it requests a code for the area and number
 * passed in as Intent extras, then checks the code the user types. A code is requested once from
 * onCreate and again each time the TimeButton is pressed. The TimeButton gets onClick(true) only
 * after a successful send and onClick(false) on every failure path. A correct code opens
 * RegisterUserInfoActivity with request code 13. When that screen returns RESULT_OK,
 * onActivityResult passes RESULT_OK up to this screen's caller and closes this screen too.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.overweioer.TimeButton;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RegisterVCodeActivity extends BaseActivity {

    @ViewInject(R.id.regist_verification)
    EditText regist_Verification;

    /**
     * This button both requests codes and shows the resend countdown. It is configured in onCreate
     * with its before and after labels and the length 60000L.
     */
    @ViewInject(R.id.regist_verificationbtn)
    TimeButton timeButton;

    @ViewInject(R.id.btn_register_vcode)
    Button btn_register_vcode;

    LoadingDialog dialog;

    /**
     * These are filled from the "phoneArea" and "phoneNumber" extras in onCreate. The same values
     * are forwarded unchanged to RegisterUserInfoActivity.
     */
    String mPhoneArea = "";
    String mPhoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mPhoneArea = intent.getStringExtra("phoneArea");
        mPhoneNumber = intent.getStringExtra("phoneNumber");

        creatInitActionBar("注册", this, "");
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading_send);

        // The saved instance state is handed to the TimeButton before it is configured.
        timeButton.onCreate(savedInstanceState);
        timeButton.setTextBefore("发送验证码").setTextAfter("秒后重新获取").setLenght(60000L);

        // A code is requested as soon as the screen opens, so reaching this screen sends one
        // request even if the user taps nothing.
        sendVcode();
    }

    /**
     * Both buttons share this handler, and the view id chooses the branch.
     */
    @OnClick({R.id.regist_verificationbtn, R.id.btn_register_vcode})
    public void loginBtn(View view) {
        switch (view.getId()) {
            case R.id.regist_verificationbtn:
                sendVcode();
                break;
            case R.id.btn_register_vcode:
                // Without a connection, only a toast is shown and no request is made.
                if(MainActivity.isNetworkConnected(this)) {
                    // The code is sent as typed. An empty field never reaches the server and
                    // instead resets the TimeButton with onClick(false).
                    if (regist_Verification.getText() != null && !TextUtils.isEmpty(regist_Verification.getText().toString())) {
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("phoneArea", mPhoneArea);
                        params.addBodyParameter("phoneNum", mPhoneNumber);
                        params.addBodyParameter("phoneCode", regist_Verification.getText().toString());
                        HttpUtils ht = BitmapHelp.getHttpUtils();
                        ht.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/phoneVerification.do?action=verifyPhoneVerificationNum"), params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // A null or empty body is ignored, so neither a toast nor a new
                                // screen follows.
                                if (responseInfo != null && !responseInfo.result.toString().equals("")) {

                                    boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                                    String message = JSONObject.parseObject(responseInfo.result).getString("message");

                                    // The request code 13 here must match the case in
                                    // onActivityResult, or the success result from the next screen
                                    // is lost.
                                    if (success) {
                                        Intent intentRegister = new Intent(RegisterVCodeActivity.this, RegisterUserInfoActivity.class);
                                        intentRegister.putExtra("phoneArea", mPhoneArea);
                                        intentRegister.putExtra("phoneNumber", mPhoneNumber);
                                        startActivityForResult(intentRegister, 13);
                                    } else {
                                        ToastUtils.showShort(message);
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // A network failure during verification also resets the
                                // TimeButton, just as a failed send does.
                                timeButton.onClick(false);
                                ToastUtils.showShort(R.string.net_wrong);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        timeButton.onClick(false);
                        ToastUtils.showShort("请输入验证码");
                    }
                }
                else
                {
                    ToastUtils.showShort(R.string.net_wrong);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_vcode;
    }

    /**
     * Sends the code request, showing the dialog if it is not already showing. Empty input is
     * rejected locally and resets the button instead.
     */
    private void sendVcode()
    {
        // The same check as in RegisterUserInfoActivity: plus signs are stripped only for the
        // test, so "+" alone is rejected while the sent value keeps its plus.
        if(TextUtils.isEmpty(mPhoneArea.replace("+","")))
        {
            timeButton.onClick(false);
            ToastUtils.showShort("国家码不能为空");
        }
        else if(TextUtils.isEmpty(mPhoneNumber))
        {
            timeButton.onClick(false);
            ToastUtils.showShort("手机号不能为空");
        }
        else
        {
            if(dialog!=null&&!dialog.isShowing())
            {
                dialog.show();
            }
            RequestParams params = new RequestParams();
            params.addBodyParameter("phoneArea",mPhoneArea);
            params.addBodyParameter("phoneNum", mPhoneNumber);
            // verificationType is always sent as the fixed value "bing".
            params.addBodyParameter("verificationType", "bing");
            HttpUtils ht = BitmapHelp.getHttpUtils();
            ht.send(HttpRequest.HttpMethod.POST,
                    AppUrl.getRemoteURL("/phoneVerification.do?action=getPhoneVerificationNum" ), params, new RequestCallBack<String>()
                    {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null && !responseInfo.result.toString().equals("")) {

                                boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                                final String message = JSONObject.parseObject(responseInfo.result).getString("message");

                                // The server message is shown whatever the outcome. Only success
                                // starts the countdown, so after a rejection the button can be
                                // pressed again at once.
                                if(success)
                                {
                                    timeButton.onClick(true);
                                    ToastUtils.showShort(message);
                                }
                                else
                                {
                                    timeButton.onClick(false);
                                    ToastUtils.showShort(message);
                                }
                                if(dialog!=null) {
                                    dialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            timeButton.onClick(false);
                            ToastUtils.showShort(R.string.net_wrong);
                            if(dialog!=null) {
                                dialog.dismiss();
                            }
                        }

                    });
        }
    }

    /**
     * Only request code 13 together with RESULT_OK closes this screen and reports RESULT_OK
     * upward. A cancel or any other result keeps the user here, so they can resend or verify
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 13:
                if(resultCode==RESULT_OK)
                {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
