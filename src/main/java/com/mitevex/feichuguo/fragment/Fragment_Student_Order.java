/*
 * Lists the student's orders ten per page in a pull-to-refresh list, posting p_index and limit
 * with the cookies held in BaseApplication.cookieStore. download is the one request path: a
 * successful reply appends rows and switches between the list and the empty-state layout, while a
 * failure or a success false steps page back. Pull-down resets page to 1 and empties the list
 * before loading; pull-up advances page and appends.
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
import com.mitevex.feichuguo.adapter.MyStudentOrderAdapter;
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

public class Fragment_Student_Order extends Fragment_Base implements PullToRefreshBase.OnRefreshListener2<ListView> {
	View layoutView;

	private ArrayList<OrderInfoBean> list = new ArrayList<OrderInfoBean>();

	@ViewInject(R.id.order_list)
	PullToRefreshListView listView;

	@ViewInject(R.id.sky)
	RelativeLayout relativeLayout;

	private MyStudentOrderAdapter adapter;

	/**
	 * Page sent as p_index, starting at 1.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.actvity_fragment_order, null);
		ViewUtils.inject(this, layoutView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		// onCreateView can run again on the same fragment while list still holds old rows;
		// clearing keeps them from showing twice once download appends.
		list.clear();
		adapter = new MyStudentOrderAdapter(list, getActivity());
		listView.setAdapter(adapter);
		download();
		return layoutView;
	}
	
	

	private void download() {
		// A fresh HttpUtils given the shared cookie store, so the request carries the cookies held
		// there.
		HttpUtils httpUtils =new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("p_index", page + "");
		params.addBodyParameter("limit", "10");
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/product.do?action=getStudentOrderList"), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null && !"".equals(responseInfo.result)) {
					boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					if (success) {
						My_Order_Result result = JSONObject.parseObject(responseInfo.result, My_Order_Result.class);
						list.addAll(result.getResult().getList());
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						// Visibility is decided only here, after a successful reply. Example: a
						// pull-down that returns no orders leaves list empty, hiding the list and
						// showing the sky layout.
						if (list.size() == 0) {
							listView.setVisibility(View.GONE);
							relativeLayout.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.VISIBLE);
							relativeLayout.setVisibility(View.GONE);
						}
					} else {
						// On success false, the list and visibility are left unchanged; a failed
						// pull-up asks the same page again next time.
						page--;
						listView.onRefreshComplete();
						ToastUtils.showShort("网络异常");
					}
				} else {
					// An empty body only ends the refresh; page and rows stay as they were.
					listView.onRefreshComplete();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Steps page back so the next pull-up asks for the same page again.
				page--;
				listView.onRefreshComplete();
				ToastUtils.showShort(R.string.net_wrong);

			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing before the request makes the reply fill page 1 into an empty list rather than
		// after the old rows.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		download();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: from page 2 this posts p_index=3, and its rows are appended after the rows
		// already shown.
		page++;
		download();
	}
}
