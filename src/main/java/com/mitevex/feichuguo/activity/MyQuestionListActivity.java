/*
 * Shows the signed-in user's own questions as a paged list fetched by POST, 20 rows per page.
 * Pull-down reloads from page 1 and pull-up appends the next page. onCreate wires the action-bar
 * button, the list and its adapter, then loads page 1; the refresh callbacks and onResume set page
 * and reset the shared consultant_question_Lists before calling getQuestionList again. Each
 * response appends to that list and switches between the list and the empty-state view.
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
import com.mitevex.feichuguo.adapter.QuestionMyQuestionAdapter;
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

/**
 * 我的提问列表
 */
public class MyQuestionListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    
    /**
     * Action-bar button from creatInitActionBar; opens the submit screen when a cookie store
     * exists, otherwise the login screen.
     */
    Button question_btn;
    @ViewInject(R.id.question_list)
    private PullToRefreshListView listView;
    
    @ViewInject(R.id.question_empty)
    RelativeLayout question_empty;
    /**
     * Server page index, starting at 1. Pull-down resets it to 1, and pull-up advances it before
     * each request; a failed request steps it back.
     */
    private int page = 1;
    private QuestionMyQuestionAdapter questionAdapter;
    /**
     * Backing list handed to questionAdapter in onCreate; it is only cleared or appended in place,
     * never replaced, so the adapter keeps reading the same object.
     */
    private ArrayList<Question_List> consultant_question_Lists = new ArrayList<>();
    /**
     * Loading dialog created in onCreate, shown for each request and released in onDestroy.
     */
    LoadingDialog dialog;
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_question;
    }
    
    @Override
    protected void onResume()
    {
        //刷新标记为 questionList 时重新加载列表
        if(BaseApplication.refreshListFlag.equals("questionList")){
            // Clearing the flag first means one setting of the flag causes one reload; the list is
            // emptied and the adapter notified before the request so the old rows are not shown
            // under the new ones.
            BaseApplication.refreshListFlag="";
            page = 1;
            consultant_question_Lists.clear();
            questionAdapter.notifyDataSetChanged();
            getQuestionList();
        }
        super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        // Dismissing before dropping the reference keeps a still-showing dialog from staying
        // attached to the finishing activity.
        if (dialog != null)
        {
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
            dialog = null;
        }
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dialog = new LoadingDialog(MyQuestionListActivity.this);
        dialog.setText(R.string.loading);
        question_btn = creatInitActionBar("我的提问", MyQuestionListActivity.this, "提问");
        question_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // A non-null cookie store is taken here as being logged in.
                if(BaseApplication.cookieStore!=null){
                    Intent intent = new Intent(MyQuestionListActivity.this, QuestionSubmitActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(MyQuestionListActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
                    
                }

            }
        });
        listView.setOnRefreshListener(this);
        // BOTH enables both gestures, routed to onPullDownToRefresh and onPullUpToRefresh below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        questionAdapter = new QuestionMyQuestionAdapter(consultant_question_Lists, MyQuestionListActivity.this);
        listView.setAdapter(questionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
            {
                Intent intent = new Intent(MyQuestionListActivity.this, QuestionAnswerListActivity.class);
                intent.putExtra("question_id", consultant_question_Lists.get(position - 1).getId());// 下拉刷新头部占一个位置
                intent.putExtra("questionDetail", consultant_question_Lists.get(position - 1).getQuestionDetail());// 问题描述
                startActivity(intent);
            }
        });
        PullToRefreshKistViewMode.setPullToRefreshListViewMode(MyQuestionListActivity.this, listView);
        getQuestionList();
    }
    
    /**
     * 获取提问列表
     */
    public void getQuestionList()
    {
        // Requests the page held in the page field and appends the result, so a caller that wants
        // a fresh list must reset page and clear the list first, as onPullDownToRefresh and
        // onResume do.
        if (dialog != null)
        {
            dialog.show();
        }
        RequestParams params = new RequestParams();
        // The page number goes out as text, for example page 3 is sent as "3".
        params.addBodyParameter("p_index", page + "");// 页码
        params.addBodyParameter("limit", "20");// 每页条数
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        // The login cookie store is attached so the request carries the session cookies.
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/question.do?action=findMyQuestionByParam"), params, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                // An empty body only stops the pull indicator; the list and the empty view are
                // left as they were.
                if (responseInfo != null && !responseInfo.result.toString().equals(""))
                {
                    // The body is parsed twice: once for the success flag, then fully into
                    // Consultant_Question.
                    boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                    if (success) // 请求成功
                    {
                        Consultant_Question question = JSONObject.parseObject(responseInfo.result, Consultant_Question.class);
                        consultant_question_Lists.addAll(question.getResult().getList());
                        questionAdapter.notifyDataSetChanged();
                        // onRefreshComplete is called on every path so the list can be pulled
                        // again.
                        listView.onRefreshComplete();
                        // The check uses the whole accumulated list, not just this page: an empty
                        // page 2 after a full page 1 still leaves the list visible.
                        if (consultant_question_Lists.size() == 0)
                        {
                            listView.setVisibility(View.GONE);
                            question_empty.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            listView.setVisibility(View.VISIBLE);
                            question_empty.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        ToastUtils.showShort("获取数据失败");
                        listView.onRefreshComplete();
                    }
                }
                else
                {
                    listView.onRefreshComplete();
                }
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
            
            @Override
            public void onFailure(HttpException error, String msg)
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                listView.onRefreshComplete();
                ToastUtils.showShort(R.string.net_wrong);
                // A failed pull-up asks the same page again next time.
                page--;
            }
        });
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Restart from page 1; the list is cleared and the adapter notified before the request
        // adds the new rows.
        page = 1;
        consultant_question_Lists.clear();
        questionAdapter.notifyDataSetChanged();
        getQuestionList();
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        page++;
        getQuestionList();
    }
    
}
