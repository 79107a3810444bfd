/*
 * Loads and shows the logged-in student's advisers. onCreate prepares the loading dialog and HTTP
 * client, hands the lists collection to an InlandAdapter set on the list view, then posts one
 * request with type interest and the shared session cookies. On success the returned entries are
 * appended to lists and the adapter is told to refresh; a false success flag or a network error
 * shows a toast instead.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.InlandAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CounselorResult;
import com.mitevex.feichuguo.bean.Counselor_list;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生中心 我的顾问列表界面
 */
public class Student_MyConsultant extends BaseActivity {

    @ViewInject(R.id.student_myconsultant_list)
    PullToRefreshListView myConsultantListView;
    InlandAdapter adapter;
    /**
     * Collection handed to the adapter in onCreate; entries are only ever added here, never
     * cleared, so a second call to getMyConsultant would append the same advisers again.
     */
    List<Counselor_list> lists = new ArrayList<>();
    LoadingDialog dialog;
    HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading);
        // No refresh listener is attached here, so pulling is turned off.
        myConsultantListView.setMode(PullToRefreshBase.Mode.DISABLED);
        httpUtils = BitmapHelp.getHttpUtils();
        adapter = new InlandAdapter(lists, this);
        myConsultantListView.setAdapter(adapter);
        getMyConsultant();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_myconsultant;
    }

    /**
     * 获取我的顾问列表数据
     */
    public void getMyConsultant() {
        dialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "interest");
        // The cookie store from BaseApplication makes the request carry the current login session.
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=findAdviserOrBuddy4StudnetId")
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo == null || responseInfo.result.toString().equals("")) {
                            return;
                        }
                        dialog.dismiss();
                        boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                        if (success) {
                            CounselorResult counselorResult = JSONObject.parseObject(responseInfo.result, CounselorResult.class);
                            // The entries sit two levels down, in result.list of the parsed
                            // CounselorResult; they are appended and the adapter is then notified
                            // so the list redraws.
                            List<Counselor_list> resultList = counselorResult.getResult().getList();
                            lists.addAll(resultList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a false flag the body is parsed a second time only to read the
                            // message shown to the user.
                            String message = JSONObject.parseObject(
                                    responseInfo.result).getString("message");
                            ToastUtils.showShort(message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure dismisses the dialog and leaves the list as it was.
                        dialog.dismiss();
                        ToastUtils.showShort(R.string.net_wrong);
                    }
                });
    }

}
