package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One saved comment, held by Consultant_Comments_ItemInfo: its star rating and text.
 */
public class Consultant_Comments_ItemResult implements Serializable {

	private float star;
	private String content;

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
