/*
 * Carries one lucky-money entry's id, title, amount, vender name and expiry as a Serializable
 * bean. All fields are objects, so each one is null until set.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One lucky money (red packet) entry; amount and expirationTime are shown as received.
 */
public class LuckMoneyBean implements Serializable {

	/**
	 * A boxed Long that may be null; assigning it to a long without a check throws
	 * NullPointerException.
	 */
	private Long id;
	private String title;
	/**
	 * The amount is text, so summing needs a parse, which fails on null or non-numeric values.
	 */
	private String amount;
	private String venderName;
	private String expirationTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getVenderName() {
		return venderName;
	}

	public void setVenderName(String venderName) {
		this.venderName = venderName;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}
}
