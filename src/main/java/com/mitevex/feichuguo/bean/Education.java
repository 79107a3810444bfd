/*
 * Serializable pair of an int total count and one EducationResult holding the entry list.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Education
 */
@SuppressWarnings("serial")
public class Education implements Serializable {

	/**
	 * totalCount is kept apart from the list, and nothing here checks it against the list's size.
	 */
	private int totalCount;

	private EducationResult result;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public EducationResult getResult() {
		return result;
	}

	public void setResult(EducationResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "Education [totalCount=" + totalCount + ", result=" + result
				+ "]";
	}

}
