/*
 * Holds a list of Country_list entries behind a getter and setter, printing them in toString.
 */
package com.mitevex.feichuguo.bean;

import java.util.List;

public class CountryR {

	private List<Country_list> list;


	public List<Country_list> getList() {
		return list;
	}

	public void setList(List<Country_list> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "CountryR [list=" + list + "]";
	}
	
	
}
