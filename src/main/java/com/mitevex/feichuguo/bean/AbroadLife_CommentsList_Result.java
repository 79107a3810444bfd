/*
 * Serializable wrapper around one list of AbroadLife_CommentsList_ResultList items; the getter
 * returns the very list the setter stored.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class AbroadLife_CommentsList_Result implements Serializable {

	List<AbroadLife_CommentsList_ResultList> list;

	public List<AbroadLife_CommentsList_ResultList> getList() {
		return list;
	}

	public void setList(List<AbroadLife_CommentsList_ResultList> list) {
		this.list = list;
	}
	
}
