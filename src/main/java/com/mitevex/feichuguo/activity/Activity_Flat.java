/*
 * Shows a fixed page under the home_flat title; it keeps no state, sends no requests and handles
 * no input.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;

import com.mitevex.feichuguo.R;

/**
 * 租房：服务尚未开通，只显示提示
 */
public class Activity_Flat extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_flat;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar(getString(R.string.home_flat), this, "");
	}
}
