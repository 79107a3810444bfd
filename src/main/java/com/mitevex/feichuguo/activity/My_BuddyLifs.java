/*
 * Shows one buddy's life posts and lets the user comment on a post. onCreate reads the buddy id
 * and name from the Intent, builds a custom action bar and calls getLife. getLife posts the id to
 * the server and appends the parsed posts to results_list, the list that AbroadLifeListAdapter is
 * built with. The adapter also receives comments_handler: a message with what 0 opens the comment
 * bar and keyboard and stores arg1 as lifeId, and what 1 closes them. Tapping send goes through
 * onClick, which rejects empty text, then sendComments posts lifeId with the text. On success it
 * clears results_list and calls getLife again. Any scroll-state change hides the keyboard and the
 * comment bar.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.AbroadLifeListAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.AbroadLife;
import com.mitevex.feichuguo.bean.AbroadLife_Result;
import com.mitevex.feichuguo.bean.AbroadLife_Result_List;
import com.mitevex.feichuguo.overweioer.ViewLeft;
import com.mitevex.feichuguo.overweioer.ViewRight;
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

public class My_BuddyLifs extends BaseActivity implements android.view.View.OnClickListener{
	ArrayList<View>tabTitleViews=new ArrayList<View>();
	int buddyId;
	/**
	 * Set only by handler message 0 and read by sendComments. It stays 0 until a post's comment
	 * bar has been opened.
	 */
	int lifeId;
	HttpUtils httpUtils;
	@ViewInject(R.id.activity_mybuddylife_list)PullToRefreshListView pullToRefreshListView;
	LoadingDialog dialog;
	String buddyName;
	ViewLeft viewLeft;
	ViewRight viewRight;
	AbroadLife abroadLife;
	ArrayList<String>countryList=new ArrayList<String>();
	ArrayList<String>countryListValue=new ArrayList<String>();
	ArrayList<String>typeList=new ArrayList<String>();
	ArrayList<String>typeListValue=new ArrayList<String>();
	List<AbroadLife_Result_List>results_list;
	AbroadLifeListAdapter adapter;
	/**
	 * Sent as pageIndex. Nothing in this class changes it from 1, so every reload asks for the
	 * same page.
	 */
	int page=1;
	/**************评论功能实现*************************************/
	@ViewInject(R.id.activity_mybuddylife_comments) LinearLayout commentsLayout;//评论的布局
	@ViewInject(R.id.activity_mybuddylife_commentsedit) EditText commentsedit;//评论内容编辑区
	@ViewInject(R.id.activity_mybuddylife_commentssend) Button commentssend;//发送
	private InputMethodManager mSoftManager;//软键盘
    /**
     * Created on the main thread, so messages from the adapter run on the UI thread, where showing
     * or hiding views is allowed.
     */
    Handler comments_handler=new Handler(){
    	
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) {
			case 0:
				commentsLayout.setVisibility(View.VISIBLE);
				/*********************评论部分******************************/

				commentsedit.requestFocus();
				InputMethodManager inputMethodManager=(InputMethodManager)commentsedit.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);//打开软键盘
				commentsedit.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// An empty box shows the grey send button and any text switches to the
						// active look. Only the look changes; onClick still does the empty check.
						if (s.toString().equals("")) {
							commentssend.setBackgroundResource(R.drawable.send);
							commentssend.setTextColor(getResources().getColor(R.color.lightgray));
						} else {
							commentssend.setBackgroundResource(R.drawable.send1);
							commentssend.setTextColor(getResources().getColor(R.color.white));
						}
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override 
					public void afterTextChanged(Editable s) {   
					  }   
				});
				// arg1 carries the id of the post the comment will be attached to.
				lifeId=msg.arg1;
				break;
			case 1:
				// Hiding the keyboard needs the window token of the focused view, so this step is
				// skipped when nothing has focus.
				if (getCurrentFocus() != null) {
					mSoftManager.hideSoftInputFromWindow(
							My_BuddyLifs.this.getCurrentFocus().getWindowToken(), 0);
				}
				commentsLayout.setVisibility(View.GONE);
				break;
			}
		}
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dialog=new LoadingDialog(this);
		dialog.setText(R.string.loading);
		// Must be set before the handler's case 1 or the scroll listener can run, since both use
		// it.
		mSoftManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		
		Intent intent=getIntent();
		// buddyId is sent as accountId. It is -1 when the extra is missing.
		buddyId=intent.getIntExtra("buddyID", -1);
		buddyName=intent.getStringExtra("buddyName");
		httpUtils=new HttpUtils();
		//初始化actionbar
		creatActionBar();
		getLife();
		// getLife's callback appends to this list, and the adapter is built from it on the next
		// line.
		results_list=new ArrayList<AbroadLife_Result_List>();
		// No refresh listener is set, so pulling is turned off.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter=new AbroadLifeListAdapter(results_list,this,comments_handler);
		pullToRefreshListView.setAdapter(adapter);
		commentssend.setOnClickListener(this);
		// Any change in scroll state, even the start of a fling, closes the comment bar and
		// keyboard so they do not cover the list.
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (getCurrentFocus() != null) {
					mSoftManager.hideSoftInputFromWindow(
							My_BuddyLifs.this.getCurrentFocus().getWindowToken(), 0);
				}
				commentsLayout.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	@Override
	public int getLayoutId() {
		return R.layout.mybuddylift;
	}
	/**
	 * 获取该好友的生活列表
	 */
	
	public void getLife(){
		dialog.show();
		RequestParams params=new RequestParams();
		// The buddy id is sent as a string, so a missing extra sends "-1".
		params.addBodyParameter("accountId", buddyId+"");
		params.addBodyParameter("pageIndex", page+"");
		params.addBodyParameter("limit", "0");
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/life.do?action=findLifeByAccountId"),params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is dismissed inside this check. When success is false the response is
				// dropped without a message.
				if (responseInfo!=null&&!responseInfo.result.toString().equals("")) {
					dialog.dismiss();
					boolean success=JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					if (success) {
						abroadLife=JSONObject.parseObject(responseInfo.result, AbroadLife.class);//出国列表
						AbroadLife_Result abroadLife_Result=abroadLife.getResult();
						// The posts are appended, not replaced, so a caller that reloads must
						// clear results_list first, as sendComments does.
						results_list.addAll(abroadLife_Result.getList());
						adapter.notifyDataSetChanged();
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
	/*************************发表评论**********************************************************/
	public void sendComments(){
		httpUtils.configCookieStore(BaseApplication.cookieStore);//cookie的获取，请求的时候需要用
		RequestParams params=new RequestParams();
		// Uses the post id from the most recent open message, so the comment goes to whichever
		// post's comment bar was opened last.
		params.addBodyParameter("lifeId", lifeId+"");
		String editString=commentsedit.getText().toString();
		params.addBodyParameter("content", editString);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/life.do?action=saveLifeContent"),params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				if (responseInfo!=null&&!responseInfo.result.toString().equals("")) {

					boolean success=JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					// The server's message is shown on both success and failure.
					String message=JSONObject.parseObject(responseInfo.result).getString("message");
					
					if (success) {
						ToastUtils.showShort(message);
						// The old posts are cleared and then reloaded through getLife, so the list
						// reflects what the server returns after the new comment.
						results_list.clear();
						commentsLayout.setVisibility(View.GONE);
						commentsedit.setText("");
						getLife();
					} else {
						ToastUtils.showShort(message);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}
	/**
	 * 初始化actionbar
	 */
	public void creatActionBar(){
		
		ActionBar actionBar=getSupportActionBar();//获取actionbar
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);//设置默认的标题不生效
		actionBar.setDisplayShowCustomEnabled(true);//加载自定义显示模式
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);//显示模式为默认模式
		// The custom layout replaces the default title. It is inflated without a parent and sized
		// by the LayoutParams passed to setCustomView.
		View view=getLayoutInflater().inflate(R.layout.abroadlife_actionbar, null);//加载自定义title
		TextView name=(TextView) view.findViewById(R.id.actionbar_title);//获取自定义布局中控件
		ImageButton backButton=(ImageButton) view.findViewById(R.id.activitymyorder_back);//返回
		ImageButton writeLifeBtn=(ImageButton) view.findViewById(R.id.actionbar_button);//编辑
		backButton.setOnClickListener(this);
		// The write button in the shared action-bar layout is hidden on this screen.
		writeLifeBtn.setVisibility(View.GONE);
		name.setText(buddyName);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
		
	}
	@Override
	public void onClick(View v) {
		
		// This one listener serves the back button from creatActionBar and the send button
		// registered in onCreate. It tells them apart by view id.
		switch (v.getId()) {
		case R.id.activitymyorder_back:
			finish();
			break;
		case R.id.activity_mybuddylife_commentssend://发送评论
			// Empty text only triggers the prompt toast and nothing is sent. Text made only of
			// spaces passes this check.
			if (commentsedit.getText().toString()==null||commentsedit.getText().toString().equals("")) {
				ToastUtils.showShort("请输入内容");
			} else {
				sendComments();
			}
			break;
		default:
			break;
		}
		
	}



}
