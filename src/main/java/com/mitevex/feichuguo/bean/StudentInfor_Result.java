/*
 * Holds four text fields of a student's account as a serializable bean; each getter returns
 * whatever its setter last stored, null until set, with no format checks.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * A student's account details, held by StudentInfor.
 */
public class StudentInfor_Result implements Serializable {

	private String userName;
	private String realName;
	private String email;
	private String sex;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
