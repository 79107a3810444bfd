package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One province in a CityResult list, by id and name (proName).
 */
public class City_List implements Serializable {

	private int id;
	private String proName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}
}
