/*
 * Serializable holder for a list of Question_List entries; the setter stores the given list
 * reference without copying it.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class Consultant_Question_Result implements Serializable{
	
	List<Question_List> list;

	public List<Question_List> getList() {
		return list;
	}

	public void setList(List<Question_List> list) {
		this.list = list;
	}
	
	
}
