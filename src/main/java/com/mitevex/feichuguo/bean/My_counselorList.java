/*
 * Carries one counselor's id, name, picture path, two counts, nation and years abroad as a
 * Serializable bean with plain accessors. The int fields default to 0 and the strings to null when
 * unset.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One counselor or buddy in a My_counselorBuddyResult list; lifeold is years lived abroad.
 */
public class My_counselorList implements Serializable {

	private int id;
	private String realname;
	private String picpath;
	/**
	 * A primitive int count, so a missing value reads as 0.
	 */
	private int xingcount;
	/**
	 * Also a primitive int, so a missing count of talks shows as 0.
	 */
	private int talkCount;
	private String nation;
	/**
	 * Stored as text, so it needs parsing before any comparison by number of years.
	 */
	private String lifeold;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public int getXingcount() {
		return xingcount;
	}

	public void setXingcount(int xingcount) {
		this.xingcount = xingcount;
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

	public String getLifeold() {
		return lifeold;
	}

	public void setLifeold(String lifeold) {
		this.lifeold = lifeold;
	}
}
