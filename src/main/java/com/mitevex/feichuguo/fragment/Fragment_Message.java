/*
 * Shows the message tab by inflating its layout and placing a RongCloud ConversationListFragment
 * into it as a child fragment.
 */
package com.mitevex.feichuguo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitevex.feichuguo.R;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 主页消息标签：融云会话列表
 */
public class Fragment_Message extends Fragment_Base {

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.fragment_message, null);
		// Only on first creation: after a re-creation the child fragment manager restores the list
		// it already holds, and replacing it again would rebuild it for nothing.
		if (savedInstanceState == null) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.message_conversationlist, new ConversationListFragment()).commit();
		}
		return layoutView;
	}
}
