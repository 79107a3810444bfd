// Stand-in for RongCloud IMKit's ConversationListFragment (a replacement, not the real SDK): the connected
// user's conversations with their unread counts; a tap opens the conversation.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {

	private List<Conversation> mConversations = new ArrayList<Conversation>();
	private ArrayAdapter<String> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Conversation conversation = mConversations.get(position);
				RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
						conversation.getTargetId(), conversation.getConversationTitle());
			}
		});
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		mConversations = RongIM.getInstance().getRongIMClient() == null ? new ArrayList<Conversation>()
				: RongIM.getInstance().getRongIMClient().getConversationList();
		mAdapter.clear();
		for (Conversation conversation : mConversations) {
			int unread = conversation.getUnreadMessageCount();
			mAdapter.add(conversation.getConversationTitle() + (unread > 0 ? " (" + unread + ")" : ""));
		}
	}
}
