/*
 * Shows a paged list of the signed-in student's counselors or buddies, chosen by the "我的类型" intent
 * extra, and opens a buddy's detail screen when a buddy row is tapped. onCreate picks download()
 * for "conselor" and load() for any other value; both post to the same endpoint with a different
 * type value and append each returned page to list, which the adapter displays. The pull handlers
 * share the page counter with those requests: pull-down resets to page 1 and clears list, pull-up
 * advances one page, and a failed request steps it back.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.MyCounselorBuddyAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.My_counselorBuddy;
import com.mitevex.feichuguo.bean.My_counselorList;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class My_counselorbuddyActivity extends BaseActivity implements OnRefreshListener2<ListView> {
	/**
	 * Backing list handed to the adapter; requests append to it and pull-down clears it, so the
	 * adapter is notified after each change.
	 */
	private ArrayList<My_counselorList> list = new ArrayList<>();
	@ViewInject(R.id.mycounselor_list)
	PullToRefreshListView listView;
	@ViewInject(R.id.sky)
	RelativeLayout relativeLayout;
	private MyCounselorBuddyAdapter adapter;
	/**
	 * Compared with equals("conselor") to pick the request and adapter mode; any other value,
	 * including "buddy", takes the buddy path.
	 */
	private String type;// 用来接收传递的值，判断列表类型
	LoadingDialog dialog;
	/**
	 * 1-based page index sent as pageIndex; each page holds up to 10 entries, as set by limit.
	 */
	private int page = 1;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		dialog=new LoadingDialog(this);
		dialog.setText(R.string.loading);
		type = getIntent().getStringExtra("我的类型");
		// BOTH enables pull-down (reload from page 1) and pull-up (next page), so both callbacks
		// below can fire.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		if (type.equals("conselor")) {
			list.clear();
			creatInitActionBar("我的顾问", this, "");
			adapter = new MyCounselorBuddyAdapter(list, this, "conselor");
			listView.setAdapter(adapter);
			download();
		} else {
			creatInitActionBar("我的buddy", this, "");
			list.clear();
			adapter = new MyCounselorBuddyAdapter(list, this, "buddy");
			listView.setAdapter(adapter);
			load();

		}
		// Rows react only in buddy mode; counselor rows open nothing. Reported positions are one
		// ahead of list indexes, so postion - 1 picks the tapped entry.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int postion, long id) {
				if (type.contains("buddy")) {
					Intent intent = new Intent(My_counselorbuddyActivity.this, My_BuddyLifs.class);
					intent.putExtra("buddyID", list.get(postion - 1).getId());
					intent.putExtra("buddyName", list.get(postion - 1).getRealname());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Counselor request: posts type "interest" with the current page and a limit of 10, using the
	 * app-wide cookie store so the server receives the logged-in session.
	 */
	private void download() {
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "interest");
		params.addBodyParameter("pageIndex", page+"");// 页面下标
		params.addBodyParameter("limit", "10");// 每页数量
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=findAdviserOrBuddy4StudnetId"), params,  new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null && !"".equals(responseInfo.result)) {
					int totalCount = JSONObject.parseObject(responseInfo.result).getIntValue("totalCount");// 用来获取总长度，判断是否选择空页面
					dialog.dismiss();
					boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					// A successful reply with totalCount 0 hides the list and shows the
					// empty-state layout instead; the empty page is still appended below.
					if (success&&totalCount==0) {
						listView.setVisibility(View.GONE);
						relativeLayout.setVisibility(View.VISIBLE);
					}
					if (success) {
						My_counselorBuddy counselorBuddy =JSONObject.parseObject(responseInfo.result,My_counselorBuddy.class);
						// Appends rather than replaces, so page 2 lands after page 1;
						// onRefreshComplete stops the pull indicator in both branches.
						list.addAll(counselorBuddy.getResult().getList());
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						listView.onRefreshComplete();
						ToastUtils.showShort("网络异常");
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				listView.onRefreshComplete();
				page--;//下次上拉重新请求这一页
				ToastUtils.showShort(R.string.net_wrong);
			}
		});

	}

	/**
	 * Buddy request: same endpoint, paging and reply handling as download(), but with type
	 * "buddy".
	 */
	private void load() {
		dialog.show();
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "buddy");
		params.addBodyParameter("pageIndex", page+"");// 页面下标
		params.addBodyParameter("limit", "10");// 每页数量
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=findAdviserOrBuddy4StudnetId"), params,  new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null && !"".equals(responseInfo.result)) {
					dialog.dismiss();
					int totalCount=JSONObject.parseObject(responseInfo.result).getIntValue("totalCount");// 总长度
					boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					if (success&&totalCount==0) {
						listView.setVisibility(View.GONE);
						relativeLayout.setVisibility(View.VISIBLE);
					}
					if (success) {
						My_counselorBuddy buddy =JSONObject.parseObject(responseInfo.result,My_counselorBuddy.class);
						list.addAll(buddy.getResult().getList());
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						listView.onRefreshComplete();
						ToastUtils.showShort("网络异常");
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				listView.onRefreshComplete();
				page--;//下次上拉重新请求这一页
				ToastUtils.showShort(R.string.net_wrong);
			}
		});

	}
	

	
	@Override
	public int getLayoutId() {
		return R.layout.my_counseloractivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarts at page 1 and empties the list before requesting, so the reply replaces the old
		// rows instead of adding to them.
		page=1;
		
		if (type.equals("conselor")) {
			list.clear();
			adapter.notifyDataSetChanged();
			download();
		} else {
			list.clear();
			adapter.notifyDataSetChanged();
			load();

		}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with pages 1 and 2 shown, page becomes 3 and that page is appended; if the
		// request fails, onFailure sets page back to 2, so the next pull-up asks for 3 again.
		page++;
		if (type.equals("conselor")) {
			download();
		} else {
			load();

		}
	}

}
