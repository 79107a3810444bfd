/*
 * Carries one product's id, title, vender name, price, picture path and second path as a
 * Serializable bean with plain accessors. ProductDetailBean extends it, so fields added here also
 * reach the detail and favourites data.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One product in a list; discount is the price shown.
 */
public class ProductBean implements Serializable {

	/**
	 * A primitive long, so a product built without an id holds 0.
	 */
	private long id;
	private String title;
	private String venderName;
	/**
	 * The price is held as text, so it shows exactly as received and must be parsed before any
	 * arithmetic.
	 */
	private String discount;
	private String picPath;
	/**
	 * A second path kept beside picPath; it is null when not set.
	 */
	private String upPath;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVenderName() {
		return venderName;
	}

	public void setVenderName(String venderName) {
		this.venderName = venderName;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getUpPath() {
		return upPath;
	}

	public void setUpPath(String upPath) {
		this.upPath = upPath;
	}
}
