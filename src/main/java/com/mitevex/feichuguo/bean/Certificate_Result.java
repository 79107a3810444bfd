/*
 * Wraps a List of Certificate_Result_List entries; the getter returns the stored list itself.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class Certificate_Result implements Serializable {
	List<Certificate_Result_List> list;

	public List<Certificate_Result_List> getList() {
		return list;
	}

	public void setList(List<Certificate_Result_List> list) {
		this.list = list;
	}
	
}
