/*
 * Serializable holder of one Consultant_SigningStudent_Result; result stays null until setResult
 * runs, and getResult hands back that same stored reference.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps a Consultant_SigningStudent_Result under result.
 */
public class Consultant_SigningStudent implements Serializable {

	private Consultant_SigningStudent_Result result;

	public Consultant_SigningStudent_Result getResult() {
		return result;
	}

	public void setResult(Consultant_SigningStudent_Result result) {
		this.result = result;
	}
}
