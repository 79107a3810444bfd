/*
 * Serializable holder for an ArrayList of Education_List entries; with no serialVersionUID
 * declared, Java derives one from the class shape, so field changes alter it.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * EducationResult
 */
@SuppressWarnings("serial")
public class EducationResult implements Serializable {
	private ArrayList<Education_List> list;

	public ArrayList<Education_List> getList() {
		return list;
	}

	public void setList(ArrayList<Education_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "EducationResult [list=" + list + "]";
	}

}
