/*
 * Runs a school-search screen: it shows a pull-to-refresh list of schools, filtered by country,
 * education level and major, or searched by school name. onCreate builds a custom action bar with
 * a search box, then calls download for the country list and loadData for the first page of
 * schools. Once the countries arrive, initView builds the filter panels and fetches their option
 * lists through load, and initListener wires the panels up. Each filter choice, search or pull
 * gesture calls loadData. loadData reads the shared filter IDs and page counter, and fills the
 * lists field that backs the adapter.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.SeekAcadAdapter;
import com.mitevex.feichuguo.adapter.TextAdapter;
import com.mitevex.feichuguo.adapter.TextAdapter.OnItemClickListener_ExpandTab;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CountryResult;
import com.mitevex.feichuguo.bean.Education;
import com.mitevex.feichuguo.bean.LookForSchool;
import com.mitevex.feichuguo.bean.LookFor_List;
import com.mitevex.feichuguo.bean.Major;
import com.mitevex.feichuguo.overweioer.ExpandTabView;
import com.mitevex.feichuguo.overweioer.ViewLeft;
import com.mitevex.feichuguo.overweioer.ViewMiddle;
import com.mitevex.feichuguo.overweioer.ViewRight;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.LoginUtil;
import com.mitevex.feichuguo.util.PullToRefreshKistViewMode;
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
import java.util.List;

import org.json.JSONException;

/**
 * 找学校
 */
public class SeekAcademy_Activity extends BaseActivity implements
		OnRefreshListener2<ListView>,OnClickListener {
	
	/**
	 * Backing list shared with seekAcadAdapter; loadData appends to it or clears it, and the
	 * adapter is notified after each change.
	 */
	private List<LookFor_List> lists = new ArrayList<LookFor_List>();
	
	/**
	 * The current filter IDs sent to the server; "0" is used whenever the header row of a filter
	 * panel is chosen.
	 */
	private String nation_ID="0";
	private String edu_ID="0";
	private String major_ID="0";
	/**
	 * Next page to request in filter mode; pull-up increments it before loading, and a failed
	 * request decrements it again.
	 */
	private int page = 1;
	private int num;
	private InputMethodManager mSoftManager;
	private EditText editText;
	private Button button;
	private ImageButton backButton;
	private CountryResult countryResult;
	/**
	 * Despite the names, major holds the parsed "education" dictionary (education levels) and
	 * education holds the "major" dictionary; the click handlers read them accordingly.
	 */
	private Major major;
	private Education education;
	
	@ViewInject(R.id.seekacademy_activityView)
	ExpandTabView seek_tabView;
	
	@ViewInject(R.id.seekacademy_list)
	PullToRefreshListView pullToRefreshListView;
	
	private SeekAcadAdapter seekAcadAdapter;
	
	ViewLeft viewLeft;
	ViewMiddle viewMiddle;
	ViewRight viewRight;
	LoadingDialog dialog;

	/**
	 * Panels shown by seek_tabView, in tab order; getPositon uses an index in this list as the tab
	 * position.
	 */
	ArrayList<View> seekAcademyViewArray = new ArrayList<View>();

	/**
	 * items has the header "国家" at index 0 followed by one name per country, while itemVaule holds
	 * only the row numbers "0".."N-1", so it is one entry shorter than items.
	 */
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> itemVaule = new ArrayList<String>();
	
	/**
	 * Filled by load with the "education" dictionary under the header "学历"; used by the middle
	 * panel.
	 */
	ArrayList<String> item_major = new ArrayList<String>();
	ArrayList<String> item_majorVaule = new ArrayList<String>();
	
	/**
	 * Filled by load with the "major" dictionary under the header "专业"; used by the right panel.
	 */
	ArrayList<String> item_education = new ArrayList<String>();
	ArrayList<String> item_educationVaule = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any click can reach onClick, which reads editText.
		creatInitActionBar();
		
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setMode(Mode.BOTH);
		mSoftManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		PullToRefreshKistViewMode.setPullToRefreshListViewMode(this, pullToRefreshListView);
		seekAcadAdapter = new SeekAcadAdapter(lists,SeekAcademy_Activity.this,"招院校");
		pullToRefreshListView.setAdapter(seekAcadAdapter);
		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A null cookie store sends the user to LoginActivity instead of the detail
				// screen.
				if (BaseApplication.cookieStore != null) {
					Intent intent = new Intent(SeekAcademy_Activity.this,Activity_Academydateil.class);
					// The list is read at position - 1, so position 1 maps to the first school in
					// lists.
					intent.putExtra("academyID", lists.get(position - 1).getId());
					intent.putExtra("school_name", lists.get(position - 1).getSchoolName());
					intent.putExtra("content", lists.get(position - 1).getSchoolName());
					intent.putExtra("picUrl", lists.get(position - 1).getNationPic());
					startActivity(intent);

				} else {
					Intent intent = new Intent(SeekAcademy_Activity.this,LoginActivity.class);
					intent.putExtra("登录", 20);
					startActivity(intent);
				}
				
			}
			
		});
		
		// The filter panels are built only inside download's success callback, so they don't exist
		// until the country list arrives; the school list loads in parallel with no filters.
		download();
		loadData("0","0","0","",false);
	}
	
	/**
	 * Replaces the action bar content with a layout holding a back button, a search field and a
	 * search button; all three route their clicks to onClick.
	 */
	private void creatInitActionBar(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View mActionBarView = getLayoutInflater().inflate(R.layout.actionbar_seekacademy, null);
		editText = (EditText) mActionBarView.findViewById(R.id.seek_edit);
		button = (Button) mActionBarView.findViewById(R.id.seek_button);
		backButton = (ImageButton) mActionBarView.findViewById(R.id.seek_back);
		button.setOnClickListener(this);
		backButton.setOnClickListener(this);
		editText.setOnClickListener(this);
		// Any focus change on the search field calls onPressBack on the tab view before typing
		// starts.
		editText.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				seek_tabView.onPressBack();
			}
			
		});
		actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 加载数据
	 * @param nationID
	 * @param eduID
	 * @param majorID
	 * @param name
	 * @param clearList
	 */
	public void loadData(String nationID,String eduID,String majorID,String name,final boolean clearList) {
		if(clearList){
			page = 1;//新的筛选或搜索从第一页开始
		}
		// Hides the soft keyboard for every request, including filter clicks and pull gestures.
		if(getCurrentFocus() != null){
			mSoftManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		
		HttpUtils httpUtils =BitmapHelp.getHttpUtils();
		RequestParams params = new RequestParams();
		// A non-empty name selects name search: the filter IDs and page are ignored and page 1
		// with 20 rows is always requested.
		if((name!=null)&&(!"".equals(name))){
			params.addBodyParameter("schoolName", name);
			params.addBodyParameter("pageIndex", 1+"");
			params.addBodyParameter("limit", 20+"");
		}else{
			params.addBodyParameter("nationId", nationID);
			params.addBodyParameter("eduId", eduID);
			params.addBodyParameter("majorId", majorID);
			params.addBodyParameter("pageIndex", page+"");
			params.addBodyParameter("limit", 20+"");
		}

		//保存cookie
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpMethod.POST, AppUrl.getRemoteURL("/school.do?action=findAllSchool"),params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {

				if ((info.result != null) && (!"".equals(info.result))) {
					// The body is parsed twice: first as a generic object to read the success
					// flag, then as LookForSchool.
					boolean success = JSONObject.parseObject(info.result).getBooleanValue("success");
					if (success) {
						LookForSchool lookForSchool= JSONObject.parseObject(info.result,LookForSchool.class);
						// When clearList is true, this result replaces the list, as for a new filter
						// or search. When false, it is appended, as for paging; pull-down clears
						// the list itself before loading.
						if(clearList)
						lists.clear();
						lists.addAll(lookForSchool.getResult().getList());
						seekAcadAdapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
					}else {
						seekAcadAdapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
						String intent_name = DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
						String intent_password = DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");
						String intent_type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
						boolean tag = LoginUtil.setLogin(intent_name,intent_password, intent_type);
						if (tag) {
							// After a login that returns true, it reloads with all filters at "0"
							// and appends (clearList false), whatever filters are currently
							// chosen.
							loadData("0","0","0","",false);
						}
					}
					
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pullToRefreshListView.onRefreshComplete();
				page--;//下次上拉重新请求这一页
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}
	
	/**
	 * 加载国家列表
	 */
	private void download(){
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.send(
				HttpMethod.GET,
				AppUrl.getRemoteURL("/nation.do?action=findAllNation")+"&"+"pageIndex="+1+"&"+"limit="+20,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if ((info.result != null) && (!"".equals(info.result))) {
							try {
								// A body without a numeric totalCount throws JSONException, which
								// is only printed, and parsing continues with fastjson below.
								org.json.JSONObject jsonObject = new org.json.JSONObject(info.result.toString());
								num = jsonObject.getInt("totalCount");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							countryResult = JSONObject.parseObject(info.result,CountryResult.class);
							// The header row comes first, so country k in the response list
							// appears at items index k + 1.
							items.add("国家");
							// One row per country returned. itemVaule holds row positions, not
							// country IDs; the ID is read from countryResult when a row is clicked.
							for (int i = 0; i < countryResult.getResult().getList().size(); i++) {
								itemVaule.add(i+"");
								items.add(countryResult.getResult().getList().get(i).getName());
							}	
							// initView must run before initListener, which calls methods on the
							// panels that initView creates.
							initView();
							initListener();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showShort(R.string.net_wrong);
					}

				});
	}
	
	/**
	 * 加载各个列表
	 * @param names
	 * @param type
	 * @param pageIndex
	 * @param limit
	 * @param values
	 */
	private void load(final ArrayList<String> names,final String type,String pageIndex,String limit,final ArrayList<String> values){
		// Fetches one dictionary type and appends a header plus one name per entry to names, and
		// row indexes to values; the loading dialog shows until the response arrives.
		dialog.show();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("pageIndex", pageIndex);
		params.addBodyParameter("limit", limit);
		httpUtils.send(HttpMethod.POST,AppUrl.getRemoteURL("/dictionary.do?action=getDictionarysByType"),params,new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if ((info.result != null) && (!"".equals(info.result))) {
							dialog.dismiss();
							// Only "major" parses into education; any other type, here
							// "education", parses into major.
							if(type.equals("major")){
								education = JSONObject.parseObject(info.result, Education.class);
								num = education.getTotalCount();
								names.add("专业");
								for (int i = 0; i < education.getResult().getList().size(); i++) {
									values.add(i+"");
									names.add(education.getResult().getList().get(i).getName());
								}
							}else{
								major = JSONObject.parseObject(info.result,Major.class);
								num = major.getTotalCount();
								names.add("学历");
								for (int i = 0; i < major.getResult().getList().size(); i++) {
									values.add(i+"");
									names.add(major.getResult().getList().get(i).getName());
								}
							}
						}
					}
						
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
					}

				});
	}
	
	/**
	 * Creates the three filter panels and loads their options. It attaches a row-click handler to
	 * each panel's TextAdapter that updates one filter ID and reloads from page 1.
	 */
	public void initView() {
		viewLeft = new ViewLeft(this);
		viewMiddle = new ViewMiddle(this);
		viewRight = new ViewRight(this);
		
		viewLeft.setShowText("国家");
		viewMiddle.setShowText("学历");
		viewRight.setShowText("专业");
		
		viewLeft.setShuju(items, itemVaule);
		
		// load is asynchronous, so both lists are still empty when passed to setShuju below; the
		// callback appends to these same list objects later.
		load(item_major, "education", "1", "20", item_majorVaule);
		load(item_education, "major", "1", "20", item_educationVaule);
		viewMiddle.setShuju(item_major,item_majorVaule);
		
		viewRight.setShuju(item_education,item_educationVaule);
		
		// Only the left and middle panels are added, so the tab view gets two tabs; viewRight is
		// never in seekAcademyViewArray.
		seekAcademyViewArray.add(viewLeft);
		seekAcademyViewArray.add(viewMiddle);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("国家");
		mTextArray.add("学历");

		seek_tabView.setValue(mTextArray, seekAcademyViewArray);
		seek_tabView.setTitle(viewLeft.getShowText(), 0);
		seek_tabView.setTitle(viewMiddle.getShowText(), 1);
		seek_tabView.setTitle(viewRight.getShowText(), 2);
		
		((TextAdapter)viewLeft.mListView.getAdapter()).setOnItemClickListener(new OnItemClickListener_ExpandTab() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Restores both pull directions, which a name search turns off.
				pullToRefreshListView.setMode(Mode.BOTH);
				// Row 0 is the header, meaning no country filter. Row p maps to country p - 1, so
				// row 3 selects the third country in countryResult.
				if (position == 0) {
					nation_ID="0";
				}else {
					nation_ID=countryResult.getResult().getList().get(position-1).getId()+"";
				}
				// clearList true resets page to 1 and replaces the list with the filtered results.
				loadData(nation_ID, edu_ID, major_ID,"",true);
				onRefresh(viewLeft, items.get(position));
			}
		});
		
		((TextAdapter)viewMiddle.mListView.getAdapter()).setOnItemClickListener(new OnItemClickListener_ExpandTab() {
			
			@Override
			public void onItemClick(View view, int position) {
				pullToRefreshListView.setMode(Mode.BOTH);
				if (position == 0) {
					edu_ID="0";
				}else {
					// Reads from major, which holds the education levels shown in this panel.
					edu_ID=major.getResult().getList().get(position-1).getId()+"";
				}
				loadData(nation_ID, edu_ID, major_ID,"",true);
				onRefresh(viewMiddle, item_major.get(position));
			}
		});
		
		((TextAdapter)viewRight.mListView.getAdapter()).setOnItemClickListener(new OnItemClickListener_ExpandTab() {
			
			@Override
			public void onItemClick(View view, int position) {
				pullToRefreshListView.setMode(Mode.BOTH);
				if (position == 0) {
					major_ID="0";
				}else {
					// Reads from education, which holds the majors shown in this panel.
					major_ID=education.getResult().getList().get(position-1).getId()+"";
				}
				loadData(nation_ID, edu_ID, major_ID,"",true);
				onRefresh(viewRight, item_education.get(position));
			}
		});
		
	}

	/**
	 * Each panel's select callback only updates its tab title and shows a toast; it does not
	 * reload data.
	 */
	private void initListener() {
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewLeft, showText);
			}
		});
		
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
			
			
			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewRight, showText);
			}
		});
		
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			
			
			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewMiddle, showText);
			}
		});
		
		
	}

	/**
	 * Calls onPressBack on the tab view, sets the tab title to showText if it differs, and toasts
	 * the text.
	 */
	private void onRefresh(View view, String showText) {
		seek_tabView.onPressBack();
		int position = getPositon(view);
		// getPositon returns -1 for viewRight, so no title is set for that panel.
		if (position >= 0 && !seek_tabView.getTitle(position).equals(showText)) {
			seek_tabView.setTitle(showText, position);
		}	
		ToastUtils.showShort(showText);
	}
	
	/**
	 * Matches by reference, not equals, so only the exact panel instances in seekAcademyViewArray
	 * are found.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < seekAcademyViewArray.size(); i++) {
			if (seekAcademyViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	
	
	@Override
	public void onBackPressed() {
		// Finishes the activity only when onPressBack returns false.
		if (!seek_tabView.onPressBack()) {
			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_seekacademy;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> pullToRefreshBase) {
		// Clears the list and resets paging here, then loads with clearList false, so the first
		// page is appended to the now-empty list.
		lists.clear();
		seekAcadAdapter.notifyDataSetChanged();
		page=1;
		loadData(nation_ID, edu_ID, major_ID,"",false);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> pullToRefreshBase) {
		// Advances first so loadData requests the next page; onFailure moves it back.
		page++;
		loadData(nation_ID, edu_ID, major_ID,"",false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seek_back:
			finish();
			break;
		case R.id.seek_button:
			// Searches by name from page 1 and disables pulling, since name search always requests
			// the same page; the filter IDs are left unchanged.
			loadData("","","",editText.getText().toString().trim(),true);
			pullToRefreshListView.setMode(Mode.DISABLED);
			if(getCurrentFocus() != null){
				mSoftManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			break;
		case R.id.seek_edit:
			seek_tabView.onPressBack();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity here before the superclass handles the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
