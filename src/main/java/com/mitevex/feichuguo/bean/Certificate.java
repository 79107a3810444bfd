/*
 * Pairs an int id, which reads 0 unless set, with a Certificate_Result list wrapper through plain
 * accessors.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class Certificate implements Serializable {

	int id;
	Certificate_Result result;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Certificate_Result getResult() {
		return result;
	}

	public void setResult(Certificate_Result result) {
		this.result = result;
	}
	
	
}
