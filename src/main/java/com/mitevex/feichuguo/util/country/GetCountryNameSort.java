package com.mitevex.feichuguo.util.country;

import com.mitevex.feichuguo.bean.CountrySortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Sort letters and search for the country list (CountrySortModel).
 */
public class GetCountryNameSort {

	/**
	 * The letter a sort key is grouped under: its first letter in upper case, "#" when it does
	 * not begin with a letter, null for a null or empty key.
	 */
	public String getSortLetterBySortKey(String sortKey) {
		if (sortKey == null || sortKey.trim().length() == 0) {
			return null;
		}
		String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
		if (letter.matches("[A-Z]")) {
			return letter;
		}
		return "#";
	}

	/**
	 * An area code such as "+86" or "86" finds the countries with exactly that code. Any other
	 * text finds the countries whose name or pinyin contains it. The result keeps the order of
	 * list.
	 */
	public List<CountrySortModel> search(String str, List<CountrySortModel> list) {
		List<CountrySortModel> filterList = new ArrayList<CountrySortModel>();
		String key = str.trim();
		if (key.matches("\\+?\\d+")) {
			String code = key.replace("+", "");
			for (CountrySortModel model : list) {
				if (model.simpleCountryNumber != null && code.equals(model.simpleCountryNumber.replace("+", ""))) {
					filterList.add(model);
				}
			}
		} else {
			String lower = key.toLowerCase(Locale.ENGLISH);
			for (CountrySortModel model : list) {
				if (model.countryName.contains(key)
						|| (model.countrySortKey != null && model.countrySortKey.contains(lower))) {
					filterList.add(model);
				}
			}
		}
		return filterList;
	}
}
