/*
 * Serializable bean for one student's header data. The id defaults to 0 and the strings stay null
 * until their setters run.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * A student's name, score and avatar path, held by HeadPortrait.
 */
public class HeadResult implements Serializable {

	private int id;
	private String realName;
	/**
	 * The score is a String, not a number, so it is shown as received, and comparing scores needs
	 * parsing first.
	 */
	private String score;
	private String picPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
}
