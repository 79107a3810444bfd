/*
 * Wraps a list of School_List entries in one serializable holder; list stays null until setList is
 * called.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Schoolbean implements Serializable{
	public ArrayList<School_List> list;

	public ArrayList<School_List> getList() {
		return list;
	}

	public void setList(ArrayList<School_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Schoolbean [list=" + list + "]";
	}
}
