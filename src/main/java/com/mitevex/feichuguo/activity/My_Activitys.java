/*
 * Fetches the activities linked to the account in the shared cookie session and shows them in a
 * list whose rows open a details screen. onCreate wires the list, adapter and click handler, then
 * calls download once. The lists field is the one object handed to the adapter and read by the
 * click handler, so download clears and refills it in place rather than replacing it.
 * Pull-to-refresh is switched off and its callbacks are empty, so the data loads only when the
 * screen is created. A totalCount of zero swaps the list for the empty-state layout.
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
import com.mitevex.feichuguo.adapter.ActivitysAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Activity_List;
import com.mitevex.feichuguo.bean.Activitys_List;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class My_Activitys extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	@ViewInject(R.id.myactivitys_list)PullToRefreshListView listView;
	private ArrayList<Activity_List> lists=new ArrayList<Activity_List>();
	private ActivitysAdapter adapter;
	LoadingDialog dialog;
	@ViewInject(R.id.sky) RelativeLayout relativeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("我的活动", this,"");
		dialog=new LoadingDialog(this);
		listView.setOnRefreshListener(this);
		// With the mode disabled the two refresh callbacks below never fire; onRefreshComplete in
		// download only resets the view's state.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter=new ActivitysAdapter(lists, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				Intent intent=new Intent(My_Activitys.this, Activity_Details.class);
				// The pull-to-refresh list adds a header row at position 0, so the tapped position
				// is shifted down by one: position 1 maps to lists index 0.
				intent.putExtra("content", lists.get(position-1).getTitle());//传递活动标题
				intent.putExtra("activityId", lists.get(position-1).getId());
				// Details reads this marker to tell that it was opened from this screen and not
				// from the general activity list.
				intent.putExtra("activity", "MyActivity");//作为活动和我的活动的标记关键字
				startActivity(intent);
			}
		});
		download();
	}
	public int getLayoutId() {
		return R.layout.myactivitys;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
	private void download() {
		dialog.show();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/accountActivity.do?action=findActivityByAccountId"), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo.result!=null&&!"".equals(responseInfo.result)) {
					dialog.dismiss();
					// fastjson returns false for a missing success key and 0 for a missing
					// totalCount, so an absent count with success true is handled as an empty
					// result.
					boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					int num=JSONObject.parseObject(responseInfo.result).getIntValue("totalCount");
					// This check does not return, so the success branch below still runs and
					// refills the adapter with whatever list the server sent.
					if (success&&num==0){//成功得到数据但数据数目为0，此处显示提示框
						listView.setVisibility(View.GONE);
						relativeLayout.setVisibility(View.VISIBLE);
					}
					if (success) {//成功得到数据
						Activitys_List activitys_List = JSONObject.parseObject(responseInfo.result,Activitys_List.class);
						// Clearing first keeps each response from being appended to an earlier
						// one.
						lists.clear();
						lists.addAll(activitys_List.getResult().getList());
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					else{
						ToastUtils.showShort("数据错误");
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}
}
