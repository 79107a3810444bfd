/*
 * Lets an adviser view and edit profile details: the account user name (display only), real name,
 * phone, email and sex. onCreate fills the sex spinner, loads the current details with
 * loadAdviserDetail to prefill the fields, and wires the action bar's save button. Saving needs
 * all three text fields to be non-empty and the email to pass isEmail. It then POSTs them with
 * type "adviser" and the spinner's selected text, and on success shows the server message and
 * finishes.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CounselorinforBean;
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

public class Details_Activity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Filled with the account user name from the server; it is not sent on save.
     */
    @ViewInject(R.id.counselor_zhanghao)
    Button counselor_zhanghao;
    /**
     * Real name, sent as realName.
     */
    @ViewInject(R.id.couselor_)
    EditText couselor_;
    /**
     * Phone, sent as phone; it is checked only for being non-empty.
     */
    @ViewInject(R.id.coun_deit)
    EditText coun_deit;
    /**
     * Email, sent as email after passing isEmail.
     */
    @ViewInject(R.id.counselor_deit)
    EditText counselor_deit;
    /**
     * Sex spinner; its selected text is sent as sex.
     */
    @ViewInject(R.id.sub_own_deit)
    Spinner sub_own_deit;
    LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned right-hand action bar button is the save button.
        Button right = creatInitActionBar("详细资料", this, "保存");
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading);
        // The spinner needs its two items before the loaded sex selects one of them by position.
        setAdapter();
        loadAdviserDetail();
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three fields is empty, a toast appears and nothing is sent; text
                // made only of spaces still passes.
                if(couselor_.getText().toString()==null||couselor_.getText().toString().equals("")||coun_deit.getText().toString()==null||coun_deit.getText().toString().equals("")||counselor_deit.getText().toString()==null||counselor_deit.getText().toString().equals("")){

                    ToastUtils.showShort("请完善信息");

                }else {

                    if (isEmail(counselor_deit.getText().toString())) {
                        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
                        httpUtils.configCookieStore(BaseApplication.cookieStore);
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("type", "adviser");
                        params.addBodyParameter("realName", couselor_.getText().toString());
                        // Sends the text "男" or "女", the same strings loadAdviserDetail compares
                        // against.
                        params.addBodyParameter("sex", sub_own_deit.getSelectedItem().toString());
                        params.addBodyParameter("phone", coun_deit.getText().toString());
                        params.addBodyParameter("email", counselor_deit.getText().toString());
                        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=updateCurrentAccountInfo"), params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (responseInfo != null && !responseInfo.result.toString().equals("")) {
                                    // The body is parsed twice: once for the flag and once for the
                                    // message shown in both outcomes.
                                    boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                                    String msg = JSONObject.parseObject(responseInfo.result).getString("message");
                                    if (success) {
                                        ToastUtils.showShort(msg);
                                        // Only a successful save closes the screen; on failure the
                                        // user's edits stay in place.
                                        finish();
                                    } else {
                                        ToastUtils.showShort(msg);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // Saving shows no loading dialog, so a failure only shows the
                                // network toast.
                                ToastUtils.showShort(R.string.net_wrong);
                            }
                        });
                    } else {
                        ToastUtils.showShort("请输入有效邮箱地址");
                    }
                }


            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.details_activity;
    }


    private void loadAdviserDetail() {
        dialog.show();
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        // This request is sent with no body parameters and relies on the session cookie alone.
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=getAdviserDetail"), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed before the body is checked, so it closes on every response.
                dialog.dismiss();
                CounselorinforBean detail;
                // When the body is empty or success is false, nothing is shown and the fields stay
                // empty.
                boolean success = responseInfo != null && !responseInfo.result.toString().equals("") && JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                if (success) {
                    detail = JSONObject.parseObject(responseInfo.result, CounselorinforBean.class);
                    counselor_zhanghao.setText(detail.getResult().getUserName());
                    couselor_.setText(detail.getResult().getRealName());
                    coun_deit.setText(detail.getResult().getPhone());
                    counselor_deit.setText(detail.getResult().getEmail());
                    // A null or empty sex leaves the spinner at its default, position 0.
                    if (detail.getResult().getSex() != null && !detail.getResult().getSex().equals("")) {
                        // Any value other than "男" selects position 1.
                        if (detail.getResult().getSex().equals("男")) {
                            sub_own_deit.setSelection(0);
                        } else {
                            sub_own_deit.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.showShort(R.string.net_wrong);
            }
        });
    }

    public void setAdapter() {
        // Index 0 must stay 男 and index 1 女; loadAdviserDetail selects by these positions.
        String[] sexes = {"男", "女"};
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, sexes);
        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sub_own_deit.setAdapter(sexAdapter);
        sub_own_deit.setOnItemSelectedListener(this);
    }

    /**
     * Empty, as the listener interface requires; saving reads getSelectedItem directly.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 验证邮箱地址是否正确
     */
    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        // The pattern is compiled again on every call; matches() needs the whole string to fit.
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }


}
