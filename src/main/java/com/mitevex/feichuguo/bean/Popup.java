package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps the pop-up notice, a Popup_Result, under result.
 */
public class Popup implements Serializable {

	private Popup_Result result;

	public Popup_Result getResult() {
		return result;
	}

	public void setResult(Popup_Result result) {
		this.result = result;
	}
}
