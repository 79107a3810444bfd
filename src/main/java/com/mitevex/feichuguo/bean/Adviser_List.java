package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One student in an Adviser_Result list. isInterest is true when the adviser follows the student;
 * its accessors are getIsInterest and setInterest.
 */
public class Adviser_List implements Serializable {

	private int id;
	private String realName;
	private String picPath;
	private String targetSchool;
	private boolean isInterest;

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

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getTargetSchool() {
		return targetSchool;
	}

	public void setTargetSchool(String targetSchool) {
		this.targetSchool = targetSchool;
	}

	public boolean getIsInterest() {
		return isInterest;
	}

	public void setInterest(boolean isInterest) {
		this.isInterest = isInterest;
	}
}
