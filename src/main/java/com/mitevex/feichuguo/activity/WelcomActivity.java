/*
 * Shows the welcome layout, then opens MainActivity after a delay and finishes itself so Back does
 * not return here.
 */
package com.mitevex.feichuguo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mitevex.feichuguo.R;

/**
 * 欢迎页，停留片刻后进入主页
 */
public class WelcomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcom);
		// The delay is 2000 milliseconds, so two seconds.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(WelcomActivity.this, MainActivity.class));
				finish();
			}
		}, 2000);
	}
}
