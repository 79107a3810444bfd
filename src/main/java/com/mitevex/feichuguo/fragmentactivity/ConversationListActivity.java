/*
 * Shows the conversation list screen with the same session and push handling as the chat screen.
 * It logs in again from saved preferences when no session cookie is held. It puts up a custom
 * action bar with a back button. It hands "rong" push links with push=true, or launches while the
 * RongIM client is not ready, to MainActivity and finishes. reconnect connects RongIM with a token
 * and, on success, registers an unread-count listener for private chats and the other
 * RongCloudEvent listeners, stores the user id under "myID", then passes the intent to
 * enterFragment, which only prints which path the URI names.
 */
package com.mitevex.feichuguo.fragmentactivity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.app.RongCloudEvent;
import com.mitevex.feichuguo.app.UnReadListener;
import com.mitevex.feichuguo.util.LoginUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 会话列表
 */
public class ConversationListActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Back button in the custom action bar; clicking it finishes the activity through onClick.
	 */
	private ImageButton button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_list);

		// Without a session cookie, log in again from the account saved in preferences before the
		// screen is set up.
		if (BaseApplication.cookieStore == null) {
			String area = DemoContext.getInstance().getSharedPreferences().getString("intent_country", "");
			String tell = DemoContext.getInstance().getSharedPreferences().getString("intent_name", "");
			String pass = DemoContext.getInstance().getSharedPreferences().getString("intent_password", "");
			String type = DemoContext.getInstance().getSharedPreferences().getString("intent_type", "");
			LoginUtil.automaticLogin(area, tell, pass, type, ConversationListActivity.this);
		}

		// The action bar is set up before the push check, even though enterActivity may finish the
		// activity right after.
		creatInitActionBar();

		Intent intent = getIntent();

		String token = "";
		if (DemoContext.getInstance() != null) {
			token = DemoContext.getInstance().getSharedPreferences().getString("intent_token", "");
		}
		// push=true hands off to MainActivity; any other push value keeps the list open.
		if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")
				&& intent.getData().getQueryParameter("push") != null) {
			if (intent.getData().getQueryParameter("push").equals("true")) {
				enterActivity(intent, token);
			}

		} else if (intent != null && (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null)) {
			// Non-push launch while RongIM or its client is missing: forward the URI and saved
			// token, then close.
			enterActivity(intent, token);
		}

	}

	/**
	 * Same rong_actionbar layout as the chat screen, but its title text is left as inflated.
	 */
	private void creatInitActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View actionBarView = getLayoutInflater().inflate(R.layout.rong_actionbar, null);
		button = (ImageButton) actionBarView.findViewById(R.id.rong_back);
		button.setOnClickListener(this);
		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * 启动APP
	 */
	private void enterActivity(Intent intent, String token) {
		// Forwards the URI as PUSH_INTENT and the token as PUSH_TOKEN only when data is present;
		// finishes either way.
		if (intent != null && intent.getData() != null) {
			Intent in = new Intent();
			in.setClass(this, MainActivity.class);
			in.putExtra("PUSH_TOKEN", token);
			in.putExtra("PUSH_INTENT", intent.getData());
			startActivity(in);
		}
		finish();
	}
	
	/**
	 * Only logs: expects intent data with at least one path segment. Example: path
	 * "/conversationlist" has first segment "conversationlist", not "conversation", but its last
	 * segment matches, so the list marker prints.
	 */
	private void enterFragment(Intent intent) {
		System.out.println("*************************************enterFragment*************************************");

		if (intent != null) {
			String path = intent.getData().getPathSegments().get(0);
			if (path.equals("conversation")) {
				System.out.println("*************************************conversation*************************************");
			} else if (intent.getData().getLastPathSegment().equals("conversationlist")) {
				System.out.println("*************************************conversationlist*************************************");
			}
		}
	}
	/**
	 * 重连
	 */
	public void reconnect(final String token, final Intent intent) {
		// A null or empty token skips both the data fetch and the connection.
		if (!TextUtils.isEmpty(token)) {
			// Student members also fetch user data for "in", "out" and "vendor" before connecting.
			if (BaseApplication.MEM.equals("student")) {
				LoginUtil.getUserData("in");
				LoginUtil.getUserData("out");
				LoginUtil.getUserData("vendor");
			}
			try {
				RongIM.connect(token, new RongIMClient.ConnectCallback() {
					@Override
					public void onSuccess(String userId) {
						// Unread-count changes for private conversations go to a new
						// UnReadListener.
						if (RongIM.getInstance() != null) {
							RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
									new UnReadListener(),
									Conversation.ConversationType.PRIVATE);
						}
						
						RongCloudEvent.getInstance().setOtherListener();
						// Stores the connected user id under "myID"; commit writes it
						// synchronously before the intent is routed.
						SharedPreferences.Editor sharedata = DemoContext.getInstance().getSharedPreferences().edit();
						sharedata.putString("myID", userId);
						sharedata.commit();

						if (intent != null) {
							enterFragment(intent);
						}

					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}

					@Override
					public void onTokenIncorrect() {
						// The saved token is refused: log in again from the saved account for a new one.
						SharedPreferences sp = DemoContext.getInstance().getSharedPreferences();
						// Uses the same four preference keys as the login in onCreate.
						LoginUtil.automaticLogin(sp.getString("intent_country", ""), sp.getString("intent_name", ""),
								sp.getString("intent_password", ""), sp.getString("intent_type", ""), ConversationListActivity.this);
					}

				});
			} catch (Exception e) {
			}
		}
	}
}
