/*
 * Shows the signing students (type order) in a pull-to-refresh list of ten rows per page, using
 * the same request and paging flow as the finished-student list. getData appends the parsed rows
 * to signingStudent_Lists, which the adapter reads directly; the pulls and onResume reset or
 * advance page before calling it. onResume reloads from page 1 only when Constants.REQUEST_TAG
 * holds "Signing", and it clears the tag so that the reload happens once. An empty body drops the
 * shared cookies and tries a login with saved credentials; unlike the finished list, no server
 * message is shown.
 */
package com.mitevex.feichuguo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mitevex.feichuguo.util.Constants;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.LoginUtil;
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

public class MyStudent_Signing_Fragment extends Fragment implements OnRefreshListener2<ListView>{
	View layoutView;
	@ViewInject(R.id.mystudent_signing_list)
	PullToRefreshListView signing_ListView;
	
	/**
	 * page is the 1-based number sent as pageIndex. It is stepped back when a request brings no
	 * rows or fails, so a failed first load leaves it at 0 and the next pull-up asks for page 1.
	 */
	int page = 1;

	/**
	 * This list is owned here and handed to the adapter, which reads it directly.
	 */
	List<Consultant_SigningStudent_List> signingStudent_Lists;
	
	Consultant_SigingStu_Adapter adapter;
	
	HttpUtils httpUtils;
	
	LoadingDialog dialog;
	
	@Override
	public void onResume() {
		// onResume runs after onCreateView, so signingStudent_Lists and adapter already exist when
		// the tag is seen.
		if ("Signing".equals(Constants.REQUEST_TAG)) {
			// The tag is cleared before the reload, so later resumes without a new tag keep the
			// current rows and page.
			Constants.REQUEST_TAG = "";
			page = 1;
			signingStudent_Lists.clear();
			adapter.notifyDataSetChanged();
			getData();
		}
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.fragment_mystudent_signing, null);
		ViewUtils.inject(this, layoutView);
		
		dialog = new LoadingDialog(getActivity());
		dialog.setText(R.string.loading);
		
		// One shared client from BitmapHelp is kept and used for every request this fragment
		// makes.
		httpUtils = BitmapHelp.getHttpUtils();
		
		signingStudent_Lists = new ArrayList<Consultant_SigningStudent_List>();

		// 设置适配器
		adapter = new Consultant_SigingStu_Adapter(signingStudent_Lists, getActivity(), "查看状态");
		// The request starts before the mode and adapter are set on the list, but the adapter
		// already holds the list that the callback fills.
		getData();
		signing_ListView.setMode(Mode.BOTH);
		signing_ListView.setAdapter(adapter);
		// 设置监听器
		signing_ListView.setOnRefreshListener(this);
		return layoutView;
	}

	public void getData(){
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageIndex",page+"");
		params.addBodyParameter("limit", "10");
		// The store is read again on each call because the empty-body branch may clear
		// BaseApplication.cookieStore and set it to null.
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		// "order" selects this list; the finished list posts the same action with "finish".
		params.addBodyParameter("type", "order");
		httpUtils.send(HttpMethod.POST, AppUrl.getRemoteURL("/accountSafe.do?action=getAdviserOrderAndFinish"), params, 
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo!=null&&
						!"".equals(responseInfo.result.toString())) {
					if (dialog!=null) {
						dialog.dismiss();
					}
					Consultant_SigningStudent consultant_SigingStu  = JSONObject.parseObject(responseInfo.result, Consultant_SigningStudent.class);
					Consultant_SigningStudent_Result consultant_SigningStudent_Result = consultant_SigingStu.getResult();
					// A response without a result adds no rows, and the page is asked again by the
					// next pull.
					if (consultant_SigningStudent_Result!=null) {
						List<Consultant_SigningStudent_List> signing_Lists = consultant_SigningStudent_Result.getList();
						// Rows are appended below the shown ones; the pulls and onResume clear the
						// list first whenever they restart at page 1.
						signingStudent_Lists.addAll(signing_Lists);
						adapter.notifyDataSetChanged();
					}else {
						page--;
					}
					signing_ListView.onRefreshComplete();
				}else {
					// An empty body is read as a lapsed session: cookies are dropped and a login
					// with the saved credentials is tried in the background (setLogin answers
					// false), so the user's next pull asks the same page again.
					dialog.dismiss();
					signing_ListView.onRefreshComplete();
					page--;
					// Clearing and nulling the shared store ends the session for every user of
					// BaseApplication.cookieStore.
					if (BaseApplication.cookieStore!=null) {
						BaseApplication.cookieStore.clear();
						BaseApplication.cookieStore = null;
					}
					String name = DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
					String password = DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");
					String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
					boolean login = LoginUtil.setLogin(name,password,type);
					// When setLogin returns false nothing is shown; only the stepped-back page and
					// the stopped indicator remain.
					if (login) {
						getData();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				signing_ListView.onRefreshComplete();
				// Example: page 3 fails, page drops to 2, and the next pull-up asks for page 3
				// again.
				page--;
			}
		});
		
		
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is reset before the call, since getData reads it for pageIndex.
		page = 1;
		signingStudent_Lists.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page+=1;
		getData();
	}

}
