/*
 * Base for the app's screens. Each subclass supplies a layout id, and onCreate sets that layout
 * and lets xUtils fill the @ViewInject fields and @OnClick handlers. creatInitActionBar then
 * replaces the support action bar's contents with a custom bar and returns its right button for
 * the caller to wire up.
 */
package com.mitevex.feichuguo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.lidroid.xutils.ViewUtils;

/**
 * 页面基类：加载布局，注入控件和点击事件
 */
public abstract class BaseActivity extends AppCompatActivity {

	public abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, which looks the annotated views up in
		// it, so subclasses must call super.onCreate before touching any injected field.
		setContentView(getLayoutId());
		ViewUtils.inject(this);
	}

	/**
	 * 自定义标题栏：标题、返回按钮和右边按钮，右边文字为空时不显示按钮
	 */
	public Button creatInitActionBar(String title, Context context, String rightText) {
		// Precondition: the activity's theme must supply a support action bar, because the
		// returned bar is used directly.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		View actionbarView = getLayoutInflater().inflate(R.layout.actionbar_object, null);
		TextView txt_title = (TextView) actionbarView.findViewById(R.id.actionbar_title);
		ImageButton btn_back = (ImageButton) actionbarView.findViewById(R.id.activitymyorder_back);
		Button btn_right = (Button) actionbarView.findViewById(R.id.actionbar_button);
		txt_title.setText(title);
		btn_right.setText(rightText);
		// TextUtils.isEmpty treats null and "" alike, so callers pass "" to get a bar with no
		// right button.
		btn_right.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setCustomView(actionbarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		return btn_right;
	}
}
