/*
 * Holds the customer-service account id, title and phone, plus a mutable tag that screens pass
 * between themselves.
 */
package com.mitevex.feichuguo.util;

/**
 * 常量
 */
public class Constants {

	/** 客服的公众号id、名字和电话 */
	public static final String SERVICE_ID = "service";
	public static final String SERVICE_TITLE = "客服";
	public static final String SERVICE_TEL = "4000000000";

	/** 上一个页面留下的请求标记，返回时据此刷新 */
	public static String REQUEST_TAG = "";
}
