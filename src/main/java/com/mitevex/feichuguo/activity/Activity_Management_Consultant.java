/*
 * Shows the advisers of one school in a pull-to-refresh list, paged 20 at a time. onCreate reads
 * the AcademyId extra and starts loadData; pulling down resets page to 1 and clears the list, and
 * pulling up advances page. loadData posts the id and current page and appends the returned
 * advisers to lists, which InlandAdapter shares. Each callback branch ends the refresh animation
 * and dismisses the loading dialog.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.InlandAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CounselorResult;
import com.mitevex.feichuguo.bean.Counselor_list;
import com.mitevex.feichuguo.util.BitmapHelp;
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
import java.util.List;

/**
 * 校内顾问
 * 
 */
public class Activity_Management_Consultant extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Backing list handed to InlandAdapter; responses append to it and pull-down clears it.
	 */
	private List<Counselor_list> lists = new ArrayList<Counselor_list>();
	private InlandAdapter inlandAdapter;
	/**
	 * One-based page index sent as pageIndex; the pull callbacks move it and a network failure
	 * steps it back.
	 */
	int page = 1;

	@ViewInject(R.id.management_list)
	PullToRefreshListView management_list;
	int academyId; // 学院ID
	LoadingDialog dialog;

	@Override
	public int getLayoutId() {
		return R.layout.management;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("咨询顾问", this, "");
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		management_list.setOnRefreshListener(this);
		// BOTH enables pull-down to reload and pull-up to load the next page.
		management_list.setMode(PullToRefreshBase.Mode.BOTH);
		inlandAdapter = new InlandAdapter(lists, this);
		management_list.setAdapter(inlandAdapter);
		// -1 marks a missing extra; in that case nothing is requested and only a toast appears.
		academyId = getIntent().getIntExtra("AcademyId", -1);
		if (academyId != -1) {
			loadData(academyId + "");
		} else {
			ToastUtils.showShort("网络错误");
		}
	}

	public void loadData(String id) {
		// Shown for each request and dismissed in every branch of the callback.
		dialog.show();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("sid", id);
		params.addBodyParameter("pageIndex", page + "");
		// Page size is fixed at 20 whatever the page.
		params.addBodyParameter("limit", "20");
		httpUtils.send(HttpRequest.HttpMethod.POST,	AppUrl.getRemoteURL("/school.do?action=getAdviserBySchoolId"), params,new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result == null || "".equals(responseInfo.result)) {
							management_list.onRefreshComplete();
							dialog.dismiss();
							return;
						}
						boolean result = JSONObject.parseObject(responseInfo.result)
								.getBooleanValue("success");
						if (result) {
							CounselorResult counselorResult = JSONObject
									.parseObject(responseInfo.result,
											CounselorResult.class);
							// Appends rather than replaces, so pages accumulate; pull-down clears
							// lists first to start over.
							lists.addAll(counselorResult.getResult().getList());
							inlandAdapter.notifyDataSetChanged();
							management_list.onRefreshComplete();
							dialog.dismiss();
						} else {
							// On success false the list keeps what it had, and only a toast
							// reports no data.
							inlandAdapter.notifyDataSetChanged();
							management_list.onRefreshComplete();
							dialog.dismiss();
							ToastUtils.showShort("无数据");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showShort(R.string.net_wrong);
						// Example: a failed request for page 3 sets page to 2, so the next pull-up
						// asks for 3 again.
						management_list.onRefreshComplete();
						page--;//下次上拉重新请求这一页
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// Clearing and notifying before the request empties the view at once instead of waiting
		// for the response.
		lists.clear();
		inlandAdapter.notifyDataSetChanged();
		loadData(academyId + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		loadData(academyId + "");
	}
}
