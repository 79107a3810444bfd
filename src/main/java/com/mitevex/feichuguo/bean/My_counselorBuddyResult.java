/*
 * Serializable holder for an ArrayList of My_counselorList entries; the public list field and the
 * setter both replace the same shared reference.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class My_counselorBuddyResult implements Serializable{
    public ArrayList<My_counselorList> list;

	public ArrayList<My_counselorList> getList() {
		return list;
	}

	public void setList(ArrayList<My_counselorList> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "My_counselorBuddyResult [list=" + list + "]";
	}
    
}
