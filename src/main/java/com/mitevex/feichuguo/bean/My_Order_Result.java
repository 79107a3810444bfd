package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps a My_Order_List, one page of orders, under a public result field.
 */
public class My_Order_Result implements Serializable {

	public My_Order_List result;

	public My_Order_List getResult() {
		return result;
	}

	public void setResult(My_Order_List result) {
		this.result = result;
	}
}
