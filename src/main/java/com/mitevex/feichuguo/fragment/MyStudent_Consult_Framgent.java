/*
 * Lists the advisers this user has talked with, fetched page by page from getAdviserTalkOrInterest
 * with type talk and 20 per page, with pull-down refresh and pull-up load-more. A long-press on a
 * row records its index and adviser in mPosition and mAdviser_List. The context menu then reads
 * these to title its chat entry, to open a Rong Cloud private chat, or to post a delete request
 * and drop the row. Both requests use the shared cookie store, and a rejected reply triggers a
 * re-login from saved credentials.
 */
package com.mitevex.feichuguo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.adapter.CommonAdapter;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.app.RongCloudEvent;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.Adviser_List;
import com.mitevex.feichuguo.bean.Adviser_counsel;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.LoginUtil;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

/**
 * 我的学生 学生 Fragment
 */
public class MyStudent_Consult_Framgent extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    View layoutView;
    @ViewInject(R.id.counsent_artt_listview)
    PullToRefreshListView listView;
    /**
     * The same instance the adapter holds; refreshed by clear and addAll, and shrunk by one on a
     * successful delete.
     */
    private ArrayList<Adviser_List> list;
    private CommonAdapter adapter;
    /**
     * 1-based page index sent as pageIndex.
     */
    int page = 1;
    LoadingDialog dialog;
    /**
     * Index into list of the long-pressed row, read from the row view's tag; the delete callback
     * removes this index.
     */
    private int mPosition;
    /**
     * Adviser of the long-pressed row; null until the first long-press, then read by the menu
     * title, the chat item and the delete.
     */
    private Adviser_List mAdviser_List;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_mystudent_consult, null);
        ViewUtils.inject(this, layoutView);
        dialog = new LoadingDialog(getActivity());
        dialog.setText(R.string.loading);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        list = new ArrayList<>();
        // The list is handed to the adapter before any data arrives, so later addAll calls only
        // need notifyDataSetChanged.
        adapter = new CommonAdapter(list, getActivity(), 1);
        listView.setAdapter(adapter);
        // The long-press listener is passed to the adapter; it expects each view it receives to
        // carry its row index as the tag.
        adapter.setOnItemLongClick(itemLongClick);
        download();
        // The menu title reads mAdviser_List, so it relies on the row long-press listener having
        // run first for this press.
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 0, 0, "与" + mAdviser_List.getRealName() + "对话");
                menu.add(0, 1, 0, "删除信息");
            }
        });
        return layoutView;
    }

    /** 长按 */
    private View.OnLongClickListener itemLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The tag is turned to text and parsed, so it must be the row index as a number or
            // numeric String; anything else throws NumberFormatException.
            mPosition = Integer.valueOf(String.valueOf(v.getTag()));
            mAdviser_List = list.get(mPosition);
            // Returning false leaves the long-press unconsumed, so Android goes on to open the
            // context menu.
            return false;
        }
    };

    /** 长按点击 */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids match the menu built in onCreateView: 0 opens the chat, 1 deletes.
        switch (item.getItemId()) {
            case 0:
                // Both RongIM and a chosen adviser are needed; otherwise the chat item does
                // nothing.
                if (RongIM.getInstance() != null && mAdviser_List != null) {
                    UserInfo user = RongCloudEvent.getInstance().getUserInfo(mAdviser_List.getId()+"");
                    // The chat target id comes from RongCloudEvent's lookup by the adviser id as
                    // text, and the chat title is the adviser's real name.
                    RongIM.getInstance().startPrivateChat(getActivity(), user.getUserId(), mAdviser_List.getRealName());
                }
                break;
            case 1:
                deleteAdviserAccount();
                break;
            default:
                break;
        }
        // The super call's result is returned whichever item matched.
        return super.onContextItemSelected(item);
    }


    /**
     * Deletes the adviser chosen by long-press and removes the row at mPosition on success. Any
     * reply with "success" false triggers a fresh login in the background and tells the user that
     * the deletion failed.
     */
    private void deleteAdviserAccount() {
        RequestParams params = new RequestParams();
        // The adviser id is sent as text in the id field.
        params.addBodyParameter("id", mAdviser_List.getId() + "");
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        // The application cookie store is applied so the request runs in the logged-in session.
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUrl.getRemoteURL("/accountSafe.do?action=deleteAdviserAccount"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        // Success needs a non-empty body whose success field is true; the && keeps
                        // an empty body from being parsed.
                        boolean success = !"".equals(responseInfo.result) && JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                        if (success) {
                            // The row is removed by index, not looked up by id, so the list must
                            // not have changed between the long-press and this reply.
                            list.remove(mPosition);
                            adapter.notifyDataSetChanged();
                            listView.invalidate();
                        } else {
                            String tell = DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
                            String pass = DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");

                            String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
                            boolean tag = LoginUtil.setLogin(tell, pass, type);
                            if(tag){
                                // When re-login reports true the delete is sent again for the same
                                // mAdviser_List, and the failure toast still shows for this reply.
                                deleteAdviserAccount();
                            }
                            ToastUtils.showShort("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.showShort("网络异常");
                    }
                });
    }

    private void download() {
        dialog.show();
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        RequestParams params = new RequestParams();
        // type talk picks the conversation list, 20 rows per page.
        params.addBodyParameter("type", "talk");
        params.addBodyParameter("pageIndex", page + "");
        params.addBodyParameter("limit", "20");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                AppUrl.getRemoteURL("/accountSafe.do?action=getAdviserTalkOrInterest"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        boolean success = !"".equals(responseInfo.result) && JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                        if(success){
                            Adviser_counsel adviser_counsel = JSONObject.parseObject(responseInfo.result, Adviser_counsel.class);
                            // Rows are appended, so pull-down must clear the list before asking
                            // for page 1.
                            list.addAll( adviser_counsel.getResult().getList());
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                        }else{
                            String tell= DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
                            String pass= DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");

                            String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
                            // setLogin answers false, since its login answers later: the retry does
                            // not run, and the user's next pull asks the failed page again.
                            boolean tag = LoginUtil.setLogin(tell, pass, type);
                            if(tag){
                                download();
                            }
                            listView.onRefreshComplete();
                            // A retry started above builds its request before this decrement, so
                            // it asks for the same page as the failed call; for example page 3
                            // fails, the retry asks 3, then page becomes 2.
                            page--;
                            ToastUtils.showShort("网络异常");
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        // Example: a pull-up moves page from 2 to 3 and fails, page returns to 2,
                        // and the next pull-up asks for page 3 again.
                        page--;
                        ToastUtils.showShort("网络异常");
                    }
                }
        );

    }

    /**
     * 顶部下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and notifying before the request empties the screen during the reload, and page
        // resets to 1 for the first request.
        list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        download();
    }

    /**
     * 底部上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is advanced before the request and is stepped back only when the reply fails.
        page++;
        download();
    }
}
