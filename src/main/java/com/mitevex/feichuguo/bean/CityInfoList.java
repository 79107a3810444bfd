package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the CityInfo entries of one NationCityInfo; list stays null until set.
 */
public class CityInfoList implements Serializable {

	private List<CityInfo> list;

	public List<CityInfo> getList() {
		return list;
	}

	public void setList(List<CityInfo> list) {
		this.list = list;
	}
}
