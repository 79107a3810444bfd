/*
 * Wraps a List of Consultant_Comments_List entries; setList stores the reference, so later changes
 * to that list show here.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class Consultant_Comments_Result implements Serializable {

	List<Consultant_Comments_List> list;

	public List<Consultant_Comments_List> getList() {
		return list;
	}

	public void setList(List<Consultant_Comments_List> list) {
		this.list = list;
	}

	
	
}
