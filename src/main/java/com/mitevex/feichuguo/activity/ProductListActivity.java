/*
 * Shows a paged grid of products for the category passed in the launching intent, with an
 * action-bar spinner that filters by country, language-training item or document service depending
 * on that category. onCreate reads the category and either starts the request for filter options
 * or loads products at once, then builds the action bar whose spinner adapter wraps the same lists
 * the option callbacks later fill. Spinner selection, pull-down, pull-up and a pending refresh
 * flag in onResume each reset or advance page and call getProductList. getProductList appends
 * results to the list shared with the grid adapter and sends the current filter ids in nationId
 * and languageId.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.ProductListAdapter;
import com.mitevex.feichuguo.appurl.AppUrl;
import com.mitevex.feichuguo.bean.CountryR;
import com.mitevex.feichuguo.bean.CountryResult;
import com.mitevex.feichuguo.bean.Language;
import com.mitevex.feichuguo.bean.LanguageResult;
import com.mitevex.feichuguo.bean.ProductBean;
import com.mitevex.feichuguo.bean.Product_Result;
import com.mitevex.feichuguo.util.BitmapHelp;
import com.mitevex.feichuguo.util.LoadingDialog;
import com.mitevex.feichuguo.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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
 * @ClassName: ProductListActivity
 * @Description:产品列表
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, PullToRefreshBase.OnRefreshListener2<GridView> {
    /**
     * Shown in place of the grid whenever a successful load leaves the product list empty.
     */
    @ViewInject(R.id.lv_list_empty)
    RelativeLayout lv_list_empty;
    @ViewInject(R.id.pull_refresh_grid)
    private PullToRefreshGridView pull_refresh_grid;
    /**
     * One-based page index sent as p_index; pull-down and filter changes reset it to 1, pull-up
     * increments it.
     */
    private int page = 1;
    /**
     * 产品类型
     */
    private int mType = 0;
    /**
     * 列表
     */
    private ArrayList<ProductBean> list = new ArrayList<>();
    /**
     * 产品列表适配
     */
    private ProductListAdapter adapter;
    /**
     * 国家选择
     */
    ArrayAdapter<String> countryAdapter;
    /**
     * 语言选择
     */
    ArrayAdapter<String> languageAdapter;
    /**
     * 文书选择
     */
    ArrayAdapter<String> writAdapter;
    /**
     * 国家数据源
     */
    List<String> countryList;
    /**
     * Parallel to countryList: entry i holds the id for label i, and index 0 is always 0 for the
     * leading all-countries label. Both lists exist only for the country-filtered categories.
     */
    List<Integer> countryId;
    /**
     * 语言数据源
     */
    List<String> languageList;
    /**
     * Parallel to languageList, with 0 at index 0 for the leading all entry; created only when
     * mType is 4.
     */
    List<Integer> languageIdList;
    /**
     * 文书数据源
     */
    List<String> writList;
    /**
     * Parallel to writList, with 0 at index 0 for the leading all-services entry; created only
     * when mType is 8.
     */
    List<Integer> writIdList;


    /**
     * Filter ids sent with every product request; 0 is both the starting value and the id paired
     * with each leading all entry.
     */
    int nationId = 0;
    int languageId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.actvity_product_list;
    }

    @Override
    protected void onResume() {
        /**需要时刷新列表*/
        if (BaseApplication.refreshListFlag.equals("productList")) {
            // The flag is cleared before reloading so that one setting of it causes one reload,
            // with the list rebuilt from page 1.
            BaseApplication.refreshListFlag = "";
            page = 1;
            list.clear();
            getProductList();
        }
        super.onResume();
    }

    /**
     * 加载ing
     */
    LoadingDialog dialog;

    @Override
    protected void onDestroy() {
        // Nulling the field makes the network callbacks skip show and dismiss, since they all
        // check the dialog for null first.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new LoadingDialog(this);
        dialog.setText(R.string.loading);

        // A missing extra gives 0, which matches no filter branch and so loads products directly.
        mType = getIntent().getIntExtra("product_type", 0);
        // The same set of country-filtered categories is tested again in creatInitActionBar and
        // onItemSelected; the three checks must stay identical. For these categories products are
        // not loaded here but through the spinner selection.
        if (mType == 2 || mType == 3 || mType == 5 || mType == 6 || mType == 9 || mType == 11 || mType == 12) {/**按国家筛选*/
            countryList = new ArrayList<>();
            countryId = new ArrayList<>();
            getCountry("");
        } else if (mType == 4) {/**语言培训项目*/
            languageList = new ArrayList<>();
            languageIdList = new ArrayList<>();
            // First page of up to 20 language-training entries for the spinner.
            load("train", "1", "20");
        } else if (mType == 8) {/**文书服务*/
            writList = new ArrayList<>();
            writIdList = new ArrayList<>();
            load("wordservice", "1", "20");
        } else {/**没有筛选的类型直接加载*/
            getProductList();
        }
        // Runs after the option requests are started; their callbacks call notifyDataSetChanged on
        // adapters created in this method, so it must run before any response arrives.
        creatInitActionBar();
        /**获取屏幕尺寸*/
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        pull_refresh_grid.setOnRefreshListener(this);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        pull_refresh_grid.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ProductListAdapter(list, ProductListActivity.this, dm.widthPixels, dm.heightPixels);
        pull_refresh_grid.setAdapter(adapter);
        pull_refresh_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**打开产品详情*/
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
                // Position indexes list directly because the grid adapter is built on that same
                // list.
                intent.putExtra("productId", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /***
     * 获取产品列表
     */
    public void getProductList() {
        if (dialog != null) {
            dialog.show();
        }
        RequestParams params = new RequestParams();
        // Twenty items per page, so page 3 asks for items 41 to 60 with p_index=3.
        params.addBodyParameter("p_index", page + "");
        params.addBodyParameter("limit", "20");
        params.addBodyParameter("type", mType + "");
        params.addBodyParameter("nationId", nationId + "");
        params.addBodyParameter("languageId", languageId + "");
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        // Only this request attaches the application cookie store.
        httpUtils.configCookieStore(BaseApplication.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/product.do?action=getProductList"), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty or absent body is ignored, but the refresh indicator and dialog below
                // are still cleared.
                if (responseInfo != null && !responseInfo.result.toString().equals("")) {
                    boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                    if (success) {
                        Product_Result productR = JSONObject.parseObject(responseInfo.result, Product_Result.class);
                        // Appends rather than replaces; callers that start over clear list and set
                        // page to 1 first.
                        list.addAll(productR.getResult().getList());
                        adapter.notifyDataSetChanged();
                        // Empty-state check uses the accumulated list, so an empty later page does
                        // not hide earlier results.
                        if (list.size() == 0) {
                            pull_refresh_grid.setVisibility(View.GONE);
                            lv_list_empty.setVisibility(View.VISIBLE);
                        } else {
                            pull_refresh_grid.setVisibility(View.VISIBLE);
                            lv_list_empty.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showShort("获取数据失败");
                    }
                }
                // Called on both success and failure so the pull indicator never stays spinning.
                pull_refresh_grid.onRefreshComplete();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                pull_refresh_grid.onRefreshComplete();
                ToastUtils.showShort(R.string.net_wrong);

            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        page = 1;
        list.clear();
        getProductList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Page advances before the request, so after page 2 the next pull asks for page 3 and its
        // items are appended.
        page += 1;
        getProductList();
    }

    /**
     * 初始化ActionBar
     */
    private void creatInitActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // The custom view inflated below replaces the standard title and home controls.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        View view = getLayoutInflater().inflate(R.layout.actionbar_product_list, null);
        ImageButton backButton = (ImageButton) view.findViewById(R.id.combo_back);
        backButton.setOnClickListener(this);

        TextView title = (TextView) view.findViewById(R.id.textView1);
        // Categories without a branch here, such as 0, keep whatever text the layout gives
        // textView1.
        if (mType == 2)
            title.setText("留学优选");
        else if (mType == 3 || mType == 5 || mType == 6)
            title.setText("游学拓展");
        else if (mType == 4)
            title.setText("语言培训");
        else if (mType == 7)
            title.setText("中外双文凭");
        else if (mType == 8)
            title.setText("文书服务");
        else if (mType == 9)
            title.setText("签证办理");
        else if (mType == 11)
            title.setText("电话卡");
        else if (mType == 12)
            title.setText("银行卡");
        // The spinner gets an adapter only for filtered categories; otherwise it has no entries
        // and the listener set below has nothing to report.
        Spinner spinner_filter = (Spinner) view.findViewById(R.id.spinner_filter);
        if (mType == 2 || mType == 3 || mType == 5 || mType == 6 || mType == 9 || mType == 11 || mType == 12) {/**按国家筛选*/
            /**国家选择*/
            countryAdapter = new ArrayAdapter<String>(this, R.layout.studentinfo_spinner_text, countryList);
            countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_filter.setAdapter(countryAdapter);
        } else if (mType == 4) {/**语言培训项目*/
            /**语言选择*/
            languageAdapter = new ArrayAdapter<String>(this, R.layout.studentinfo_spinner_text, languageList);
            languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_filter.setAdapter(languageAdapter);
        } else if (mType == 8) {/**文书服务*/
            /**文书选择*/
            writAdapter = new ArrayAdapter<String>(this, R.layout.studentinfo_spinner_text, writList);
            writAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_filter.setAdapter(writAdapter);
        }
        // Registered for every category; onItemSelected ignores categories without a filter.
        spinner_filter.setOnItemSelectedListener(this);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.combo_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position maps into the parallel id list: position 0 gives 0, position 1 gives the id of
        // the first country from the server. The grid is then rebuilt from page 1.
        if (mType == 2 || mType == 3 || mType == 5 || mType == 6 || mType == 9 || mType == 11 || mType == 12) {/**按国家筛选*/
            nationId = countryId.get(position);
            page = 1;
            list.clear();
            getProductList();
        } else if (mType == 4) {/**语言培训项目*/
            /**语言选择*/
            languageId = languageIdList.get(position);
            page = 1;
            list.clear();
            getProductList();
        } else if (mType == 8) {/**文书服务*/
            /**文书选择*/
            languageId = writIdList.get(position);
            page = 1;
            list.clear();
            getProductList();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /***
     * 获取国家数据
     */
    public void getCountry(String targetName) {
        RequestParams params = new RequestParams();
        // Sent with limit 0 and no paging parameter.
        params.addBodyParameter("limit", "0");
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/nation.do?action=findAllNation"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && !responseInfo.result.toString().equals("")) {
                    boolean success = JSONObject.parseObject(responseInfo.result).getBooleanValue("success");
                    if (success) {
                        CountryResult countryMessage = JSONObject.parseObject(responseInfo.result, CountryResult.class);
                        CountryR countryResult = countryMessage.getResult();
                        // The all-countries label and id 0 are added first so spinner position 0
                        // always means no country filter, and positions stay aligned between the
                        // two lists.
                        countryList.add("全部国家");
                        countryId.add(0);
                        for (int i = 0; i < countryResult.getList().size(); i++) {
                            // Names are trimmed before display; ids go to the parallel list at the
                            // same index.
                            countryList.add(countryResult.getList().get(i).getName().trim());
                            countryId.add(countryResult.getList().get(i).getId());
                        }
                        // countryAdapter wraps countryList, so this refreshes the spinner with the
                        // new entries.
                        countryAdapter.notifyDataSetChanged();
                    } else {
                        // On a false success flag the server's message field is shown as the
                        // toast.
                        String mess = JSONObject.parseObject(responseInfo.result).getString("message");
                        ToastUtils.showShort(mess);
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
     * Fetches dictionary entries of the given type; "train" fills the language lists and
     * "wordservice" the document-service lists, while any other type parses nothing.
     */
    private void load(final String type, String pageIndex, String limit) {
        HttpUtils httpUtils = BitmapHelp.getHttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("pageIndex", pageIndex);
        params.addBodyParameter("limit", limit);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUrl.getRemoteURL("/dictionary.do?action=getDictionarysByType"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The success flag is checked inline here, so a false flag ends silently without
                // the message toast getCountry shows.
                if (responseInfo.result != null && !"".equals(responseInfo.result)
                        && JSONObject.parseObject(responseInfo.result).getBooleanValue("success")) {
                    // Both branches parse the same Language bean and prepend an all entry with id
                    // 0, so the spinner position maps to ids the same way as the country filter.
                    if (type.equals("train")) {
                        Language la = JSONObject.parseObject(responseInfo.result, Language.class);
                        LanguageResult result = la.getResult();
                        languageList.add("全部");
                        languageIdList.add(0);
                        for (int i = 0; i < result.getList().size(); i++) {
                            languageList.add(result.getList().get(i).getName().trim());
                            languageIdList.add(result.getList().get(i).getId());
                        }
                        languageAdapter.notifyDataSetChanged();
                    } else if (type.equals("wordservice")) {
                        Language la = JSONObject.parseObject(responseInfo.result, Language.class);
                        LanguageResult result = la.getResult();
                        writList.add("全部服务");
                        writIdList.add(0);
                        for (int i = 0; i < result.getList().size(); i++) {
                            writList.add(result.getList().get(i).getName().trim());
                            writIdList.add(result.getList().get(i).getId());
                        }
                        // writAdapter wraps writList, so the new service names appear in the
                        // spinner once notified.
                        writAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure only toasts; the spinner keeps its empty list, and for these categories
                // no product load is triggered.
                ToastUtils.showShort(R.string.net_wrong);

            }
        });
    }
}
