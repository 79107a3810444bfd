/*
 * Serializable wrapper whose result field holds one CounselorR, so reaching the entries takes
 * getResult().getList(), and either step may return null if unset.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class CounselorResult implements Serializable {

	private CounselorR result;

	public CounselorR getResult() {
		return result;
	}

	public void setResult(CounselorR result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "CounselorResult [result=" + result + "]";
	}

}
