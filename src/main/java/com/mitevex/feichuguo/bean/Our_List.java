/*
 * Carries one application's order number, service type, student name and sex, adviser, nation,
 * price, school and agreement state as a Serializable bean with plain accessors. The id defaults
 * to 0 and every string field to null when unset.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One application in an OurResult list. isAgree stays null (or "null") until the adviser answers.
 */
public class Our_List implements Serializable {

	private int id;
	private String orderNum;
	private String serviceType;
	private String stuName;
	/**
	 * Sex is kept as received text and is not mapped to any fixed set of values.
	 */
	private String sex;
	private String adviserName;
	private String nationName;
	/**
	 * The price is kept as text, so any sum or comparison needs a parse, which fails on null.
	 */
	private String price;
	private String schoolName;
	/**
	 * A check for an unanswered application must test both isAgree == null and
	 * "null".equals(isAgree), because either form can occur. Testing only one of them treats the
	 * other as an answer.
	 */
	private String isAgree;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAdviserName() {
		return adviserName;
	}

	public void setAdviserName(String adviserName) {
		this.adviserName = adviserName;
	}

	public String getNationName() {
		return nationName;
	}

	public void setNationName(String nationName) {
		this.nationName = nationName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getIsAgree() {
		return isAgree;
	}

	public void setIsAgree(String isAgree) {
		this.isAgree = isAgree;
	}
}
