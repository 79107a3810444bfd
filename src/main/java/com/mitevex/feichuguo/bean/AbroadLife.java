package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps an AbroadLife_Result, one page of overseas life posts, under result.
 */
public class AbroadLife implements Serializable {

	private AbroadLife_Result result;

	public AbroadLife_Result getResult() {
		return result;
	}

	public void setResult(AbroadLife_Result result) {
		this.result = result;
	}
}
