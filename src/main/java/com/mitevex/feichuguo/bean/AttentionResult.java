/*
 * Wraps an ArrayList of Attention_List. Unlike the sibling wrappers it does not implement
 * Serializable, so Java serialization of it throws NotSerializableException.
 */
package com.mitevex.feichuguo.bean;

import java.util.ArrayList;

public class AttentionResult {

	private ArrayList<Attention_List> list;

	public ArrayList<Attention_List> getList() {
		return list;
	}

	public void setList(ArrayList<Attention_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "AttentionResult [list=" + list + "]";
	}

	
	
}
