/*
 * Serializable holder for a list of LookFor_List entries; toString prints the list through each
 * element's toString.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * LookForResult
 */
public class LookForResult implements Serializable {

	private List<LookFor_List> list;

	public List<LookFor_List> getList() {
		return list;
	}

	public void setList(List<LookFor_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "LookForResult [list=" + list + "]";
	}

}
