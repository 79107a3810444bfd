/*
 * A fixed screen that sets its action bar title and shows the about layout, with no other
 * behaviour.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;

import com.mitevex.feichuguo.R;

public class AboutFlyCountry extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("关于飞出国", AboutFlyCountry.this, "");	
	}
	@Override
	public int getLayoutId() {
		return R.layout.aboutfly_activity;
	}
	
}
