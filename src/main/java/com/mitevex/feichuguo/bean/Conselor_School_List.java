package com.mitevex.feichuguo.bean;

/**
 * One school in a Conselor_School_Result list: a School_List entry that also carries the id of
 * its nation.
 */
public class Conselor_School_List extends School_List {

	private int nationId;

	public int getNationId() {
		return nationId;
	}

	public void setNationId(int nationId) {
		this.nationId = nationId;
	}
}
