/*
 * Shows the student's buddy list as a pull-to-refresh list that accepts pulls from both ends; no
 * adapter or refresh listener is attached here, so the list stays empty.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;

import com.mitevex.feichuguo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 学生中心我的同行人页
 */
public class Student_MyBuddy extends BaseActivity {

	@ViewInject(R.id.student_mybuddy_list)
	PullToRefreshListView myBuddyListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myBuddyListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_student_mybuddy;
	}

}
