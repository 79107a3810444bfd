/*
 * Shows the student's orders page by page and opens the order detail screen for a tapped row.
 * load() posts the page number in num with a limit of 10 and appends each returned page to
 * our_Lists behind stuAdapter. It runs once in onCreate and again on every pull-up. When the
 * server answers without success, the page counter is stepped back and a re-login from stored
 * credentials is attempted; load() is retried only if that login reports success at once.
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
import com.mitevex.feichuguo.adapter.StuAdapter;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Our_List;
import com.mitevex.feichuguo.bean.Our_apply_For;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.LoginUtil;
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

public class Our_ApplyFor extends BaseActivity implements OnRefreshListener2<ListView>{
/**
 * 1-based page index sent as pageIndex; pull-up increments it before load(), and a failure or
 * unsuccessful reply decrements it.
 */
private int num = 1;
@ViewInject(value=R.id.our_list) PullToRefreshListView pullToRefreshListView;
private ArrayList<Our_List> our_Lists = new ArrayList<>();
@ViewInject(value=R.id.sky) RelativeLayout relativeLayout;
private StuAdapter stuAdapter;
LoadingDialog dialog;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    creatInitActionBar("我的申请", this, "");
    
    dialog=new LoadingDialog(this);
	dialog.setText(R.string.loading);
    
    pullToRefreshListView.setOnRefreshListener(this);
    // PULL_FROM_END allows only pull-up paging, so the pull-down callback is left empty.
    pullToRefreshListView.setMode(Mode.PULL_FROM_END);
    stuAdapter = new StuAdapter(our_Lists, this);
    pullToRefreshListView.setAdapter(stuAdapter);
    pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
			Intent intent =new Intent(Our_ApplyFor.this, Indent_message.class);
			// Reported positions are one ahead of list indexes; the tapped order's id is passed
			// under the key "订单id" to the detail screen.
			intent.putExtra("订单id", our_Lists.get(postion-1).getId());
			startActivity(intent);
		}
	});
    load();
}
   

@Override
public int getLayoutId() {
	return R.layout.activity_ourapplyfor;
}

private void load() {
	dialog.show();
	HttpUtils httpUtils = BitmapHelp.getHttpUtils();
	httpUtils.configCookieStore(BaseApplication.cookieStore);
	RequestParams params = new RequestParams();
	params.addBodyParameter("pageIndex", num + "");
	params.addBodyParameter("limit", "10");
	httpUtils.send(HttpMethod.POST, AppUrl.getRemoteURL("/order.do?action=getAllOrders4Studnet"), params, new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// The dialog and pull indicator are closed before the body is inspected, so they also
			// close when the reply is empty.
			dialog.dismiss();
			pullToRefreshListView.onRefreshComplete();
			if (responseInfo.result != null && !"".equals(responseInfo.result)) {
				boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
				int totalCount = JSONObject.parseObject(responseInfo.result).getIntValue("totalCount");// 用来获取总长度，判断是否显示空页面
				// A successful reply with no orders hides the list and shows the empty-state
				// layout.
				if (success&&totalCount==0) {
                    pullToRefreshListView.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
				}
				if (success) {
					Our_apply_For our_apply_For = JSONObject.parseObject(responseInfo.result,Our_apply_For.class);
					our_Lists.addAll(our_apply_For.getResult().getList());
					stuAdapter.notifyDataSetChanged();
				}else{
					// The login answers later (setLogin answers false), so this page is asked
					// again by the next pull-up.
					num--;
					// Credentials saved under intent_name, intent_password and intent_type are
					// replayed through LoginUtil.setLogin to restore the session.
					String tell = DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
					String pass = DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");
					String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
					boolean tag = LoginUtil.setLogin(tell, pass, type);
					if (tag) {
						load();
					}
				}

			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			dialog.dismiss();
			pullToRefreshListView.onRefreshComplete();
			// Stepping back keeps the failed page as the next target: after num goes from 2 to 3
			// and the request fails, it returns to 2, and the next pull-up asks for 3 again.
			num--;
			ToastUtils.showShort(R.string.net_wrong);
		}
	});
}

@Override
public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
}

@Override
public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	num++;
	load();
}
}
