/*
 * Serializable bean for one nation's id, name and city list holder. Its city list is reached
 * through getCity() and then CityInfoList.getList().
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One nation with its cities, in a NationCityList.
 */
public class NationCityInfo implements Serializable {

	private long id;
	private String name;
	/**
	 * Null until setCity runs, and the inner list may also be null, so both levels need checking
	 * before iterating.
	 */
	private CityInfoList city;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CityInfoList getCity() {
		return city;
	}

	public void setCity(CityInfoList city) {
		this.city = city;
	}
}
