package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One certificate image in a Certificate_Result list; link is the image URL.
 */
public class Certificate_Result_List implements Serializable {

	private String link;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
