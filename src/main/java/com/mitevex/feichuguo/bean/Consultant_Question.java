package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps a Consultant_Question_Result, one page of questions, under result.
 */
public class Consultant_Question implements Serializable {

	private Consultant_Question_Result result;

	public Consultant_Question_Result getResult() {
		return result;
	}

	public void setResult(Consultant_Question_Result result) {
		this.result = result;
	}
}
