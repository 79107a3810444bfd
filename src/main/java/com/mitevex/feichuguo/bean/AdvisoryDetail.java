/*
 * Serializable holder of one AdvisoryDetail_Result; result is null until setResult runs, and
 * getResult returns that same reference.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps an adviser's AdvisoryDetail_Result under result.
 */
public class AdvisoryDetail implements Serializable {

	private AdvisoryDetail_Result result;

	public AdvisoryDetail_Result getResult() {
		return result;
	}

	public void setResult(AdvisoryDetail_Result result) {
		this.result = result;
	}
}
