package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One currency of the exchange screen: its code (title), Chinese name (cn), image name and
 * drawable id.
 */
public class CurrencyBean implements Serializable {

	private int id;
	private String title;
	private String img;
	private String cn;
	private int resId;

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

	public void setImg(String img) {
		this.img = img;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}
}
