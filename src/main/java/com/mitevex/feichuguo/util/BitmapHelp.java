package com.mitevex.feichuguo.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * 获取图片加载和网络请求工具
 */
public class BitmapHelp {

	private BitmapHelp() {
	}

	public static BitmapUtils getBitmapUtils(Context context) {
		return new BitmapUtils(context);
	}

	public static HttpUtils getHttpUtils() {
		return new HttpUtils();
	}
}
