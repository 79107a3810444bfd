/*
 * Shows a paged list of adviser orders in a list that can be pulled both ways. onCreateView builds
 * the adapter over the list field and loads page 1. Pull-down resets to page 1 and clears the
 * rows, while pull-up advances page and appends. Each download posts the page and a limit of 10
 * with the shared cookie store. It appends the parsed orders to list, then shows either the list
 * or the empty view depending on whether list is empty.
 */
package com.mitevex.feichuguo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.adapter.MyAdviserOrderAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.My_Order_Result;
import com.mitevex.feichuguo.bean.OrderInfoBean;
import com.mitevex.feichuguo.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class Fragment_Adviser_Order extends Fragment_Base implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.order_list)
	PullToRefreshListView listView;
	/**
	 * Rows from every loaded page build up here; only pull-down and onCreateView clear it.
	 */
	private ArrayList<OrderInfoBean> list = new ArrayList<OrderInfoBean>();
	private MyAdviserOrderAdapter adapter;
	/**
	 * Page index sent as p_index, starting at 1. Pull-down resets it to 1 and pull-up adds one,
	 * which a failed request takes back.
	 */
	private int page = 1;
	View layoutView;
	/**
	 * Shown in place of the list whenever the list holds no orders.
	 */
	@ViewInject(R.id.sky)
	RelativeLayout relativeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.actvity_fragment_order, null);
		ViewUtils.inject(this, layoutView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		// Drops rows left from an earlier view of this same fragment instance, so page 1 is not
		// appended twice.
		list.clear();
		adapter = new MyAdviserOrderAdapter(list, getActivity());
		listView.setAdapter(adapter);
		download();
		return layoutView;
	}

	private void download() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("p_index", page + "");
		params.addBodyParameter("limit", "10");
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/product.do?action=getAdviserOrderList"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A null or empty body only ends the pull.
						if (responseInfo.result != null && !"".equals(responseInfo.result)) {
							// The body is parsed once for the success flag, then again into
							// My_Order_Result.
							boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
							if (success) {
								My_Order_Result result = JSONObject.parseObject(responseInfo.result,
										My_Order_Result.class);
								// Appends rather than replaces, so pages stack: after pages 1 and
								// 2 with 10 rows each, list holds 20.
								list.addAll(result.getResult().getList());
								adapter.notifyDataSetChanged();
								// Stops the refresh indicator for either pull direction.
								listView.onRefreshComplete();
								// Tested on the whole list, not this page, so an empty later page
								// keeps the list visible.
								if (list.size() == 0) {
									listView.setVisibility(View.GONE);
									relativeLayout.setVisibility(View.VISIBLE);
								} else {
									listView.setVisibility(View.VISIBLE);
									relativeLayout.setVisibility(View.GONE);
								}
							} else {
								// Takes back the pull-up increment so the next pull-up asks for
								// the same page again.
								page--;
								listView.onRefreshComplete();
								ToastUtils.showShort("网络异常");
							}
						} else {
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Same rollback as a false success flag: with page 2 failing, page returns
						// to 1.
						page--;
						listView.onRefreshComplete();
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before clearing and reloading so the new request carries p_index 1.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		download();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with page 1 shown, this sends p_index 2, and a failure brings page back to 1.
		page++;
		download();
	}

}
