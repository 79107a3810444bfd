/*
 * Plain data holder for one school's detail: each field has a getter and a setter that only read
 * or write it, and the class is Serializable so it can be passed in an Intent or Bundle.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * School detail held by AcademyMap under dto; order is the world ranking, isInterest whether the
 * student follows the school.
 */
public class AcademyDto implements Serializable {

	private String schoolName;
	private String schoolNameEN;
	private String nationName;
	/**
	 * The ranking is held as text, so sorting these values compares strings, which puts "10"
	 * before "9".
	 */
	private String order;
	private String desc;
	private boolean isInterest;

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolNameEN() {
		return schoolNameEN;
	}

	public void setSchoolNameEN(String schoolNameEN) {
		this.schoolNameEN = schoolNameEN;
	}

	public String getNationName() {
		return nationName;
	}

	public void setNationName(String nationName) {
		this.nationName = nationName;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Defaults to false when it was never set.
	 */
	public boolean getIsInterest() {
		return isInterest;
	}

	public void setIsInterest(boolean isInterest) {
		this.isInterest = isInterest;
	}
}
