/*
 * Lets a student view and edit their own profile. onCreate builds the title bar with a save
 * button, fills a three-entry sex spinner, then posts a request for the current student's details,
 * whose answer fills the account, name, email and spinner. Pressing save checks that every field
 * is filled and that the email matches a pattern, then posts the edited values, shows the server's
 * message and closes the page on success. Both requests carry the cookie store from
 * BaseApplication, so they run under the login session kept there.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.StudentInfor;
import com.mitevex.feichuguo.bean.StudentInfor_Result;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 学生的资料编辑页
 */
public class StudentInforDetail_Activity extends BaseActivity {

    @ViewInject(R.id.studentinfordetail_accountedit)
    TextView accountEditText;
    @ViewInject(R.id.studentinfordetail_emailedit)
    EditText emaileEditText;
    @ViewInject(R.id.studentinfordetail_nameedit)
    EditText nameEditText;
    @ViewInject(R.id.studentinfordetail_sex_spinner)
    Spinner sexSpinner;
    /**
     * Save button returned by the title bar setup in onCreate; setAdapter attaches its click
     * listener, so this must be assigned first.
     */
    Button infor_Save;

    LoadingDialog dialog;
    HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setAdapter, which calls setOnClickListener on the button returned
        // here; swapping the two calls would dereference a null button.
        infor_Save=creatInitActionBar("详细资料", StudentInforDetail_Activity.this,"保存");
        dialog = new LoadingDialog(this);
        httpUtils = BitmapHelp.getHttpUtils();
        setAdapter();
        getData();
    }

    public void setAdapter() {
        // Index 0 is a placeholder that saveInfor rejects; the texts at indices 1 and 2 are what
        // gets sent as sex and what getData matches against.
        String[] sex = {"请选择", "男", "女"};
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<>(this, R.layout.studentinfo_spinner_text, sex);
        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(sexAdapter);
        infor_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfor();
            }
        });
    }

    public void getData() {

        dialog.show();
        // Only the session cookies go with this request; no body parameters are sent.
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=getStudentDetail"),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo == null || responseInfo.result.toString().equals("")) {
                            return;
                        }
                        dialog.dismiss();
                        // The body is parsed once for the success flag and again into
                        // StudentInfor; a false flag leaves the form untouched and shows nothing.
                        boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                        if (success) {
                            StudentInfor studentInfor = JSONObject.parseObject(responseInfo.result, StudentInfor.class);
                            StudentInfor_Result studentResult = studentInfor.getResult();
                            // Each field is overwritten only when the server sent a non-empty
                            // value, so blank server values keep whatever the view already shows.
                            if (studentResult.getUserName() != null && !studentResult.getUserName().equals("")) {
                                accountEditText.setText(studentResult.getUserName());
                            }
                            if (studentResult.getRealName() != null && !studentResult.getRealName().equals("")) {
                                nameEditText.setText(studentResult.getRealName());
                            }
                            if (studentResult.getEmail() != null && !studentResult.getEmail().equals("")) {
                                emaileEditText.setText(studentResult.getEmail());
                            }
                            if (studentResult.getSex() != null && !studentResult.getSex().equals("")) {
                                // Maps the text to a spinner index: 男 to 1, 女 to 2, any other
                                // non-empty value to the placeholder 0; a missing or empty sex
                                // leaves the selection unchanged.
                                if (studentResult.getSex().equals("男")) {
                                    sexSpinner.setSelection(1);
                                } else if (studentResult.getSex().equals("女")) {
                                    sexSpinner.setSelection(2);
                                } else {
                                    sexSpinner.setSelection(0);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                    }
                });
    }

    public void saveInfor() {
        // All three text fields must be non-empty and the spinner must be off the placeholder; the
        // account is only checked here and is not among the parameters sent below.
        if (accountEditText.getText().toString() == null || accountEditText.getText().toString().equals("") ||
                nameEditText.getText().toString() == null || nameEditText.getText().toString().equals("") ||
                emaileEditText.getText().toString() == null || emaileEditText.getText().toString().equals("") ||
                sexSpinner.getSelectedItem().toString().trim().equals("请选择")) {
            ToastUtils.showShort("请完善信息");
            return;
        }
        if (!isEmail(emaileEditText.getText().toString())) {
            ToastUtils.showShort("请填写正确的邮箱");
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        RequestParams params = new RequestParams();
        // Only name, sex and email come from the form, each trimmed; every other parameter is sent
        // as a fixed empty string or 0.
        params.addBodyParameter("type", "student");
        params.addBodyParameter("realName", nameEditText.getText().toString().trim());
        params.addBodyParameter("sex", sexSpinner.getSelectedItem().toString().trim());
        params.addBodyParameter("email", emaileEditText.getText().toString().trim());
        params.addBodyParameter("birthday", "");
        params.addBodyParameter("nationId", "0");
        params.addBodyParameter("schoolId", "0");
        params.addBodyParameter("priceId", "0");
        params.addBodyParameter("studyDate", "");
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=updateCurrentAccountInfo"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (responseInfo == null || responseInfo.result.toString().equals("")) {
                            return;
                        }
                        boolean success = JSONObject.parseObject(
                                responseInfo.result).getBooleanValue("success");
                        String message = JSONObject.parseObject(
                                responseInfo.result).getString("message");
                        // The server's message is shown in both cases; only a true flag closes the
                        // page.
                        if (success) {
                            ToastUtils.showShort(message);
                            finish();
                        } else {
                            ToastUtils.showShort(message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // On a network failure the page stays open with the entered values, so the
                        // user can press save again.
                        ToastUtils.showShort(R.string.net_wrong);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.studentinfordetail_activity;
    }


    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);

        return m.matches();
    }
}
