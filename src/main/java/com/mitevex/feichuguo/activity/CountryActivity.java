/*
 * Lets the user pick a country and its dialing code from a list built from the string array
 * country_code_list_ch and sorted by letter. Typing in the search box refills showList from the
 * full list through GetCountryNameSort.search. Tapping a row returns that row's countryName and
 * countryNumber with RESULT_OK to the starting screen.
 */
package com.mitevex.feichuguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.adapter.Meadapter;
import com.mitevex.feichuguo.bean.CountrySortModel;
import com.mitevex.feichuguo.util.country.CharacterParserUtil;
import com.mitevex.feichuguo.util.country.GetCountryNameSort;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择国家和区号：按字母排序的国家列表，可搜索；选中后把countryName和countryNumber返回给调用者
 */
public class CountryActivity extends BaseActivity {

	@ViewInject(R.id.country_search)
	EditText country_search;// 搜索框
	@ViewInject(R.id.country_list)
	ListView country_list;

	private List<CountrySortModel> mAllCountryList = new ArrayList<CountrySortModel>();
	/**
	 * The adapter and the click listener both use this list, and it is cleared and refilled in
	 * place, so a tapped position always matches the row shown.
	 */
	private List<CountrySortModel> showList = new ArrayList<CountrySortModel>();// 当前显示的国家
	private GetCountryNameSort countryChangeUtil = new GetCountryNameSort();
	private CharacterParserUtil characterParserUtil = new CharacterParserUtil();
	private CountryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("选择国家", this, "");
		initCountryList();
		// initCountryList must finish before this copy, since showList starts as the whole sorted
		// list.
		showList.addAll(mAllCountryList);
		adapter = new CountryAdapter(showList);
		country_list.setAdapter(adapter);
		country_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("countryName", showList.get(position).countryName);
				intent.putExtra("countryNumber", showList.get(position).countryNumber);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		country_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 空的搜索框显示全部国家，否则按名称、拼音或区号查找
				showList.clear();
				if (s.toString().trim().equals("")) {
					showList.addAll(mAllCountryList);
				} else {
					showList.addAll(countryChangeUtil.search(s.toString(), mAllCountryList));
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_country;
	}

	// 读取《country_code_list_ch》（"国家*区号"），按字母排序，#排在最后
	private void initCountryList() {
		String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
		for (String aCountry : countryList) {
			String[] country = aCountry.split("\\*");
			// The sort key is the spelling from CharacterParserUtil. If no sort letter comes from
			// that key, the letter is taken from the raw name instead.
			String countrySortKey = characterParserUtil.getSelling(country[0]);
			CountrySortModel countrySortModel = new CountrySortModel(country[0], country[1], countrySortKey);
			String sortLetter = countryChangeUtil.getSortLetterBySortKey(countrySortKey);
			if (sortLetter == null) {
				sortLetter = countryChangeUtil.getSortLetterBySortKey(country[0]);
			}
			countrySortModel.sortLetters = sortLetter;
			mAllCountryList.add(countrySortModel);
		}
		Collections.sort(mAllCountryList, new Comparator<CountrySortModel>() {
			@Override
			public int compare(CountrySortModel a, CountrySortModel b) {
				// When two entries have different letters and one of them is "#", the "#" entry
				// goes after the other; for example, "#" against "A" returns 1. Every other pair,
				// including two "#" entries, is ordered by countrySortKey.
				if (!a.sortLetters.equals(b.sortLetters) && (a.sortLetters.equals("#") || b.sortLetters.equals("#"))) {
					return a.sortLetters.equals("#") ? 1 : -1;
				}
				return a.countrySortKey.compareTo(b.countrySortKey);
			}
		});
	}

	// 国家列表：每个字母的第一个国家上面显示该字母
	private class CountryAdapter extends Meadapter<CountrySortModel> {

		CountryAdapter(List<CountrySortModel> list) {
			super(list, CountryActivity.this);
		}

		/**
		 * Recycles convertView but looks its three text views up again on each call.
		 */
		@Override
		public View CreatView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.country_item, null);
			}
			TextView letter = (TextView) convertView.findViewById(R.id.country_letter);
			TextView name = (TextView) convertView.findViewById(R.id.country_name);
			TextView number = (TextView) convertView.findViewById(R.id.country_number);
			CountrySortModel model = list.get(position);
			// A row shows its letter header only when it is the first row or its letter differs
			// from the row above. For letters A, A, B the headers appear at positions 0 and 2, so
			// headers group correctly only when rows with the same letter sit next to each other.
			boolean first = position == 0 || !list.get(position - 1).sortLetters.equals(model.sortLetters);
			letter.setVisibility(first ? View.VISIBLE : View.GONE);
			letter.setText(model.sortLetters);
			name.setText(model.countryName);
			number.setText(model.countryNumber);
			return convertView;
		}
	}
}
