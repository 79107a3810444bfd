/*
 * Shows the user's favorites as a pull-to-refresh list, asking 10 per page with the shared cookie
 * store and appending each page to the list. A pull down resets to page 1 after emptying the list,
 * and a pull up advances page before asking. After each successful load, the list view and an
 * empty-state layout swap visibility depending on whether any entries are held at all. A loading
 * dialog is shown for each request and dismissed in both callbacks.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.MyFavoriteAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.My_Favorite_Result;
import com.mitevex.feichuguo.bean.ProductDetailBean;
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

public class My_Favorite_Activity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	LoadingDialog dialog;
	@ViewInject(R.id.favorite_list)
	PullToRefreshListView listView;
	@ViewInject(R.id.sky)
	RelativeLayout relativeLayout;
	private MyFavoriteAdapter adapter;
	private ArrayList<ProductDetailBean> list = new ArrayList<ProductDetailBean>();
	/**
	 * One-based page number sent as p_index; only onPullDownToRefresh resets it to 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		creatInitActionBar("我的收藏", this, "");

		// Empty before the adapter wraps it, so the first download's page starts the list.
		list.clear();
		adapter = new MyFavoriteAdapter(list, this);
		listView.setAdapter(adapter);
		download();
	}

	/**
	 * 获取数据
	 */
	private void download() {
		dialog.show();
		// A fresh client is built per request, with the shared cookie store attached below so the
		// request carries the login session.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("p_index", page + "");
		params.addBodyParameter("limit", "10");
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				AppUrl.getRemoteURL("/product.do?action=getFavoritesList"),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						// Ends the refresh animation first, so it stops even when the empty-body
						// check below returns early.
						listView.onRefreshComplete();
						if (responseInfo.result == null
								|| "".equals(responseInfo.result)) {
							return;
						}
						boolean success = JSONObject.parseObject(
								responseInfo.result).getBooleanValue("success");
						if (success) {
							My_Favorite_Result my_Favorite_Result = JSONObject
									.parseObject(responseInfo.result,
											My_Favorite_Result.class);
							list.addAll(my_Favorite_Result.getResult().getList());
							adapter.notifyDataSetChanged();
							// Judged on the whole accumulated list, not on this page: an empty
							// page 2 after a full page 1 keeps the list visible.
							if (list.size() == 0) {
								listView.setVisibility(View.GONE);
								relativeLayout.setVisibility(View.VISIBLE);
							} else {
								listView.setVisibility(View.VISIBLE);
								relativeLayout.setVisibility(View.GONE);
							}
						} else {
							ToastUtils.showShort("网络异常");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						listView.onRefreshComplete();
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.my_favorite_activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// Emptied and redrawn before the request, so page 1 is not appended after the old rows.
		list.clear();
		adapter.notifyDataSetChanged();
		download();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances before download so the request carries the new number.
		page++;
		download();
	}
}
