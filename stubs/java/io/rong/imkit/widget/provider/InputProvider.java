// Stand-in for RongCloud IMKit's InputProvider (a replacement, not the real SDK): the base of the plugins
// shown under a conversation's input box; the conversation screen attaches itself to each.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {

	private RongContext mContext;
	Fragment mFragment;
	private Conversation mConversation;

	public InputProvider(RongContext context) {
		mContext = context;
	}

	public void onAttached(Fragment fragment, Conversation conversation) {
		mFragment = fragment;
		mConversation = conversation;
	}

	public RongContext getContext() {
		return mContext;
	}

	public Conversation getCurrentConversation() {
		return mConversation;
	}

	/** A plugin button: its icon and title, what a tap does, and the result of an activity it started. */
	public static abstract class ExtendProvider extends InputProvider {

		public ExtendProvider(RongContext context) {
			super(context);
		}

		public abstract Drawable obtainPluginDrawable(Context context);

		public abstract CharSequence obtainPluginTitle(Context context);

		public abstract void onPluginClick(View view);

		public void startActivityForResult(Intent intent, int requestCode) {
			mFragment.startActivityForResult(intent, requestCode);
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}
	}
}
