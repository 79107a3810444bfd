/*
 * Serializable pair of an int total count and one LanguageResult holding the entry list.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Language
 */
@SuppressWarnings("serial")
public class Language implements Serializable {

	@Override
	public String toString() {
		return "Language [totalCount=" + totalCount + ", result=" + result
				+ "]";
	}

	/**
	 * Nothing here checks totalCount against the size of the list inside result.
	 */
	private int totalCount;

	private LanguageResult result;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public LanguageResult getResult() {
		return result;
	}

	public void setResult(LanguageResult result) {
		this.result = result;
	}

}
