/*
 * Serializable holder for a list of SlideToggle_List entries, stored by reference in a
 * package-private field.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class Home_SlideToggle_Result implements Serializable {
	List<SlideToggle_List> list;

	public List<SlideToggle_List> getList() {
		return list;
	}

	public void setList(List<SlideToggle_List> list) {
		this.list = list;
	}
}
