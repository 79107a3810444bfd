/*
 * Pairs an int id, 0 unless set, with an Activitys_Detail_Result; the accessors store and return
 * values without checks.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class Activitys_Details implements Serializable {

	int id;
	Activitys_Detail_Result result;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Activitys_Detail_Result getResult() {
		return result;
	}

	public void setResult(Activitys_Detail_Result result) {
		this.result = result;
	}

	
	
	
}
