/*
 * Shows one question and its answers in a pull-to-refresh list, loading 20 answers per page.
 * Pulling down clears the list and reloads page 1, and pulling up asks for the next page and
 * appends it. onResume does a full reload when another screen has set refreshListFlag to
 * "questionList". Advisers get an answer button that opens QuestionAnswerSubmitActivity, or the
 * login screen when no cookies are stored.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.QuestionAnswerAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Consultant_Question_Answer_Result;
import com.mitevex.feichuguo.bean.Question_Answer_List;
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

/**
 * 问题详情：问题和它的回答，顾问可以回答
 */
public class QuestionAnswerListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.question_answer_question)
    TextView question_answer_question;                  // 问题内容

    @ViewInject(R.id.question_answer_list)
    PullToRefreshListView listView;

    /**
     * Comes from the "question_id" extra, is -1 when missing, and is sent unchanged with every
     * page request.
     */
    private long question_id;                           // 问题编号

    /**
     * A 1-based page index sent as p_index. It is reset to 1 whenever the list is cleared.
     */
    private int page = 1;                               // 加载的页数

    /**
     * Backing list of answerAdapter. Pages are appended in the order their responses arrive.
     */
    private ArrayList<Question_Answer_List> answer_Lists = new ArrayList<Question_Answer_List>();

    private QuestionAnswerAdapter answerAdapter;

    LoadingDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_answer_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading);
        question_id = getIntent().getLongExtra("question_id", -1);
        // Filled from the extra first, so the question shows before the request returns.
        question_answer_question.setText(getIntent().getStringExtra("questionDetail"));
        Button answer_btn = creatInitActionBar("问题详情", this, "回答");
        answer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.cookieStore != null) {
                    Intent intent = new Intent(QuestionAnswerListActivity.this, QuestionAnswerSubmitActivity.class);
                    intent.putExtra("question_id", question_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(QuestionAnswerListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 顾问才能回答问题
        if (BaseApplication.MEM.equals("student")) {
            answer_btn.setVisibility(View.GONE);
        }
        listView.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, which route to onPullDownToRefresh and
        // onPullUpToRefresh below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        answerAdapter = new QuestionAnswerAdapter(answer_Lists, this);
        listView.setAdapter(answerAdapter);
        PullToRefreshKistViewMode.setPullToRefreshListViewMode(this, listView);
        getAnswerList();
    }

    @Override
    protected void onResume() {
        // 回答成功后重新加载，并像问题列表一样清除标记：留着它，之后新建的列表会加载两次
        if (BaseApplication.refreshListFlag.equals("questionList")) {
            BaseApplication.refreshListFlag = "";
            page = 1;
            answer_Lists.clear();
            getAnswerList();
        }
        super.onResume();
    }

    /*
     * 获取问题的回答列表
     */
    public void getAnswerList() {
        dialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("questionId", question_id + "");
        params.addBodyParameter("p_index", page + "");
        params.addBodyParameter("limit", 20 + "");
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL(AppUrl.Get_QuestionAnswer),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        // Both callbacks dismiss the dialog and stop the refresh indicator before
                        // anything else, so an empty body or an error still ends the pull gesture.
                        listView.onRefreshComplete();
                        if (responseInfo.result == null || "".equals(responseInfo.result)) {
                            return;
                        }
                        JSONObject json = JSONObject.parseObject(responseInfo.result);
                        if (json.getBooleanValue("success")) {
                            JSONObject result = json.getJSONObject("result");
                            // 从推送和首页进来时没有带问题内容，用服务器返回的
                            question_answer_question.setText(result.getString("questionDetail"));
                            // On page 1 after a clear this fills the list; on later pages it
                            // appends. A page with no answers leaves the list as it was.
                            answer_Lists.addAll(result.toJavaObject(Consultant_Question_Answer_Result.class).getList());
                            answerAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort("获取数据失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        ToastUtils.showShort(R.string.net_wrong);
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the page and clearing the list before the request keeps a refresh from
        // appending to stale answers.
        page = 1;
        answer_Lists.clear();
        getAnswerList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, after the first load page is 1. One pull-up sends p_index 2 and adds
        // answers 21 to 40 under the first 20.
        page++;
        getAnswerList();
    }
}
