/*
 * Wraps one Adviser_Result in a public field that callers may read or replace directly or through
 * the accessors.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class Adviser_counsel implements Serializable {

	public Adviser_Result result;

	public Adviser_Result getResult() {
		return result;
	}

	public void setResult(Adviser_Result result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "Adviser_counsel [result=" + result + "]";
	}

}
