/*
 * Collects feedback text and contact details for one order and posts them to the server. onCreate
 * reads the order id from the intent and closes the screen when it is missing. The action bar
 * button's onClick validates both fields, shows the loading dialog and calls sendFeedback. When
 * the server reports failure, sendFeedback logs in again with saved credentials and, if that login
 * succeeds, sends the same fields once more by calling itself.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.text.TextUtils;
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

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.content)
    EditText content;
    @ViewInject(R.id.contact)
    EditText contact;
    Button submit;

    LoadingDialog dialog;
    /**
     * Order the feedback belongs to; 0 means the intent carried no id.
     */
    int orderId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submit = creatInitActionBar("意见反馈", this, "提交");
        submit.setOnClickListener(this);

        // getIntExtra returns the default of 0 when the extra is absent.
        orderId = getIntent().getIntExtra("orderId", 0);
        if (orderId == 0) {// 订单id错误
            ToastUtils.showShort("订单id错误");
            finish();
        }
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading_send);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_button:
                // While the loading dialog is showing, a request is in flight, so further taps are
                // ignored.
                if (dialog != null && dialog.isShowing()) return;
                String content = this.content.getText().toString();
                String contact = this.contact.getText().toString();

                // Checks run in this order: empty content, empty contact, then a length below 5
                // for each. The first failed check shows its toast and stops the submit.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请填写内容");
                    return;
                }
                if (TextUtils.isEmpty(contact)) {
                    ToastUtils.showShort("请留下您的联系方式");
                    return;
                }
                if (content.length() < 5) {
                    ToastUtils.showShort("请至少输入5个字符");
                    return;
                }
                if (contact.length() < 5) {
                    ToastUtils.showShort("请留下您的正确联系方式");
                    return;
                }
                // Shown here and dismissed in both callbacks of sendFeedback.
                if (dialog != null) dialog.show();

                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderId + "");
                params.addBodyParameter("content", content);
                params.addBodyParameter("contact", contact);
                sendFeedback(params, orderId + "", content, contact);
                break;
        }
    }

    /**
     * Takes the prepared params plus the raw values, so a retry can rebuild a fresh set of params
     * from them.
     */
    private void sendFeedback(final RequestParams params, final String orderId, final String content, final String contact) {
        // A new client is given the shared cookie store so the session cookies go with the post.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/product.do?action=addFeedback"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (dialog != null) dialog.dismiss();

                // An empty body returns with no toast; the dialog has already been dismissed by
                // this point.
                if (responseInfo.result == null || "".equals(responseInfo.result)) return;

                boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                String message = JSONObject.parseObject(responseInfo.result).getString("message");
                if (success) {
                    ToastUtils.showLong("提交成功，我们会尽快处理");
                    finish();
                } else {
                    // Reads credentials saved by an earlier login; if none were saved, empty
                    // strings are passed on.
                    final String tell = DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
                    final String pass = DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");
                    final String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");

                    // Retries only when the new login reports success. The server's message is
                    // shown whether or not a retry starts.
                    boolean tag = LoginUtil.setLogin(tell, pass, type);

                    if (tag) {
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("orderId", orderId + "");
                        params.addBodyParameter("content", content);
                        params.addBodyParameter("contact", contact);
                        sendFeedback(params, orderId + "", content, contact);
                    }
                    ToastUtils.showShort(message);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialog != null) dialog.dismiss();
                ToastUtils.showShort(R.string.net_wrong);
            }
        });
    }
}
