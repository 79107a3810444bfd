/*
 * Lists the user's schools five per page and returns the one the user confirms to the calling
 * activity as result data. Only pulling from the end is enabled, so more rows arrive through
 * onPullUpToRefresh advancing num; onPullDownToRefresh is the listener's other callback. load
 * posts num and appends the returned rows to attention_Lists, the list behind seekAcadAdapter.
 * Tapping a row opens a confirm dialog, and confirming puts the school's fields into an Intent,
 * calls setResult(RESULT_OK) and finishes.
 */
package com.mitevex.feichuguo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.MySchoolByRongIMAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.LookForSchool;
import com.mitevex.feichuguo.bean.LookFor_List;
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

/**
 * @描述: 选择我的院校 
 */
public class MySchoolByRongIM extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private MySchoolByRongIMAdapter seekAcadAdapter;
    Button Backbut;
    private ArrayList<LookFor_List> attention_Lists = new ArrayList<LookFor_List>();
    /**
     * Page number sent as pageIndex, starting at 1; pull-up increments it before loading and a
     * failed request decrements it.
     */
    private int num = 1;
    /**
     * Loading dialog shown by load and dismissed when a reply arrives.
     */
    LoadingDialog dialog;
    @ViewInject(R.id.weacademy_list)
    PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.sky)
    RelativeLayout relativeLayout;
    /**
     * Confirm dialog, rebuilt on each row tap; kept as a field so onDestroy can dismiss it.
     */
    Dialog verTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new LoadingDialog(MySchoolByRongIM.this);
        dialog.setText(R.string.loading);
        Backbut = creatInitActionBar("我的院校", MySchoolByRongIM.this, "");
        pullToRefreshListView.setOnRefreshListener(this);
        // PULL_FROM_END allows only the pull-up gesture, which calls onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        seekAcadAdapter = new MySchoolByRongIMAdapter(attention_Lists, MySchoolByRongIM.this,"我的院校");
        pullToRefreshListView.setAdapter(seekAcadAdapter);
        load(num + "");
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int postion, long arg3) {
                // Row fields are copied into final locals so the confirm listener can use them
                // later; position - 1 skips the pull-to-refresh header, so the first row (position
                // 1) reads index 0.
                final String school_id = attention_Lists.get(postion - 1).getId() + "";
                final String school_name = attention_Lists.get(postion - 1).getSchoolName();
                final String school_name_en = attention_Lists.get(postion - 1).getSchoolNameEN();
                final String school_pic = attention_Lists.get(postion - 1).getPicPath();
                final String school_order = attention_Lists.get(postion - 1).getOrder();
                final String school_nation = attention_Lists.get(postion - 1).getNationName();
                // Reuses the version-update dialog layout: its message becomes the send prompt and
                // its title the school name.
                verTipDialog = new Dialog(MySchoolByRongIM.this,
                        R.style.CustomDialog);
                verTipDialog.setContentView(R.layout.version_update_dialog);
                RelativeLayout sure = (RelativeLayout) verTipDialog.findViewById(R.id.cancellation_exit_sure);
                RelativeLayout cancle = (RelativeLayout) verTipDialog.findViewById(R.id.cancellation_exit_cancel);
                TextView desc = (TextView) verTipDialog.findViewById(R.id.version_desc);
                desc.setText("确定发送吗？ ");
                TextView dialog_title = (TextView) verTipDialog.findViewById(R.id.dialog_title);
                dialog_title.setText(school_name);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (verTipDialog != null) {
                            verTipDialog.dismiss();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("school_id", school_id);
                        intent.putExtra("school_name", school_name);
                        intent.putExtra("school_name_en", school_name_en);
                        intent.putExtra("school_pic", school_pic);
                        // The rank goes out as a full sentence: for name "A" and order "12" the
                        // extra is "A目前在全球排名第12位".
                        intent.putExtra("school_order", school_name + "目前在全球排名第" + school_order + "位");
                        intent.putExtra("school_nation", school_nation);
                        // setResult must come before finish so the caller receives RESULT_OK with
                        // these extras.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (verTipDialog != null) {
                            verTipDialog.dismiss();
                        }
                    }
                });
                verTipDialog.show();
            }
        });
        // Back finishes without setting a result, so the caller gets the default canceled result.
        Backbut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissing on destroy keeps an open confirm dialog from staying attached to the
        // finishing activity.
        if (verTipDialog != null) {
            verTipDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Posts one page request; index is the page number as text and rows returned are appended to
     * attention_Lists.
     */
    private void load(String index) {
        dialog.show();
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageIndex", index);
        params.addBodyParameter("limit", "5");
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=findSchoolByAccount"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The body may be parsed three times: for success, for totalCount, and
                        // fully into LookForSchool.
                        if (responseInfo.result != null && !"".equals(responseInfo.result)) {
                            dialog.dismiss();
                            boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                            int totalCount = JSONObject.parseObject(responseInfo.result).getIntValue("totalCount");
                            // A successful reply with totalCount 0 swaps the list for the empty
                            // view; the success branch below still runs and appends the page.
                            if (success && totalCount == 0) {
                                pullToRefreshListView.setVisibility(View.GONE);
                                relativeLayout.setVisibility(View.VISIBLE);
                            }
                            if (success) {
                                LookForSchool lookForSchool = JSONObject.parseObject(responseInfo.result, LookForSchool.class);
                                attention_Lists.addAll(lookForSchool.getResult().getList());
                                seekAcadAdapter.notifyDataSetChanged();
                                pullToRefreshListView.onRefreshComplete();
                            } else {
                                // A false success flag is reported to the user as a network error
                                // asking them to log in again.
                                ToastUtils.showShort("网络错误，请重新登录");
                                pullToRefreshListView.onRefreshComplete();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        pullToRefreshListView.onRefreshComplete();
                        num--;//下次上拉重新请求这一页
                        ToastUtils.showShort(R.string.net_wrong);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weacademy;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restart from page 1 with an emptied list; the adapter is notified before the request
        // refills it.
        num = 1;
        attention_Lists.clear();
        seekAcadAdapter.notifyDataSetChanged();
        load(num + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        num++;
        load(num + "");
    }
}
