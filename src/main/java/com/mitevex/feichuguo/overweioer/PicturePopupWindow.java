/*
 * Shows an image in a full-screen, focusable popup with the AnimBottom animation. Universal Image
 * Loader loads the URI into the picture view, with a photobg placeholder while loading, for an
 * empty URI and on failure, and caches the result in memory and on disk. A null or empty URI shows
 * an error toast instead of loading. Lifting a finger outside the image's bounds dismisses the
 * popup.
 */
package com.mitevex.feichuguo.overweioer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 自定义弹窗
 */
public class PicturePopupWindow extends PopupWindow {

	BitmapUtils bitmapUtils;
	ImageLoader imageLoader;
	View popView;
	ImageView pictureView;
	DisplayImageOptions option;

	/**
	 * Only builds the popup and starts the load; the caller still has to show it, for example with
	 * showAtLocation.
	 */
	public PicturePopupWindow(Context context, String imageUri) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		popView = inflater.inflate(R.layout.picturepopwindow, null);
		bitmapUtils = new BitmapUtils(context);
		imageLoader = ImageLoader.getInstance();
		pictureView = (ImageView) popView
				.findViewById(R.id.abroadlife_popwindow_image);

		option = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.photobg)
		.showImageForEmptyUri(R.drawable.photobg)
		.showImageOnFail(R.drawable.photobg) // 加载图片出现问题，会显示该图片
		.cacheInMemory(true).cacheOnDisk(true) // 当图片下载完成后缓存到SD卡
		.build();
		// 设置弹出窗体的View
		this.setContentView(popView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);

		// A null or empty URI never reaches the loader; the popup stays with whatever the layout
		// shows.
		if (imageUri!=null&&!imageUri.equals("")) {
			// Loads in the background and shows the image when it arrives.
			imageLoader.displayImage(imageUri, pictureView, option);
		}else {
			ToastUtils.showShort("图片地址错误");
		}
		
		// popView添加OnTouchListener监听判断获取触屏位置如果在图片外面则销毁弹出框
		popView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Image bounds are read again on every touch. Example: an image spanning top 400
				// to bottom 1200 keeps the popup on a release at y 800 and dismisses it at y 300.
				int top = popView.findViewById(
						R.id.abroadlife_popwindow_image).getTop();
				int bottom = popView.findViewById(
						R.id.abroadlife_popwindow_image).getBottom();
				int left = popView.findViewById(R.id.abroadlife_popwindow_image)
						.getLeft();
				int right = popView.findViewById(
						R.id.abroadlife_popwindow_image).getRight();
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Only the release decides, so a press inside that is dragged out and lifted
				// outside still dismisses.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (x < left || x > right || y < top || y > bottom) {
						dismiss();
					}
				}
				// Every touch on popView is consumed, including touches on the image itself.
				return true;
			}
		});
	}

}
