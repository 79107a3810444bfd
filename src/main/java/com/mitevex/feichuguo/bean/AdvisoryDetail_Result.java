/*
 * Serializable flat record of one adviser's detail fields, each exposed through an unchecked
 * getter and setter.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class AdvisoryDetail_Result implements Serializable {

	/**
	 * Every String field, including the isInterest and isV flags, stays null until set, so flag
	 * checks must compare string values and handle null.
	 */
	String cglv, desc, isInterest, isV, nationName,photoUrl, realName, type, userName;
	/**
	 * These four ints read 0 when never set, so a zero count cannot be told apart from a missing
	 * one.
	 */
	int qianyueCount, zixunCount, interestCount,id;
	
	public String getNationName() {
		return nationName;
	}
	
	public void setNationName(String nationName) {
		this.nationName = nationName;
	}
	
	public int getInterestCount() {
		return interestCount;
	}
	
	public void setInterestCount(int interestCount) {
		this.interestCount = interestCount;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getCglv() {
		return cglv;
	}
	
	public void setCglv(String cglv) {
		this.cglv = cglv;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * isV is returned exactly as stored; any meaning given to its text is decided outside this
	 * class.
	 */
	public String getIsV() {
		return isV;
	}
	
	public void setIsV(String isV) {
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
	
	public String getPhotoUrl() {
		return photoUrl;
	}
	
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
	public String getIsInterest() {
		return isInterest;
	}
	
	public void setIsInterest(String isInterest) {
		this.isInterest = isInterest;
	}
	
}
