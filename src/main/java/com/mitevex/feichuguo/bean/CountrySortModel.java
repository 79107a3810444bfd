package com.mitevex.feichuguo.bean;

/**
 * A CountryModel with the letter it is sorted and grouped under (sortLetters), "A" to "Z" or "#".
 */
public class CountrySortModel extends CountryModel {

	public String sortLetters;

	public CountrySortModel(String countryName, String countryNumber, String countrySortKey) {
		super(countryName, countryNumber, countrySortKey);
	}
}
