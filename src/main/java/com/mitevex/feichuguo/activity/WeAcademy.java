/*
 * Shows the signed-in account's saved schools as a paged list that grows as the user pulls up from
 * the bottom. The page number in num drives every request. load posts it to the server and appends
 * the returned page to attention_Lists, which the adapter displays. Pull-down resets to page 1 and
 * clears the list first, while a failed request steps num back one. Tapping a row opens that
 * school's detail screen, but only when BaseApplication holds a cookie store.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.SeekAcadAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.LookForSchool;
import com.mitevex.feichuguo.bean.LookFor_List;
import com.mitevex.feichuguo.util.BitmapHelp;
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

/** 我的院校界面 */
public class WeAcademy extends BaseActivity implements OnRefreshListener2<ListView> {

	/**
	 * The pull-to-refresh list, bound to the list view in the layout.
	 */
	@ViewInject(R.id.weacademy_list)
	PullToRefreshListView pullToRefreshListView;
	LoadingDialog dialog;
	Button Backbut;
	 @ViewInject(R.id.sky)
	 RelativeLayout relativeLayout;
	/**
	 * Backing list shared with the adapter, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<LookFor_List> attention_Lists = new ArrayList<LookFor_List>();
	private SeekAcadAdapter seekAcadAdapter;
	/**
	 * One-based page index of the last page requested.
	 */
	private int num = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		Backbut = creatInitActionBar("我的院校", this, "");
		pullToRefreshListView.setOnRefreshListener(this);
		// Only pulling up from the end is enabled, and that triggers onPullUpToRefresh to load the
		// next page.
		pullToRefreshListView.setMode(Mode.PULL_FROM_END);
		seekAcadAdapter = new SeekAcadAdapter(attention_Lists, this, "我的院校");
		pullToRefreshListView.setAdapter(seekAcadAdapter);
		// The first screen always loads page 1.
		load(num + "");
		pullToRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int postion, long arg3) {
                    // Without a cookie store no one is treated as logged in, so a toast asks the
                    // user to log in instead of opening the detail page.
                    if(BaseApplication.cookieStore!=null){
                      	Intent intent = new Intent(WeAcademy.this,
							Activity_Academydateil.class);
					// Click positions here run one ahead of the data list, so position 1 maps to
					// attention_Lists index 0.
					intent.putExtra("academyID", attention_Lists.get(postion - 1).getId());
					intent.putExtra("school_name", attention_Lists.get(postion-1).getSchoolName());// 院校名称
					startActivity(intent);
                    }else{
                    	ToastUtils.showShort("请用户登录");
                    }
					}
				});
		Backbut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Requests one page of 10 schools for the logged-in account and appends it to the list.
	 */
	private void load(String pageIndex) {
		dialog.show();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		// Attaches the session cookies so the server can tell which account's schools to return.
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageIndex", pageIndex);
		params.addBodyParameter("limit", "10");
		httpUtils.send(HttpMethod.POST, AppUrl
				.getRemoteURL("/accountSafe.do?action=findSchoolByAccount"),params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null&& !"".equals(responseInfo.result)) {
							dialog.dismiss();
							// The body is parsed once for the flag and again for the count.
							boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
	                        int totalCount=JSONObject.parseObject(responseInfo.result).getIntValue("totalCount");
	                        // A successful reply with a total of zero hides the list and shows the
	                        // empty-state layout.
	                        if(success==true&&totalCount==0){
	                        	pullToRefreshListView.setVisibility(View.GONE);
	                        	relativeLayout.setVisibility(View.VISIBLE);
	                        }
							if (success) {
								LookForSchool lookForSchool = JSONObject.parseObject(responseInfo.result, LookForSchool.class);
								// Appends rather than replaces, so page 2 follows page 1;
								// pull-down clears the list before reloading.
								attention_Lists.addAll(lookForSchool.getResult().getList()); //我的院校数据
								seekAcadAdapter.notifyDataSetChanged();
								pullToRefreshListView.onRefreshComplete();
							} else {                       
                                   ToastUtils.showShort("网络错误，请重新登录");
								pullToRefreshListView.onRefreshComplete();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						pullToRefreshListView.onRefreshComplete();
						// Example: if loading page 3 fails, num drops back to 2, so the next
						// pull-up asks for page 3 again.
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
		// Resetting to page 1 and clearing the list first stops reloaded rows from being appended
		// to the old ones.
		num = 1;
		attention_Lists.clear();
		seekAcadAdapter.notifyDataSetChanged();
		load(num + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		num = num + 1;
		load(num + "");
	}

}
