/*
 * Serializable wrapper holding a single list of AbroadLife_Result_List entries, which its
 * accessors pass through unchanged.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class AbroadLife_Result implements Serializable {

	List<AbroadLife_Result_List> list;

	public List<AbroadLife_Result_List> getList() {
		return list;
	}

	public void setList(List<AbroadLife_Result_List> list) {
		this.list = list;
	}
	
}
