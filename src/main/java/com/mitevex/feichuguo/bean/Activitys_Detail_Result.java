/*
 * Holds one activity's title, picture URL, start time, address, content and sign-up count as a
 * Serializable bean, with one getter and one setter per field. The strings stay null and bcount
 * stays 0 until their setters run. No method checks or converts a value.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Activity detail held by Activitys_Details under result; bcount is the number of sign-ups.
 */
public class Activitys_Detail_Result implements Serializable {

	private String title;
	private String picUrl;
	/**
	 * The start time is kept as the received text and is never parsed into a date.
	 */
	private String startTime;
	private String address;
	private String content;
	/**
	 * This is a primitive int, so a count that was never set reads as 0, the same as a real zero.
	 */
	private int bcount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getBcount() {
		return bcount;
	}

	public void setBcount(int bcount) {
		this.bcount = bcount;
	}
}
