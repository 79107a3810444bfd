/*
 * Carries one comment's id, user name, photo URL, star rating, creation time and text as a
 * Serializable bean. Each field has a plain getter and setter, and no method checks or converts a
 * value.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One comment in a Consultant_Comments_Result list; star may carry a fraction, such as 4.5.
 */
public class Consultant_Comments_List implements Serializable {

	private int id;
	private String uname;
	private String photoUrl;
	/**
	 * A boxed Double can be null, so unboxing it to double with no null check throws
	 * NullPointerException.
	 */
	private Double star;
	/**
	 * The creation time is the received text, not a parsed date.
	 */
	private String ctime;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public Double getStar() {
		return star;
	}

	public void setStar(Double star) {
		this.star = star;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
