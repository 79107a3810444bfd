/*
 * Pairs an AcademyDto with an AcademypicList; toString nests their own toString output and prints
 * null for any field that is not set.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class AcademyMap implements Serializable {
	private AcademyDto dto;
	private AcademypicList picList;

	public AcademyDto getDto() {
		return dto;
	}

	public void setDto(AcademyDto dto) {
		this.dto = dto;
	}

	public AcademypicList getPicList() {
		return picList;
	}

	public void setPicList(AcademypicList picList) {
		this.picList = picList;
	}

	@Override
	public String toString() {
		return "AcademyMap [dto=" + dto + ", picList=" + picList + "]";
	}

	
}
