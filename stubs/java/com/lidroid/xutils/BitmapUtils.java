// Replacement for xUtils 2's BitmapUtils: hands image loading on to Universal Image Loader. Called members only.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageForEmptyUri(loadFailedImage).showImageOnFail(loadFailedImage).cacheInMemory(true).build();
		// Any container that is not an ImageView throws ClassCastException here, unlike xUtils,
		// which sets the image as the view's background.
		ImageLoader.getInstance().displayImage(uri, (ImageView) container, options);
	}
}
