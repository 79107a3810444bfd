package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * A pop-up notice: its image (photo), the page it opens (url) and that page's title.
 */
public class Popup_Result implements Serializable {

	private int id;
	private String photo;
	private String url;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
