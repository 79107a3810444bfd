/*
 * Logs an account in against the server and, on success, prepares the session that the rest of the
 * app depends on. It sends a POST through the shared static httpUtils client and connects the
 * RongIM chat client with the token from the response. It saves the user id, screen name and token
 * in DemoContext's SharedPreferences, and copies the client's cookie store, including JSESSIONID,
 * into BaseApplication. login is the interactive path: it shows a dialog held in mDialog, opens
 * MainActivity and finishes the calling screen. automaticLogin and setLogin send the same request
 * without UI, and a rejected chat token falls back to automaticLogin. For "student" accounts,
 * getUserData loads three adviser lists into the chat contact list.
 */
package com.mitevex.feichuguo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.app.RongCloudEvent;
import com.mitevex.feichuguo.app.UnReadListener;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CounselorResult;
import com.mitevex.feichuguo.rongim.ProductProvider;
import com.mitevex.feichuguo.rongim.SchoolProvider;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.UUID;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginUtil {

    /**
     * Shared by the three login methods, so the cookies read from its DefaultHttpClient after a
     * response are the ones this client collected, including the server's JSESSIONID.
     */
    static HttpUtils httpUtils = new HttpUtils();
    /**
     * Static so the asynchronous callback can dismiss it after login has returned; each login call
     * replaces it, and only a successful login sets it back to null.
     */
    static LoadingDialog mDialog;

    /**
     * Queues the login request and returns true at once, before any answer. pass is the plain
     * password and is hashed here. con must be an Activity, and a LoginActivity unless isReg is
     * 300. logtion picks the MainActivity tab to open: 20 ORDER, 30 MESSAGE, 40 ME; any other
     * value opens nothing.
     */
    public static boolean login(String loginUrl, final String area, final String tell, final String pass, final Context con, final int logtion, final int isReg) {
        // A new dialog is built on every call, so the null check just below always passes.
        mDialog = new LoadingDialog(con);
        mDialog.setText(R.string.loading_login);
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        // The device id is generated once and then reused from preferences; for example, a random
        // UUID 123e4567-e89b-12d3-a456-426614174000 becomes 123E4567E89B12D3A456426614174000, 32
        // upper-case hex characters.
        String deviceUUID = (DemoContext.getInstance().getSharedPreferences().getString("deviceUUID", ""));
        if (TextUtils.isEmpty(deviceUUID)) {
            UUID uuid = UUID.randomUUID();
            deviceUUID = uuid.toString().toUpperCase().replaceAll("-", "");
            SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences().edit();
            editor.putString("deviceUUID", deviceUUID);
            // commit writes synchronously, so any login method called afterwards reads the same
            // stored id.
            editor.commit();
        }
        // A stored push id is preferred; otherwise JPush is asked for its registration id, which
        // is not saved here.
        String jpushId = (DemoContext.getInstance().getSharedPreferences().getString("jpush_id", ""));
        if (TextUtils.isEmpty(jpushId)) {
            jpushId = JPushInterface.getRegistrationID(con);
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneArea", area);
        params.addBodyParameter("username", tell);
        // Only this method hashes the password; automaticLogin and setLogin send their pass
        // argument unchanged.
        params.addBodyParameter("password", Md5Utils.encode(pass));
        // The account type is read from BaseApplication.MEM, so it must be set before calling; the
        // other two login methods set it themselves.
        params.addBodyParameter("type", BaseApplication.MEM);
        params.addBodyParameter("deviceId", deviceUUID);
        params.addBodyParameter("jpushId", jpushId);
        httpUtils.send(HttpRequest.HttpMethod.POST, loginUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Every field is parsed from the raw body again; getBooleanValue yields false for
                // a missing key, so a response without isbuddy clears the flag.
                final String message = JSONObject.parseObject(responseInfo.result).getString("message");
                final boolean isbuddy = JSONObject.parseObject(responseInfo.result).getBooleanValue("isbuddy");
                if (isbuddy) {
                    BaseApplication.isBuddy = true;
                } else {
                    BaseApplication.isBuddy = false;
                }
                boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                // getIntValue yields 0 when userId is absent, so the stored id becomes "0".
                int userId = JSONObject.parseObject(responseInfo.result).getIntValue("userId");
                String userScreenName = JSONObject.parseObject(responseInfo.result).getString("userScreenName");
                SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences().edit();
                // These keys are written before success is checked, so a rejected login also
                // overwrites them.
                editor.putString("myID", userId + "");
                editor.putString("myName", userScreenName);
                editor.commit();
                // A missing or empty message ends the attempt with only the dialog dismissed and
                // no toast.
                if (message != null && !message.equals("")) {
                    // Both the success flag and the fixed marker text in the message are required;
                    // success with any other message falls to the failure branch and shows that
                    // message.
                    if (success && message.contains("成功")) {
                        final String token = JSONObject.parseObject(responseInfo.result).getString("token");
                        //连接融云服务器。
                        SharedPreferences.Editor edittoken = DemoContext.getInstance().getSharedPreferences().edit();
                        edittoken.putString("intent_token", token);
                        // apply saves asynchronously; the token is also used directly below, so
                        // the write does not need to finish first.
                        edittoken.apply();
                        // The connection result arrives later; the navigation and cookie steps
                        // below run without waiting for it.
                        RongIM.connect(token, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess(String userId) {
                                RongCloudEvent.getInstance().setOtherListener();
                                if (RongIM.getInstance() != null) {
                                    RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new UnReadListener(), Conversation.ConversationType.PRIVATE);
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtils.showShort("连接失败");
                            }

                            @Override
                            public void onTokenIncorrect() {
                                // On a rejected token, the login is repeated silently with the
                                // same arguments and the current MEM to get a fresh token; this
                                // happens again on every further rejection.
                                automaticLogin(area, tell, pass, BaseApplication.MEM, con);
                            }
                        });

                        // Student accounts load the three adviser lists for chat and close
                        // LoginActivity through its static reference. Their chat input offers only
                        // image and camera, while other types also get school and product
                        // providers.
                        if (BaseApplication.MEM.equals("student")) {
                            getUserData("in");
                            getUserData("out");
                            getUserData("vendor");
                            LoginActivity.activity.finish();
                            if (LoginUtil.mDialog != null) {
                                LoginUtil.mDialog.dismiss();
                            }
                            // Clearing the reference makes later dismiss checks in this class do
                            // nothing.
                            LoginUtil.mDialog = null;
                            InputProvider.ExtendProvider[] provider = new InputProvider.ExtendProvider[] {
                                    new ImageInputProvider(RongContext.getInstance()),//图片
                                    new CameraInputProvider(RongContext.getInstance()),//相机
                            };
                            if (RongIM.getInstance() != null)
                                RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
                        } else {
                            if (LoginUtil.mDialog != null) {
                                LoginUtil.mDialog.dismiss();
                            }
                            LoginUtil.mDialog = null;
                            InputProvider.ExtendProvider[] provider = new InputProvider.ExtendProvider[] {
                                    new ImageInputProvider(RongContext.getInstance()),//图片
                                    new CameraInputProvider(RongContext.getInstance()),//相机
                                    new SchoolProvider(RongContext.getInstance()),//学校
                                    new ProductProvider(RongContext.getInstance()),//产品
                            };
                            if (RongIM.getInstance() != null)
                                RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
                        }
                        Intent mainIntent = new Intent(con, MainActivity.class);
                        Bundle bundle = new Bundle();
                        // Codes 0 and 10 end like the default case: no activity is started, and
                        // the caller is still finished below.
                        switch (logtion) {
                            case 0:
                                break;
                            case 10:
                                break;
                            case 20:
                                bundle.putSerializable("target", MainActivity.ViewerState.ORDER);
                                mainIntent.putExtras(bundle);
                                con.startActivity(mainIntent);
                                break;
                            case 30:
                                bundle.putSerializable("target", MainActivity.ViewerState.MESSAGE);
                                mainIntent.putExtras(bundle);
                                con.startActivity(mainIntent);
                                break;
                            case 40:
                                bundle.putSerializable("target", MainActivity.ViewerState.ME);
                                mainIntent.putExtras(bundle);
                                con.startActivity(mainIntent);
                                break;
                            default:
                                break;
                        }
                        ((Activity) con).overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
                        // With 300 the caller returns RESULT_OK to whatever started it; otherwise
                        // con is cast to LoginActivity, which throws for any other activity.
                        if (isReg == 300) {
                            Activity activity = (Activity) con;
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            ((LoginActivity) con).finish();
                        }
                        // sessionId stays null when no JSESSIONID cookie exists, and
                        // BaseApplication.CookID then becomes null.
                        String sessionId = null;
                        DefaultHttpClient dh = (DefaultHttpClient) httpUtils.getHttpClient();
                        // BaseApplication.cookieStore is set to the store the client returns, so
                        // later requests built from it carry this session.
                        BaseApplication.cookieStore = dh.getCookieStore();
                        List<Cookie> cookies = dh.getCookieStore().getCookies();
                        for (int i = 0; i < cookies.size(); i++) {
                            if ("JSESSIONID".equals(cookies.get(i).getName())) {
                                sessionId = cookies.get(i).getValue();
                                // Only the first JSESSIONID cookie is used; the loop stops there.
                                BaseApplication.cookieStore.addCookie(cookies.get(i));
                                break;
                            }
                        }
                        BaseApplication.CookID = sessionId;
                    } else {
                        //失败的情况下执行的操作
                        ToastUtils.showShort(message);
                        // The dialog is dismissed but the reference is kept; the next login call
                        // replaces it anyway.
                        if (LoginUtil.mDialog != null) {
                            LoginUtil.mDialog.dismiss();
                        }
                    }
                } else {
                    if (LoginUtil.mDialog != null) {
                        LoginUtil.mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures end with a dismissed dialog and a network-error toast; the
                // stored preferences stay unchanged.
                if (LoginUtil.mDialog != null) {
                    LoginUtil.mDialog.dismiss();
                }
                ToastUtils.showShort(R.string.net_wrong);
            }
        });

        return true;
    }

    /**
     * Logs in again in the background with the saved account. The answer comes later on the main thread,
     * so this returns false: the caller is not logged in again yet, and its user's next request carries
     * the new session.
     */
    public static boolean setLogin(String name, String pass, final String type) {
        // The device id is built exactly as in login, so all three login methods send the same id.
        String deviceUUID;
        deviceUUID = (DemoContext.getInstance().getSharedPreferences().getString("deviceUUID", ""));
        if (TextUtils.isEmpty(deviceUUID)) {
            UUID uuid = UUID.randomUUID();
            deviceUUID = uuid.toString().toUpperCase().replaceAll("-", "");
            SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences().edit();
            editor.putString("deviceUUID", deviceUUID);
            editor.commit();
        }
        // Unlike the other two methods, there is no JPush fallback here, so an empty string is
        // sent when nothing is stored.
        String jpushId = (DemoContext.getInstance().getSharedPreferences().getString("jpush_id", ""));
        // MEM is set before the request is sent, so later calls to login use this type even if
        // this attempt fails.
        BaseApplication.MEM = type;
        RequestParams params = new RequestParams();
        // The phone area comes from the saved intent_country preference, not from a parameter.
        String intent_country = (DemoContext.getInstance().getSharedPreferences().getString("intent_country", ""));
        params.addBodyParameter("phoneArea", intent_country);
        params.addBodyParameter("username", name);
        params.addBodyParameter("password", pass);
        params.addBodyParameter("type", type);
        params.addBodyParameter("deviceId", deviceUUID);
        params.addBodyParameter("jpushId", jpushId);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/login.do?action=login"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A successful answer only refreshes the cookie store; the token, stored user data
                // and chat connection are left as they were.
                boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                if (success) {
                    DefaultHttpClient dh = (DefaultHttpClient) httpUtils.getHttpClient();
                    BaseApplication.cookieStore = dh.getCookieStore();
                    List<Cookie> cookies = dh.getCookieStore().getCookies();
                    for (int i = 0; i < cookies.size(); i++) {
                        if ("JSESSIONID".equals(cookies.get(i).getName())) {
                            BaseApplication.cookieStore.addCookie(cookies.get(i));
                            break;
                        }
                    }
                }
            }

            // Failures are ignored without any message.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
        return false;
    }

    /**
     * Repeats the full login silently: pass is sent unchanged and area is given by the caller. On
     * success it updates isBuddy, loads student contacts, saves id, name and token, reconnects
     * RongIM and refreshes cookies. context is used only for the JPush fallback and the retry.
     */
    public static void automaticLogin(final String area, final String name, final String pass, final String type, final Context context) {
        // MEM is set first, so the token-incorrect retry in login, which reads MEM, and any later
        // login call use this type.
        BaseApplication.MEM = type;
        String deviceUUID;
        deviceUUID = (DemoContext.getInstance().getSharedPreferences().getString("deviceUUID", ""));
        if (TextUtils.isEmpty(deviceUUID)) {
            UUID uuid = UUID.randomUUID();
            deviceUUID = uuid.toString().toUpperCase().replaceAll("-", "");
            SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences().edit();
            editor.putString("deviceUUID", deviceUUID);
            editor.commit();
        }
        String jpushId = (DemoContext.getInstance().getSharedPreferences().getString("jpush_id", ""));
        if (TextUtils.isEmpty(jpushId)) {
            jpushId = JPushInterface.getRegistrationID(context);
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneArea", area);
        params.addBodyParameter("username", name);
        params.addBodyParameter("password", pass);
        params.addBodyParameter("type", type);
        params.addBodyParameter("deviceId", deviceUUID);
        params.addBodyParameter("jpushId", jpushId);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/login.do?action=login"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // When success is false nothing is changed, unlike login, which writes myID before
                // checking.
                boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                if (success) {
                    boolean isbuddy = JSONObject.parseObject(responseInfo.result).getBooleanValue("isbuddy");
                    if (isbuddy) {
                        BaseApplication.isBuddy = true;
                    } else {
                        BaseApplication.isBuddy = false;
                    }
                    // The type argument is compared here, not MEM, though both hold the same value
                    // at this point.
                    if (type.equals("student")) {
                        getUserData("in");
                        getUserData("out");
                        getUserData("vendor");
                    }
                    final String token = JSONObject.parseObject(responseInfo.result).getString("token");
                    int userId = JSONObject.parseObject(responseInfo.result).getIntValue("userId");
                    String userScreenName = JSONObject.parseObject(responseInfo.result).getString("userScreenName");
                    // One commit stores the id, name and token together.
                    SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences().edit();
                    editor.putString("myID", userId + "");
                    editor.putString("myName", userScreenName);
                    editor.putString("intent_token", token);
                    editor.commit();
                    // Exceptions thrown by connect are swallowed, so the cookie refresh below
                    // still runs.
                    try {
                        RongIM.connect(token, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess(String userId) {
                                if (RongIM.getInstance() != null) {
                                    RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new UnReadListener(), Conversation.ConversationType.PRIVATE);
                                }
                                RongCloudEvent.getInstance().setOtherListener();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }

                            @Override
                            public void onTokenIncorrect() {
                                // Each token rejection sends another full login request with the
                                // same arguments.
                                automaticLogin(area, name, pass, type, context);
                            }
                        });
                    } catch (Exception e) {
                    }
                    DefaultHttpClient dh = (DefaultHttpClient) httpUtils.getHttpClient();
                    BaseApplication.cookieStore = dh.getCookieStore();
                    List<Cookie> cookies = dh.getCookieStore().getCookies();
                    for (int i = 0; i < cookies.size(); i++) {
                        // Same JSESSIONID handling as in login, but CookID is not updated here.
                        if ("JSESSIONID".equals(cookies.get(i).getName())) {
                            BaseApplication.cookieStore.addCookie(cookies.get(i));
                            break;
                        }
                    }
                }
            }

            // Network failures are ignored, so a silent login leaves no trace when it fails.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }


    /**
     * Loads the advisers of one type (login passes in, out and vendor) through BitmapHelp's
     * HttpUtils, not the login client. Each entry becomes a RongIM UserInfo with the id as a
     * string, the real name and the picture path parsed as a Uri, and is appended to
     * BaseApplication.friendResults.
     */
    public static void getUserData(String type) {
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("pageIndex", "1");
        params.addBodyParameter("limit", "0");
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=findAllAdviser"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null or empty body is skipped without any message.
                if (responseInfo.result != null && !"".equals(responseInfo.result)) {
                    boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");

                    if (success) {
                        CounselorResult counselorResult = JSONObject.parseObject(responseInfo.result, CounselorResult.class);
                        // Entries are appended to the shared list and never removed here, so the
                        // three calls, and any repeated logins, all add to the same list.
                        for (int i = 0; i < counselorResult.getResult().getList().size(); i++) {
                            BaseApplication.friendResults.add(new UserInfo(counselorResult.getResult().getList().get(i).getId() + "", counselorResult.getResult().getList().get(i).getRealName(), Uri.parse(counselorResult.getResult().getList().get(i).getPicPath().toString())));
                        }
                        if (DemoContext.getInstance() != null) {
                            // The whole accumulated list is passed each time, so the last response
                            // to arrive hands DemoContext everything received so far.
                            DemoContext.getInstance().setUserInfos(BaseApplication.friendResults);
                        } else {
                            ToastUtils.showShort("失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a toast is shown; the list keeps whatever earlier calls added.
                ToastUtils.showShort("网络异常");
            }
        });
    }

}
