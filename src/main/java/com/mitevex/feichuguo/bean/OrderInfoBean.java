/*
 * Carries one order's identity, type, status, product, price, payment time, adviser, vender and
 * student details as a Serializable bean. Each field has a plain getter and setter, and no method
 * checks or converts a value. Callers read status and orderType to pick how an order is shown. The
 * long ids default to 0 and the strings to null when unset.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One order. status is "0" unpaid, "10" paid, "90" done; orderType 1 is an adviser invitation.
 */
public class OrderInfoBean implements Serializable {

	/**
	 * A primitive long, so an order built without an id holds 0.
	 */
	private long id;
	private String orderNo;
	/**
	 * A primitive int, so an unset type reads as 0. A check for the adviser-invitation type tests
	 * orderType == 1.
	 */
	private int orderType;
	/**
	 * Status codes are Strings, so compare them with equals, for example "10".equals(status), not
	 * with ==. A null status matches none of the codes.
	 */
	private String status;
	private long productId;
	private String title;
	private String schoolName;
	private String picPath;
	/**
	 * Both the price and the payment time are kept as received text; the payment time may be null
	 * for an unpaid order.
	 */
	private String discount;
	private String payTime;
	/**
	 * A primitive long that holds 0 when the order has no adviser set.
	 */
	private long adviserId;
	private String adviserName;
	private String venderName;
	/**
	 * Like adviserId, a primitive long that reads as 0 when unset.
	 */
	private long studentId;
	private String studentAccount;
	private String studentName;
	/**
	 * The phone number is kept as text so leading zeros survive.
	 */
	private String studentTel;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public long getAdviserId() {
		return adviserId;
	}

	public void setAdviserId(long adviserId) {
		this.adviserId = adviserId;
	}

	public String getAdviserName() {
		return adviserName;
	}

	public void setAdviserName(String adviserName) {
		this.adviserName = adviserName;
	}

	public String getVenderName() {
		return venderName;
	}

	public void setVenderName(String venderName) {
		this.venderName = venderName;
	}

	public long getStudentId() {
		return studentId;
	}

	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}

	public String getStudentAccount() {
		return studentAccount;
	}

	public void setStudentAccount(String studentAccount) {
		this.studentAccount = studentAccount;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentTel() {
		return studentTel;
	}

	public void setStudentTel(String studentTel) {
		this.studentTel = studentTel;
	}
}
