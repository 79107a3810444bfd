/*
 * Serializable wrapper whose result field holds one CountryR, reached through getResult() and then
 * getList() for the entries.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class CountryResult implements Serializable {
	
	private CountryR result;

	public CountryR getResult() {
		return result;
	}

	public void setResult(CountryR result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "CountryResult [result=" + result + "]";
	}

	
}
