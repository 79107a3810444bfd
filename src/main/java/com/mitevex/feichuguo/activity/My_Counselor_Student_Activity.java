/*
 * Shows a paged list of Adviser_List entries, posting type "talk" with the shared cookie store and
 * asking 20 entries per page, and lets a long press on a row open a chat with that entry or delete
 * it. A pull down empties the list and reloads page 1, a pull up asks for the next page, and a
 * failed load steps page back by one. The row adapter's long-click listener stores the pressed
 * index and entry in mPosition and mAdviser_List. The context menu title and both menu actions
 * then read them, so a long press must come before any menu action.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.CommonAdapter;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.app.RongCloudEvent;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Adviser_List;
import com.mitevex.feichuguo.bean.Adviser_counsel;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.LoginUtil;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class My_Counselor_Student_Activity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	LoadingDialog dialog;
	@ViewInject(R.id.counsent_artt_listview)
	PullToRefreshListView listView;
	@ViewInject(R.id.sky)
	RelativeLayout relativeLayout;
	private CommonAdapter adapter;
	/**
	 * One-based number of the page last asked for; download sends it as pageIndex, and the failure
	 * paths step it back so a later pull up asks the same page again.
	 */
	int page = 1;
	private ArrayList<Adviser_List> list = new ArrayList<Adviser_List>();
	/**
	 * Index into list and the entry of the row last long-pressed; mAdviser_List stays null until
	 * the first long press.
	 */
	private int mPosition;
	private Adviser_List mAdviser_List;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		creatInitActionBar("我的学生", this, "");
		// The list must be empty when the adapter takes it, so that the first download's page 1
		// fills it from the start.
		list.clear();
		adapter = new CommonAdapter(list, this, 1);
		listView.setAdapter(adapter);
		// The adapter passes this listener to its rows, which is how mPosition and mAdviser_List
		// get set before the context menu opens.
		adapter.setOnItemLongClick(itemLongClick);
		download();
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Built after the row's long-click listener has run, so the title names the entry
				// just pressed; item ids 0 and 1 are the cases handled in onContextItemSelected.
				menu.add(0, 0, 0,"与" + mAdviser_List.getRealName() +"对话");
				menu.add(0, 1, 0,"删除信息");
			}
		});
	}
	
	private View.OnLongClickListener itemLongClick = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// The row's tag must hold its index in list as a number; String.valueOf turns an
			// Integer or a string tag into digits, and a non-numeric tag throws
			// NumberFormatException.
			int pos = Integer.valueOf(String.valueOf(v.getTag()));
			mPosition = pos;
			mAdviser_List = list.get(pos);
			// Returning false leaves the long press unconsumed, so the list's context menu still
			// opens after the entry is recorded.
			return false;
		}
	};
	
	
	
	/**
	 * 长点事件操作
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Skips the chat when the IM client has no instance or no row has been long-pressed
			// yet.
			if (RongIM.getInstance() != null && mAdviser_List != null) {
				UserInfo userInfo = RongCloudEvent.getInstance().getUserInfo(mAdviser_List.getId()+"");
				
			RongIM.getInstance().startPrivateChat(
					this, userInfo
					.getUserId(), mAdviser_List.getRealName());
		}
			break;
		case 1:
			deleteAdviserAccount();
			break;

		default:
			break;
		}
		// Both handled cases fall through to the superclass result instead of returning true.
		return super.onContextItemSelected(item);
	}
	
	
	/**
	 * Posts the id of the long-pressed entry. If the server reports failure, it logs in again with
	 * the saved credentials in the background and tells the user that the deletion failed.
	 */
	private void deleteAdviserAccount(){
		RequestParams params = new RequestParams();
		// The id of the entry from the last long press; mPosition must still point at that same
		// entry when the success callback removes it.
		params.addBodyParameter("id",mAdviser_List.getId()+"");
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				AppUrl.getRemoteURL("/accountSafe.do?action=deleteAdviserAccount"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						// An empty body counts as failure and is never handed to the JSON parser;
						// a body without "success" also reads as false.
						boolean success = !"".equals(responseInfo.result) && JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
						if (success) {
							// Removes by the stored index, so the list shrinks by one and the
							// adapter is told to redraw.
							list.remove(mPosition);
							adapter.notifyDataSetChanged();
							listView.invalidate();
						}else{
							String tell = DemoContext.getInstance()
									.getSharedPreferences()
									.getString("intent_name", "");
							String pass = DemoContext.getInstance()
									.getSharedPreferences()
									.getString("intent_password", "");
							String type = DemoContext.getInstance()
									.getSharedPreferences()
									.getString("intent_type", "");
							// 登录
							boolean tag = LoginUtil.setLogin(tell, pass, type);
							if (tag) {
								deleteAdviserAccount();
							}
							ToastUtils.showShort("删除失败");
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.showShort("网络异常");
					}
				});
	}
	
	/**
	 * 数据下载
	 */
	private void download() {
		dialog.show();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "talk");
		params.addBodyParameter("pageIndex", page + "");
		params.addBodyParameter("limit", 20 + "");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				AppUrl.getRemoteURL("/accountSafe.do?action=getAdviserTalkOrInterest"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						// Same guard as in deleteAdviserAccount: an empty body counts as failure
						// without being parsed.
						boolean success = !"".equals(responseInfo.result) && JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
						if (success) {
							Adviser_counsel adviser_counsel = JSONObject.parseObject(responseInfo.result, Adviser_counsel.class);
							// Appends rather than replaces, so pages build up in order; only
							// onPullDownToRefresh empties the list, before it asks for page 1.
							list.addAll(adviser_counsel.getResult().getList());
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						}else {
							String tell = DemoContext.getInstance()
									.getSharedPreferences()
									.getString("intent_name", "");
							String pass = DemoContext.getInstance()
									.getSharedPreferences()
									.getString("intent_password", "");
							String type = DemoContext.getInstance()
									.getSharedPreferences()
									.getString("intent_type", "");
							// 登录 (setLogin answers false, since its login answers later: the user's
							// next pull asks the failed page again)
							boolean tag = LoginUtil.setLogin(tell, pass, type);
							if (tag) {
								download();
							}
							listView.onRefreshComplete();
							// Undoes the step taken by onPullUpToRefresh: asking for page 3 moves
							// page to 3, a failure puts it back to 2, and the next pull up asks
							// for page 3 again.
							page--;
							ToastUtils.showShort("网络异常");
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						listView.onRefreshComplete();
						page--;
						ToastUtils.showShort("网络异常");
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_mystudent_consult;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Empties the list and redraws before the request, so page 1 replaces the old rows instead
		// of being added after them.
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		download();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances before the request so download sends the new number; the failure paths undo
		// this step.
		page++;
		download();
	}
}
