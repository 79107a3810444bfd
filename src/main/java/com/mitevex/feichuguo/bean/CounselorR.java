/*
 * Serializable holder for an ArrayList of Counselor_list entries; the list is shared by reference,
 * and toString prints it through each element's toString.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CounselorR implements Serializable {

	private ArrayList<Counselor_list> list;

	public ArrayList<Counselor_list> getList() {
		return list;
	}

	public void setList(ArrayList<Counselor_list> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "CounselorR [list=" + list + "]";
	}

}
