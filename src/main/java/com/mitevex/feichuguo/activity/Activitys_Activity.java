/*
 * Shows a paged, pull-to-refresh list of activities that can be filtered by city and by type
 * through a two-tab dropdown. On create it starts three independent requests: the type dictionary,
 * the province list, and the first page of activities. The dropdown panels are built only once the
 * provinces arrive. Picking a dropdown entry, pulling down, or pulling up all go through load(),
 * which adjusts the shared page, city_ID and type_ID state. load() either replaces or appends to
 * lists, which backs the adapter.
 */
package com.mitevex.feichuguo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.ActivitysAdapter;
import com.mitevex.feichuguo.adapter.TextAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.ActivityType;
import com.mitevex.feichuguo.bean.Activity_List;
import com.mitevex.feichuguo.bean.Activitys_List;
import com.mitevex.feichuguo.bean.City;
import com.mitevex.feichuguo.overweioer.ExpandTabView;
import com.mitevex.feichuguo.overweioer.ViewLeft;
import com.mitevex.feichuguo.overweioer.ViewRight;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.PullToRefreshKistViewMode;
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

/**
 * 活动社区列表
 */

public class Activitys_Activity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	@ViewInject(R.id.activitys_tabView)
	ExpandTabView tabView;
			
	/**
	 * Built in initView after the province list arrives, so they stay null until then.
	 */
	ViewLeft viewLeft;
	ViewRight viewRight;
	
	/**
	 * Holds the dropdown panels in tab order (left at 0, right at 1); getPositon relies on that
	 * order to find a panel's tab index.
	 */
	ArrayList<View> mViewArray = new ArrayList<View>();

	@ViewInject(R.id.activitys_list)  //活动列表
	PullToRefreshListView activity_listView;

	public static Activity activity_activitys = null;
	
	private ActivitysAdapter activitysAdapter;
	
	private City city;
	
	private String city_ID = "0";   //城市查询，从viewLeft传过来
	
	private String type_ID = "0";     //类型查询，从viewRight传过来
	
	/**
	 * 1-based page number sent as pageIndex; it is reset to 1 when a filter or pull-down starts
	 * over and raised by pull-up.
	 */
	private int page = 1;
	
	/**
	 * Backing list shared with activitysAdapter; every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Activity_List> lists = new ArrayList<Activity_List>();
	
	LoadingDialog dialog;
	
	private ActivityType activityType;
	private int num;

	/**
	 * Labels and values for the city panel: items_City starts with a "城市" entry, so it is one
	 * longer than itemsCity_Vaule. With two provinces it is ["城市", A, B] against ["0", "1"].
	 */
	ArrayList<String> items_City = new ArrayList<String>();
	ArrayList<String> itemsCity_Vaule = new ArrayList<String>();
	
	ArrayList<String> item_Type = new ArrayList<String>();
	ArrayList<String> itemType_Vaule = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		creatInitActionBar("活动社区", this,"");
		activity_activitys = this;
		
		dialog = new LoadingDialog(this);
		dialog.setText(R.string.loading);
		
		activity_listView.setOnRefreshListener(this);
		activity_listView.setMode(PullToRefreshBase.Mode.BOTH);
		PullToRefreshKistViewMode.setPullToRefreshListViewMode(this, activity_listView);
		
		activitysAdapter = new ActivitysAdapter(lists, this);
		
		activity_listView.setAdapter(activitysAdapter);

        activity_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(Activitys_Activity.this,Activity_Details.class);
                // The click position runs one ahead of the lists index, so position 1 opens
                // lists.get(0).
                intent.putExtra("content",lists.get(position-1).getTitle());
                intent.putExtra("picUrl",lists.get(position-1).getPicUrl());
                intent.putExtra("activityId",lists.get(position-1).getId());
                intent.putExtra("activity","Activitys");
                startActivity(intent);

            }
        });

		// Both dropdown requests are asynchronous, so their order of completion is not fixed by
		// the order of these calls.
		loadTypes();

		loadCities();

		load(city_ID,type_ID,false);
	}

	//下载活动
	private void load(final String city_ID, final String type_ID, final boolean delect) {

		// Each request asks for 5 items of the given page; "0" for province or type means no
		// filter.
		if (dialog!=null){
			dialog.show();
		}
		
	    RequestParams params = new RequestParams();
		params.addBodyParameter("provinceId", city_ID);     //传入0为全部
		params.addBodyParameter("typeId", type_ID);          //传入0为全部
		params.addBodyParameter("pageIndex", page+"");
		params.addBodyParameter("limit", "5");
		
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl
				.getRemoteURL("/activity.do?action=findAllActivitys"), params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						// An empty or null body falls through with no change to the list or the
						// refresh state.
						if(responseInfo.result != null && !"".equals(responseInfo.result)){
						
							boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
	
							if(success){
								Activitys_List activitys_List = JSONObject.parseObject(responseInfo.result, Activitys_List.class);
							
							 //是否是从第一页开始重新加载，如果是的话，集合想清空。
								if (delect){
									lists.clear();
									lists.addAll(activitys_List.getResult().getList());
									activitysAdapter.notifyDataSetChanged();
									activity_listView.onRefreshComplete();
									dialog.dismiss();
								}else{
									lists.addAll(activitys_List.getResult().getList());
									activitysAdapter.notifyDataSetChanged();
									activity_listView.onRefreshComplete();
									dialog.dismiss();
								}
							}else {
								activitysAdapter.notifyDataSetChanged();
								activity_listView.onRefreshComplete();
								dialog.dismiss();
								ToastUtils.showShort(R.string.net_wrong);
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.showShort(R.string.net_wrong);
						activity_listView.onRefreshComplete();
						// A failed pull-up asks the same page again next time.
						page--;
					}
				});
		}
	
	//下载城市列表
	private void loadCities() {

		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, AppUrl
				.getRemoteURL("/province.do?action=findAllProvinces"),new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(responseInfo.result != null && !"".equals(responseInfo.result)){
						
							// The parsed City is kept in the field because the left panel's click
							// handler maps positions back to province ids through it.
							city = JSONObject.parseObject(responseInfo.result, City.class);
							
							items_City.add("城市");
							// One entry for each province the server returned.
							for(int i = 0; i < city.getResult().getList().size(); i++){
								itemsCity_Vaule.add("" + i);
								items_City.add(city.getResult().getList().get(i).getProName());
							}
							
							// The tab panels are set up only here, after the province labels
							// exist; their click handlers read city and activityType when an entry
							// is picked.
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
	
	//下载活动类型
	private void loadTypes(){
		
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "activity");
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("limit", "100");
		
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl
				.getRemoteURL("/dictionary.do?action=getDictionarysByType"),params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						if(responseInfo.result != null && !"".equals(responseInfo.result)){
				
							activityType = JSONObject.parseObject(responseInfo.result, ActivityType.class);
							
							// Loops over the returned list (at most 100 are requested), which
							// totalCount may exceed.
							num = activityType.getTotalCount();
							
							// The "类型" entry sits at position 0 ahead of the dictionary names,
							// mirroring the city labels.
							item_Type.add("类型");
							for(int i = 0; i < activityType.getResult().getList().size(); i++){
								itemType_Vaule.add("" + i);
								item_Type.add(activityType.getResult().getList().get(i).getName());
							}
						}	
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showShort(R.string.net_wrong);
					}
				});
	}
	
	public void initView() {

		viewLeft = new ViewLeft(this);
		viewRight= new ViewRight(this);
		
		viewLeft.setShowText("城市");
		viewRight.setShowText("类型");
		

		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);
				
		// setShuju receives the label and value lists that the load callbacks filled.
		viewLeft.setShuju(items_City, itemsCity_Vaule);
		viewRight.setShuju(item_Type, itemType_Vaule);
		

		ArrayList<String> mTextArray = new ArrayList<String>();
	
		mTextArray.add("城市");
		mTextArray.add("类型");
	
		// Titles and panels are matched by index, so mTextArray and mViewArray must stay in the
		// same order.
		tabView.setValue(mTextArray, mViewArray);
		tabView.setTitle(viewLeft.getShowText(), 0);
		tabView.setTitle(viewRight.getShowText(), 1);

		//城市选择设置监听
		((TextAdapter) viewLeft.mListView.getAdapter()).setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab() {
			

			@Override
			public void onItemClick(View view, int position) {
				//这里开始刷新数据
				if(position == 0){
					city_ID = "0";
				}else{
					city_ID = city.getResult().getList().get(position -1).getId() +"";
				}
				
				// The replacement list starts at its first page.
				page = 1;
				load(city_ID,type_ID,true);
				onRefresh(viewLeft, items_City.get(position));

			}
		});

		//类型选择设置监听
		((TextAdapter) viewRight.mListView.getAdapter()).setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab() {


			@Override
			public void onItemClick(View view, int position) {
				//这里开始刷新数据
				if(position == 0){
					type_ID = "0";
				}else{
					type_ID = activityType.getResult().getList().get(position -1).getId() + "";
				}
				// Resets to the first page and replaces the list, then closes the dropdown and
				// sets the tab title to the chosen label.
				page = 1;
				load(city_ID,type_ID,true);
				onRefresh(viewRight, item_Type.get(position));

			}
		});

	}

	/**
	 * Sets the panels' own select callbacks; these only close the dropdown and retitle the tab,
	 * with no request.
	 */
	private void initListener() {
		
		// 城市设置回调
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewLeft, showText);
			}

		});
		
		// 类型设置回调
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewRight, showText);
			}
		});
		
		
	}
	
	/**
	 * Closes any open dropdown, then updates the title of the tab that owns the given panel, only
	 * if the text differs. A panel not in mViewArray gives -1, and no title changes.
	 */
	private void onRefresh(View view, String showText) {
		tabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !tabView.getTitle(position).equals(showText)) {
			tabView.setTitle(showText, position);
		}
		ToastUtils.showShort(showText);
	}
	
	/**
	 * Compares by reference, so only the exact panel instances added in initView are found.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}


	@Override
	public int getLayoutId() {
		
		return R.layout.activity_activitys;
	}

	@Override
	public void onBackPressed() {
		// The first back press goes to the tab view; the screen finishes only when onPressBack
		// returns false.
		if (!tabView.onPressBack()) {
			finish();
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// Empties the list at once so stale rows vanish while page 1 reloads; load then appends
		// into the empty list.
		lists.clear();
		activitysAdapter.notifyDataSetChanged();
		page = 1;
		load(city_ID,type_ID,false);
	}
	
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// page rises before the request; a failed request steps it back.
		page++;
		load(city_ID,type_ID,false);
		
	}

}
