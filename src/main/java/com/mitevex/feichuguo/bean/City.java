package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps a CityResult, the province list, under result.
 */
public class City implements Serializable {

	private CityResult result;

	public CityResult getResult() {
		return result;
	}

	public void setResult(CityResult result) {
		this.result = result;
	}
}
