/*
 * Serializable wrapper holding one Home_Hot_Product_List in a public result field with a matching
 * getter and setter.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class Home_Hot_Product_Result implements Serializable{
	
	public Home_Hot_Product_List result;

	public Home_Hot_Product_List getResult() {
		return result;
	}

	public void setResult(Home_Hot_Product_List result) {
		this.result = result;
	}
	

}
