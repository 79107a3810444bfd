/*
 * Pairs a totalCount with an Activity_List_Result; the count is a separate value that need not
 * match the list's size. A fresh object prints as Activitys_List [totalCount=0, result=null].
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class Activitys_List implements Serializable {

	private int totalCount;
	private Activity_List_Result result;
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public Activity_List_Result getResult() {
		return result;
	}
	public void setResult(Activity_List_Result result) {
		this.result = result;
	}
	
	
	@Override
	public String toString() {
		return "Activitys_List [totalCount=" + totalCount + ", result="
				+ result + "]";
	}

	
	
	
}
