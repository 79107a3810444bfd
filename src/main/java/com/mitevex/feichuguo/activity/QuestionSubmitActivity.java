/*
 * Posts a new question from a free-text field and closes the screen once the server accepts it.
 * onCreate makes the action bar button the trigger for onClick. onClick checks the text and passes
 * a single "content" parameter to sendQuestion. sendQuestion POSTs with the shared cookie store.
 * If the server rejects the post, it logs in again from stored credentials and, when that
 * succeeds, repeats the same post. Success sets BaseApplication.refreshListFlag so
 * QuestionListActivity reloads on resume.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.LoginUtil;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 提交问题
 *
 */


public class QuestionSubmitActivity  extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.question_detail)
    EditText question_detail;

    LoadingDialog dialog;

    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned button carries the R.id.actionbar_button id that onClick switches on.
        submit = creatInitActionBar("提交问题", QuestionSubmitActivity.this, "提交");
        submit.setOnClickListener(this);
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading_send);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_submit;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_button:
                // While the dialog is up a post is in flight, so further presses do nothing until
                // the callback dismisses it.
                if (dialog != null && dialog.isShowing()) {

                } else {
                    if (dialog != null) {
                        dialog.show();
                    }

                    String detail = question_detail.getText().toString();
                    // Only the exact empty string counts as missing, so text made only of spaces
                    // is sent. The dialog shown above is closed again before the hint appears.
                    if ("".equals(detail)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.showShort("请填写提问内容");
                    } else {
                        RequestParams params = new RequestParams();
                        params.addBodyParameter(
                                "content", detail + "");
                        //发表提问
                        sendQuestion(params, detail);
                    }
                }

                break;
        }
    }

    /**
     * detail is kept final so the callback can rebuild the request from it when it retries after
     * logging in.
     */
    private void sendQuestion(RequestParams params, final String detail) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUrl.getRemoteURL("/question.do?action=saveOrUpdateQuestion"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A null or empty body ends the call silently and leaves the screen open.
                        if (responseInfo.result != null && !"".equals(responseInfo.result)) {
                            boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                            String message = JSONObject.parseObject(responseInfo.result).getString("message");
                            if (success) {
                                // QuestionListActivity.onResume reads and clears this flag, then
                                // reloads its list from page 1, so the new question appears.
                                BaseApplication.refreshListFlag = "questionList";
                                ToastUtils.showShort(message);
                                finish();
                            } else {
                                // 从本地读取数据，重新登录
                                String tell = DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
                                String pass = DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");
                                String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
                                // The stored name, password and type are passed to
                                // LoginUtil.setLogin; each is empty when never saved. Its result
                                // alone decides whether the post is repeated, and the server's
                                // message is shown either way.
                                boolean tag = LoginUtil.setLogin(tell, pass, type);
                                if (tag) {
                                    // 登录成功
                                    RequestParams params = new RequestParams();
                                    params.addBodyParameter(
                                            "content", detail + "");
                                    //发表提问
                                    sendQuestion(params, detail);
                                }
                                ToastUtils.showShort(message);
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // On a network failure the screen stays open and keeps the text, so
                        // pressing the button again resends it.
                        ToastUtils.showShort(R.string.net_wrong);
                    }
                });
    }
}
