/*
 * Holds an ArrayList of Activity_List entries; toString prints them with ArrayList's rendering,
 * for example Activity_List_Result [list=[]] when the list is empty.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Activity_List_Result implements Serializable {
	private ArrayList<Activity_List> list;


	public ArrayList<Activity_List> getList() {
		return list;
	}


	public void setList(ArrayList<Activity_List> list) {
		this.list = list;
	}


	@Override
	public String toString() {
		return "Activity_List_Result [list=" + list + "]";
	}
	
	
}
