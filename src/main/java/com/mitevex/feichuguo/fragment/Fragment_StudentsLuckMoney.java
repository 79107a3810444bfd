/*
 * Shows one category of the student's red packets as a paged list with pull-down refresh and
 * pull-up load-more. The category comes from the validType argument. page, the list and its
 * adapter are shared state: pull-down resets page to 1 and clears the list, pull-up advances page,
 * and download posts p_index, limit 6 and validType and then appends the returned items. A failed
 * request steps page back by one, and an empty list swaps the ListView for a placeholder layout.
 */
package com.mitevex.feichuguo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.adapter.MyLuckMoneyAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.LuckMoneyBean;
import com.mitevex.feichuguo.bean.My_LuckMoney_Result;
import com.mitevex.feichuguo.util.LoadingDialog;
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

/**
 * 我的 红包 页面
 */
public class Fragment_StudentsLuckMoney extends Fragment_Base implements PullToRefreshBase.OnRefreshListener2<ListView>{
    private View layoutView;
    /**
     * Red packet category sent as validType; taken from the fragment arguments, where a missing
     * key gives 0.
     */
    private  int mValidType=0;
    @ViewInject(R.id.listView)
    PullToRefreshListView listView;
    @ViewInject(R.id.sky)
    RelativeLayout relativeLayout;
    LoadingDialog dialog;
    private MyLuckMoneyAdapter adapter;
    /**
     * Backs the adapter directly; the list object is never replaced, only cleared or appended to,
     * and the adapter is then notified.
     */
    private ArrayList<LuckMoneyBean> list = new ArrayList<>();
    /**
     * 1-based page index sent as p_index; moved by the pull handlers and stepped back on failure.
     */
    private int page=1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_mystudent_luckmoney, null);
        ViewUtils.inject(this, layoutView);
        // getArguments() must be non-null, so this fragment has to be created with an arguments
        // Bundle.
        mValidType=getArguments().getInt("validType");
        dialog =new LoadingDialog(getActivity());
        dialog.setText(R.string.loading);
        // BOTH enables both onPullDownToRefresh and onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        // The list field outlives onCreateView, so items from an earlier view of the same instance
        // are cleared before the new adapter wraps it.
        list.clear();
        adapter =new MyLuckMoneyAdapter(list,getActivity());
        listView.setAdapter(adapter);
        download();
        return layoutView;
    }
    private void download(){
        // The loading dialog shows for every request, pull refreshes included, and each callback
        // branch dismisses it.
        dialog.show();
        HttpUtils httpUtils =new HttpUtils();
        RequestParams params =new RequestParams();
        params.addBodyParameter("p_index",page+"");
        // Page size is fixed at 6.
        params.addBodyParameter("limit","6");
        params.addBodyParameter("validType",mValidType+"");
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/redpacket.do?action=findMyRedpacketByParam"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if(responseInfo.result!=null&&!"".equals(responseInfo.result)){
                            dialog.dismiss();
                            boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                            if(success){
                                My_LuckMoney_Result result = JSONObject.parseObject(responseInfo.result,My_LuckMoney_Result.class);
                                // Items are appended, not replaced, so pull-down must clear the
                                // list before asking for page 1.
                                list.addAll(result.getResult().getList());
                                adapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                // Example: a first page with no items leaves list empty, so the
                                // list hides and the sky placeholder shows; once any page adds
                                // items the list is visible again.
                                if(list.size()==0){
                                    listView.setVisibility(View.GONE);
                                    relativeLayout.setVisibility(View.VISIBLE);
                                }else{
                                    listView.setVisibility(View.VISIBLE);
                                    relativeLayout.setVisibility(View.GONE);
                                }
                            }else {
                                // A failed pull-up asks the same page again next time.
                                page--;
                                listView.onRefreshComplete();
                                ToastUtils.showShort("网络异常");
                            }
                        }else{
                            // An empty body stops the spinner but leaves page as it was advanced,
                            // unlike the failure branches.
                            dialog.dismiss();
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        // Example: a pull-down sets page to 1 and fails, leaving 0, so the next
                        // pull-up requests page 1 again.
                        page--;
                        listView.onRefreshComplete();
                        ToastUtils.showShort(R.string.net_wrong);
                    }
                });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting before the request empties the screen while the first page loads.
        page=1;
        list.clear();
        adapter.notifyDataSetChanged();
        download();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is advanced before the request and is stepped back only by the failure branches.
        page++;
        download();
    }
}
