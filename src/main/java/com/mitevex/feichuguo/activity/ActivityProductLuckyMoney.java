package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.MyLuckMoneyAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.LuckMoneyBean;
import com.mitevex.feichuguo.bean.My_LuckMoney_Result;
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

/**
 * Paged list of the user's vouchers or red packets, chosen by the intent extra "type": 1 means
 * vouchers and anything else means red packets. The list is filtered by product type and vendor
 * id. onCreate reads the extras, sets the title, attaches an adapter backed by the shared list,
 * and loads page 1. Pull-down resets to page 1 and clears the list, pull-up moves to the next
 * page, and both call download. download appends each page's results and switches between the list
 * and an empty-state layout.
 */
public class ActivityProductLuckyMoney extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.listView)
    PullToRefreshListView listView;
    /**
     * The adapter holds this same list, so appends and clears show up once notifyDataSetChanged is
     * called.
     */
    private ArrayList<LuckMoneyBean> list = new ArrayList<LuckMoneyBean>();
    private MyLuckMoneyAdapter adapter;

    /**
     * One-based page index sent as p_index; failed requests step it back by one.
     */
    private int page = 1;
    LoadingDialog dialog;
    @ViewInject(R.id.sky)
    RelativeLayout relativeLayout;

    long mVenderId = 0;
    String mProductType = "0";
    int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing "type" extra defaults to 1, the voucher mode.
        mType = intent.getIntExtra("type", 1);
        mProductType = intent.getStringExtra("productType");
        mVenderId = intent.getLongExtra("venderId", 0);
        if (mType == 1) {
            creatInitActionBar("我的代金券", ActivityProductLuckyMoney.this, "");
        } else {
            creatInitActionBar("我的红包", ActivityProductLuckyMoney.this, "");
        }
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        list.clear();
        adapter = new MyLuckMoneyAdapter(list, ActivityProductLuckyMoney.this);
        listView.setAdapter(adapter);
        download();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mystudent_luckmoney;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing the list before the reload makes the fetched page 1 replace the old rows
        // instead of adding to them.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        download();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request; if the request fails, download's callbacks step
        // it back.
        page++;
        download();
    }

    private void download() {
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        // Type 1 sends redpacketType 9 together with productType; any other type sends 3 and no
        // productType.
        if (mType == 1) {
            params.addBodyParameter("redpacketType", "9");
            params.addBodyParameter("productType", mProductType + "");
        } else {
            params.addBodyParameter("redpacketType", "3");
        }
        params.addBodyParameter("venderId", mVenderId + "");
        params.addBodyParameter("p_index", page + "");
        // Ten items per page: starting from page 1, two pull-ups request p_index 3.
        params.addBodyParameter("limit", "10");
        params.addBodyParameter("validType", "1");
        // Uses the application's cookie store, so the request carries whatever session cookies it
        // holds.
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl
                        .getRemoteURL("/redpacket.do?action=findMyRedpacketByParam"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // On an empty body the dialog closes but page is not rolled back and the
                        // list is left as it was.
                        if (responseInfo.result != null
                                && !"".equals(responseInfo.result)) {
                            dialog.dismiss();
                            // The success flag is read from the raw JSON before the full bean is
                            // parsed.
                            boolean success = JSONObject
                                    .parseObject(responseInfo.result)
                                    .getBooleanValue("success");
                            if (success) {
                                My_LuckMoney_Result result = JSONObject
                                        .parseObject(responseInfo.result,
                                                My_LuckMoney_Result.class);

                                list.addAll(result.getResult().getList());
                                adapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                // An empty result after loading hides the list and shows the
                                // empty-state layout instead.
                                if (list.size() == 0) {
                                    listView.setVisibility(View.GONE);
                                    relativeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    listView.setVisibility(View.VISIBLE);
                                    relativeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // Rollback on a failure reply: a pull-up that moved page from 2 to
                                // 3 returns it to 2, so the next pull-up asks for page 3 again.
                                page--;
                                listView.onRefreshComplete();
                                ToastUtils.showShort("网络异常");
                            }
                        } else {
                            dialog.dismiss();
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        // A failed first load leaves page at 0, so a later pull-up increments it
                        // to 1 and asks for page 1 again.
                        page--;
                        listView.onRefreshComplete();
                        ToastUtils.showShort(R.string.net_wrong);
                    }
                });
    }

}
