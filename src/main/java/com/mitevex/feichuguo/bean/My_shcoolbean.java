/*
 * Serializable wrapper holding one Schoolbean in a public result field, with a matching getter,
 * setter and toString.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class My_shcoolbean implements Serializable {
    public Schoolbean result;

	public Schoolbean getResult() {
		return result;
	}

	public void setResult(Schoolbean result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "My_shcoolbean [result=" + result + "]";
	}
	
}
