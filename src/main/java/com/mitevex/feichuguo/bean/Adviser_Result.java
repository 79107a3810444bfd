/*
 * Holds an ArrayList of Adviser_List in a public field, so the list can be replaced directly as
 * well as through setList.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Adviser_Result implements Serializable {

	public ArrayList<Adviser_List> list;

	public ArrayList<Adviser_List> getList() {
		return list;
	}

	public void setList(ArrayList<Adviser_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Adviser_Result [list=" + list + "]";
	}

}
