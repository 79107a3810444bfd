/*
 * Shows a paged list of questions loaded from the server and opens the answer list for a tapped
 * question. Pulling down reloads the list and pulling up fetches the next page. onCreate builds
 * the dialog, action bar button, adapter and listeners, then loads page 1. getQuestionList posts
 * the current page with a fixed size of 20 and appends the returned entries to
 * consultant_question_Lists, the list the adapter shows. The refresh callbacks and onResume set
 * page before calling it: either reset to 1 with the list cleared, or incremented by one.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.QuestionAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Consultant_Question;
import com.mitevex.feichuguo.bean.Question_List;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.PullToRefreshKistViewMode;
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

public class QuestionListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.question_list)
    private PullToRefreshListView listView;

    @ViewInject(R.id.question_empty)
    RelativeLayout question_empty;

    /**
     * Starts at 1. It is changed by the refresh callbacks, onResume and the failure path of
     * getQuestionList, and is read when getQuestionList builds the request.
     */
    private int page = 1;                             // 加载的页数

    private QuestionAdapter questionAdapter;

    /**
     * Backing list shared with questionAdapter; the adapter is told to redraw after each clear or
     * append.
     */
    private ArrayList<Question_List> consultant_question_Lists = new ArrayList<Question_List>();

    LoadingDialog dialog;

    Button question_btn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void onResume() {
        // The flag is set by QuestionSubmitActivity and QuestionAnswerSubmitActivity after a
        // successful post. Clearing it first means the reload happens once per post.
        // questionAdapter already exists here because onCreate runs before onResume.
        if (BaseApplication.refreshListFlag.equals("questionList")) {
            BaseApplication.refreshListFlag = "";
            page = 1;
            consultant_question_Lists.clear();
            questionAdapter.notifyDataSetChanged();
            getQuestionList();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading);
        question_btn = creatInitActionBar("出国问吧", QuestionListActivity.this, "提问");
        question_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A non-null cookie store is taken as a logged-in session. Otherwise the login
                // screen opens with a slide-up animation.
                if (BaseApplication.cookieStore != null) {
                    Intent intent = new Intent(QuestionListActivity.this, QuestionSubmitActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(QuestionListActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
                }
            }
        });
        // 学生需要显示提问按钮
        if (BaseApplication.MEM.equals("student")) {
            question_btn.setVisibility(View.VISIBLE);
        } else {
            question_btn.setVisibility(View.GONE);
        }

        listView.setOnRefreshListener(this);
        // Mode.BOTH enables both gestures, which route to onPullDownToRefresh and
        // onPullUpToRefresh below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        questionAdapter = new QuestionAdapter(consultant_question_Lists, QuestionListActivity.this);
        listView.setAdapter(questionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(QuestionListActivity.this, QuestionAnswerListActivity.class);
                // The refreshable list places its loading header as row 0, so positions are one
                // ahead of list indexes: tapping the first question gives position 1 and reads
                // index 0.
                intent.putExtra("question_id", consultant_question_Lists.get(position - 1).getId());
                intent.putExtra("questionDetail",consultant_question_Lists.get(position -1).getQuestionDetail());
                startActivity(intent);
            }
        });
        PullToRefreshKistViewMode.setPullToRefreshListViewMode(this, listView);
        getQuestionList();
    }

    /*
     * 获取问题列表
     */
    public void getQuestionList() {

        if (dialog != null) {
            dialog.show();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter(
                "p_index", page + "");
        // Each request asks for 20 entries of page number p_index.
        params.addBodyParameter("limit", 20 + "");

        // Unlike the submit screens, this HttpUtils instance comes from BitmapHelp, and it gets
        // the current cookie store on every call.
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);

        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUrl.getRemoteURL("/question.do?action=findQuestionByParam"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // An empty body only stops the refresh animation and keeps the list as it
                        // was.
                        if (responseInfo != null && !responseInfo.result.toString().equals("")) {
                            boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                            if (success) {
                                Consultant_Question question = JSONObject.parseObject(responseInfo.result,
                                        Consultant_Question.class);
                                // Entries are appended, so pages build up in order. A pull-down
                                // clears the list before calling, so there the result replaces the
                                // old contents.
                                consultant_question_Lists.addAll(question.getResult().getList());
                                questionAdapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                // The empty view shows only when no entries exist at all after
                                // appending, for example when page 1 comes back with none. A later
                                // empty page leaves the earlier entries visible.
                                if (consultant_question_Lists.size() == 0) {
                                    listView.setVisibility(View.GONE);
                                    question_empty.setVisibility(View.VISIBLE);
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    question_empty.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.showShort("获取数据失败");
                                listView.onRefreshComplete();
                            }
                        } else {
                            listView.onRefreshComplete();
                        }
                        // Dismissed on every success path, including rejected and empty replies.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // 刷新失败后停止动画
                        listView.onRefreshComplete();
                        ToastUtils.showShort(R.string.net_wrong);
                        // A failed pull-up asks the same page again next time.
                        page--;
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starts over: page 1, with the list cleared and redrawn empty before the request so the
        // reply fills it fresh.
        page = 1;
        consultant_question_Lists.clear();
        questionAdapter.notifyDataSetChanged();
        getQuestionList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after pages 1 and 2 are loaded, a pull-up sets page to 3 and its entries are
        // appended below the first 40.
        page ++;
        getQuestionList();
    }
}
