/*
 * Shows the rows the server returns for type interest_gu in a pull-to-refresh list that loads
 * twenty rows per page. download posts the current page and, when the response's success flag is
 * true, appends the rows to list, which the adapter reads directly. A pull-down, or a message with
 * what == 0 sent to focus_handler, clears the list and restarts at page 1; a pull-up asks for the
 * next page. A failed response steps the page back and tries a login with credentials saved in
 * shared preferences; if no login follows, the server's message is shown as a toast.
 */
package com.mitevex.feichuguo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.adapter.CommonAdapter;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Adviser_List;
import com.mitevex.feichuguo.bean.Adviser_counsel;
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

public class MyStudent_Focus_Fragment extends Fragment implements OnRefreshListener2<ListView>{
	View layoutView;
	@ViewInject(R.id.counsent_attention_listview)
	PullToRefreshListView listView;
	/**
	 * The adapter is given list and mode 2 and reads list directly, so every change to list is
	 * followed by notifyDataSetChanged.
	 */
	private CommonAdapter adapter;
	private ArrayList<Adviser_List> list = new ArrayList<Adviser_List>();
	/**
	 * page is the 1-based number sent as pageIndex. It is set by the pulls and the handler and
	 * stepped back when a request fails, so a failed first load leaves it at 0 and the next
	 * pull-up asks for page 1 again.
	 */
	int page =1;
	LoadingDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.fragment_mystudent_focus, null);
		ViewUtils.inject(this,layoutView);
		dialog = new LoadingDialog(getActivity());
		dialog.setText(R.string.loading);
		listView.setOnRefreshListener(this);
		// BOTH turns on pull-down (reload) and pull-up (next page), and the listener set above
		// sends both to this class.
		listView.setMode(Mode.BOTH);
		adapter = new CommonAdapter(list, getActivity(), 2);
		listView.setAdapter(adapter);
		download();
		return layoutView;
	}
	private void download() {
		dialog.show();
		// A client is fetched from BitmapHelp on each call, and the cookie store is read again
		// each time.
		final HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "interest_gu");
		params.addBodyParameter("pageIndex", page+"");
		params.addBodyParameter("limit", "20");
		httpUtils.send(HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=getAdviserTalkOrInterest"), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is dismissed before any parsing, so it closes for every response that
				// reaches this callback.
				dialog.dismiss();
				// Success here depends on the response's "success" flag; an empty body, which the
				// other student lists read as a lapsed session, counts as no success.
				boolean success = !"".equals(responseInfo.result) && JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
				if (success) {
					Adviser_counsel adviser_counsel = JSONObject.parseObject(responseInfo.result,Adviser_counsel.class);
					// Rows are appended below the ones already shown; a pull-down clears the list
					// first, so page 1 starts from an empty list.
					list.addAll(adviser_counsel.getResult().getList());
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}else {
					// The refresh indicator is stopped and the page stepped back before the login
					// attempt, whichever way it ends.
					listView.onRefreshComplete();
					page--;
					String name = DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
					String password = DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");
					String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
					// Unlike the other student lists, this one does not clear the cookie store
					// before the login attempt.
					boolean login = LoginUtil.setLogin(name,password,type);
					if (login) {
						// setLogin answers false, since its login answers later: the user's next
						// pull asks the failed page again, with the new session.
						download();
					}else {
						// An empty body parses to null here, so no toast is shown for it.
						JSONObject object = JSONObject.parseObject(responseInfo.result);
						if (object != null) {
							String message = object.getString("message");
							ToastUtils.showShort(message);
						}
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				listView.onRefreshComplete();
				// Example: page 3 fails, page drops to 2, and the next pull-up asks for page 3
				// again.
				page--;
				ToastUtils.showShort("网络异常");
			}
		});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared and the adapter notified before the request, so the old rows
		// disappear at once and the new page 1 rows are not appended after them.
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		download();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		download();
	}
	
	/**
	 * A message with what == 0 reloads from page 1, the same as a pull-down; any other value is
	 * ignored, and so is one that comes before the view exists (onCreateView loads the list).
	 */
	public Handler focus_handler = new Handler(){
		public void handleMessage(Message msg) {
			// layoutView is set only in onCreateView, and before that adapter is still null, so
			// this check keeps the reload from reaching a null adapter.
			if (msg.what==0 && layoutView != null) {
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				download();
			}
		};
	};
	
}
