/*
 * Serializable record of one entry with text, picture, author and flag fields, each reached
 * through a plain getter and setter pair with no checks or conversion.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class AbroadLife_Result_List implements Serializable {

    /**
     * These package-private String fields stay null until they are set; isGood and isInterest are
     * Strings, not booleans, so they have to be compared by value.
     */
    String cTime, realName,userPath, nationName,picPath, isGood;
    /**
     * userId and id read 0 when never set, so a zero cannot be told apart from a missing value.
     */
    int userId, id;
	String content,lifeOld,isInterest;
	
	public String getIsInterest() {
		return isInterest;
	}

	public void setIsInterest(String isInterest) {
		this.isInterest = isInterest;
	}

	public String getLifeOld() {
		return lifeOld;
	}

	public void setLifeOld(String lifeOld) {
		this.lifeOld = lifeOld;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getNationName() {
        return nationName;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserPath() {
        return userPath;
    }

    public void setUserPath(String userPath) {
        this.userPath = userPath;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getIsGood() {
        return isGood;
    }

    public void setIsGood(String isGood) {
        this.isGood = isGood;
    }

    /**
     * Under java.beans naming, getCTime and setCTime describe a property called CTime while the
     * field is cTime, so mapping through the accessors and mapping through the fields see
     * different names.
     */
    public String getCTime() {
        return cTime;
    }

    public void setCTime(String cTime) {
        this.cTime = cTime;
    }
	
}
