/*
 * Shows a loading dialog with the CustomDialog style and the dialog_loading layout; setText
 * replaces its message with a string resource.
 */
package com.mitevex.feichuguo.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mitevex.feichuguo.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	private TextView tv_loading;

	public LoadingDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.dialog_loading);
		// Found only after setContentView, because before that call the layout holds no views.
		tv_loading = (TextView) findViewById(R.id.tv_loading);
	}

	public void setText(int resId) {
		tv_loading.setText(resId);
	}
}
