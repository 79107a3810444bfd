package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One activity type, by id and name, in an ActivityType_result list.
 */
public class ActivityType_List implements Serializable {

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
