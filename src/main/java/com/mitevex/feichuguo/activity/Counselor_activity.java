/*
 * Shows a counselor's own profile screen. On creation it builds a custom action bar, starts a
 * request that adds the counselor's chat contacts to the shared BaseApplication.friendResults
 * list, and loads one adviser's details into the header views. Both responses append UserInfo
 * entries to that same list and hand the whole list to DemoContext, so the RongIM chat layer can
 * show names and photos. Menu taps open other screens. The logout button opens a confirm dialog
 * whose handler disconnects RongIM, drops the cookie store and clears saved preferences.
 */
package com.mitevex.feichuguo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Adviser_counsel;
import com.mitevex.feichuguo.bean.AdvisoryDetail;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Implements View.OnClickListener only for the action-bar logout button and the two dialog
 * buttons; the layout's menu items are routed through the annotated OnClick method instead.
 */
public class Counselor_activity extends BaseActivity implements View.OnClickListener {

    /**
     * Created anew on each logout tap; the confirm and cancel cases dismiss it, and they can only
     * fire after the dialog has been shown.
     */
    Dialog dialog;
    @ViewInject(R.id.s_counselorcentre)
    ImageView s_counselorcentre;
    @ViewInject(R.id.country)
    TextView country;// 类型
    @ViewInject(R.id.counsel)
    TextView counsel;// 姓名
    @ViewInject(R.id.button)
    Button button;// 关注数量
    @ViewInject(R.id.counsel_number)
    TextView counsel_number;// 咨询数
    @ViewInject(R.id.signa_contract)
    TextView signa_contract;// 签约数
    @ViewInject(R.id.success_rate)
    TextView success_rate;// 成功率
    HttpUtils httpUtils;
    /**
     * Filled from the detail response; until that arrives it stays 0, so tapping the evaluation
     * item early passes 0 as the adviser id.
     */
    private int counser_id;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        creatInitActionBar();
        // Runs before the id is resolved because the contact list request does not depend on which
        // adviser is shown.
        download();
        // The default of 1 doubles as "no extra given": extra 7 loads adviser 7, while a missing
        // extra (or a real id of 1) falls back to the saved "顾问ID" preference, where -1 means
        // nothing was saved and only a toast appears.
        int id = getIntent().getIntExtra("顾问编号", 1);
        httpUtils = BitmapHelp.getHttpUtils();
        if (id == 1) {
            int savedId = DemoContext.getInstance().getSharedPreferences().getInt("顾问ID", -1);
            if (savedId != -1) {
                loadAdviserDetail(savedId);
            } else {
                ToastUtils.showShort(R.string.net_wrong);
            }
        } else {
            loadAdviserDetail(id);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_counselorcentre;
    }


    // 数据下载
    private void loadAdviserDetail(int id) {
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();

        final BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(this);
        // Attaches the session cookies held in BaseApplication.cookieStore so the server
        // recognises the logged-in user.
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=getAdviserDetail"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                String message = JSONObject.parseObject(responseInfo.result).getString("message");
                if (success) {
                    AdvisoryDetail advisoryDetail = JSONObject.parseObject(responseInfo.result, AdvisoryDetail.class);
                    // Only the exact type "in" gets the domestic label; every other value,
                    // including an unexpected one, gets the foreign label.
                    if (advisoryDetail.getResult().getType().equals("in")) {
                        country.setText("国内顾问");
                    } else {
                        country.setText("国外顾问");
                    }
                    // Stored so the evaluation screen can be opened for this adviser and so the
                    // chat UserInfo uses the same id as a string.
                    counser_id = advisoryDetail.getResult().getId();
                    counsel.setText(advisoryDetail.getResult().getRealName());
                    button.setText(advisoryDetail.getResult().getInterestCount() + "人关注");
                    counsel_number.setText("咨询数：" + advisoryDetail.getResult().getZixunCount());
                    signa_contract.setText("签约数：" + advisoryDetail.getResult().getQianyueCount());
                    success_rate.setText("成功率：" + advisoryDetail.getResult().getCglv());
                    // Set before display so both the loading state and a failed load show the
                    // student_phont placeholder.
                    bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
                    //顾问图像
                    bitmapUtils.display(s_counselorcentre, advisoryDetail.getResult().getPhotoUrl());
                    // The adviser is appended to the shared list and the whole list is pushed to
                    // DemoContext, matching what download does for the contact list.
                    BaseApplication.friendResults.add(new UserInfo(counser_id + "", advisoryDetail.getResult().getRealName(), Uri.parse(advisoryDetail.getResult().getPhotoUrl())));
                    if (DemoContext.getInstance() != null) {
                        DemoContext.getInstance().setUserInfos(BaseApplication.friendResults);
                    }

                } else if (message.contains("用户错误")) {
                    // A "用户错误" message means the session was rejected: the login screen opens with
                    // extra "登录" = 50, then the cookie store is cleared and set to null so stale
                    // cookies are not reused.
                    ToastUtils.showShort("连接超时，请用户重新登录");
                    Intent intent = new Intent(Counselor_activity.this, LoginActivity.class);
                    intent.putExtra("登录", 50);
                    startActivity(intent);
                    BaseApplication.cookieStore.clear();
                    BaseApplication.cookieStore = null;
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showShort(R.string.net_wrong);
            }
        });

    }

    // 点击事件处理绑定
    @OnClick({R.id.s_counselorcentre, R.id.my_evaluate, R.id.my_dingdans,
            R.id.my_academys, R.id.my_answer, R.id.my_sets})
    public void OnClick(View view) {
        // Only the evaluation item passes counser_id, and the orders item passes "class" = 1; the
        // other items open their screens with no extras.
        Intent intent;
        switch (view.getId()) {
            case R.id.s_counselorcentre:// 点击顾问的头像，产看顾问个人信息
                intent = new Intent(this, Details_Activity.class);
                startActivity(intent);
                break;

            case R.id.my_evaluate:// 我的评价
                intent = new Intent(this, My_Evaluate.class);
                intent.putExtra("顾问评价id", counser_id);
                startActivity(intent);
                break;
            case R.id.my_academys:// 院校
                intent = new Intent(this, WeAcademy.class);
                startActivity(intent);
                break;
            case R.id.my_dingdans:// 我的订单
                intent = new Intent(this, MyStudent_Activity.class);
                intent.putExtra("class", 1);
                startActivity(intent);
                break;

            case R.id.my_answer:// 最新问题解答
                intent = new Intent(this, MyQuestionAnswerListActivity.class);
                startActivity(intent);
                break;
            case R.id.my_sets:// 我的设置
                intent = new Intent(this, ActivityMySet.class);
                startActivity(intent);
                break;
        }
    }

    // 初始话界面上的actionBar
    private void creatInitActionBar() {
        // Hides the default home, up and title elements so only the custom view below is shown.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent; its size comes from the LayoutParams given to setCustomView,
        // which make it fill the bar.
        final View view = inflater.inflate(R.layout.actionbar_counselor, null);
        ImageButton counselor_back = (ImageButton) view.findViewById(R.id.counsleor_back);//返回
        Button counselor_outlogin = (Button) view.findViewById(R.id.counsel_button1);//退出登录
        // Logout goes through this activity's onClick, while the back button simply finishes the
        // screen.
        counselor_outlogin.setOnClickListener(this);
        counselor_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(view, params);
    }

    @Override
    public void onClick(View v) {
        // One switch serves the logout button and both dialog buttons, because the dialog's
        // buttons are registered with this same listener.
        switch (v.getId()) {
            case R.id.counsel_button1:
                dialog = new Dialog(this, R.style.CustomDialog);
                dialog.setContentView(R.layout.cancellation_dialog);
                RelativeLayout sure = (RelativeLayout) dialog.findViewById(R.id.cancellation_exit_sure);
                RelativeLayout cancle = (RelativeLayout) dialog.findViewById(R.id.cancellation_exit_cancel);
                sure.setOnClickListener(this);
                cancle.setOnClickListener(this);
                dialog.show();
                break;

            case R.id.cancellation_exit_sure:
                // Guarded because RongIM may not be initialised; when present, the connection is
                // closed before logging out of the chat service.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().disconnect();
                    RongIM.getInstance().logout();
                }
                ToastUtils.showShort("退出登录");
                // The store may already be null if a rejected session earlier cleared it, so it is
                // only cleared when present.
                if (BaseApplication.cookieStore != null) {
                    BaseApplication.cookieStore.clear();
                }
                BaseApplication.cookieStore = null;
                // Resets the app-wide role value to "student" once the counselor logs out.
                BaseApplication.MEM = "student";

                // Removes every saved preference, including the "顾问ID" fallback used in onCreate,
                // and commits synchronously before the screen closes.
                DemoContext.getInstance().getSharedPreferences().edit().clear().commit();
                dialog.dismiss();
                finish();
                break;

            case R.id.cancellation_exit_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Requests the "talk" list as a single page of up to 2000 entries, so all contacts arrive in
     * one response with no paging.
     */
    private static void download() {
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "talk");
        params.addBodyParameter("pageIndex", "1");
        params.addBodyParameter("limit", "2000");
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=getAdviserTalkOrInterest"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                if (success) {
                    Adviser_counsel adviser_counsel = JSONObject.parseObject(responseInfo.result, Adviser_counsel.class);
                    // Each entry becomes a UserInfo of its id as a string, its real name and its
                    // parsed picture path, appended to the shared list.
                    for (int i = 0; i < adviser_counsel.getResult().getList().size(); i++) {
                        BaseApplication.friendResults.add(new UserInfo(adviser_counsel.getResult().getList().get(i).getId() + "", adviser_counsel.getResult().getList().get(i).getRealName(), Uri.parse(adviser_counsel.getResult().getList().get(i).getPicPath().toString())));
                    }
                    if (DemoContext.getInstance() != null) {
                        DemoContext.getInstance().setUserInfos(BaseApplication.friendResults);
                    } else {
                        // The list is only pushed when DemoContext exists; otherwise a failure
                        // toast is shown and the entries stay only in
                        // BaseApplication.friendResults.
                        ToastUtils.showShort("失败");
                    }
                } else {
                    // An unsuccessful response is ignored silently, leaving the shared list
                    // unchanged.
                    return;
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showShort(R.string.net_wrong);
            }
        });

    }

}
