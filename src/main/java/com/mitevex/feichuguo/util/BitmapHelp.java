/*
 * Gives a new BitmapUtils on every call but a single shared HttpUtils, created on first use, so
 * every request goes through the same instance.
 */
package com.mitevex.feichuguo.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * 获取图片加载和网络请求工具
 */
public class BitmapHelp {

	/** 共用一个 HttpUtils：cookie 设置一次后，后面的请求都带着 */
	private static HttpUtils httpUtils;

	private BitmapHelp() {
	}

	public static BitmapUtils getBitmapUtils(Context context) {
		return new BitmapUtils(context);
	}

	public static HttpUtils getHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}
}
