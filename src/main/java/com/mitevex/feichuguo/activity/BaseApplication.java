/*
 * Holds process-wide state in static fields that screens read and write directly, such as the role
 * in MEM, the login cookies and a list-refresh flag. onCreate runs once per process. It records
 * the instance for getApplication, reads the version code, and then starts the chat, push and
 * image-loading libraries before any screen opens.
 */
package com.mitevex.feichuguo.activity;

import android.app.Application;
import android.content.pm.PackageManager;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.app.RongCloudEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.client.CookieStore;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 应用入口，保存登录状态等全局数据
 */
public class BaseApplication extends Application {

	/** 当前身份：student 学生，adviser 顾问 */
	public static String MEM = "student";
	/** 是否是小伙伴 */
	public static boolean isBuddy;
	/** 登录后的cookie，为null表示未登录 */
	public static CookieStore cookieStore;
	public static String CookID;
	/** 聊天用户的名字和头像 */
	public static List<UserInfo> friendResults = new ArrayList<UserInfo>();
	/** 当前版本号 */
	public static int appCode;
	public static DisplayImageOptions options;
	/** 拍照图片路径 */
	public static String path;
	/** 需要刷新的列表 */
	public static String refreshListFlag = "";
	public static boolean isMessage;

	private static BaseApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		try {
			// If the package lookup fails, appCode keeps its default of 0.
			appCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DemoContext.init(this);
		RongIM.init(this);
		RongCloudEvent.init(this);
		JPushInterface.init(this);
		// Universal Image Loader needs this init before any display call. The options object is a
		// shared setting that shows R.drawable.icon on failure and caches images in memory.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.icon).cacheInMemory(true).build();
	}

	public static BaseApplication getApplication() {
		return application;
	}
}
