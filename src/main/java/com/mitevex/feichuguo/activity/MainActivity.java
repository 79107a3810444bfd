/*
 * Hosts the app's four bottom tabs (home, orders, messages, me) by swapping one fragment into
 * R.id.ly_content for whichever tab mCurrentStatus names, and picks student or adviser variants of
 * the order and me fragments from BaseApplication.MEM. onCreate sets the RongIM private-chat input
 * extensions, resumes JPush, registers two local broadcast receivers, and routes push-launch
 * extras either to a chat reconnect or to a web or Q&A screen. It then starts the once-per-day
 * upgrade check and the popup request. The receivers share the tab badge views and the login state
 * in BaseApplication.cookieStore, and onDestroy unregisters both receivers.
 */
package com.mitevex.feichuguo.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.AppUpgrade;
import com.mitevex.feichuguo.bean.Popup;
import com.mitevex.feichuguo.fragment.Fragment_Adviser_Order;
import com.mitevex.feichuguo.fragment.Fragment_CounselorCenter;
import com.mitevex.feichuguo.fragment.Fragment_Home;
import com.mitevex.feichuguo.fragment.Fragment_Message;
import com.mitevex.feichuguo.fragment.Fragment_Student_Order;
import com.mitevex.feichuguo.fragment.Fragment_StudentsCenter;
import com.mitevex.feichuguo.overweioer.RoundImageView;
import com.mitevex.feichuguo.rongim.ProductProvider;
import com.mitevex.feichuguo.rongim.SchoolProvider;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.DataUtils;
import com.mitevex.feichuguo.util.LoginUtil;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 *
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fragment tags passed to replace(); every tab uses the same container, so the tag identifies
     * which tab's fragment currently fills it.
     */
    private static final String TAG_HOME = "home";
    private static final String TAG_ORDER = "order";
    private static final String TAG_MESSAGE = "msg";
    private static final String TAG_ME = "me";
    /**
     * Tab views injected by xUtils; their selected state marks the current tab and is reset by
     * setSelected before one is selected again.
     */
    @ViewInject(R.id.tab_menu_home)
    TextView tab_menu_home;
    @ViewInject(R.id.tab_menu_order)
    TextView tab_menu_order;
    @ViewInject(R.id.tab_menu_message)
    TextView tab_menu_message;
    @ViewInject(R.id.tab_menu_me)
    TextView tab_menu_me;
    /**
     * Badge views over the tabs; tab_menu_message_num is shown or hidden by
     * ReceiveMessageBroadcastReciver according to the broadcast action.
     */
    @ViewInject(R.id.tab_menu_message_num)
    TextView tab_menu_message_num;
    @ViewInject(R.id.tab_menu_home_num)
    TextView tab_menu_home_num;
    @ViewInject(R.id.tab_menu_order_num)
    TextView tab_menu_order_num;
    @ViewInject(R.id.tab_menu_me_num)
    TextView tab_menu_me_num;
    /**
     * dialog is the exit confirmation built in onKeyDown, verTipDialog the upgrade prompt built in
     * versionUpdate, and popupDialog the image popup built in showPopup; onClick and the popup
     * listeners dismiss them through these fields.
     */
    Dialog dialog;
    Dialog verTipDialog;
    Dialog popupDialog;
    /**
     * Download address taken from the upgrade response; the upgrade dialog's confirm button opens
     * it and does nothing while it is empty.
     */
    private String downLink;
    private TextView version_desc;
    /**
     * Assigned in onCreate before versionUpdate and showPopup run; both send their requests
     * through it, so they must not be called before that assignment.
     */
    HttpUtils httpUtils;

    /**
     * Actions handled by ReceiveMessageBroadcastReciver: show the message badge, hide it, or force
     * a logout when the account is signed in elsewhere.
     */
    public static final String KICKED_OFFLINE_BY_OTHER_CLIENT = "kicked_offline_by_other_client";
    public static final String ACTION_RECEIVE_MESSAGE = "action_receive_message";
    public static final String ACTION_RECEIVE_MESSAGE_NO = "action_receive_message_no";
    private ReceiveMessageBroadcastReciver mBroadcastReciver;// 跳转消息
    private Vibrator vibrator;//震动
    /**
     * Static so other classes can read it; true only between onResume and onPause of this
     * activity.
     */
    public static boolean isForeground = false;
    /**
     * Extra keys; KEY_TITLE also names the title extra handed to Activity_WEB_URL.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Actions handled by MessageReceiver.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "jpush.MESSAGE_RECEIVED_ACTION";
    public static final String ACTION_NOTIFICATION_OPENED_ACTION = "jpush.ACTION_NOTIFICATION_OPENED";
    private MessageReceiver mMessageReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is hidden because the layout's own bottom tab bar provides navigation.
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        // Loads the tab named by the launch intent's "target" extra, or the default HOME tab when
        // there is none.
        initPage(getIntent());
        // A missing network only produces a toast; setup continues and the requests below simply
        // fail.
        if (!isNetworkConnected(this)) {
            ToastUtils.showShort("亲，网络异常哦，请注意！");
        }
        // Students get only image and camera input extensions in private chats; every other member
        // value also gets SchoolProvider and ProductProvider. resetInputExtensionProvider replaces
        // the whole set for PRIVATE conversations.
        if (BaseApplication.MEM.equals("student")) {
            InputProvider.ExtendProvider[] provider = {
                    new ImageInputProvider(RongContext.getInstance()),
                    new CameraInputProvider(RongContext.getInstance())
            };
            RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
        } else {
            InputProvider.ExtendProvider[] provider = {
                    new ImageInputProvider(RongContext.getInstance()),
                    new CameraInputProvider(RongContext.getInstance()),
                    new SchoolProvider(RongContext.getInstance()),
                    new ProductProvider(RongContext.getInstance())
            };
            RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
        }

        // Push may have been stopped earlier; resuming it here lets notifications arrive while the
        // app is open.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }

        if (null == mMessageReceiver) {
            mMessageReceiver = new MessageReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY); //设置广播的优先级别
        //注册广播
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        filter.addAction(ACTION_NOTIFICATION_OPENED_ACTION);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);

        // 注册广播接收器，接收消息
        if (mBroadcastReciver == null) {
            mBroadcastReciver = new ReceiveMessageBroadcastReciver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_RECEIVE_MESSAGE);//接受消息有红色点
        intentFilter.addAction(ACTION_RECEIVE_MESSAGE_NO);//没有红色点
        intentFilter.addAction(KICKED_OFFLINE_BY_OTHER_CLIENT);//踢出当前账号
        // Same local registration for the badge and logout receiver; reconnect re-registers this
        // same instance after a successful chat connection.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReciver, intentFilter);

        httpUtils = BitmapHelp.getHttpUtils();// 获取HttpUtils实例
        if (getIntent() != null) {

            // Both extras must be present to take the chat path. Example: a URI whose first path
            // segment is "conversation" and last segment "private" with a targetId query gives
            // conversation "conversation", type "PRIVATE" and that targetId; any other URI leaves
            // type and targetId null and uses the last segment as conversation.
            if (getIntent().hasExtra("PUSH_TOKEN") && getIntent().hasExtra("PUSH_INTENT")) {   //Push的消息跳转

                Uri uri = getIntent().getParcelableExtra("PUSH_INTENT");
                String token = getIntent().getStringExtra("PUSH_TOKEN").toString();
                String conversation = null;
                String conversationType = null;
                String targetId = null;

                if (uri.getPathSegments().get(0).equals("conversation")) {
                    conversation = uri.getPathSegments().get(0);
                    // valueOf requires the upper-cased last segment to name a ConversationType
                    // constant exactly.
                    conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.getDefault())).toString();
                    targetId = uri.getQueryParameter("targetId").toString();
                } else {
                    conversation = uri.getLastPathSegment();
                }
                reconnect(token, conversation, conversationType, targetId);

            } else if (getIntent().hasExtra("INTENT_KEY")) {
                String key = getIntent().getStringExtra("INTENT_KEY").toString();
                String value = getIntent().getStringExtra("INTENT_VALUE").toString();
                if ("url".equals(key)) {
                    if (!TextUtils.isEmpty(value)) {

                        Intent i = new Intent(MainActivity.this, Activity_WEB_URL.class);
                        i.putExtra(KEY_TITLE, getIntent().getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE).toString()); // 将标题传到下一个Activity
                        i.putExtra("url", value); // 将链接传到下一个Activity
                        startActivity(i);
                    }
                } else if ("qa".equals(key)) {
                    Intent intentQuestionAnswerListActivity = new Intent(MainActivity.this, QuestionAnswerListActivity.class);
                    // Long.valueOf needs a numeric value; a non-numeric one throws
                    // NumberFormatException here.
                    intentQuestionAnswerListActivity.putExtra("question_id", Long.valueOf(value));
                    startActivity(intentQuestionAnswerListActivity);
                }
            }
        }

        // Both requests are asynchronous and independent, so the upgrade dialog and the popup may
        // both appear, in either order.
        versionUpdate();
        showPopup();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initPage(intent);
    }

    /** 清除底部标签选中状态 */
    private void setSelected() {
        // Clearing all four before one is set keeps exactly one tab marked selected.
        tab_menu_home.setSelected(false);
        tab_menu_order.setSelected(false);
        tab_menu_message.setSelected(false);
        tab_menu_me.setSelected(false);
    }

    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    protected void onPause() {
        isForeground = false;
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Both receivers are unregistered before super.onDestroy so neither outlives the activity.
        if (mBroadcastReciver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReciver);
        }
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }

    /** 加载首页 */
    private void goHome() {
        // The state is set first so mainBtnClick can skip a tap on the tab that is already
        // showing; a new Fragment_Home is created each time, so nothing is kept from the previous
        // instance.
        mCurrentStatus = ViewerState.HOME;
        setSelected();
        tab_menu_home.setSelected(true);

        Fragment_Home fragment;
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        fragment = new Fragment_Home();

        transaction.replace(R.id.ly_content, fragment, TAG_HOME);
        transaction.commit();
    }

    /** 加载订单页面 */
    private void goOrder() {
        mCurrentStatus = ViewerState.ORDER;
        setSelected();
        tab_menu_order.setSelected(true);

        // MEM equal to "student" selects the student order list; any other value selects the
        // adviser order list, under the same tag.
        if (BaseApplication.MEM.equals("student")) {
            Fragment_Student_Order fragment;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            fragment = new Fragment_Student_Order();
            transaction.replace(R.id.ly_content, fragment, TAG_ORDER);
            transaction.commit();
        } else {
            Fragment_Adviser_Order fragment;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            fragment = new Fragment_Adviser_Order();
            transaction.replace(R.id.ly_content, fragment, TAG_ORDER);
            transaction.commit();
        }
    }

    /** 加载消息页面 */
    private void goMessage() {
        mCurrentStatus = ViewerState.MESSAGE;
        setSelected();
        tab_menu_message.setSelected(true);
        // A fresh Fragment_Message replaces whatever the container holds.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        Fragment_Message fragment;
        fragment = new Fragment_Message();
        transaction.replace(R.id.ly_content, fragment, TAG_MESSAGE);
        transaction.commit();
    }

    /** 加载我页面 */
    private void goMe() {
        mCurrentStatus = ViewerState.ME;
        setSelected();
        tab_menu_me.setSelected(true);
        // Same member split as goOrder: student center for "student", counselor center otherwise.
        if (BaseApplication.MEM.equals("student")) {
            Fragment_StudentsCenter fragment;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            fragment = new Fragment_StudentsCenter();
            transaction.replace(R.id.ly_content, fragment, TAG_ME);
            transaction.commit();
        } else {
            Fragment_CounselorCenter fragment;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            fragment = new Fragment_CounselorCenter();
            transaction.replace(R.id.ly_content, fragment, TAG_ME);
            transaction.commit();
        }
    }

    /**
     * Bound to the four tab views through xUtils. Home is always reachable; the other three need a
     * non-null cookieStore, and otherwise LoginActivity is opened with 20, 30 or 40 under the "登录"
     * extra depending on which tab was tapped.
     */
    @OnClick(value = {R.id.tab_menu_home, R.id.tab_menu_order,
            R.id.tab_menu_message, R.id.tab_menu_me})
    public void mainBtnClick(View view) {
        switch (view.getId()) {

            case R.id.tab_menu_home:
                // Tapping the tab that is already showing does nothing, so its fragment is not
                // rebuilt.
                if (mCurrentStatus != ViewerState.HOME) {
                    goHome();
                }
                break;

            case R.id.tab_menu_order:
                if (BaseApplication.cookieStore != null) {
                    if (mCurrentStatus != ViewerState.ORDER) {
                        goOrder();
                    }
                } else {
                    // 如果没登录，先去登录页面
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("登录", 20);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_in,
                            R.anim.slide_down_out);
                }
                break;

            case R.id.tab_menu_message:

                if (BaseApplication.cookieStore != null) {
                    if (mCurrentStatus != ViewerState.MESSAGE) {
                        goMessage();
                    }
                } else {
                    // 如果没登录，先去登录页面
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("登录", 30);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_in,
                            R.anim.slide_down_out);
                }

                break;

            case R.id.tab_menu_me: // 显示用户信息,或者登录页面

                if (BaseApplication.cookieStore != null) {
                    if (mCurrentStatus != ViewerState.ME) {
                        goMe();
                    }
                } else {
                    // 如果没登录，先去登录页面
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("登录", 40);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_in,
                            R.anim.slide_down_out);
                }
                break;

            default:
                break;
        }

    }

    /** 从别的页面跳转回来后，根据标记，加载页面 */
    private void initPage(Intent intent) {
        // The "target" extra must hold a ViewerState; without it mCurrentStatus keeps its value,
        // HOME on first launch or the last tab on a later intent.
        if (intent != null && intent.getSerializableExtra("target") != null) {
            mCurrentStatus = (ViewerState) intent.getSerializableExtra("target");
        }
        if (mCurrentStatus == ViewerState.HOME) {
            goHome();
        } else if (mCurrentStatus == ViewerState.ORDER) {
            goOrder();
        } else if (mCurrentStatus == ViewerState.MESSAGE) {
            goMessage();
        } else if (mCurrentStatus == ViewerState.ME) {
            goMe();
        }
    }

    /**
     * Serializable by being an enum, which lets callers pass a tab through the "target" intent
     * extra.
     */
    public enum ViewerState {// 利用枚举类型，表示四个界面的跳转标记
        HOME, ORDER, MESSAGE, ME;
    }

    /**
     * Initialized when the object is constructed, before onCreate, so the first initPage call sees
     * HOME unless the intent names another tab.
     */
    private ViewerState mCurrentStatus = ViewerState.HOME;// 默认跳转到首页

    /** 按返回键时弹出退出确认框 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK down event (repeat count 0) builds the dialog; other keys and
        // held-key repeats go to the default handling. Each press creates a new Dialog and stores
        // it in dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() > 0) {
            return super.onKeyDown(keyCode, event);
        }
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.custom_dialog);
        RelativeLayout sure = (RelativeLayout) dialog
                .findViewById(R.id.exit_sure);
        RelativeLayout cancle = (RelativeLayout) dialog
                .findViewById(R.id.exit_cancel);
        sure.setOnClickListener(this);
        cancle.setOnClickListener(this);
        dialog.show();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning true for the BACK up event keeps the default back handling from finishing the
     * activity, so leaving goes through the exit dialog.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onClick(View arg0) {
        // One listener serves the buttons of both the upgrade dialog and the exit dialog, told
        // apart by view id.
        switch (arg0.getId()) {

            // 应用更新确定按钮
            case R.id.cancellation_exit_sure:
                if (!TextUtils.isEmpty(downLink)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // An ACTION_VIEW intent on the link lets the system choose an app to handle
                    // the download address.
                    Uri uri_content = Uri.parse(downLink);
                    intent.setData(uri_content);
                    startActivity(intent);
                    if (verTipDialog != null) {
                        verTipDialog.dismiss();
                    }
                }
                break;
            // 应用更新取消按钮
            case R.id.cancellation_exit_cancel:
                if (verTipDialog != null) {
                    verTipDialog.dismiss();
                }
                break;
            // 退出确定按钮
            case R.id.exit_sure:
                // Exiting clears and drops the login cookies, disconnects and logs out of RongIM,
                // dismisses the dialog, finishes the activity and then ends the process with
                // System.exit.
                if (BaseApplication.cookieStore != null) {
                    BaseApplication.cookieStore.clear();
                    BaseApplication.cookieStore = null;
                }
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().disconnect();
                    RongIM.getInstance().logout();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
                System.exit(0);
                break;
            // 退出取消按钮
            case R.id.exit_cancel:
                // exit_cancel exists only in the exit dialog, which onKeyDown stored in dialog
                // before showing it.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 验证是否有网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise it
        // reports whether the active network is available.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // "跳转信息,接受信息已读变成消息未读"
    private class ReceiveMessageBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Shows the message badge and vibrates briefly when an unread-message broadcast
            // arrives.
            if (action.equals(ACTION_RECEIVE_MESSAGE)) {// 未读消息
                tab_menu_message_num.setVisibility(View.VISIBLE);
                // 获取系统震动服务
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Repeat index 2 makes the pattern loop from its third entry forever: wait 100,
                // buzz 200, wait 100, buzz 200, then wait 100 and buzz 200 again and again. The
                // cancel one second later stops it, at 1000 ms, after three buzzes.
                long[] pattern = {100, 200, 100, 200}; // 等待100ms,震动200ms,等待100ms,震动200ms
                vibrator.vibrate(pattern, 2); // 从下标2开始重复震动

                // 延时一秒实现震动关闭效果
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        vibrator.cancel();
                    }
                }, 1000);

            } else if (action.equals(ACTION_RECEIVE_MESSAGE_NO)) {// 已读消息
                tab_menu_message_num.setVisibility(View.GONE);

            } else if (action.equals(KICKED_OFFLINE_BY_OTHER_CLIENT)) {//"踢出当前用户，重新登录"
                // On a forced logout it first opens the app's custom-scheme URI through
                // ACTION_VIEW, then logs out of RongIM, drops cookieStore and resets MEM to
                // "student".
                Intent startMain = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("feichuguo://project.app.com:80");
                startMain.setData(uri);
                startActivity(startMain);

                //退出
                if(RongIM.getInstance() != null) {
                    RongIM.getInstance().disconnect(); // 退出融云
                    RongIM.getInstance().logout();
                }
                if (BaseApplication.cookieStore != null) {
                    BaseApplication.cookieStore = null;
                }
                BaseApplication.MEM = "student";
            }
        }
    }

    /**
     * 重新连接
     **/
    private void reconnect(final String token, final String conversation, final String conversationType, final String targetId) {

        try {
            // RongIM.connect runs asynchronously; a rejected token triggers an automatic login
            // with the account saved in SharedPreferences, using empty strings for missing keys.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    /** token 出错时用保存的帐号重新登录，取新的token */
                    SharedPreferences sp = DemoContext.getInstance().getSharedPreferences();
                    LoginUtil.automaticLogin(sp.getString("intent_country", ""), sp.getString("intent_name", ""),
                            sp.getString("intent_password", ""), sp.getString("intent_type", ""), MainActivity.this);
                }

                @Override
                public void onSuccess(String userId) {

                    // The receiver is already registered in onCreate, so it is unregistered first;
                    // registering it again without that would leave it registered twice and
                    // receiving each broadcast twice.
                    if (mBroadcastReciver != null) {
                        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(mBroadcastReciver);
                    }
                    // 注册广播接收器，接收消息
                    if (mBroadcastReciver == null) {
                        mBroadcastReciver = new ReceiveMessageBroadcastReciver();
                    }
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ACTION_RECEIVE_MESSAGE);//接受消息有红色点
                    intentFilter.addAction(ACTION_RECEIVE_MESSAGE_NO);//没有红色点
                    intentFilter.addAction(KICKED_OFFLINE_BY_OTHER_CLIENT);//踢出当前账号
                    LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(mBroadcastReciver, intentFilter);
                    if (RongIM.getInstance() != null) {
                        // After connecting, the conversation list is opened and
                        // BaseApplication.isMessage is set to true.
                        RongIM.getInstance().startConversationList(MainActivity.this);
                    }

                    BaseApplication.isMessage = true;

                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }

            });
        } catch (Exception e) {
            // Exceptions thrown while starting the connection are only printed.
            e.printStackTrace();
        }
    }






    /**
     * Android更新版本
     */
    private void versionUpdate(){
        // Runs the upgrade check at most once per date string. Example: the first launch of a day
        // finds a stored tipDate of "" or an older date, sends the request and stores today; a
        // second launch that day finds the dates equal and skips it.
        String currentDate = DataUtils.getCurrentDate();//获取当前时间
        final String tipDate = DemoContext.getInstance().getSharedPreferences().getString("tipDate","");
        if(!tipDate.equals(currentDate)){
            httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/appUpgrade.do?action=getNewUpgradeApk"),new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                        // The reply is parsed into AppUpgrade; the dialog appears only when the
                        // server version is higher than BaseApplication.appCode, for example 12
                        // against 11, but not 11 against 11.
                        AppUpgrade upgrade = JSONObject.parseObject(responseInfo.result, AppUpgrade.class);
                        downLink = upgrade.getResult().getDownLink();
                        int version = upgrade.getResult().getVersion();
                        if (version > BaseApplication.appCode) {
                            verTipDialog = new Dialog(MainActivity.this, R.style.CustomDialog);
                            verTipDialog.setContentView(R.layout.version_update_dialog);
                            RelativeLayout sure = (RelativeLayout) verTipDialog.findViewById(R.id.cancellation_exit_sure);
                            RelativeLayout cancle = (RelativeLayout) verTipDialog.findViewById(R.id.cancellation_exit_cancel);
                            version_desc = (TextView) verTipDialog.findViewById(R.id.version_desc);
                            version_desc.setText(upgrade.getResult().getDesc());
                            sure.setOnClickListener(MainActivity.this);
                            cancle.setOnClickListener(MainActivity.this);
                            verTipDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error,String msg) {
                    // On a failed request any upgrade dialog left from before is dismissed.
                    if (verTipDialog != null) {
                        verTipDialog.dismiss();
                    }
                }
            });

            // The date is stored right after the request is sent, before any reply, so a failed
            // request still counts as that day's check.
            SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences().edit();
            editor.putString("tipDate",currentDate);
            editor.commit();
        }
    }

    /**
     * Android显示弹层
     */
    private void showPopup(){
        // Requested on every onCreate; the reply is parsed twice, once into Popup for its fields
        // and once raw to read the "success" flag.
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/product.do?action=getPopup"),new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                    Popup popup = JSONObject.parseObject(responseInfo.result, Popup.class);
                    boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                    if (success) {
                        final String imagePath = popup.getResult().getPhoto();
                        final String url = popup.getResult().getUrl();
                        final String title = popup.getResult().getTitle();
                        final String id = String.valueOf(popup.getResult().getId());
                        // Each popup id is shown once: the key "popId"+id holds the id after its
                        // first appearance. Example: id 7 finds "popId7" empty, shows the popup
                        // and then stores "7"; the next reply with id 7 matches and is skipped.
                        String spId = DemoContext.getInstance().getSharedPreferences().getString("popId"+id, "");
                        if (!spId.equals(id)) {
                            popupDialog = new Dialog(MainActivity.this, R.style.PopupDialog);
                            popupDialog.setContentView(R.layout.popup_dialog);
                            RelativeLayout rl_popup_close = (RelativeLayout) popupDialog.findViewById(R.id.rl_popup_close);
                            rl_popup_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (popupDialog != null) {
                                        popupDialog.dismiss();
                                    }
                                }
                            });
                            RelativeLayout cancellation_center = (RelativeLayout) popupDialog.findViewById(R.id.cancellation_center);
                            cancellation_center.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (popupDialog != null) {
                                        popupDialog.dismiss();
                                    }
                                }
                            });
                            RoundImageView popup_image = (RoundImageView) popupDialog.findViewById(R.id.popup_image);
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            // The image gets 60% of screen width and 52% of height, centred
                            // horizontally, 50 px from the top. Example on 1080×1920: width 648,
                            // height 998 (998.4 truncated), left margin (1080−648)×0.5 = 216.
                            int width = Double.valueOf(dm.widthPixels*0.6).intValue();
                            int height = Double.valueOf(dm.heightPixels*0.52).intValue();
                            int left = Double.valueOf((dm.widthPixels-width)*0.5).intValue();
                            RelativeLayout.LayoutParams layoutParamImage = new RelativeLayout.LayoutParams(width,height);
                            layoutParamImage.setMargins(left, 50, 0, 0);
                            popup_image.setLayoutParams(layoutParamImage);
                            //显示图片
                            BitmapHelp.getBitmapUtils(MainActivity.this).display(popup_image,imagePath);
                            // Tapping the image opens the popup's url in the web activity with its
                            // title; the popup itself stays open.
                            popup_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = new Intent(MainActivity.this,Activity_WEB_URL.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                }
                            });
                            popupDialog.show();
                            // The window's decor padding is removed and its width set to
                            // MATCH_PARENT so the dialog spans the full screen width.
                            Window win = popupDialog.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp = win.getAttributes();
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            win.setAttributes(lp);
                        }
                        // The id is stored whether or not the popup was shown this time, which is
                        // what keeps a shown popup from appearing again.
                        SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences().edit();
                        editor.putString("popId"+id, id);
                        editor.commit();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error,String msg) {
                // On a failed request any popup left from before is dismissed.
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
            }
        });
    }

    /**
     * Receives the two JPush-related local actions registered in onCreate; a notification-opened
     * broadcast is routed the same way as the INTENT_KEY launch extras, but it reads them from the
     * broadcast.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                // Builds the text from the message and appends the extras line only when extras is
                // non-empty.
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!TextUtils.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }else if(ACTION_NOTIFICATION_OPENED_ACTION.equals(intent.getAction())){
                // getStringExtra returns null when an extra is missing, and then neither "url" nor
                // "qa" matches, so nothing is opened.
                String key = intent.getStringExtra("INTENT_KEY");
                String value = intent.getStringExtra("INTENT_VALUE");
                if ("url".equals(key)) {
                    if (!TextUtils.isEmpty(value)) {

                        Intent i = new Intent(MainActivity.this, Activity_WEB_URL.class);
                        i.putExtra(KEY_TITLE, intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE)); // 将标题传到下一个Activity
                        i.putExtra("url", value); // 将链接传到下一个Activity
                        startActivity(i);
                    }
                } else if ("qa".equals(key)) {
                    Intent intentQuestionAnswerListActivity = new Intent(MainActivity.this, QuestionAnswerListActivity.class);
                    // As in onCreate, the value must be numeric for Long.valueOf to parse the
                    // question id.
                    intentQuestionAnswerListActivity.putExtra("question_id", Long.valueOf(value));
                    startActivity(intentQuestionAnswerListActivity);
                }
            }
        }
    }

}
