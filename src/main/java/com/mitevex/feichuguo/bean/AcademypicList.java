/*
 * Wraps an ArrayList of Academy_list; toString relies on ArrayList's bracketed, comma-separated
 * rendering of each element's toString.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AcademypicList implements Serializable {
	private ArrayList<Academy_list> list;

	public ArrayList<Academy_list> getList() {
		return list;
	}

	public void setList(ArrayList<Academy_list> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "AcademypicList [list=" + list + "]";
	}
	
}
