/*
 * Wraps an ArrayList of City_List; toString shows null or the bracketed element list, for example
 * CityResult [list=null] before setList is called.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CityResult implements Serializable {
	private ArrayList<City_List> list;

	public ArrayList<City_List> getList() {
		return list;
	}

	public void setList(ArrayList<City_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "CityResult [list=" + list + "]";
	}
	
	
	
}
