/*
 * Shows the list of finished students in a pull-to-refresh list that loads ten rows per page from
 * the server. The rows are held in one list that is also shared with the adapter: getData appends
 * the parsed rows to it and then notifies the adapter. A pull-down empties the list and restarts
 * at page 1, while a pull-up asks for the next page. Each request carries the application-wide
 * cookie store. An empty response body is handled as a lapsed session: the store is dropped and a
 * login is tried with credentials saved in shared preferences.
 */
package com.mitevex.feichuguo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.adapter.Consultant_SigingStu_Adapter;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Consultant_SigningStudent;
import com.mitevex.feichuguo.bean.Consultant_SigningStudent_List;
import com.mitevex.feichuguo.bean.Consultant_SigningStudent_Result;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.LoginUtil;
import com.mitevex.feichuguo.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is its own refresh listener, so both pull directions on the list call back into it.
 */
public class MyStudent_Finish_Fragment extends Fragment implements OnRefreshListener2<ListView>{
	View layoutview;
	@ViewInject(R.id.mystudent_finish_list)
	PullToRefreshListView finish_ListView;
	
	/**
	 * 1-based page number sent as pageIndex; it is set in the two refresh callbacks and stepped back
	 * when a request brings no rows, so the next pull-up asks that page again.
	 */
	int page = 1;

	/**
	 * The adapter is built over finishStudent_Lists itself, so new rows show only after that list
	 * changes and notifyDataSetChanged is called.
	 */
	Consultant_SigingStu_Adapter adapter;
	
	List<Consultant_SigningStudent_List> finishStudent_Lists;
	
	LoadingDialog dialog;
	
	HttpUtils httpUtils;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent. ViewUtils.inject then fills the @ViewInject
		// fields from it, so finish_ListView can be used only after that call.
		layoutview = inflater.inflate(R.layout.fragment_mystudent_finish, null);
		ViewUtils.inject(this, layoutview);
		
		dialog = new LoadingDialog(getActivity());
		dialog.setText(R.string.loading);
		
		// One shared client from BitmapHelp is kept and used for every request this fragment
		// makes.
		httpUtils = BitmapHelp.getHttpUtils();			
		
		finishStudent_Lists = new ArrayList<Consultant_SigningStudent_List>();

		// 设置适配器
		adapter = new Consultant_SigingStu_Adapter(finishStudent_Lists, getActivity(), "分享");
		// The request starts before the mode and adapter are set on the list, but the adapter
		// already exists and holds the same list that the callback fills.
		getData();
		// BOTH turns on pull-down, which reloads from page 1, and pull-up, which asks for the next
		// page.
		finish_ListView.setMode(Mode.BOTH);
		finish_ListView.setAdapter(adapter);
		// 设置监听器
		finish_ListView.setOnRefreshListener(this);
		finish_ListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				dialog.show();
			}
		});
		return layoutview;
	}

	/**
	 * Sends one request for page. The callback keeps page when rows arrive and steps it back
	 * otherwise. Example: after two pull-ups page is 3; if that request fails, page returns to 2,
	 * and the next pull-up asks for page 3 again. If the first load fails, page becomes 0 and a
	 * pull-up asks for page 1.
	 */
	public void getData(){
		// The dialog is shown for every request and dismissed in each callback branch.
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageIndex",page+"");
		params.addBodyParameter("limit", "10");
		// The store is read again on each call, since the empty-body branch below may clear
		// BaseApplication.cookieStore and set it to null.
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		// "finish" selects this list; the signing list posts the same action with "order".
		params.addBodyParameter("type", "finish");
		httpUtils.send(HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=getAdviserOrderAndFinish"), params, 
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo!=null&&
						!"".equals(responseInfo.result.toString())) {
					dialog.dismiss();
					Consultant_SigningStudent consultant_SigingStu  = JSONObject.parseObject(responseInfo.result, Consultant_SigningStudent.class);
					Consultant_SigningStudent_Result consultant_SigningStudent_Result = consultant_SigingStu.getResult();
					// A refused request has no result: it adds no rows, and the page is asked again
					// by the next pull.
					if (consultant_SigningStudent_Result!=null) {
						List<Consultant_SigningStudent_List> finish_Lists = consultant_SigningStudent_Result.getList();
						// Rows are appended, so page 1's rows come first only because a pull-down
						// clears the list before asking.
						finishStudent_Lists.addAll(finish_Lists);
						adapter.notifyDataSetChanged();
					}else {
						page--;
					}
					
					// This stops the pull indicator both after manual pulls and after the first
					// load.
					finish_ListView.onRefreshComplete();
				}else {
					dialog.dismiss();
					finish_ListView.onRefreshComplete();
					page--;
					// Clearing and nulling the shared store drops the session for every user of
					// BaseApplication.cookieStore, not just for this list.
					if (BaseApplication.cookieStore!=null) {
						BaseApplication.cookieStore.clear();
						BaseApplication.cookieStore = null;
					}
					// The saved credentials are read from shared preferences, with empty strings
					// when nothing was saved.
					String name = DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
					String password = DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");
					String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
					boolean login = LoginUtil.setLogin(name,password,type);
					if (login) {
						// setLogin answers false, since its login answers later: the page stepped
						// back above is asked again by the user's next pull, with the new session.
						getData();
					}else {
						// An empty body has no message: it parses to null.
						JSONObject object = JSONObject.parseObject(responseInfo.result);
						if (object!=null) {
							String message = object.getString("message");
							ToastUtils.showShort(message);
						}
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure there is no login attempt and no message; only the page is
				// stepped back.
				dialog.dismiss();
				finish_ListView.onRefreshComplete();
				page--;
			}
		});
		
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is reset before the call, since getData reads it to build pageIndex.
		page = 1;
		// The list is cleared first so that old rows don't stay above the new rows from page 1.
		finishStudent_Lists.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with pages 1 and 2 shown, page becomes 3 and its rows are appended below them.
		page+=1;
		getData();
	}

}
