/*
 * Serializable holder of one List of Conselor_School_List entries, with accessors that pass the
 * list through unchanged.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class Conselor_School_Result implements Serializable {

	List<Conselor_School_List> list;

	public List<Conselor_School_List> getList() {
		return list;
	}

	public void setList(List<Conselor_School_List> list) {
		this.list = list;
	}
	
	
}
