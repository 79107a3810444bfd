/*
 * Holds one List of Question_Answer_List entries; getList returns it exactly as setList stored it,
 * or null if setList was never called.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class Consultant_Question_Answer_Result implements Serializable {

	List<Question_Answer_List> list;

	public List<Question_Answer_List> getList() {
		return list;
	}

	public void setList(List<Question_Answer_List> list) {
		this.list = list;
	}
	
}
