/*
 * Holds one driver's details as five Serializable String fields with plain accessors. Every field
 * stays null until its setter runs.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One driver in a Driver_List: name, photo, car, price and phone, as CarListAdapter shows them.
 */
public class DriverBean implements Serializable {

	private String name;
	private String picPath;
	private String carType;
	/**
	 * The price is kept as text, so arithmetic needs a parse first, and that parse fails on null
	 * or non-numeric text.
	 */
	private String price;
	/**
	 * The phone number is stored as text, so leading zeros and symbols are kept.
	 */
	private String tel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
