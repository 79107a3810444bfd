/*
 * Serializable wrapper around one HeadResult, held in a public field that callers can also set
 * directly.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class HeadPortrait implements Serializable {

	public HeadResult result;

	public HeadResult getResult() {
		return result;
	}

	public void setResult(HeadResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "HeadPortrait [result=" + result + "]";
	}

}
