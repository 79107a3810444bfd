/*
 * Holds one school entry as public fields with matching getters and setters, and is Serializable
 * so instances can go through Java serialization.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * changing fields changes it.
 */
public class School_List implements Serializable {
	public int id;
	public String picPath;
	public String schoolName;
	/**
	 * order is a String; nothing here parses or checks it.
	 */
	public String order;
	public String schoolNameEN;
	public String nationName;
	public String nationPic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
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

	public String getNationPic() {
		return nationPic;
	}

	public void setNationPic(String nationPic) {
		this.nationPic = nationPic;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, and null fields print as null.
		return "School_List [id=" + id + ", picPath=" + picPath + ", schoolName=" + schoolName + ", order=" + order
				+ ", schoolNameEN=" + schoolNameEN + ", nationName=" + nationName + ", nationPic=" + nationPic + "]";
	}
}
