/*
 * Serializable wrapper around a single Counselor_R object kept in the result field; toString nests
 * that object's own toString output.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class CounselorData implements Serializable {

	private Counselor_R result;

	public Counselor_R getResult() {
		return result;
	}

	public void setResult(Counselor_R result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "CounselorData [result=" + result + "]";
	}

}
