package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One country in a CountryR list, by id and name.
 */
public class Country_list implements Serializable {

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
