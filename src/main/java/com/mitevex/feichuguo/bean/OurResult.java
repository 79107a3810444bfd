/*
 * Serializable holder for an ArrayList of Our_List entries; toString prints the list through each
 * element's toString.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OurResult implements Serializable {
	private ArrayList<Our_List> list;

	public ArrayList<Our_List> getList() {
		return list;
	}

	public void setList(ArrayList<Our_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "OurResult [list=" + list + "]";
	}
	
}
