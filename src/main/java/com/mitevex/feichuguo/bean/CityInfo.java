package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One city of a NationCityInfo, by id and name (ciName).
 */
public class CityInfo implements Serializable {

	private long id;
	private String ciName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCiName() {
		return ciName;
	}

	public void setCiName(String ciName) {
		this.ciName = ciName;
	}
}
