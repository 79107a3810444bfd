/*
 * Switches between two consultant lists, domestic and overseas, in one container. OnClick and
 * showTab() share the inland flag and the two fragment fields: OnClick compares the tapped tab
 * with inland, and showTab() updates it and creates a fragment only when its field is still null.
 * onCreate opens on the domestic tab.
 */
package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.fragment.Fragment_BackHandled;
import com.mitevex.feichuguo.fragment.Fragment_Inland;
import com.mitevex.feichuguo.fragment.Fragment_Overseas;
import com.mitevex.feichuguo.overweioer.BackHandled;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 找顾问：国内顾问和国外顾问两个标签，各由一个列表Fragment显示
 */
public class Activity_SeekCounselor extends BaseActivity implements BackHandled {

	@ViewInject(R.id.seekcounselor_inland)
	TextView tab_inland;// 国内顾问
	@ViewInject(R.id.seekcounselor_overseas)
	TextView tab_overseas;// 国外顾问

	private boolean inland;// 当前是否国内标签
	private Fragment inlandFragment, overseasFragment;// 各标签的列表，第一次点到时加入，之后只显示或隐藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatInitActionBar("找顾问", this, "");
		showTab(true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_seekcounselor;
	}

	@OnClick({R.id.seekcounselor_inland, R.id.seekcounselor_overseas})
	public void OnClick(View view) {
		// Any view other than the domestic tab is treated as the overseas tab; only these two IDs
		// are routed here.
		boolean toInland = view.getId() == R.id.seekcounselor_inland;
		// 点击当前标签不重新加载
		if (toInland != inland) {
			showTab(toInland);
		}
	}

	// 切换标签：显示对应的Fragment（列表和筛选保留，加载中的请求不受影响），隐藏另一个，选中的标签文字高亮
	private void showTab(boolean toInland) {
		// Set before the transaction so the next OnClick compares against the new tab.
		inland = toInland;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (toInland && inlandFragment == null) {
			inlandFragment = Fragment_Inland.newInstance();
			transaction.add(R.id.seekcounselor_content, inlandFragment);
		}
		if (!toInland && overseasFragment == null) {
			overseasFragment = Fragment_Overseas.newInstance();
			transaction.add(R.id.seekcounselor_content, overseasFragment);
		}
		// The fragment shown here is never null, because the branches above create it when
		// missing.
		transaction.show(toInland ? inlandFragment : overseasFragment);
		// On the first call toInland is true and overseasFragment is still null, so nothing is
		// hidden; once both tabs have been opened, every switch hides one.
		Fragment hidden = toInland ? overseasFragment : inlandFragment;
		if (hidden != null) {
			transaction.hide(hidden);
		}
		// commit() schedules the transaction to run later, while the tab colours below change
		// immediately.
		transaction.commit();
		int selected = getResources().getColor(R.color.accent);
		int normal = getResources().getColor(R.color.text_dark);
		tab_inland.setTextColor(toInland ? selected : normal);
		tab_overseas.setTextColor(toInland ? normal : selected);
	}

	@Override
	public void setSelectedFragment(Fragment_BackHandled selectedFragment) {
		// 两个列表在返回键上都不做处理，返回键直接关闭页面
	}
}
