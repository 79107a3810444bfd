package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps a Consultant_Comments_Result, one page of comments, under result.
 */
public class Consultant_Comments implements Serializable {

	private Consultant_Comments_Result result;

	public Consultant_Comments_Result getResult() {
		return result;
	}

	public void setResult(Consultant_Comments_Result result) {
		this.result = result;
	}
}
