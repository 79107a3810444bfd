/*
 * Serves as the student's home screen. onCreate registers a local broadcast receiver for
 * new-message actions, installs a custom title bar with a back button, and posts a request for the
 * student's profile, whose answer fills the name, score and avatar and also adds the student as a
 * chat UserInfo to a list kept in BaseApplication. Taps on the menu rows open the matching
 * screens, and a tap on the avatar opens the profile editor. The receiver vibrates the phone
 * briefly for each new-message broadcast and is unregistered in onDestroy.
 */
package com.mitevex.feichuguo.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.HeadPortrait;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoginUtil;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imlib.model.UserInfo;

/**
 * 学生中心页面
 */
public class StudentsCenter extends BaseActivity implements View.OnClickListener {

    /**
     * 头像
     */
    @ViewInject(R.id.s_face)
    ImageView s_face;

    /**
     * 名字
     */
    @ViewInject(R.id.student_name)
    TextView student_name;

    /**
     * 积分
     */
    @ViewInject(R.id.integral)
    TextView integral;

    /**
     * 我的顾问
     */
    @ViewInject(R.id.student_myconsultant)
    LinearLayout myconsultant_layout;

    /**
     * 我的活动
     */
    @ViewInject(R.id.student_myactivitys)
    LinearLayout myactivitys_layout;

    /**
     * 我的学院
     */
    @ViewInject(R.id.student_mycollege)
    LinearLayout mycollege_layout;

    /**
     * 我的设置
     */
    @ViewInject(R.id.student_mysets)
    LinearLayout mysets_layout;

    /**
     * Kept as a field so the delayed Runnable in the receiver cancels the same Vibrator that
     * started the pattern.
     */
    private Vibrator vibrator;
    Dialog dialog;
    EditText email;
    HttpUtils httpUtils;
    RelativeLayout sureView;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it only reacts while
     * this screen exists.
     */
    private ReceiveMessageBroadcastReciver mBroadcastReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_receive_message");
        intentFilter.addAction("action_receive_message_no");
        if (mBroadcastReciver == null) {
            mBroadcastReciver = new ReceiveMessageBroadcastReciver();
        }
        // LocalBroadcastManager delivers only broadcasts sent through it inside this app, so the
        // two actions above reach the receiver only when sent that way.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReciver, intentFilter);

        creatInitActionBar();
        httpUtils = new HttpUtils();
        dowaload();
        s_face.setOnClickListener(this);
    }

    /**
     * 创建和初始化标题栏
     */
    private void creatInitActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Hides the default home, up and title elements so that only the inflated custom view
        // fills the bar.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        View view = getLayoutInflater().inflate(R.layout.actionbar_student, null);
        ImageButton student_back = (ImageButton) view.findViewById(R.id.combo_back);
        // The back button is routed into this activity's onClick, whose combo_back case finishes
        // the screen.
        student_back.setOnClickListener(this);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
    }

    /**
     * 所有布局的点击事件的监听
     */
    @OnClick({R.id.student_myconsultant, R.id.student_myactivitys, R.id.student_mycollege, R.id.student_myquestions, R.id.student_mysets})
    public void layoutClick(View view) {
        // xUtils calls this for the five row ids listed in the OnClick annotation; each case
        // starts one screen, and any other id is ignored.
        Intent intent;
        switch (view.getId()) {
            case R.id.student_myconsultant://我的顾问
                intent = new Intent(this, My_counselorbuddyActivity.class);
                // Only this row passes an extra, the key 我的类型 with the value conselor, for the
                // opened screen to read.
                intent.putExtra("我的类型", "conselor");
                startActivity(intent);
                break;
            case R.id.student_myactivitys://我的活动
                intent = new Intent(this, My_Activitys.class);
                startActivity(intent);
                break;
            case R.id.student_mycollege://我的学院
                intent = new Intent(this, WeAcademy.class);
                startActivity(intent);
                break;
            case R.id.student_myquestions://我的问题
                intent = new Intent(this, MyQuestionListActivity.class);
                startActivity(intent);
                break;
            case R.id.student_mysets://我的设置
                intent = new Intent(this, ActivityMySet.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_studentcenter;
    }

    /**
     * 获取学生个人信息的方法
     */
    private void dowaload() {
        // A fresh HttpUtils is given the shared cookie store so the request carries the current
        // login session.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=getStudentShow"),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // An empty body ends handling silently, with no toast.
                        if (responseInfo.result == null || "".equals(responseInfo.result)) {
                            return;
                        }
                        // The response counts as a failure only when the server flag is false and
                        // a message is present; a false flag with no message still takes the
                        // success path.
                        boolean success = true;
                        String message = JSONObject.parseObject(responseInfo.result).getString("message");
                        if (!JSONObject.parseObject(responseInfo.result).getBooleanValue("success") && message != null) {
                            success = false;
                        }
                        if (success) {
                            HeadPortrait headPortrait = JSONObject.parseObject(responseInfo.result, HeadPortrait.class);
                            student_name.setText(headPortrait.getResult().getRealName());
                            integral.setText(headPortrait.getResult().getScore());
                            // The avatar uses the shared BitmapUtils, with the student_phont
                            // drawable shown while loading and when loading fails.
                            BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(StudentsCenter.this);
                            bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
                            bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
                            bitmapUtils.display(s_face, headPortrait.getResult().getPicPath());//动态设置网络头像

                            // Each successful load appends one more UserInfo (id as text, real
                            // name, avatar Uri) to BaseApplication.friendResults; nothing here
                            // removes earlier entries.
                            BaseApplication.friendResults.add(new UserInfo(headPortrait.getResult().getId() + "",
                                    headPortrait.getResult().getRealName(),
                                    Uri.parse(headPortrait.getResult().getPicPath())));
                            if (DemoContext.getInstance() != null) {
                                // Hands the whole accumulated list to DemoContext.
                                DemoContext.getInstance().setUserInfos(BaseApplication.friendResults);
                            } else {
                                //用户错误时重新登录后再次获取
                                if (message.contains("用户错误")) {
                                    String tell = DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
                                    String pass = DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");
                                    String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
                                    boolean tag = LoginUtil.setLogin(tell, pass, type);
                                    if (tag) {
                                        dowaload();
                                    }
                                }
                            }
                        } else {
                            // On a failure the server message is shown only when it is non-empty.
                            if (message != null && !message.equals("")) {
                                ToastUtils.showShort(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network errors only show a toast; the header keeps what the layout
                        // shows.
                        ToastUtils.showShort(R.string.net_wrong);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.combo_back://标题栏的返回按钮
                finish();
                break;
            case R.id.s_face://头像
                intent = new Intent(this, StudentInforDetail_Activity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate so it stops getting broadcasts once the
        // screen is destroyed.
        if (mBroadcastReciver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReciver);
        }
        super.onDestroy();
    }

    /**
     * 接收新消息广播的接收器
     */
    private class ReceiveMessageBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_receive_message")) {//有新消息
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // With repeat index 2 the pattern plays 100 ms off, 200 on, 100 off, 200 on (600
                // ms), then loops from the third entry, 100 off and 200 on; the cancel posted
                // below at 1000 ms lands at the end of the second loop's off phase, so the phone
                // buzzes three times.
                long[] pattern = {100, 200, 100, 200}; // OFF/ON/OFF/ON...
                vibrator.vibrate(pattern, 2);
                // The Handler posts the cancel one second after the vibration starts.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vibrator.cancel();
                    }
                }, 1000);
            } else if (action.equals("action_receive_message_no")) {//没有新消息

            }
        }
    }

}
