package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One earning of an EaringsInfo. createTime is a time in milliseconds, as a string.
 */
public class ProfitsInfo implements Serializable {

	private String accountName;
	private String createTime;
	private String number;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
