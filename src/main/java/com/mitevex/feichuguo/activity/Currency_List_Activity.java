/*
 * Shows a fixed list of nine currencies in a pull-to-refresh list with pulling turned off.
 * onCreate attaches a CurrencyAdapter to the list field while it is still empty, and addCurrencies
 * then fills it and calls notifyDataSetChanged so the rows appear. Each entry carries a numeric
 * id, a code, a lowercase image key, a Chinese name and a drawable.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.CurrencyAdapter;
import com.mitevex.feichuguo.bean.CurrencyBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class Currency_List_Activity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

    /**
     * Reuses the list id and layout named for favourites (my_favorite_activity).
     */
    @ViewInject(R.id.favorite_list)
    PullToRefreshListView listView;
    private ArrayList<CurrencyBean> list = new ArrayList<>();
    private CurrencyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With Mode.DISABLED no pull gesture starts a refresh, so the two refresh callbacks stay
        // empty.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(this);
        creatInitActionBar("选择货币", this, "");
        list.clear();
        // The adapter holds this same list, which is why adding to it afterwards is enough.
        adapter = new CurrencyAdapter(list,this);
        listView.setAdapter(adapter);
        addCurrencies();
    }

    /**
     * Rows appear in insertion order, but the ids are not positions: AUD is the third row and has
     * id 6, and KRW is the fifth row with id 20.
     */
    private void addCurrencies() {
        CurrencyBean currency = new CurrencyBean();
        currency.setId(1);
        currency.setTitle("USD");
        currency.setImg("usd");
        currency.setCn("美元");
        currency.setResId(R.drawable.usd);
        list.add(currency);

        CurrencyBean currency1 = new CurrencyBean();
        currency1.setId(2);
        currency1.setTitle("EUR");
        currency1.setImg("eur");
        currency1.setCn("欧元");
        currency1.setResId(R.drawable.eur);
        list.add(currency1);

        CurrencyBean currency2 = new CurrencyBean();
        currency2.setId(6);
        currency2.setTitle("AUD");
        currency2.setImg("aud");
        currency2.setCn("澳大利亚元");
        currency2.setResId(R.drawable.aud);
        list.add(currency2);

        CurrencyBean currency3 = new CurrencyBean();
        currency3.setId(4);
        currency3.setTitle("JPY");
        currency3.setImg("jpy");
        currency3.setCn("日元");
        currency3.setResId(R.drawable.jpy);
        list.add(currency3);

        CurrencyBean currency4 = new CurrencyBean();
        currency4.setId(20);
        currency4.setTitle("KRW");
        currency4.setImg("krw");
        currency4.setCn("韩国元");
        currency4.setResId(R.drawable.krw);
        list.add(currency4);


        CurrencyBean currency5 = new CurrencyBean();
        currency5.setId(7);
        currency5.setTitle("CAD");
        currency5.setImg("cad");
        currency5.setCn("加拿大元");
        currency5.setResId(R.drawable.cad);
        list.add(currency5);


        CurrencyBean currency6 = new CurrencyBean();
        currency6.setId(3);
        currency6.setTitle("HKD");
        currency6.setImg("hkd");
        currency6.setCn("港币");
        currency6.setResId(R.drawable.hkd);
        list.add(currency6);

        CurrencyBean currency7 = new CurrencyBean();
        currency7.setId(5);
        currency7.setTitle("GBP");
        currency7.setImg("gbp");
        currency7.setCn("英镑");
        currency7.setResId(R.drawable.gbp);
        list.add(currency7);

        CurrencyBean currency8 = new CurrencyBean();
        currency8.setId(18);
        currency8.setTitle("NZD");
        currency8.setImg("nzd");
        currency8.setCn("新西兰元");
        currency8.setResId(R.drawable.nzd);
        list.add(currency8);

        // Needed because the adapter was attached before these nine entries were added.
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_favorite_activity;
    }

    /**
     * Empty bodies required by OnRefreshListener2; disabled mode never triggers them.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
