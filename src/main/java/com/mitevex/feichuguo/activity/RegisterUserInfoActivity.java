/*
 * Lets the user finish signing up for a phone number already checked on the previous screen, by
 * entering a nickname, a password twice and an invitation code. The area and number arrive as
 * Intent extras in onCreate, and the register button checks the inputs before any request is made.
 * The form is posted to the registerStudent endpoint with the password MD5-hashed. When the server
 * accepts it, the credentials are saved to shared preferences and a login through LoginUtil is
 * started three seconds later, while the loading dialog stays up.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.LoginUtil;
import com.mitevex.feichuguo.util.Md5Utils;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RegisterUserInfoActivity extends BaseActivity {

    /**
     * The xUtils ViewInject annotation binds this field to the view with the given id. The
     * invitation code is optional: it is sent as typed, even when empty.
     */
    @ViewInject(R.id.regist_vcode)
    EditText regist_vcode;

    @ViewInject(R.id.regist_userpass)
    EditText regist_UserPass;

    @ViewInject(R.id.regist_againpass)
    EditText regist_AgainPass;

    @ViewInject(R.id.regist_nickname)
    EditText regist_nickname;

    @ViewInject(R.id.btn_register)
    Button btn_register;

    /**
     * Created in onCreate and shown just before the registration request. It is dismissed on a
     * server rejection, on a network failure, or right after the delayed login call.
     */
    LoadingDialog dialog;

    /**
     * These start empty but onCreate replaces them with the "phoneArea" and "phoneNumber" extras
     * that RegisterVCodeActivity puts into its Intent.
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
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and stops the
     * method. Only input that passes all five checks reaches the network request.
     */
    @OnClick(R.id.btn_register)
    public void loginBtn(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // Plus signs are removed only for this check, so an area of "+" alone counts as
                // empty, while a valid area is still sent with its plus sign.
                if(TextUtils.isEmpty(mPhoneArea.replace("+","")))
                {
                    ToastUtils.showShort("国家码不能为空");
                }
                else if(TextUtils.isEmpty(mPhoneNumber))
                {
                    ToastUtils.showShort("手机号不能为空");
                }
                else if(TextUtils.isEmpty(regist_nickname.getText().toString()))
                {
                    ToastUtils.showShort("昵称不能为空");
                }
                else if(TextUtils.isEmpty(regist_UserPass.getText().toString()))
                {
                    ToastUtils.showShort("密码不能为空");
                }
                else if(!regist_UserPass.getText().toString().equals(regist_AgainPass.getText().toString()))
                {
                    ToastUtils.showShort("密码填写不一致");
                }
                else
                {
                    // The isShowing check keeps a second tap from showing the dialog again over
                    // one that is already up.
                    if(dialog!=null&&!dialog.isShowing())
                    {
                        dialog.show();
                    }
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("phoneArea",mPhoneArea);
                    params.addBodyParameter("phoneNum",mPhoneNumber);
                    // The password is trimmed and then hashed, so the request body holds the
                    // Md5Utils digest and never the typed text.
                    String password = Md5Utils.encode(regist_UserPass.getText().toString().trim());
                    params.addBodyParameter("regPassword", password);
                    params.addBodyParameter("nickName",regist_nickname.getText().toString());
                    params.addBodyParameter("invitationCode",regist_vcode.getText().toString());
                    HttpUtils ht = BitmapHelp.getHttpUtils();
                    ht.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=registerStudent"), params, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // A null or empty response body is ignored, and nothing is shown to
                            // the user.
                            if (responseInfo != null&&!responseInfo.result.equals("")) {

                                // The body is parsed once for each field. fastjson's
                                // getBooleanValue reads a missing "success" as false, which sends
                                // the flow to the error-message branch.
                                boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                                final String message = JSONObject.parseObject(responseInfo.result).getString("message");

                                if(success)
                                {
                                    ToastUtils.showShort("注册成功");
                                    // Saves the area, the number, the same hashed password and the
                                    // fixed type "student" under the intent_* keys. apply() writes
                                    // to disk in the background.
                                    SharedPreferences.Editor editor = DemoContext.getInstance()
                                            .getSharedPreferences().edit();
                                    editor.putString("intent_country", mPhoneArea);
                                    editor.putString("intent_name", mPhoneNumber);
                                    editor.putString("intent_password", Md5Utils.encode(regist_UserPass.getText().toString().trim()));
                                    editor.putString("intent_type", "student");
                                    editor.apply();

                                    // The Handler is created on the UI thread, so run() executes
                                    // there after 3000 ms. It reads the password field again at
                                    // that moment and passes LoginUtil the trimmed plain text, not
                                    // the hash.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            LoginUtil.login(AppUrl.getRemoteURL("/login.do?action=login"),mPhoneArea,mPhoneNumber,regist_UserPass.getText().toString().trim(),RegisterUserInfoActivity.this,10,300);
                                            dialog.dismiss();
                                        }
                                    }, 3 * 1000);//3秒后执行Runnable中的run方法
                                }
                                else
                                {
                                    dialog.dismiss();
                                    ToastUtils.showShort(message);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtils.showShort(R.string.net_wrong);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                break;


        }
    }

    /**
     * A back press finishes this screen and is still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
           finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_register_userinfo;
    }
}
