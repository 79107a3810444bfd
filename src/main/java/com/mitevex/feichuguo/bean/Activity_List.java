/*
 * Plain data holder for one activity row: each field has a getter and a setter that only read or
 * write it, and the class is Serializable so rows can be passed between screens.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One activity in an Activity_List_Result list; bcount is the number of sign-ups.
 */
public class Activity_List implements Serializable {

	private int id;
	private String title;
	private String titleEN;
	private String picUrl;
	/**
	 * The start time is kept as the text given, with no parsing.
	 */
	private String startTime;
	/**
	 * An int that defaults to 0 when never set.
	 */
	private int bcount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleEN() {
		return titleEN;
	}

	public void setTitleEN(String titleEN) {
		this.titleEN = titleEN;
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

	public int getBcount() {
		return bcount;
	}

	public void setBcount(int bcount) {
		this.bcount = bcount;
	}
}
