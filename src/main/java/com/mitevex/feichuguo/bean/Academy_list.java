package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One school picture in an AcademypicList.
 */
public class Academy_list implements Serializable {

	private String picPath;

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
}
