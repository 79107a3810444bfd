/*
 * Wraps one SubsInfo under result, which stays null until setResult is called.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class SubsInfoDTO implements Serializable {

	SubsInfo result;

	public SubsInfo getResult() {
		return result;
	}
	public void setResult(SubsInfo result) {
		this.result = result;
	}
	
}
