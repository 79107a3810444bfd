/*
 * Serializable holder of one Conselor_School_Result; result stays null until setResult runs, and
 * getResult returns that same reference.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps a Conselor_School_Result under result.
 */
public class Conselor_School implements Serializable {

	private Conselor_School_Result result;

	public Conselor_School_Result getResult() {
		return result;
	}

	public void setResult(Conselor_School_Result result) {
		this.result = result;
	}
}
