/*
 * Holds one app-wide instance with the app's private preferences and a list of chat users looked
 * up by id. init must run before getInstance, which otherwise returns null.
 */
package com.mitevex.feichuguo.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import io.rong.imlib.model.UserInfo;

/**
 * 保存应用的配置和聊天用户信息
 */
public class DemoContext {

	private static DemoContext mDemoContext;
	private SharedPreferences mPreferences;
	private List<UserInfo> mUserInfos;

	public static void init(Context context) {
		// Each call replaces the instance and drops any user list set before.
		mDemoContext = new DemoContext(context);
	}

	public static DemoContext getInstance() {
		return mDemoContext;
	}

	private DemoContext(Context context) {
		mPreferences = context.getSharedPreferences("feichuguo", Context.MODE_PRIVATE);
	}

	public SharedPreferences getSharedPreferences() {
		return mPreferences;
	}

	public void setUserInfos(List<UserInfo> userInfos) {
		mUserInfos = userInfos;
	}

	/** 根据id查找用户，找不到返回null */
	public UserInfo getUserInfoById(String userId) {
		// Linear scan: with no list set or a null id the result is null, and if two entries share
		// an id the first one wins.
		if (mUserInfos != null && userId != null) {
			for (UserInfo userInfo : mUserInfos) {
				if (userId.equals(userInfo.getUserId())) {
					return userInfo;
				}
			}
		}
		return null;
	}

	public String getUserNameByUserId(String userId) {
		UserInfo userInfo = getUserInfoById(userId);
		return userInfo == null ? null : userInfo.getName();
	}
}
