/*
 * Shows a paged list of counselors of type "in" in a pull-to-refresh list, filtered by three
 * drop-down tabs for country, speciality and language. onCreateView starts the country download
 * and the first unfiltered page at the same time. Only after the country list succeeds does
 * initView build the three tab panels, which in turn start the speciality and language downloads,
 * and initListener attach selection handlers. Picking a row stores its id in nation_ID, edu_ID or
 * lang_ID, reloads from page 1 with all three ids, and retitles that tab. Pull-down and pull-up
 * reuse the stored ids, and every request shares page and one LoadingDialog.
 */
package com.mitevex.feichuguo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.InlandAdapter;
import com.mitevex.feichuguo.adapter.TextAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CounselorResult;
import com.mitevex.feichuguo.bean.Counselor_list;
import com.mitevex.feichuguo.bean.CountryResult;
import com.mitevex.feichuguo.bean.Language;
import com.mitevex.feichuguo.bean.Major;
import com.mitevex.feichuguo.overweioer.ExpandTabView;
import com.mitevex.feichuguo.overweioer.ViewLeft;
import com.mitevex.feichuguo.overweioer.ViewMiddle;
import com.mitevex.feichuguo.overweioer.ViewRight;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.PullToRefreshKistViewMode;
import com.mitevex.feichuguo.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fragment_Inland extends Fragment_BackHandled
implements PullToRefreshBase.OnRefreshListener2<ListView>{

	@ViewInject(R.id.fragment_inland_tabView)
	ExpandTabView activityTabView;//筛选

	@ViewInject(R.id.pull_list)
	PullToRefreshListView pullToRefreshListView;//上下拉刷新的listview

	/**
	 * Backing list owned by inlandAdapter; loadData appends each page to it and clears it for a
	 * new filter, then notifies the adapter.
	 */
	private List<Counselor_list> lists = new ArrayList<Counselor_list>();
	/**
	 * Kept after parsing so the click handlers can map a panel position back to a server id; null
	 * until its response succeeds.
	 */
	private CountryResult countryResult;//国家
	private Major major;//专长
	private Language language;//语言
	/**
	 * Shared by the country, speciality and language loads; each response overwrites it with its
	 * totalCount.
	 */
	private int num;//数据总数

	/**
	 * "0" is sent to mean no filter: it is the initial value and what picking the header row at
	 * position 0 sets.
	 */
	private String nation_ID = "0",edu_ID = "0",lang_ID = "0";//国家,专长,语言number
	private int page = 1;//当前页码

	View layoutView;//布局
	private InlandAdapter inlandAdapter;
	private LoadingDialog mDialog;

	ViewLeft viewLeft;//国家窗
	ViewMiddle viewMiddle;//专长窗 
	ViewRight viewRight;//语言窗
	
	//content 集合
	ArrayList<View> mViewArray = new ArrayList<View>();
	//国家
	ArrayList<String> items = new ArrayList<String>();
	/**
	 * Holds list indexes as strings ("0", "1", ...), not ids; the ids are read from countryResult
	 * when a row is clicked.
	 */
	ArrayList<String> itemVaule = new ArrayList<String>();
	//专长
	ArrayList<String> item_major = new ArrayList<String>();
	ArrayList<String> item_majorVaule = new ArrayList<String>();
	//语言
	ArrayList<String> item_language = new ArrayList<String>();
	ArrayList<String> item_languageVaule = new ArrayList<String>();

	public static Fragment_Inland newInstance() {
		Fragment_Inland fragment = new Fragment_Inland();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.fragment_inland, null);

		ViewUtils.inject(this, layoutView); //注入view和事件
		mDialog = new LoadingDialog(getActivity());
		mDialog.setText(R.string.loading);
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}

		pullToRefreshListView.setOnRefreshListener(this);
		// BOTH enables pull-down (reset to page 1) and pull-up (next page), handled by the two
		// OnRefreshListener2 methods at the end.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		PullToRefreshKistViewMode.setPullToRefreshListViewMode(getActivity(), pullToRefreshListView);
		inlandAdapter = new InlandAdapter(lists, getActivity());
		pullToRefreshListView.setAdapter(inlandAdapter);

		// Both requests run at once and share mDialog, so whichever finishes first dismisses it
		// for both.
		download();
		loadData("0","0","0", false);

		return layoutView;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Collapses any open filter panel whenever the fragment stops.
		activityTabView.onPressBack();
	}

	//获取国内咨询师列表
	public void loadData(String nationID,String eduID,String langID,final boolean clearList){

		// clearList is true only from the filter click handlers; pull-down resets page and clears
		// the list itself and passes false.
		if(clearList){
			page = 1;//新的筛选从第一页开始
		}
		mDialog.show();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("type","in");
		params.addBodyParameter("nationId", nationID);
		params.addBodyParameter("eduId", eduID);
		params.addBodyParameter("langId", langID);
		// Ten rows per page; page is advanced by pull-up and reset to 1 by pull-down and by a filter.
		params.addBodyParameter("pageIndex",page+"");
		params.addBodyParameter("limit", 10+"");

		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=findAllAdviser"), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// A null or empty body skips both branches, so on that path neither the dialog nor
				// the refresh indicator is reset.
				if(null!=responseInfo.result&&!"".equals(responseInfo.result)){
					boolean success = JSONObject
							.parseObject(responseInfo.result).getBooleanValue("success");
					if (success) {

						CounselorResult	 counselorResult = JSONObject.parseObject(responseInfo.result,CounselorResult.class); 
						mDialog.dismiss();
						// Clearing here, after the response arrives, keeps the old rows on screen
						// until the new filter's first page is ready.
						if(clearList){
							lists.clear();//清理数据
						}
						lists.addAll(counselorResult.getResult().getList());

						inlandAdapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
						mDialog.dismiss();
					}
					else {
						inlandAdapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
						mDialog.dismiss();
						ToastUtils.showShort("无数据");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pullToRefreshListView.onRefreshComplete();
				// Undoes the increment made by onPullUpToRefresh: a failed request for page 3
				// leaves page at 2, so the next pull-up asks for 3 again.
				page--;//下次上拉重新请求这一页
				mDialog.dismiss();
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}

	//国家下载

	private void download(){

		mDialog.show();//准备数据

		HttpUtils httpUtils = BitmapHelp.getHttpUtils();

		// The whole country list is fetched in one GET, up to 300 rows, with the paging in the
		// query string.
		httpUtils.send(HttpRequest.HttpMethod.GET, AppUrl.getRemoteURL("/nation.do?action=findAllNation")+ "&" + 
				"pageIndex=1" + "&"+"limit=300", new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						boolean success = null!=responseInfo.result&&!"".equals(responseInfo.result)&&JSONObject
								.parseObject(responseInfo.result).getBooleanValue("success");
						if (success) {

							try {
								// totalCount is read separately with org.json; a parse error only
								// prints the stack trace and the panel is still built.
								org.json.JSONObject jsonObject = new org.json.JSONObject(responseInfo.result.toString());

								num = jsonObject.getInt("totalCount");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							countryResult = JSONObject.parseObject(responseInfo.result,CountryResult.class); 
							// The header at position 0 stands for all countries; for example, 5
							// countries give 6 items and itemVaule "0" to "4".
							items.add("国家");
							// One entry per returned country. The header at index 0 shifts each
							// name one place after its list index.
							for(int i=0;i<countryResult.getResult().getList().size();i++){
								itemVaule.add(i+"");//从0开始
								items.add(countryResult.getResult().getList().get(i).getName());
							}
							mDialog.dismiss();
							// The tab panels exist only after this success; if the country request
							// fails, initView and initListener never run.
							initView();
							initListener();

						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
					}
				});

	}

	public void initView() {

		viewLeft = new ViewLeft(getActivity());
		viewMiddle = new ViewMiddle(getActivity());
		viewRight = new ViewRight(getActivity());

		viewLeft.setShowText("国家");
		viewMiddle.setShowText("专长");
		viewRight.setShowText("语言");

		// items is already complete here because initView is called from the country success
		// callback.
		viewLeft.setShuju(items, itemVaule);//国家显示筛选

		//专长
		load(item_major,"education","1","20",item_majorVaule);

		//语言
		load(item_language,"language","1","20",item_languageVaule);

		viewMiddle.setShuju(item_major, item_majorVaule);
		viewRight.setShuju(item_language, item_languageVaule);

		((TextAdapter) viewLeft.mListView.getAdapter())
		.setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab(){
			@Override
			public void onItemClick(View view, int position) {
				if(0==position){
					nation_ID = "0";
				}
				else{
					// Subtracts one for the header row, so position 3 picks the country at list
					// index 2.
					nation_ID =  countryResult.getResult().getList().get(position-1).getId()+ "";

				}
				// Passes the other two tabs' current ids so the filters combine; true resets page
				// to 1 and replaces the list.
				loadData(nation_ID,edu_ID,lang_ID,true);
				onRefresh(viewLeft, items.get(position));

			}
		});

		((TextAdapter) viewMiddle.mListView.getAdapter())
		.setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab(){
			@Override
			public void onItemClick(View view, int position) {

				if(0==position){
					edu_ID = "0";
				}
				else{
					// major is set only in load's callback; the same position-minus-one mapping as
					// the country panel applies here.
					edu_ID =  major.getResult().getList().get(position-1).getId()+ "";
				}
				loadData(nation_ID,edu_ID,lang_ID,true);
				onRefresh(viewMiddle ,item_major.get(position));
			}
		});

		((TextAdapter) viewRight.mListView.getAdapter())
		.setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab(){
			@Override
			public void onItemClick(View view, int position) {

				if(0==position){
					lang_ID = "0";
				}
				else{
					lang_ID = language.getResult().getList().get(position-1).getId()+ "";
				}
				loadData(nation_ID,edu_ID,lang_ID,true);	
				onRefresh(viewRight, item_language.get(position));

			}
		});

		// This order fixes each panel's tab index (0 country, 1 speciality, 2 language), which
		// getPositon and setTitle rely on.
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);

		// init mTextArray
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("国家");
		mTextArray.add("专长");
		mTextArray.add("语言");

		activityTabView.setValue(mTextArray, mViewArray);
		activityTabView.setTitle(viewLeft.getShowText(), 0);//国家
		activityTabView.setTitle(viewMiddle.getShowText(), 1);//专长
		activityTabView.setTitle(viewRight.getShowText(), 2);//语言
	}


	private void initListener(){

		// These listeners only retitle the tab; loading on selection is done by the TextAdapter
		// click handlers set in initView.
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

	private void onRefresh(View view, String showText) {

		// Collapses the open panel first, then writes the chosen text into that tab's title if it
		// differs.
		activityTabView.onPressBack();
		int position = getPositon(view);
		// A result of -1 from getPositon, meaning the view was not registered, leaves every title
		// untouched.
		if (position >= 0 && !activityTabView.getTitle(position).equals(showText)) {
			activityTabView.setTitle(showText, position);
		}
	}

	private int getPositon(View tView) { 
		// Compares by reference, so only the exact panel instances added in initView match.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}


	//专长与语言的下载
	private void load(final ArrayList<String> names,
			final String type,String pageIndex,String limit,final ArrayList<String> values) {
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type",type);

		params.addBodyParameter("pageIndex", pageIndex);
		params.addBodyParameter("limit",limit);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				AppUrl.getRemoteURL("/dictionary.do?action=getDictionarysByType"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						boolean success = null!=responseInfo.result&&!"".equals(responseInfo.result)&&JSONObject
								.parseObject(responseInfo.result).getBooleanValue("success");
						if (success) {

							// type picks both the bean class and the header text; any type other
							// than "language" is parsed as Major.
							if(type.equals("language")){//语言

								language = JSONObject.parseObject(responseInfo.result,Language.class); 
								num = language.getTotalCount();
								names.add("语言");
								for(int i=0;i<language.getResult().getList().size();i++){
									// As with countries, the values are list indexes and the
									// header shifts each name one place; the ids are read later
									// from language or major.
									values.add(i+"");
									names.add(language.getResult().getList().get(i).getName());
								}
							}

							else{
								//专长		
								major = JSONObject.parseObject(responseInfo.result,Major.class);
								num = major.getTotalCount();
								names.add("专长");
								for(int i=0;i<major.getResult().getList().size();i++){
									values.add(i+"");
									names.add(major.getResult().getList().get(i).getName());
								}
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure no header or entries are added, so the panel's lists stay as
						// they were.
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}

	//上下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears and notifies before the request so the old rows vanish at once; loadData gets
		// false because the list is already empty.
		lists.clear();
		inlandAdapter.notifyDataSetChanged();
		page = 1;//初始化为一页
		loadData(nation_ID,edu_ID,lang_ID,false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances before the request so loadData sends the next page; onFailure steps it back.
		page++;
		loadData(nation_ID,edu_ID,lang_ID,false);
	}
}
