/*
 * Serializable wrapper whose result holds one LookForResult, so entries are reached with
 * getResult().getList(), and either step may return null if unset.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * LookForSchool
 */
public class LookForSchool implements Serializable {

	private LookForResult result;

	public LookForResult getResult() {
		return result;
	}

	public void setResult(LookForResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "LookForSchool [result=" + result + "]";
	}

}
