/*
 * Pairs an int id, which reads 0 until set, with one Consultant_Comments_ItemResult, both reached
 * through plain getters and setters.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class Consultant_Comments_ItemInfo implements Serializable {

	int id;
	Consultant_Comments_ItemResult result;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Consultant_Comments_ItemResult getResult() {
		return result;
	}

	public void setResult(Consultant_Comments_ItemResult result) {
		this.result = result;
	}

	
	
}
