/*
 * Pairs an int id with a StudentInfor_Result; both fields are package-private, so other packages
 * use the accessors.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class StudentInfor implements Serializable {
	int id;
	StudentInfor_Result result;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public StudentInfor_Result getResult() {
		return result;
	}

	public void setResult(StudentInfor_Result result) {
		this.result = result;
	}
}
