package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps a Driver_List, one page of drivers, under result.
 */
public class Driver_Result implements Serializable {

	private Driver_List result;

	public Driver_List getResult() {
		return result;
	}

	public void setResult(Driver_List result) {
		this.result = result;
	}
}
