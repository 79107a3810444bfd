/*
 * Serializable record describing one upgrade entry: a numeric id and version, a description, a
 * download link, a display version string and a nested UpgradeTime.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class AppUpgradeResult implements Serializable {

	/**
	 * version is an int while showVersion is a separate String; nothing here derives one from the
	 * other, so the two can disagree.
	 */
	private int id,version;
	private String desc,downLink,showVersion;
	private UpgradeTime upgradeTime;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getDownLink() {
		return downLink;
	}
	
	public void setDownLink(String downLink) {
		this.downLink = downLink;
	}
	
	public UpgradeTime getUpgradeTime() {
		return upgradeTime;
	}
	
	public void setUpgradeTime(UpgradeTime upgradeTime) {
		this.upgradeTime = upgradeTime;
	}
	
	public String getShowVersion() {
		return showVersion;
	}
	
	public void setShowVersion(String showVersion) {
		this.showVersion = showVersion;
	}
	
	public int getVersion() {
		return version;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
}
