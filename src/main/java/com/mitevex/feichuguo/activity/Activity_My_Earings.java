/*
 * Shows the user's earnings total and a paged list of profit records, and sends the withdraw
 * button either to bank-card binding or to cash-out. getProfits posts the current page at 10 per
 * page. On success it sets the total, remembers the balance and first bank card, and appends
 * records to profitsInfoList, which ProfitsAdapter shares. Pulling down resets to page 1 and
 * clears the list, and pulling up asks for the next page. layoutClick passes on the remembered
 * card and balance, and a card bound in Activity_BindBank updates them through onActivityResult.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.ProfitsAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.BankCardsInfo;
import com.mitevex.feichuguo.bean.EaringsInfoDTO;
import com.mitevex.feichuguo.bean.ProfitsInfo;
import com.mitevex.feichuguo.util.BitmapHelp;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 *我的收益
 * @ClassName: Activity_My_Earings 
 */
public class Activity_My_Earings extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {  // 我的收益

	@ViewInject(R.id.rl_earings)
	RelativeLayout rl_earings;
	
	@ViewInject(R.id.iv_empty)
	private ImageView iv_empty;
	
	@ViewInject(R.id.tv_money)
	TextView tv_money;
	
	@ViewInject(R.id.earings_list)
	PullToRefreshListView profits_list;
	
	/**
	 * Adapter over profitsInfoList; the list is changed in place and the adapter is then notified.
	 */
	private ProfitsAdapter profitsAdapter;
	
	private int page = 1;
	/**
	 * Empty until a successful response; an empty mBankCardNo is what sends the withdraw button to
	 * Activity_BindBank.
	 */
	private String mBalance = "";
	private String mBankCardNo = "";
	private String mBankCardName = "";
	private ArrayList<ProfitsInfo> profitsInfoList = new ArrayList<ProfitsInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar's right button opens Activity_My_Subs.
		Button btn = creatInitActionBar("我的收益", this, "我的代言人");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Activity_My_Earings.this, Activity_My_Subs.class);
				startActivity(intent);
			}
		});
		profits_list.setOnRefreshListener(this);
		profits_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		profitsAdapter = new ProfitsAdapter(profitsInfoList, this);
		profits_list.setAdapter(profitsAdapter);
		PullToRefreshKistViewMode.setPullToRefreshListViewMode(this, profits_list);
		getProfits();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_earings;
	}
	
	public void getProfits() {
		RequestParams requestParams = new RequestParams();
		// pageNumber is one-based, matching the reset to 1 on pull-down.
		requestParams.addBodyParameter("pageNumber", page + "");
		requestParams.addBodyParameter("pageSize", "10");
		HttpUtils httpUtils = BitmapHelp.getHttpUtils();
		httpUtils.configCookieStore(BaseApplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/profit.do?action=getProfits"), requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
					boolean result = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
					if (result) {
						EaringsInfoDTO earingsInfoDTO = JSONObject.parseObject(responseInfo.result, EaringsInfoDTO.class);
						// The profit total and balance are taken as strings from the result.
						tv_money.setText(earingsInfoDTO.getResult().getProfit());
						mBalance = earingsInfoDTO.getResult().getBalance();
						List<BankCardsInfo> cardList = earingsInfoDTO.getResult().getBankCards();
						// Only the first card in the list is kept; with no cards the earlier
						// values stay, which start empty.
						if (cardList != null && cardList.size() > 0) {
							mBankCardNo = cardList.get(0).getBankCardNo();
							mBankCardName = cardList.get(0).getBankCardName();
						}
						List<ProfitsInfo> profitsList = earingsInfoDTO.getResult().getProfits();
						// Records are appended, so each page accumulates below the earlier ones.
						if (profitsList != null && profitsList.size() > 0) {
							profitsInfoList.addAll(profitsList);
						}
						profitsAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.showShort("获取数据失败");
					}
					// Runs after both success and success false and decides the empty state from
					// everything loaded so far: zero records hides rl_earings and shows iv_empty.
					if (profitsInfoList.size() == 0) {
						rl_earings.setVisibility(View.GONE);
						iv_empty.setVisibility(View.VISIBLE);
					} else {
						rl_earings.setVisibility(View.VISIBLE);
						iv_empty.setVisibility(View.GONE);
					}
				}
				// Ends the pull animation on every response. Failures end it in onFailure.
				profits_list.onRefreshComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				profits_list.onRefreshComplete();
				ToastUtils.showShort(R.string.net_wrong);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// The list is emptied without notifying the adapter; the view catches up when a successful
		// response calls notifyDataSetChanged.
		profitsInfoList.clear();
		getProfits();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page advances before the request and is not restored in onFailure; e.g. after a failed
		// page 2 the next pull-up requests page 3.
		page ++;
		getProfits();
	}
	
	@OnClick({ R.id.tv_submit })
	public void layoutClick(View view) {
		switch (view.getId()) {
		case R.id.tv_submit:
			// Without a remembered card number the user is sent to bind a card first, with request
			// code 101 so onActivityResult can pick up the new card.
			if (TextUtils.isEmpty(mBankCardNo))
			{
			Intent intent = new Intent(Activity_My_Earings.this, Activity_BindBank.class);
			startActivityForResult(intent,101);
			}
			else
			{
			// Cash-out receives the card number, card name and balance as strings from the last
			// successful load.
			Intent intent = new Intent(Activity_My_Earings.this, Activity_CashOut.class);
			intent.putExtra("mBankCardNo", mBankCardNo);
			intent.putExtra("mBankCardName", mBankCardName);
			intent.putExtra("mBalance", mBalance);
			startActivity(intent);
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the bind screen updates the card: cardno and bankname
		// become the remembered card, so the next tap on tv_submit goes to cash-out when cardno is
		// non-empty.
		if( requestCode == 101 && resultCode == RESULT_OK){
			Bundle b = data.getExtras();
			mBankCardNo = b.getString("cardno");
			mBankCardName = b.getString("bankname");
		}
	}
}
