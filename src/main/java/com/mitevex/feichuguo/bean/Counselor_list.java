/*
 * Serializable list entry with an id, several int counts, text fields and a picture value of any
 * type, all set and read through plain accessors.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class Counselor_list implements Serializable{
    
	private int id;

	/**
	 * Unset int counts stay 0 rather than null, so a zero here cannot tell an absent value from a
	 * real zero.
	 */
	private int interestCount;

	/**
	 * Declared as Object, so any type may arrive here; cast or check with instanceof before use.
	 */
	private Object picPath;

	/**
	 * Kept as a raw string; nothing here parses or checks its format.
	 */
	private String workTime;

	private String realName;
	
	private int xingCount;
	
	private int talkCount;
	
	private String nation;//国家

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getInterestCount() {
		return interestCount;
	}

	public void setInterestCount(int interestCount) {
		this.interestCount = interestCount;
	}

	public Object getPicPath() {
		return picPath;
	}

	public void setPicPath(Object picPath) {
		this.picPath = picPath;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
	

	public int getXingCount() {
		return xingCount;
	}

	public void setXingCount(int xingCount) {
		this.xingCount = xingCount;
	}


	public int getTalkCount() {
		return talkCount;
	}

	public void setTalkCount(int talkCount) {
		this.talkCount = talkCount;
	}


	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	@Override
	public String toString() {
		return "Counselor_list [id=" + id + ", interestCount=" + interestCount
				+ ", picPath=" + picPath + ", workTime=" + workTime
				+ ", realName=" + realName + ", xingCount=" + xingCount + "]";
	}
	

}
