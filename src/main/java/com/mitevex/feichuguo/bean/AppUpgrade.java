/*
 * Serializable holder of one AppUpgradeResult; result is null until set, and getResult returns
 * that stored reference.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Wraps the newest AppUpgradeResult under result.
 */
public class AppUpgrade implements Serializable {

	private AppUpgradeResult result;

	public AppUpgradeResult getResult() {
		return result;
	}

	public void setResult(AppUpgradeResult result) {
		this.result = result;
	}
}
