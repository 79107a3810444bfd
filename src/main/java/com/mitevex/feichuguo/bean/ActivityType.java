/*
 * Pairs a totalCount with an ActivityType_result list. The count is stored on its own and nothing
 * here keeps it equal to the list's size. It reads 0 when never set.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class ActivityType implements Serializable {

	private int totalCount;
	private ActivityType_result result;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public ActivityType_result getResult() {
		return result;
	}

	public void setResult(ActivityType_result result) {
		this.result = result;
	}

@Override
public String toString() {
	return "ActivityType [totalCount=" + totalCount + ", result=" + result
			+ "]";
}


	
	
}
