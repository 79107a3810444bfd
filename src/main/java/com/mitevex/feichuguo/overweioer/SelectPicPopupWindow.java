/*
 * Inflates the picture menu layout into a full-width PopupWindow. The caller's listener receives
 * both the take-photo and the pick-photo clicks and must tell them apart by the clicked view,
 * while cancel closes the window here. The window is built once in the constructor and shown or
 * closed through the two wrappers.
 */
package com.mitevex.feichuguo.overweioer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mitevex.feichuguo.R;

/**
 * 选择图片弹窗：拍照、从相册选择两个按钮交给调用者的监听，取消则关闭弹窗。
 * 包着一个PopupWindow而不继承它：只有showAtLocation(View, ...)，调用者传入findViewById的结果时不会与IBinder的重载冲突。
 */
public class SelectPicPopupWindow {

	private PopupWindow popupWindow;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.select_pic_popup_window, null);
		mMenuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置弹出窗体的View
		popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 可点击，返回键和窗外点击都会关闭弹窗
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// On older Android versions a PopupWindow only closes on outside touches and back presses
		// when it has a background, so one is set; being transparent, it keeps the layout's own
		// look.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
