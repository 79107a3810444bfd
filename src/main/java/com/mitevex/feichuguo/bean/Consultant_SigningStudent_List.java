/*
 * Carries a student's id, real name, target school and linking order id as a Serializable bean
 * with plain accessors.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One student of a consultant, with the id of the order that joins them.
 */
public class Consultant_SigningStudent_List implements Serializable {

	private int id;
	private String realName;
	private String targetSchool;
	/**
	 * A primitive int, so a missing order id reads as 0 and cannot be told apart from a real id of
	 * 0.
	 */
	private int orderId;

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

	public String getTargetSchool() {
		return targetSchool;
	}

	public void setTargetSchool(String targetSchool) {
		this.targetSchool = targetSchool;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
