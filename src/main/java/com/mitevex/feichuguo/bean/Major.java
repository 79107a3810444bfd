/*
 * Serializable pair of an int total count and one MajorResult holding the entry list.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Major
 */
public class Major implements Serializable {

	/**
	 * An unset count stays 0, and nothing here checks it against the list's size.
	 */
	private int totalCount;

	private MajorResult result;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public MajorResult getResult() {
		return result;
	}

	public void setResult(MajorResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "Major [totalCount=" + totalCount + ", result=" + result + "]";
	}

	

}
