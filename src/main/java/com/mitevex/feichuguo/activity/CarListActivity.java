/*
 * Shows a paged, pull-to-refresh list of drivers for one city, fetched by POST and appended into a
 * list that the adapter shares. The shared Constants.REQUEST_TAG works as a one-shot flag:
 * onCreate sets it, onResume reloads page one only while it still holds "getDriverList", and a
 * successful response clears it. After that, a later resume reloads only if other code sets the
 * tag again. Pull-down starts over at page one, and pull-up asks for the next page. The static
 * cityId and cityName can be written from any code before this screen resumes, and they feed the
 * request and the button label.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.CarListAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.DriverBean;
import com.mitevex.feichuguo.bean.Driver_Result;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.Constants;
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
 * 选择司机
 * 
 */
public class CarListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * 司机列表
	 */
	@ViewInject(R.id.favorite_list)
	PullToRefreshListView listView;

	/**
	 * 适配器
	 */
	private CarListAdapter adapter;

	/**
	 * 司机列表数据
	 */
	private ArrayList<DriverBean> list = new ArrayList<DriverBean>();
	/**
	 * 请求页码，初始为1
	 */
	private int page = 1;

	/**
	 * Shown in place of the list when the accumulated driver list is empty, and hidden otherwise.
	 */
	@ViewInject(R.id.sky)
	RelativeLayout relativeLayout;

	/**
	 * Action bar button returned by creatInitActionBar; it opens DriverCityActivity and shows
	 * cityName once that is non-empty.
	 */
	Button submit;

	/**
	 * Static, so the value lasts beyond this instance; it is sent as the cityId body parameter and
	 * starts at 0.
	 */
	public static long cityId = 0;
	public static String cityName = "";

	LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before onResume runs, so the first resume after creation passes the tag check and
		// loads page one.
		Constants.REQUEST_TAG = "getDriverList";
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		// BOTH turns on the pull-down and pull-up callbacks below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		submit = creatInitActionBar("接机送机", this, "城市");
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarListActivity.this,
						DriverCityActivity.class);
				startActivity(intent);
			}
		});
		// The adapter holds this same list object, so later addAll plus notifyDataSetChanged
		// refreshes the view without a new adapter.
		list.clear();
		adapter = new CarListAdapter(list, this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		if ("getDriverList".equals(Constants.REQUEST_TAG)) {
			if (!TextUtils.isEmpty(cityName)) {
				submit.setText(cityName);
			}
			// Resetting the page and clearing the list makes a resumed load replace the rows
			// rather than append to old ones.
			page = 1;
			list.clear();
			adapter.notifyDataSetChanged();
			getDriverList();
		}
		super.onResume();
	}

	/**
	 * 请求司机信息
	 */
	public void getDriverList() {
		if (dialog != null) {
			dialog.show();
		}
		// product.do?action=getDriverList 查询，参数 p_index limit cityId

		RequestParams params = new RequestParams();
		// p_index is the page number counted from 1, and limit fixes 15 rows per page; after two
		// pull-ups page is 3.
		params.addBodyParameter("p_index", page + "");
		params.addBodyParameter("limit", "15");
		params.addBodyParameter("cityId", cityId + "");
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/product.do?"
				+ "action=getDriverList"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo == null
								|| responseInfo.result.toString().equals("")) {
						} else {
							// 解析数据
							boolean success = JSONObject.parseObject(
									responseInfo.result).getBooleanValue(
									"success");
							if (success) {
								Driver_Result driver_Result = JSONObject
										.parseObject(responseInfo.result,
												Driver_Result.class);
								// Each page is appended, so the list grows across pull-ups until a
								// pull-down or resume clears it.
								list.addAll(driver_Result.getResult().getList());
								adapter.notifyDataSetChanged();

								
								// The check uses the total accumulated size, so an empty later
								// page keeps earlier rows visible.
								if (list.size() == 0) {
									listView.setVisibility(View.GONE);
									relativeLayout.setVisibility(View.VISIBLE);
								} else {
									listView.setVisibility(View.VISIBLE);
									relativeLayout.setVisibility(View.GONE);
								}

							} else {
								ToastUtils.showShort("获取数据失败");
							}
						}

						// Cleared only on this success path, so onResume skips reloading until the
						// tag is set again; a failed request leaves it set.
						Constants.REQUEST_TAG = "";
						// Stops the pull indicator; the failure path does the same so the list
						// never stays stuck refreshing.
						listView.onRefreshComplete();
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						if (dialog != null) {
							dialog.dismiss();
						}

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
		// A pull-down restarts from page one with an empty list.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		getDriverList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up asks for the next page; the new rows are appended to the existing ones.
		page = page + 1;
		getDriverList();
	}

}
