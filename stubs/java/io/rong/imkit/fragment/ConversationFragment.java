// Stand-in for RongCloud IMKit's ConversationFragment (a replacement, not the real SDK): a plain chat screen
// for the conversation in the activity's rong:// URI: its messages (a tap goes to the app's
// ConversationBehaviorListener), a text box with 发送, and a button per input extension provider.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ConversationFragment extends Fragment {

	private Conversation mConversation;
	private List<Message> mMessages = new ArrayList<Message>();
	private ArrayAdapter<String> mAdapter;
	private InputProvider.ExtendProvider mPluginInUse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		Uri uri = getActivity().getIntent().getData();
		mConversation = Conversation.obtain(Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US)),
				uri.getQueryParameter("targetId"), uri.getQueryParameter("title"));
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(context);
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (RongIM.getInstance().getConversationBehaviorListener() != null) {
					RongIM.getInstance().getConversationBehaviorListener().onMessageClick(getActivity(), view, mMessages.get(position));
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputBar = new LinearLayout(context);
		final EditText input = new EditText(context);
		inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(input.getText()) && RongIM.getInstance().getRongIMClient() != null) {
					RongIM.getInstance().getRongIMClient().sendMessage(mConversation.getConversationType(),
							mConversation.getTargetId(), TextMessage.obtain(input.getText().toString()), null, null, null);
					input.setText("");
					refresh();
				}
			}
		});
		inputBar.addView(send);
		root.addView(inputBar);

		LinearLayout pluginBar = new LinearLayout(context);
		InputProvider.ExtendProvider[] providers = RongIM.getInstance().getInputExtensionProviders(mConversation.getConversationType());
		for (int i = 0; providers != null && i < providers.length; i++) {
			final InputProvider.ExtendProvider provider = providers[i];
			provider.onAttached(this, mConversation);
			Button plugin = new Button(context);
			plugin.setText(provider.obtainPluginTitle(context));
			plugin.setCompoundDrawablesWithIntrinsicBounds(null, provider.obtainPluginDrawable(context), null, null);
			plugin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPluginInUse = provider;
					provider.onPluginClick(v);
				}
			});
			pluginBar.addView(plugin);
		}
		root.addView(pluginBar);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPluginInUse != null) {
			mPluginInUse.onActivityResult(requestCode, resultCode, data);
		}
		refresh();
	}

	private void refresh() {
		mMessages = RongIM.getInstance().getRongIMClient() == null ? new ArrayList<Message>()
				: RongIM.getInstance().getRongIMClient().getLatestMessages(mConversation.getConversationType(),
						mConversation.getTargetId(), Integer.MAX_VALUE);
		mAdapter.clear();
		for (Message message : mMessages) {
			mAdapter.add(summary(message.getContent()));
		}
	}

	private static String summary(MessageContent content) {
		if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		} else if (content instanceof RichContentMessage) {
			return ((RichContentMessage) content).getTitle() + "\n" + ((RichContentMessage) content).getContent();
		} else if (content instanceof ImageMessage) {
			return "[图片]";
		} else if (content instanceof VoiceMessage) {
			return "[语音]";
		} else if (content instanceof LocationMessage) {
			return "[位置]";
		}
		return "";
	}
}
