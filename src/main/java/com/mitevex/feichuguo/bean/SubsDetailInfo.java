package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One slot of SubsInfo; count is shown as received.
 */
public class SubsDetailInfo implements Serializable {

	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
