/*
 * Serializable holder of a single OrderInfoBean; result is null until setResult runs.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps one OrderInfoBean under result.
 */
public class OrderDetailResult implements Serializable {

	private OrderInfoBean result;

	public OrderInfoBean getResult() {
		return result;
	}

	public void setResult(OrderInfoBean result) {
		this.result = result;
	}
}
