/*
 * Base class for fragments that report themselves to a BackHandled host. onCreate checks the host
 * activity's type and keeps it, and onStart passes this fragment to the host's
 * setSelectedFragment, so the most recently started fragment is the one set. Subclasses supply
 * onBackPressed.
 */
package com.mitevex.feichuguo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mitevex.feichuguo.overweioer.BackHandled;

/**
 * 这是个实现回退栈Fragment的基类
 */
public abstract class Fragment_BackHandled extends Fragment {

	protected BackHandled mBackHandledInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fails in onCreate instead of leaving mBackHandledInterface null for onStart.
		if (!(this.getActivity() instanceof BackHandled)) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			this.mBackHandledInterface = (BackHandled) this.getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// 告诉FragmentActivity，当前Fragment在栈顶
		mBackHandledInterface.setSelectedFragment(this);
	}

	/**
	 * 子类在这个方法中执行自己的业务逻辑
	 * 
	 * @return 是否消费该返回事件
	 */
	protected abstract boolean onBackPressed();
}
