/*
 * Builds toasts from the tzcreate_toast layout and shares one static Toast across all calls. The
 * first call creates it with that call's context, gravity and offsets. Later calls only replace
 * its text and duration, and show() displays that shared toast.
 */
package com.mitevex.feichuguo.overweioer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevex.feichuguo.R;

/**
 * toast
 * 
 */
public class MineToast {

	/**
	 * Created once and reused by every makeText call; null until the first call.
	 */
	private static Toast toast;

	public static MineToast makeText(Context context, int stringRes,
			int duration) {
		// Resolves the string resource and delegates to the text overload.
		return makeText(context, context.getResources().getString(stringRes),
				duration);
	}

	public static MineToast makeText(Context context, CharSequence text,
			int duration) {
		// Defaults to centred with no offset, which takes effect only if the shared toast does not
		// exist yet.
		return makeText(context, text, duration, Gravity.CENTER, 0, 0);
	}

	public static MineToast makeText(Context context, CharSequence text,
			int duration, int gravity, int offsetX, int offsetY) {
		// Gravity and offsets passed to later calls are never applied, because this block runs
		// only once.
		if (toast == null) {
			toast = new Toast(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View root = inflater.inflate(R.layout.tzcreate_toast, null);
			toast.setView(root);// 设置显示的view
			toast.setGravity(gravity, offsetX, offsetY);// 设置Gravity
		}

		TextView toastTv = (TextView) toast.getView()
				.findViewById(R.id.toast_tv);// 设置文本
		toastTv.setText(text);
		toast.setDuration(duration);// 设置时间长度

		// The returned object holds no state; its show() acts on the shared static toast.
		return new MineToast();
	}

	public void show() {
		if (toast != null) {
			toast.show();
		}

	}
}
