/*
 * Serializable record of one profile: an id and counts, text fields, a photo value of any type and
 * two boolean flags, each read and written through plain accessors, with toString printing every
 * field.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class Counselor_R implements Serializable {

	private int id;

	/**
	 * With the field named isV, the accessors are isV() and setV(), so tools that go by JavaBeans
	 * accessors see a property named v while tools that read fields see isV; isInterest behaves
	 * the same way.
	 */
	private boolean isV;

	private String desc;

	private int zixunCount;

	private String userName;

	private int qianyueCount;// 签约学生数

	private String realName;

	/**
	 * Typed as Object, so any value can be stored here; callers must check its type before
	 * treating it as a string.
	 */
	private Object photoUrl;

	private boolean isInterest;// 是否收藏 是true

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isV() {
		return isV;
	}

	public void setV(boolean isV) {
		this.isV = isV;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getZixunCount() {
		return zixunCount;
	}

	public void setZixunCount(int zixunCount) {
		this.zixunCount = zixunCount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getQianyueCount() {
		return qianyueCount;
	}

	public void setQianyueCount(int qianyueCount) {
		this.qianyueCount = qianyueCount;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public Object getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(Object photoUrl) {
		this.photoUrl = photoUrl;
	}

	public boolean isInterest() {
		return isInterest;
	}

	public void setInterest(boolean isInterest) {
		this.isInterest = isInterest;
	}

	@Override
	public String toString() {
		return "Counselor_R [id=" + id + ", isV=" + isV + ", desc=" + desc
				+ ", zixunCount=" + zixunCount + ", userName=" + userName
				+ ", qianyueCount=" + qianyueCount + ", realName=" + realName
				+ ", photoUrl=" + photoUrl + ", isInterest=" + isInterest + "]";
	}

}
