package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps a Home_SlideToggle_Result, the home page slides, under result.
 */
public class Home_SlideToggle implements Serializable {

	private Home_SlideToggle_Result result;

	public Home_SlideToggle_Result getResult() {
		return result;
	}

	public void setResult(Home_SlideToggle_Result result) {
		this.result = result;
	}
}
