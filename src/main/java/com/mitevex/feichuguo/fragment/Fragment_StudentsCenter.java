/*
 * Shows the signed-in student's profile hub: the view is built and its fields injected by xUtils,
 * then a POST to getStudentShow fills in the name, score and portrait, and nine menu rows plus the
 * portrait each open another screen. The profile request uses the application-wide cookie store.
 * Its result is also pushed as a Rong Cloud UserInfo into BaseApplication.friendResults and
 * DemoContext. When the server rejects the user, saved credentials are read from shared
 * preferences, a new login is attempted, and the request is sent again if that login reports true.
 */
package com.mitevex.feichuguo.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.ActivityMyLuckyMoney;
import com.mitevex.feichuguo.activity.ActivityMySet;
import com.mitevex.feichuguo.activity.Activity_My_Earings;
import com.mitevex.feichuguo.activity.Activity_Share_Code;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.MyQuestionListActivity;
import com.mitevex.feichuguo.activity.My_Activitys;
import com.mitevex.feichuguo.activity.My_Favorite_Activity;
import com.mitevex.feichuguo.activity.My_counselorbuddyActivity;
import com.mitevex.feichuguo.activity.StudentInforDetail_Activity;
import com.mitevex.feichuguo.activity.WeAcademy;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.HeadPortrait;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoginUtil;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imlib.model.UserInfo;

/**
 * 该页面是学生的个人资料页面
 */
public class Fragment_StudentsCenter extends Fragment_Base implements View.OnClickListener{

    View layoutView;
    /**
     * Dismissed by onClick when a view with id delete_cancel or surelayout is clicked.
     */
    Dialog dialog,buddy_info_dialog;
    @ViewInject(R.id.s_face)
    ImageView s_face;
    @ViewInject(R.id.student_name)
    TextView student_name;
    @ViewInject(R.id.integral)
    TextView integral;
    @ViewInject(R.id.student_myconsultant) LinearLayout myconsultant_layout;
    @ViewInject(R.id.student_myactivitys)  LinearLayout myactivitys_layout;
    @ViewInject(R.id.student_mycollege) LinearLayout mycollege_layout;
    @ViewInject(R.id.student_mysets) LinearLayout mysets_layout;


    EditText email;
    RelativeLayout sureView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent ignores the passed container, so the layout root's layout_*
        // attributes are not applied from it.
        layoutView = inflater.inflate(R.layout.activity_studentcenter, null);
        // Injection fills every @ViewInject field and binds layoutClick to its ids; it must come
        // before dowaload and setOnClickListener, which both use injected views.
        ViewUtils.inject(this, layoutView);

        // The request is sent on each onCreateView, so each recreation of the view reloads the
        // profile and, on success, appends another UserInfo to friendResults.
        dowaload();
        // The portrait is not among layoutClick's ids; its clicks go through onClick, which opens
        // the detail screen.
        s_face.setOnClickListener(this);

        return layoutView;
    }
    /**
     * xUtils calls this for clicks on any of the nine ids; each case only starts an activity
     * without expecting a result, and ids without a case are ignored.
     */
    @OnClick({R.id.my_earings, R.id.my_code, R.id.student_myfavorite, R.id.student_myconsultant, R.id.student_myactivitys
            , R.id.student_mycollege, R.id.student_myquestions,R.id.student_myluckmoney, R.id.student_mysets})
    public void layoutClick(View view) {

        switch (view.getId()) {
            case R.id.my_earings:
                Intent intent_earings = new Intent(getActivity(), Activity_My_Earings.class);
                startActivity(intent_earings);
                break;
            case R.id.my_code:
                Intent intent_code = new Intent(getActivity(), Activity_Share_Code.class);
                startActivity(intent_code);
                break;
            case R.id.student_myfavorite:
                Intent intent_myfavo = new Intent(getActivity(), My_Favorite_Activity.class);
                startActivity(intent_myfavo);
                break;
            case R.id.student_myconsultant:
                Intent intent_myconusltant = new Intent(getActivity(), My_counselorbuddyActivity.class);
                // Only this row adds an extra, mapping the key 我的类型 to "conselor"; the other rows
                // start their screens with no data.
                intent_myconusltant.putExtra("我的类型", "conselor");
                startActivity(intent_myconusltant);
                break;
            case R.id.student_myactivitys:
                Intent intent_activity = new Intent(getActivity(), My_Activitys.class);
                startActivity(intent_activity);
                break;
            case R.id.student_mycollege:
                Intent intent_college = new Intent(getActivity(), WeAcademy.class);
                startActivity(intent_college);
                break;
            case R.id.student_myquestions:
                Intent intent_question = new Intent(getActivity(), MyQuestionListActivity.class);
                startActivity(intent_question);
                break;
            case R.id.student_myluckmoney:
                Intent intent_luckyMoney = new Intent(getActivity(), ActivityMyLuckyMoney.class);
                startActivity(intent_luckyMoney);
                break;
            case R.id.student_mysets:
                Intent intentSet = new Intent(getActivity(), ActivityMySet.class);
                startActivity(intentSet);
                break;
        }
    }


    /**
     * Sends a POST with no body parameters, so the session cookie from BaseApplication.cookieStore
     * is what identifies the student.
     */
    private void dowaload(){
        //设置头像 姓名信息
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUrl.getRemoteURL("/account.do?action=getStudentShow"), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null or empty body is ignored silently: no toast, no retry, and the
                        // views keep what they showed.
                        if(responseInfo.result!=null &&!"".equals(responseInfo.result)){
                            //有数据
                            boolean success = true;
                            String mess = JSONObject.parseObject(responseInfo.result).getString("message");
                            // Failure needs both success false and a non-null message; for example
                            // {"success":false,"message":"用户错误"} leads to re-login, while
                            // {"success":true} goes on to parsing.
                            if(!JSONObject.parseObject(responseInfo.result).getBooleanValue("success") && mess!=null )
                                success=false;
                            if(success){
                                // The same text is parsed again, now into HeadPortrait, whose
                                // getResult() supplies realName, score, picPath and id.
                                HeadPortrait headPortrait = JSONObject.parseObject(responseInfo.result, HeadPortrait.class);
                                student_name.setText(headPortrait.getResult().getRealName());
                                // The score gets the label 积分： in front, so a score of 120 shows
                                // as 积分：120.
                                integral.setText("积分："+headPortrait.getResult().getScore());
                                // Name and score are set regardless, but the image loader needs a
                                // Context, so the portrait loads only while the fragment is
                                // attached to an activity.
                                if(getActivity()!=null) {
                                    BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(getActivity());
                                    // 加载中显示的图片
                                    bitmapUtils.configDefaultLoadingImage(R.drawable.student_phont);
                                    // 加载失败显示的图片
                                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.student_phont);
                                    // Loads picPath into the portrait and shows student_phont both
                                    // while loading and if loading fails.
                                    bitmapUtils.display(s_face, headPortrait.getResult().getPicPath());
                                }
                                //融云需要数据
                                BaseApplication.friendResults.add(new UserInfo(headPortrait.getResult().getId()+"",
                                        headPortrait.getResult().getRealName(), Uri.parse(headPortrait.getResult().getPicPath()))
                                );
                                // friendResults gets a new entry on every successful load, with id
                                // turned to text and picPath parsed as a Uri; the whole list goes
                                // to DemoContext only when its instance exists.
                                if (DemoContext.getInstance() != null)
                                    DemoContext.getInstance().setUserInfos(BaseApplication.friendResults);
                            }else{
                                // mess is non-null here, because reaching this branch needs a
                                // message; only a message containing 用户错误 leads to re-login.
                                if(mess.contains("用户错误")){
                                    // Saved phone, password and account type are read from
                                    // DemoContext's shared preferences, each defaulting to an
                                    // empty string when absent.
                                    String tell= DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
                                    String pass= DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");

                                    String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
                                    boolean tag = LoginUtil.setLogin(tell, pass, type);
                                    if(tag){
                                        // When setLogin reports true the whole request repeats;
                                        // this method keeps no retry count, so each further 用户错误
                                        // reply after a true login starts another round.
                                        dowaload();
                                    }
                                }else if(mess!=null && !mess.equals("")){
                                    // Other rejections show the server's message as a toast,
                                    // unless it is empty.
                                    ToastUtils.showShort(mess);
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure only shows the network error text; name, score and
                        // portrait keep whatever they showed before.
                        ToastUtils.showShort(R.string.net_wrong);
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The portrait opens the student detail screen without extras.
            case R.id.s_face:
                Intent intent = new Intent(getActivity(), StudentInforDetail_Activity.class);
                startActivity(intent);
                break;
            // The two dialog ids only dismiss their dialog; ids without a case do nothing.
            case R.id.delete_cancel:
                dialog.dismiss();
                break;
            case R.id.surelayout:
                buddy_info_dialog.dismiss();
                break;

        }

    }

}
