/*
 * Serializable holder for an ArrayList of Major_List entries, stored and returned by reference
 * with no copying.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * MajorResult
 */
public class MajorResult implements Serializable {
	private ArrayList<Major_List> list;

	public ArrayList<Major_List> getList() {
		return list;
	}

	public void setList(ArrayList<Major_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "MajorResult [list=" + list + "]";
	}

}
