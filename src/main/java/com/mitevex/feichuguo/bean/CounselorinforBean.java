/*
 * Serializable wrapper around one Counselorinfor_Result, held in a public field that can be
 * changed directly without going through the accessors.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class CounselorinforBean implements Serializable {

	public Counselorinfor_Result result;
	

	public Counselorinfor_Result getResult() {
		return result;
	}

	public void setResult(Counselorinfor_Result result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "CounselorinforBean [result=" + result + "]";
	}
}
