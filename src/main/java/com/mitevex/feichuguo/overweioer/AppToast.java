/*
 * Shows a short toast built from the toast_view layout with the given text, centred horizontally
 * and offset 300 px down. The context must be an Activity, because it is cast to one for both the
 * window manager and the layout inflater.
 */
package com.mitevex.feichuguo.overweioer;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevex.feichuguo.R;

/**
 * 自定义Toast
 */
public class AppToast {
	static int width;

	public static void toastShow(Context context, String showString) {
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		Toast toast = new Toast(context);
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.toast_view, null);
		TextView textView = (TextView) view.findViewById(R.id.toastText);
		textView.setText(showString);
		toast.setView(view);
		// Horizontal centre only; the 300 px y offset is measured from the default vertical
		// position.
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
