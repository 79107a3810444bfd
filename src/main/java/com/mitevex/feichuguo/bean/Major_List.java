package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One major in a MajorResult list, by id and name.
 */
public class Major_List implements Serializable {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
