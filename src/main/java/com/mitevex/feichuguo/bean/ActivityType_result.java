/*
 * Serializable wrapper for an ArrayList of ActivityType_List items; the getter hands back the
 * stored list itself, so changes made through it affect this object.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityType_result implements Serializable {
	private ArrayList<ActivityType_List> list;

	public ArrayList<ActivityType_List> getList() {
		return list;
	}

	public void setList(ArrayList<ActivityType_List> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ActivityType_result [list=" + list + "]";
	}

	
	
}
