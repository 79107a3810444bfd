/*
 * Shows a pull-to-refresh list of advisers requested with type "out", narrowed by three dropdown
 * tabs for country, specialty and language. onCreateView starts two requests side by side. The
 * nation request, on success, builds the three filter views, starts the two dictionary loads and
 * wires their clicks. The other request loads the first adviser page with every filter at "0". The
 * chosen filter IDs and the page counter are shared state that filter clicks, pull-down and
 * pull-up all reuse when calling loadData, and in every filter list row 0 is a header meaning no
 * filter while row n maps to entry n - 1 of the parsed result.
 */
package com.mitevex.feichuguo.fragment;

import android.os.Bundle;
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

public class Fragment_Overseas extends Fragment_BackHandled implements PullToRefreshBase.OnRefreshListener2<ListView> {
	View view;
	/**
	 * Adapter over lists; each change to lists is followed by notifyDataSetChanged so the list
	 * view redraws.
	 */
	private InlandAdapter inlandAdapter;
	private List<Counselor_list> lists = new ArrayList<Counselor_list>();

	@ViewInject(R.id.fragment_overseas_tabView)
	ExpandTabView activityTabView;

	@ViewInject(R.id.overseas_list)
	PullToRefreshListView listView;

	/**
	 * Filled by download; the country click handler reads it to turn a row position into a nation
	 * ID.
	 */
	private CountryResult countryResult;

	ViewLeft viewLeft;

	ViewMiddle viewMiddle;

	ViewRight viewRight;

	/**
	 * Filled by load for type "education"; the specialty click handler reads it to map a row to
	 * its ID.
	 */
	private Major major;

	/**
	 * Filled by load for type "language"; the language click handler reads it to map a row to its
	 * ID.
	 */
	private Language language;

	private int num;

	/**
	 * Current country filter, sent as nationId; "0" means no filter, matching header row 0 and the
	 * first loadData call.
	 */
	private String nation_ID = "0";

	/**
	 * Current specialty filter, sent as eduId; "0" also means no filter.
	 */
	private String edu_ID = "0";

	private String lang_ID = "0";

	/**
	 * Page sent as pageIndex, starting at 1. Pull-down and a filter reset it to 1; pull-up advances it by
	 * one.
	 */
	private int page = 1;

	View layoutView;

	LoadingDialog dialog;

	public static Fragment_Overseas newInstance() {
		Fragment_Overseas fragment_Overseas = new Fragment_Overseas();
		return fragment_Overseas;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragemnt_overseas, null);
		ViewUtils.inject(this, view);
		// The dialog is built here because download() and loadData() below both call show() on it.
		dialog = new LoadingDialog(getActivity());
		dialog.setText(R.string.loading);
		// Mode.BOTH enables both gestures, which reach onPullDownToRefresh and onPullUpToRefresh
		// through this listener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		PullToRefreshKistViewMode.setPullToRefreshListViewMode(getActivity(), listView);
		// download only starts the nation request, so the filter tabs are set up when it answers,
		// while the first adviser page below loads in parallel.
		download();
		// The adapter must exist before any loadData callback calls notifyDataSetChanged on it.
		inlandAdapter = new InlandAdapter(lists, getActivity());
		listView.setAdapter(inlandAdapter);
		// All three filters at "0" request page 1 unfiltered; clearList false appends to the
		// still-empty list.
		loadData("0", "0", "0", false);
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		activityTabView.onPressBack();
	}

	private void download() {
		dialog.show();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		// GET with pageIndex=1 and limit=300 in the query string, so the nation list is fetched in
		// a single request.
		httpUtils.send(HttpRequest.HttpMethod.GET, AppUrl.getRemoteURL("/nation.do?action=findAllNation") + "&" + "pageIndex=1" + "&" + "limit=300",
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// initView and initListener run only after a non-empty reply, so if this request
				// fails or returns nothing the filter tabs are never set up.
				if (responseInfo.result != null && !"".equals(responseInfo.result)) {
					num = JSONObject.parseObject(responseInfo.result).getIntValue("totalCount");
					countryResult = JSONObject.parseObject(responseInfo.result, CountryResult.class);
					// The header goes in first, so row n of items is nation n - 1, as the country
					// click handler expects.
					items.add("国家");
					for (int i = 0; i < countryResult.getResult().getList().size(); i++) {
						// The values are position strings "0", "1", ..., not nation IDs.
						itemVaule.add(i + "");
						items.add(countryResult.getResult().getList().get(i).getName());
					}
					dialog.dismiss();
					initView();
					initListener();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * Posts one page of 10 advisers for the given filters. If clearList is true, a successful response
	 * replaces lists; otherwise it is appended. A response with success false always empties the
	 * list.
	 */
	public void loadData(String nationID, String eduID, String langID, final boolean clearList) {
		if (clearList) {
			page = 1;// 新的筛选从第一页开始
		}
		dialog.show();
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "out");
		params.addBodyParameter("nationId", nationID);
		params.addBodyParameter("eduId", eduID);
		params.addBodyParameter("langId", langID);
		// Example: after a filter click sets page to 1 and two pull-ups follow, page is 3 and this
		// sends pageIndex=3.
		params.addBodyParameter("pageIndex", page + "");
		params.addBodyParameter("limit", 10 + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/account.do?action=findAllAdviser"), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null && !"".equals(responseInfo.result)) {
					boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					if (success) {
						CounselorResult counselorResult = JSONObject.parseObject(responseInfo.result, CounselorResult.class);
						dialog.dismiss();
						// Filter clicks pass true, so page 1 of the new filter replaces the old
						// rows; pull-down and pull-up pass false and append.
						if (clearList) {
							lists.clear();
						}
						lists.addAll(counselorResult.getResult().getList());
						inlandAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						lists.clear();
						inlandAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						dialog.dismiss();
						ToastUtils.showShort("无数据");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listView.onRefreshComplete();
				page--;// 下次上拉重新请求这一页
				dialog.dismiss();
				ToastUtils.showShort(R.string.net_wrong);
			}
		});

	}

	/**
	 * Tab content views in tab order left, middle, right; getPositon returns an index in it, which
	 * is used as the tab index for setTitle.
	 */
	ArrayList<View> mViewArray = new ArrayList<View>();

	/**
	 * Country header followed by nation names, indexed by row position in the country click
	 * handler.
	 */
	ArrayList<String> items = new ArrayList<String>();

	ArrayList<String> itemVaule = new ArrayList<String>();

	/**
	 * Filled by the "education" load callback, not by initView itself.
	 */
	ArrayList<String> item_major = new ArrayList<String>();

	ArrayList<String> item_majorVaule = new ArrayList<String>();

	ArrayList<String> item_language = new ArrayList<String>();

	ArrayList<String> item_languageVaule = new ArrayList<String>();

	// 填充数据
	public void initView() {
		viewLeft = new ViewLeft(getActivity());
		viewMiddle = new ViewMiddle(getActivity());
		viewRight = new ViewRight(getActivity());
		viewLeft.setShuju(items, itemVaule);
		// load only starts each request; its callback adds the names and values to these lists
		// after the response arrives, so at this point they are still empty.
		load(item_major, "education", "1", "20", item_majorVaule);
		load(item_language, "language", "1", "20", item_languageVaule);
		viewMiddle.setShuju(item_major, item_majorVaule);
		viewRight.setShuju(item_language, item_languageVaule);
		viewLeft.setShowText("国家");
		viewMiddle.setShowText("专长");
		viewRight.setShowText("语言");

		((TextAdapter) viewLeft.mListView.getAdapter()).setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab() {

			@Override
			public void onItemClick(View item, int postion) {
				if (postion == 0) {
					nation_ID = "0";
				} else {
					nation_ID = countryResult.getResult().getList().get(postion - 1).getId() + "";
				}
				loadData(nation_ID, edu_ID, lang_ID, true);
				// The row text also goes to onRefresh so the tab title shows the choice.
				onRefresh(viewLeft, items.get(postion));
			}
		});

		((TextAdapter) viewMiddle.mListView.getAdapter()).setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab() {

			@Override
			public void onItemClick(View item, int postion) {
				if (postion == 0) {
					edu_ID = "0";
				} else {
					edu_ID = major.getResult().getList().get(postion - 1).getId() + "";
				}
				loadData(nation_ID, edu_ID, lang_ID, true);
				onRefresh(viewMiddle, item_major.get(postion));
			}
		});

		((TextAdapter) viewRight.mListView.getAdapter()).setOnItemClickListener(new TextAdapter.OnItemClickListener_ExpandTab() {

			@Override
			public void onItemClick(View item, int postion) {
				if (postion == 0) {
					lang_ID = "0";
				} else {
					lang_ID = language.getResult().getList().get(postion - 1).getId() + "";
				}
				loadData(nation_ID, edu_ID, lang_ID, true);
				onRefresh(viewRight, item_language.get(postion));
			}
		});

		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("国家");
		mTextArray.add("专长");
		mTextArray.add("语言");
		// Titles are in the same order as mViewArray, so tab index i pairs text i with view i.
		activityTabView.setValue(mTextArray, mViewArray);
		activityTabView.setTitle(viewLeft.getShowText(), 0);
		activityTabView.setTitle(viewMiddle.getShowText(), 1);
		activityTabView.setTitle(viewRight.getShowText(), 2);
	}

	/**
	 * Each select listener only updates the tab title and shows a toast; none of them reloads
	 * advisers.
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
	 * Looks up the tab for view and sets its title to showText only when it differs; a view not in
	 * mViewArray (index -1) leaves the titles alone, while the toast is always shown.
	 */
	private void onRefresh(View view, String showText) {
		activityTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !activityTabView.getTitle(position).equals(showText)) {
			activityTabView.setTitle(showText, position);
		}
		ToastUtils.showShort(showText);
	}

	/**
	 * Compares with ==, so only the exact view instances added in initView match.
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
	protected boolean onBackPressed() {
		return false;
	}

	/**
	 * names receives a header plus display names, and values receives position strings.
	 * Type "language" fills language; any other type is parsed as Major.
	 */
	private void load(final ArrayList<String> names, final String type, String pageIndex, String limit, final ArrayList<String> values) {
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("pageIndex", pageIndex);
		params.addBodyParameter("limit", limit);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/dictionary.do?action=getDictionarysByType"), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null && !"".equals(responseInfo.result)) {
					if (type.equals("language")) {
						language = JSONObject.parseObject(responseInfo.result, Language.class);
						num = language.getTotalCount();
						// The header goes in first so row n lines up with entry n - 1, as the
						// specialty and language click handlers expect.
						names.add("语言");
						for (int i = 0; i < language.getResult().getList().size(); i++) {
							values.add(i + "");
							names.add(language.getResult().getList().get(i).getName());
						}
					} else {
						major = JSONObject.parseObject(responseInfo.result, Major.class);
						num = major.getTotalCount();
						names.add("专长");
						for (int i = 0; i < major.getResult().getList().size(); i++) {
							values.add(i + "");
							names.add(major.getResult().getList().get(i).getName());
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the target lists stay empty and only a toast is shown.
				ToastUtils.showShort(R.string.net_wrong);
			}
		});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Rows are cleared at once and page reset to 1; loadData then gets false because the list
		// is already empty, so page 1 is appended to an empty list.
		lists.clear();
		inlandAdapter.notifyDataSetChanged();
		page = 1;
		loadData(nation_ID, edu_ID, lang_ID, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: from page 1 this asks for pageIndex=2 and appends its rows; the failure
		// callback in loadData steps page back so the next pull-up retries it.
		page++;
		loadData(nation_ID, edu_ID, lang_ID, false);
	}
}
