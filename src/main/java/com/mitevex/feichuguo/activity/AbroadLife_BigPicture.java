/*
 * Shows one image full screen from the URL passed in the launching intent under the key "image".
 * It hides the action bar, adds pinch-zoom to the injected ImageView through a PhotoViewAttacher,
 * and closes the screen when the photo is tapped. downPic then hands the URL to the shared image
 * loader. The loader's callbacks show the progress bar while loading and hide it on success or
 * failure.
 */
package com.mitevex.feichuguo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.photoview.PhotoViewAttacher;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AbroadLife_BigPicture extends BaseActivity{

	@ViewInject(R.id.loading)
	ProgressBar progressBar;
	@ViewInject(R.id.abroadlife_bigimage)
	ImageView bigImageView;
	ImageLoader imageLoader;
	String imageUrl;
	PhotoViewAttacher mAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		
		imageLoader = ImageLoader.getInstance();
		imageUrl = getIntent().getStringExtra("image");
		mAttacher = new PhotoViewAttacher(bigImageView);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				AbroadLife_BigPicture.this.finish();
			}
		});
		downPic();
	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_abroadlife_bigimage;
	}

	

	/**
	 * 这里是下载并展示图片的方法
	 */
	public void downPic(){

		ImageLoader.getInstance().displayImage(imageUrl,
				bigImageView, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
						// Every failure type the loader reports is turned into a short user-facing
						// message and shown as a toast.
						String message = null;
						switch (failReason.getType()) {
							case IO_ERROR:
								message = "下载错误";
								break;
							case DECODING_ERROR:
								message = "图片无法显示";
								break;
							case NETWORK_DENIED:
								message = "网络有问题，无法下载";
								break;
							case OUT_OF_MEMORY:
								message = "图片太大无法显示";
								break;
							case UNKNOWN:
								message = "未知的错误";
								break;
						}
						ToastUtils.showShort(message);
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// The image arrives after the attacher was created, so it must recompute
						// its scaling for the new bitmap or zoom and pan act on stale bounds.
						mAttacher.update();
					}
				});
	}
}
