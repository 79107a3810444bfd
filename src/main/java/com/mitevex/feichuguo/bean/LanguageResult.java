/*
 * Serializable holder for an ArrayList of Language_List entries; with no serialVersionUID
 * declared, Java derives one from the class shape, so field changes alter it.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * LanguageResult
 */
@SuppressWarnings("serial")
public class LanguageResult implements Serializable {
	private ArrayList<Language_List> list;

	public ArrayList<Language_List> getList() {
		return list;
	}

	public void setList(ArrayList<Language_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "LanguageResult [list=" + list + "]";
	}

}
