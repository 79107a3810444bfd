package com.mitevex.feichuguo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
		boolean toInland = view.getId() == R.id.seekcounselor_inland;
		// 点击当前标签不重新加载
		if (toInland != inland) {
			showTab(toInland);
		}
	}

	// 切换标签：换上对应的Fragment，选中的标签文字高亮
	private void showTab(boolean toInland) {
		inland = toInland;
		Fragment fragment = toInland ? Fragment_Inland.newInstance() : Fragment_Overseas.newInstance();
		getSupportFragmentManager().beginTransaction().replace(R.id.seekcounselor_content, fragment).commit();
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
