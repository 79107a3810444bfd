/*
 * Loads the comments for the id passed in the starting intent, 20 per page, into a pull-to-refresh
 * list, and opens a detail screen when a comment is tapped. getComments sends the current page and
 * appends what the server returns. A pull down resets to page 1 after emptying the list, and a
 * pull up advances page first. When the server reports success with a total count of zero, the
 * list is hidden and an empty-state layout is shown instead.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.ConsultCommentsAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Consultant_Comments;
import com.mitevex.feichuguo.bean.Consultant_Comments_List;
import com.mitevex.feichuguo.util.BitmapHelp;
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

public class My_Evaluate extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	@ViewInject(R.id.evaluate_list)
	private PullToRefreshListView listView;
	private HttpUtils httpUtils;
	/**
	 * Id read from the intent extra; it stays -1 when the extra is missing and is sent as-is on
	 * every request.
	 */
	private int consult_Id;
	/**
	 * One-based page number sent as pageIndex; onPullUpToRefresh raises it before asking, and
	 * onFailure lowers it again.
	 */
	private int page =1;
	private ArrayList<Consultant_Comments_List> consultant_Comments_Lists = new ArrayList<Consultant_Comments_List>();
	private ConsultCommentsAdapter commentsAdapter;
	@ViewInject(R.id.myevaluate_sky)
	RelativeLayout myevaluate_sky;
	@Override
	public int getLayoutId() {
		return R.layout.activity_my_evaluate;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("我的评价", this, "");
		httpUtils = BitmapHelp.getHttpUtils();
		consult_Id = getIntent().getIntExtra("顾问评价id", -1);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		commentsAdapter = new ConsultCommentsAdapter(consultant_Comments_Lists, this);
		listView.setAdapter(commentsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(My_Evaluate.this,Comment_Actviity.class);
				intent.putExtra("comments", 1);
				// The position counts the refresh header row at the top, so position 1 maps to
				// index 0 of consultant_Comments_Lists.
				intent.putExtra("id", consultant_Comments_Lists.get(position-1).getId());
				startActivity(intent);
			}
		});
		// Mode was set to BOTH just above, and this helper call comes after it.
		PullToRefreshKistViewMode.setPullToRefreshListViewMode(this, listView);
		getComments();
	}
	public void getComments(){
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("id",consult_Id+"");
		requestParams.addBodyParameter("pageIndex", page+"");
		requestParams.addBodyParameter("limit", 20+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=getAdviserDiscussByAId"), requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// A null response or an empty body only ends the refresh animation; the list and
				// page stay as they are.
				if (result!=null && !result.result.toString().equals("")) {
					boolean success = JSONObject.parseObject(result.result).getBooleanValue("success");
					// Parsed from the same body as success; a missing totalCount reads as 0.
					int totalCount = JSONObject.parseObject(result.result).getIntValue("totalCount");
					// Only the empty-state check depends on totalCount; the success branch below
					// still runs and appends whatever list the server sent.
					if (success&&totalCount==0) {
						listView.setVisibility(View.GONE);
						myevaluate_sky.setVisibility(View.VISIBLE);
					}
					if (success) {
						Consultant_Comments consultant_Comments = JSONObject.parseObject(result.result, Consultant_Comments.class);
						// Appends, so pages accumulate; onPullDownToRefresh is the only place the
						// list is emptied.
						consultant_Comments_Lists.addAll(consultant_Comments.getResult().getList());
						commentsAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}else{
						ToastUtils.showShort("获取数据失败");
						listView.onRefreshComplete();
					}
				}else{
					listView.onRefreshComplete();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				listView.onRefreshComplete();
				page--;//下次上拉重新请求这一页
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page=1;
		// Emptied and redrawn before the request so page 1 replaces the old rows.
		consultant_Comments_Lists.clear();
		commentsAdapter.notifyDataSetChanged();
		getComments();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		getComments();
	}
}
