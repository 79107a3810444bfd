/*
 * Serializable wrapper whose private result holds one OurResult, reached with
 * getResult().getList() for the entries.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class Our_apply_For implements Serializable {
	private OurResult result;

	public OurResult getResult() {
		return result;
	}

	public void setResult(OurResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "Our_apply_For [result=" + result + "]";
	}

	
}
