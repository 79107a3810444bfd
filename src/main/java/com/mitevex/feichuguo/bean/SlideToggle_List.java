package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One home page slide. type says what detail holds: an activity id (3), a product id (4), a URL
 * (5) or a question id (6).
 */
public class SlideToggle_List implements Serializable {

	private int type;
	private int orderBy;
	private String path2;
	private String detail;
	private String title;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	public String getPath2() {
		return path2;
	}

	public void setPath2(String path2) {
		this.path2 = path2;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
