/*
 * Carries one order's number, adviser id, status code and nine step times as a Serializable bean.
 * Each field has its own getter and setter. Nothing converts or validates a value, so callers
 * derive the current step from orderStatus and read each step's time from its own field.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Order progress: the order number, its adviser, a status whose tens digit is the current step, and
 * the time of each step (time1 to time9), empty while a step is not reached.
 */
public class Indent_Result implements Serializable {

	private String orderNum;
	private int adviserId;
	/**
	 * Integer division yields the step: for example 30 / 10 = 3, and 35 / 10 is also 3, because
	 * the units digit is dropped.
	 */
	private int orderStatus;
	/**
	 * There are nine separate fields rather than a list, so adding a step needs a new field plus a
	 * getter and setter. A caller that maps steps to times must also be extended.
	 */
	private String time1;
	private String time2;
	private String time3;
	private String time4;
	private String time5;
	private String time6;
	private String time7;
	private String time8;
	private String time9;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public int getAdviserId() {
		return adviserId;
	}

	public void setAdviserId(int adviserId) {
		this.adviserId = adviserId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getTime1() {
		return time1;
	}

	public void setTime1(String time1) {
		this.time1 = time1;
	}

	public String getTime2() {
		return time2;
	}

	public void setTime2(String time2) {
		this.time2 = time2;
	}

	public String getTime3() {
		return time3;
	}

	public void setTime3(String time3) {
		this.time3 = time3;
	}

	public String getTime4() {
		return time4;
	}

	public void setTime4(String time4) {
		this.time4 = time4;
	}

	public String getTime5() {
		return time5;
	}

	public void setTime5(String time5) {
		this.time5 = time5;
	}

	public String getTime6() {
		return time6;
	}

	public void setTime6(String time6) {
		this.time6 = time6;
	}

	public String getTime7() {
		return time7;
	}

	public void setTime7(String time7) {
		this.time7 = time7;
	}

	public String getTime8() {
		return time8;
	}

	public void setTime8(String time8) {
		this.time8 = time8;
	}

	public String getTime9() {
		return time9;
	}

	public void setTime9(String time9) {
		this.time9 = time9;
	}
}
