package com.mitevex.feichuguo.bean;

/**
 * An adviser's own account details: those of StudentInfor_Result plus a phone number.
 */
public class Counselorinfor_Result extends StudentInfor_Result {

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
