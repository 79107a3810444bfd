/*
 * Lists overseas-life posts in a pull-to-refresh list, filtered by a country tab and a sex tab,
 * and lets the user comment on a post. The country list is fetched once, the sex list is fixed,
 * and a tab choice resets page to 1, clears results_list and calls getLife with the selected
 * country id and sex value. With no filter chosen (both positions 0), getLife_first loads the rows
 * instead. The adapter signals through comments_handler to open or close the comment bar;
 * sendComments posts the text for the stored lifeId. Every request shares one HttpUtils and the
 * application-wide cookie store, so the session travels with each call.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.AbroadLifeListAdapter;
import com.mitevex.feichuguo.adapter.TextAdapter;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.AbroadLife;
import com.mitevex.feichuguo.bean.AbroadLife_Result;
import com.mitevex.feichuguo.bean.AbroadLife_Result_List;
import com.mitevex.feichuguo.bean.CountryResult;
import com.mitevex.feichuguo.overweioer.ExpandTabView;
import com.mitevex.feichuguo.overweioer.ViewLeft;
import com.mitevex.feichuguo.overweioer.ViewRight;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the back, write and send buttons, and as the list's refresh
 * listener for both pull directions.
 */
public class Activity_AbroadLife extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>{

    /**
     * Built over results_list itself, so rows added to or cleared from that list show after
     * notifyDataSetChanged.
     */
    AbroadLifeListAdapter adapter;
    @ViewInject(R.id.activity_abroadlife_title)
    ExpandTabView expandTabTitle;
    /**
     * Holds the two drop-down views in tab order, country at index 0 and sex at index 1;
     * getPositon finds a tab's index by its place here.
     */
    ArrayList<View> tabTitleViews = new ArrayList<>();
    /**
     * Filled by getCountry with a heading at index 0 followed by each returned name, in step with
     * countryId.
     */
    ArrayList<String> countryList = new ArrayList<>();
    ArrayList<String> countryListValue = new ArrayList<>();
    /**
     * Parallel to countryList: index 0 holds 0 for the heading, then each nation's id, so a tab
     * position maps directly to the nationId sent.
     */
    List<Integer> countryId = new ArrayList<>();
    ArrayList<String> typeList = new ArrayList<>();
    ArrayList<String> typeListValue = new ArrayList<>();
    ViewLeft viewLeft;
    ViewRight viewRight;
    /**
     * Both positions start at 0, the heading rows, which the refresh paths treat as "no filter"
     * and route to getLife_first.
     */
    int country_position = 0;
    int sex_position = 0;
    /**
     * Starts at 0, as the int default, so the first getLife_first call sends pageIndex 0; filter
     * changes and pull-down reset it to 1.
     */
    int page;
    @ViewInject(R.id.activity_abroadlife_list)
    PullToRefreshListView pullToRefreshListView;
    /**
     * Shared row store for the adapter; getLife and getLife_first append to it, and the filter,
     * refresh and result paths clear it first.
     */
    List<AbroadLife_Result_List> results_list;
    AbroadLife abroadLife;
    HttpUtils httpUtils;
    LoadingDialog dialog;
    @ViewInject(R.id.activity_abroadlife_comments)
    LinearLayout commentsLayout;
    @ViewInject(R.id.activity_abroadlife_commentsedit)
    EditText commentsedit;
    @ViewInject(R.id.activity_abroadlife_commentssend)
    Button commentssend;
    @ViewInject(R.id.activity_abroadlife_commentssend)
    Button sendBtn;
    /**
     * Id of the post being commented on, set from msg.arg1 when the adapter asks for the comment
     * bar, and read by sendComments.
     */
    int lifeId;
    private InputMethodManager mSoftManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // httpUtils has to exist before getCountry and getLife_first send with it, and the loading
        // dialog before getLife_first shows it.
        super.onCreate(savedInstanceState);
        httpUtils = new HttpUtils();
        creatActionBar();
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading);
        mSoftManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // The country request is sent here, but its names arrive later through the callback and
        // are added to the same lists that initTitle hands to the left tab.
        getCountry();
        getType();
        initTitle();
        // The first load is sent before results_list and the adapter are created below; its
        // success handler is what reads them, when the response comes back.
        getLife_first(true);
        results_list = new ArrayList<>();
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        adapter = new AbroadLifeListAdapter(results_list, Activity_AbroadLife.this,comments_handler);
        pullToRefreshListView.setAdapter(adapter);
        // Any scroll state change hides the keyboard and the comment bar, so an open comment box
        // closes once the user moves the list.
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCurrentFocus can be null when nothing holds focus, and its window token is
                // needed to hide the keyboard.
                if (getCurrentFocus()!=null)
                    mSoftManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                commentsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Builds the two tab drop-downs, fills them with the country and sex lists, and wires each
     * item click to reload the list under the new filter.
     */
    public void initTitle() {
        commentssend.setOnClickListener(this);
        viewLeft = new ViewLeft(this);
        viewRight = new ViewRight(this);
        viewLeft.setShowText("国家");
        viewRight.setShowText("性别");
        viewLeft.setShuju(countryList,countryListValue);//国家
        viewRight.setShuju(typeList,typeListValue);//性别
        tabTitleViews.add(viewLeft);
        tabTitleViews.add(viewRight);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("国家");
        mTextArray.add("性别");
        expandTabTitle.setValue(mTextArray, tabTitleViews);
        expandTabTitle.setTitle(viewLeft.getShowText(), 0);
        expandTabTitle.setTitle(viewRight.getShowText(), 1);

        ((TextAdapter) viewLeft.mListView.getAdapter())
                .setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // A pick in the country tab keeps the current sex_position, so both
                        // filters apply together.
                        country_position = position;
                        page = 1;
                        // Clear before the request so the rows for the new filter replace the old
                        // ones from its first page. country_position is set first because the
                        // request arguments are read from it.
                        onRefresh(viewLeft, countryList.get(position));
                        results_list.clear();
                        getLife(countryId.get(country_position),typeListValue.get(sex_position));
                    }
                });

        ((TextAdapter) viewRight.mListView.getAdapter())
                .setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // A pick in the sex tab keeps the current country_position.
                        sex_position = position;
                        page = 1;
                        onRefresh(viewRight, typeList.get(position));
                        results_list.clear();
                        // Same order as the country tab: sex_position and page are set before the
                        // arguments are read, and the list is cleared before the response appends.
                        getLife(countryId.get(country_position),typeListValue.get(sex_position));
                    }
                });

    }

    /**
     * Collapses the open drop-down, writes the chosen label into that tab's title when it differs,
     * and shows the label as a toast.
     */
    private void onRefresh(View view, String showText) {
        expandTabTitle.onPressBack();
        int position = getPositon(view);
        // getPositon gives -1 for a view that is not one of the tabs, in which case no title is
        // changed.
        if (position >= 0 && !expandTabTitle.getTitle(position).equals(showText)) {
            expandTabTitle.setTitle(showText, position);
        }
        ToastUtils.showShort(showText);

    }

    /**
     * Compares by reference, not equals, so only the exact view objects stored in tabTitleViews
     * match.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < tabTitleViews.size(); i++) {
            if (tabTitleViews.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取国家列表
     */
    public void getCountry(){
        // Asks for page 1 with a limit of 20 nations; a failure is ignored, leaving only what is
        // already in the lists.
        httpUtils.send(HttpRequest.HttpMethod.GET, AppUrl.getRemoteURL("/nation.do?action=findAllNation")+"&"+"pageIndex=1"+"&"+"limit=20",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // An empty body is skipped without a toast, so the lists stay as they are.
                        if(responseInfo!=null&&(!responseInfo.result.toString().equals(""))){
                            Boolean success = JSONObject.parseObject(responseInfo.result)
                                    .getBooleanValue("success");

                            if(success){
                                CountryResult countryResult = JSONObject.parseObject(responseInfo.result,CountryResult.class);
                                // The heading and id 0 go in first so that position 0 means "all
                                // countries". For example, nations A (id 7) and B (id 9) give
                                // countryList [国家, A, B] and countryId [0, 7, 9]; picking position
                                // 2 sends nationId 9.
                                countryList.add("国家");
                                countryId.add(0);
                                // Only the returned page is read: the request asks for one page
                                // of 20, and totalCount may count more.
                                for (int i = 0; i < countryResult.getResult().getList().size(); i++) {
                                    countryList.add(countryResult.getResult().getList().get(i).getName());
                                    countryId.add(countryResult.getResult().getList().get(i).getId());
                                    countryListValue.add(i+"");
                                }
                            }else{
                                ToastUtils.showShort("获取数据失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 获取性别列表
     */
    public void getType(){
        // Three parallel entries with the heading at index 0; a tab position picks both the label
        // shown and the value sent as sex.
        typeList.add("性别");
        typeList.add("男");
        typeList.add("女");
        typeListValue.add("n");
        typeListValue.add("n");
        typeListValue.add("v");
    }

    /**
     * 获取海外生活列表
     */

    public void getLife( int nationId, String sex) {
        // Sends one page of up to 5 posts for the given nation and sex, using the current page
        // field, and appends the returned rows to results_list.
        RequestParams params = new RequestParams();
        params.addBodyParameter("nationId",nationId+"");
        params.addBodyParameter("sex",sex);
        params.addBodyParameter("pageIndex",page+"");
        params.addBodyParameter("limit", "5");
        dialog.show();
        // Attaching the shared cookie store sends the logged-in session with the request.
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/life.do?action=findLifes"),params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo!=null&&(!responseInfo.result.toString().equals(""))){
                    Boolean success = JSONObject.parseObject(responseInfo.result)
                            .getBooleanValue("success");
                    String message = JSONObject.parseObject(responseInfo.result).getString("message");
                    if(success){
                        abroadLife = JSONObject.parseObject(responseInfo.result,AbroadLife.class);
                        AbroadLife_Result results = abroadLife.getResult();
                        // Rows are appended, never replaced, so callers that want a fresh list
                        // clear results_list before calling.
                        results_list.addAll(results.getList());
                        adapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                        dialog.dismiss();
                    }else {
                        // Each branch calls onRefreshComplete so the pull indicator stops whatever
                        // the outcome.
                        if (message.contains("服务器错误")) {

                            ToastUtils.showShort(message+",请稍等，正在沟通商家");
                            pullToRefreshListView.onRefreshComplete();
                            dialog.dismiss();
                        } else {
                            pullToRefreshListView.onRefreshComplete();
                            // The other failure messages are treated as a lost session: the saved
                            // name, password and type are read, with empty strings if none are
                            // stored, and passed to LoginUtil.setLogin.
                            String tell = DemoContext.getInstance().getSharedPreferences().getString("intent_name","");
                            String pass = DemoContext.getInstance().getSharedPreferences().getString("intent_password","");
                            String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type","");
                            boolean login = LoginUtil.setLogin(tell, pass, type);
                            if (login){
                                // setLogin answers false (its login answers later), so this retry
                                // is not sent. It would use nationId 0 and sex "v", not the current
                                // tab selections, and append to results_list as it stands.
                                getLife(0,"v");
                            }
                            dialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.showShort(R.string.net_wrong);
                pullToRefreshListView.onRefreshComplete();
                // A failed pull-up asks the same page again next time.
                page--;
            }
        });
    }
    /**
     * 获取海外生活列表（当默认显示全部的时候）
     */

    public void getLife_first( final boolean appendRows) {
        // Loads the unfiltered list: no nationId or sex is sent, with the current page and a limit
        // of "0".
        dialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageIndex",page+"");
        // limit is "0" here, while getLife sends "5".
        params.addBodyParameter("limit","0");
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/life.do?action=findLifes"),params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo!=null&&(!responseInfo.result.toString().equals(""))){
                    Boolean success = JSONObject.parseObject(responseInfo.result)
                            .getBooleanValue("success");
                    String message = JSONObject.parseObject(responseInfo.result).getString("message");
                    if(success){
                        // With appendRows true the response rows are added to results_list; the
                        // first load, pull-down and a post written elsewhere pass true.
                        if (appendRows){
                            abroadLife = JSONObject.parseObject(responseInfo.result,AbroadLife.class);
                            AbroadLife_Result results = abroadLife.getResult();
                            results_list.addAll(results.getList());
                            adapter.notifyDataSetChanged();
                            pullToRefreshListView.onRefreshComplete();
                            dialog.dismiss();
                        }else {
                            adapter.notifyDataSetChanged();
                            pullToRefreshListView.onRefreshComplete();
                            dialog.dismiss();
                        }

                    }else{
                        if (message.contains("服务器错误")) {

                            ToastUtils.showShort(message+",请稍等，正在沟通商家");
                            pullToRefreshListView.onRefreshComplete();
                            dialog.dismiss();
                        } else {
                            pullToRefreshListView.onRefreshComplete();
                            String tell = DemoContext.getInstance().getSharedPreferences().getString("intent_name","");
                            String pass = DemoContext.getInstance().getSharedPreferences().getString("intent_password","");
                            String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type","");
                            boolean login = LoginUtil.setLogin(tell, pass, type);
                            if (login){
                                // This is the same fixed retry as in getLife, not sent while
                                // setLogin answers false. It goes through getLife, so it sends
                                // limit 5 and the current page.
                                getLife(0,"v");
                            }
                            dialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.showShort(R.string.net_wrong);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Posts the comment for lifeId and, on success, closes the bar and reloads page 1 under the
     * current filters.
     */
    public void sendComments(){
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("lifeId",lifeId+"");
        // The text is trimmed before sending.
        String comments = commentsedit.getText().toString().trim();
        params.addBodyParameter("content",comments);
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/life.do?action=saveLifeContent"),params,new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo!=null&&(!responseInfo.result.toString().equals(""))){
                    Boolean success = JSONObject.parseObject(responseInfo.result)
                            .getBooleanValue("success");
                    String message = JSONObject.parseObject(responseInfo.result).getString("message");
                    if (success) {
                        ToastUtils.showShort(message);
                        commentsLayout.setVisibility(View.GONE);
                        commentsedit.setText("");
                        dialog.dismiss();

                        // The reload follows the same split as the refresh paths: no filter goes
                        // to getLife_first, any filter clears the list and calls getLife.
                        page=1;
                        if (country_position ==0&&sex_position==0) {
                            getLife_first(false);
                        } else {
                            results_list.clear();
                            getLife(countryId.get(country_position), typeListValue.get(sex_position));
                        }
                    }else {
                        // A "用户错误" message sends the user to the login screen and drops the
                        // session; any other message is only shown.
                        if (message.contains("用户错误")){
                            ToastUtils.showShort("连接超时，请用户重新登录");
                            dialog.dismiss();
                                Intent intent = new Intent(Activity_AbroadLife.this, LoginActivity.class);
                                // The extra under the key "登录" with value 50 is passed to
                                // LoginActivity as it stands.
                                intent.putExtra("登录",50);
                                startActivity(intent);
                            // The shared store is emptied before the reference is dropped, so any
                            // other holder of the same store also loses the session. With it null,
                            // creatActionBar hides the write button the next time it runs. A store
                            // already dropped (no session) has nothing to empty.
                            if (BaseApplication.cookieStore != null)
                                BaseApplication.cookieStore.clear();
                            BaseApplication.cookieStore = null;
                        }else {
                            ToastUtils.showShort(message);
                            dialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.showShort(R.string.net_wrong);
            }
        });
    }

	/**
	 * Replaces the action bar with a custom view holding a title, a back button and a write
	 * button.
	 */
	public void creatActionBar(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View view = this.getLayoutInflater().inflate(R.layout.abroadlife_actionbar, null);
        TextView title = (TextView) view.findViewById(R.id.actionbar_title);
		ImageButton writelifebtn = (ImageButton) view.findViewById(R.id.actionbar_button);
		ImageButton back = (ImageButton) view.findViewById(R.id.activitymyorder_back);
        // The write button shows only with a session (a non-null cookie store) and
        // BaseApplication.isBuddy set; any other case hides it.
        if (BaseApplication.cookieStore != null) {
            if (BaseApplication.isBuddy) {
                writelifebtn.setVisibility(View.VISIBLE);
            } else {
                writelifebtn.setVisibility(View.GONE);
            }
        } else {
            writelifebtn.setVisibility(View.GONE);
        }
		// Both buttons share this activity as listener, and onClick tells them apart by view id.
		back.setOnClickListener(this);
		writelifebtn.setOnClickListener(this);
        title.setText("海外生活");
		actionBar.setCustomView(view,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	}

    @Override
    public int getLayoutId() {
        return R.layout.activity_abroadlife;
    }

    @Override
    public void onClick(View v) {
		// The send case reads the edit box and calls sendComments only when its text is not empty.
		switch (v.getId()) {
			case R.id.activitymyorder_back:
				finish();
				break;
			case R.id.actionbar_button:
				Intent intent = new Intent(this,WriteLife_Activity.class);
				startActivityForResult(intent, 100);
				break;
            case R.id.activity_abroadlife_commentssend:
                if (commentsedit.getText().toString()==null||(commentsedit.getText().toString().equals(""))){
                    ToastUtils.showShort("请输入内容");
                }else{
                    sendComments();
                }

                break;
			default:
				break;
		}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one the write button starts WriteLife_Activity with; only result
        // code 200 triggers a reload.
        if (requestCode == 100 && resultCode == 200) {
            // A missing "success" extra counts as true, so a 200 result without it still reloads.
            boolean wsuccess = data.getBooleanExtra("success", true);
            if (wsuccess) {
                page = 1;
                if (country_position ==0&&sex_position==0) {
                    results_list.clear();
                    getLife_first(true);
                } else {
                    results_list.clear();
                    getLife(countryId.get(country_position), typeListValue.get(sex_position));
                }
            }
        }

    }

    /**
     * Created as a field initializer, so it already exists when onCreate passes it to the adapter.
     * Message 0 opens the comment bar for the post in arg1; message 1 closes it.
     */
    Handler comments_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Shows the bar, focuses the edit box and toggles the keyboard so the user can
                    // type at once.
                    case 0:
                        commentsLayout.setVisibility(View.VISIBLE);
                        commentsedit.requestFocus();
                        InputMethodManager suggest = (InputMethodManager) commentsedit.getContext()
                                .getSystemService(Activity_AbroadLife.this.INPUT_METHOD_SERVICE);
                        suggest.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        // Switches the send button between the grey and the active look according
                        // to whether the box is empty.
                        commentsedit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if ((s.toString().equals(""))){
                                    sendBtn.setBackgroundResource(R.drawable.send);
                                    sendBtn.setTextColor(getResources().getColor(R.color.lightgray));
                                }else{
                                    sendBtn.setBackgroundResource(R.drawable.send1);
                                    sendBtn.setTextColor(getResources().getColor(R.color.white));
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // Records which post the next sendComments call targets.
                        lifeId = msg.arg1;
                        break;
                    // Hides the keyboard, when a view has focus, and then the comment bar.
                    case 1:
                        if (getCurrentFocus() != null)
                            mSoftManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                        commentsLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1, clearing and redrawing the list before the request
        // so the old rows go at once.
        page=1;
        if (country_position ==0&&sex_position==0) {
            results_list.clear();
            adapter.notifyDataSetChanged();
            getLife_first(true);
        } else {
            results_list.clear();
            adapter.notifyDataSetChanged();
            getLife(countryId.get(country_position), typeListValue.get(sex_position));
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Unfiltered pull-up calls getLife_first(false), which does not move page and adds no
        // rows.
        if (country_position ==0&&sex_position==0) {
            getLife_first(false);
        } else {
            // page is raised before the request reads it; getLife's onFailure lowers it again so
            // the same page is asked for next time.
            ++page;
            getLife(countryId.get(country_position), typeListValue.get(sex_position));
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Activity_AbroadLife.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
