/*
 * Shows a chat screen for the conversation named in the launching URI. If no session cookie is
 * held, it first logs in again with the account saved in shared preferences. A "rong" URI with
 * push=true, or any launch while the RongIM client is not ready, is handed with the saved token to
 * MainActivity and the activity finishes. Otherwise targetId and title from the URI set the
 * action-bar title, and an unknown peer is cached as a UserInfo built from the title. A floating
 * button opens the customer service chat and can be dragged, and it is hidden when this chat is
 * already with the service account.
 */
package com.mitevex.feichuguo.fragmentactivity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevex.feichuguo.R;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.util.Constants;
import com.mitevex.feichuguo.util.LoginUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 会话
 */
public class ConversationActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Filled by ViewUtils.inject in onCreate; must exist in R.layout.conversation or the calls on
	 * it below fail.
	 */
	@ViewInject(R.id.img_service)
	ImageView img_service;

	private ImageButton button;
	/**
	 * Peer name shown in the action bar; stays empty when the URI has no targetId.
	 */
	private String name = "";
	/**
	 * Set only when targetId equals Constants.SERVICE_ID; decides whether the floating button is
	 * hidden or made clickable and draggable.
	 */
	private boolean isService = false; // 是否是客服会话

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		// Must follow setContentView, because injection looks up R.id.img_service in the inflated
		// layout.
		ViewUtils.inject(this);
		// No session cookie: log in again from the saved country, name, password and type;
		// onCreate carries on without checking the result.
		if (BaseApplication.cookieStore == null) {
			String area = DemoContext.getInstance().getSharedPreferences()
					.getString("intent_country", "");
			String tell = DemoContext.getInstance().getSharedPreferences()
					.getString("intent_name", "");
			String pass = DemoContext.getInstance().getSharedPreferences()
					.getString("intent_password", "");
			String type = DemoContext.getInstance().getSharedPreferences()
					.getString("intent_type", "");
			LoginUtil.automaticLogin(area, tell, pass, type,
					ConversationActivity.this);
		}
		Intent intent = getIntent();
		// Stays empty when DemoContext has no instance; only used as PUSH_TOKEN for MainActivity.
		String token = "";
		if (DemoContext.getInstance() != null) {
			token = DemoContext.getInstance().getSharedPreferences()
					.getString("intent_token", "");
		}
		// Push links use the "rong" scheme with a push parameter; only push=true hands off, and
		// any other push value keeps this screen open.
		if (intent != null && intent.getData() != null
				&& intent.getData().getScheme().equals("rong")
				&& intent.getData().getQueryParameter("push") != null) {
			if (intent.getData().getQueryParameter("push").equals("true")) {
				enterActivity(intent, token);
			}
		} else if (intent != null
				&& (RongIM.getInstance() == null || RongIM.getInstance()
						.getRongIMClient() == null)) {
			// Non-push launch while RongIM or its client is missing: forward the URI to
			// MainActivity and close.
			enterActivity(intent, token);
		}

		// finish() in enterActivity does not stop this method, so the title and button setup below
		// still runs after a hand-off.
		if (intent.getData() != null) {
			String targetId = intent.getData().getQueryParameter("targetId");
			String title = intent.getData().getQueryParameter("title");
			// Example: targetId equal to SERVICE_ID gives name SERVICE_TITLE and isService true,
			// so the floating button is hidden below.
			if (Constants.SERVICE_ID.equals(targetId)) {
				name = Constants.SERVICE_TITLE;
				isService = true;
			} else if (!TextUtils.isEmpty(targetId)) {
				name = DemoContext.getInstance().getUserNameByUserId(targetId);
				// No known name for this id: add a UserInfo with the URI title and no portrait to
				// the shared friendResults list, push that list into DemoContext, and show the
				// title.
				if (TextUtils.isEmpty(name)) {
					BaseApplication.friendResults.add(new UserInfo(targetId,
							title, null));
					if (DemoContext.getInstance() != null) {
						DemoContext.getInstance().setUserInfos(
								BaseApplication.friendResults);
					}
					name = title;
				}
			}
		}
		creatInitActionBar(name);
		if (isService) {
			img_service.setVisibility(View.GONE);
		} else {
			img_service.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (RongIM.getInstance() != null) {
						// Opens the public service account conversation; does nothing when RongIM
						// has no instance.
						RongIM.getInstance().startConversation(
								ConversationActivity.this,
								Conversation.ConversationType.APP_PUBLIC_SERVICE,
								Constants.SERVICE_ID, Constants.SERVICE_TITLE);
					}
				}
			});

		}
		// Drag support: the listener moves the button under the finger and consumes the release
		// after a move, so the click listener above fires only for a tap.
		if (!isService && img_service != null) {
			img_service.setOnTouchListener(new View.OnTouchListener() {
				// Raw screen coordinates of ACTION_DOWN, compared against the release point at
				// ACTION_UP.
				private int mDownX;
				private int mDownY;
				private int mx;
				private int my;

				public boolean onTouch(View v, MotionEvent event) {
					boolean result = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mDownX = (int) event.getRawX();
						mDownY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						mx = (int) event.getRawX();
						// Shifts raw Y up by the action bar height plus 30 px. Example: raw Y 500
						// with a 96 px bar gives my = 374.
						my = (int) (event.getRawY() - (getActionBar()
								.getHeight() + 30));
						// Moves with mx of 10 or less, or my under 40, are ignored, so the button
						// stays put near the left and top edges.
						if (mx > 10 && my >= 40) {
							// Centres the button on (mx, my). Example: a 100x100 button at mx 200,
							// my 374 gets bounds 150, 324, 250, 424.
							v.layout(mx - img_service.getWidth() / 2,
									my - img_service.getHeight() / 2, mx
											+ img_service.getWidth() / 2, my
											+ img_service.getHeight() / 2);
						}

						break;
					case MotionEvent.ACTION_UP:
						// a moved finger consumes the event so no click fires
						if (mDownX != (int) event.getRawX()
								|| mDownY != (int) event.getRawY()) {
							// Even a one-pixel difference on either axis counts as moved.
							result = true;
						}
						break;
					}
					// Returning false for DOWN and MOVE lets the view's own touch handling run,
					// which the click path needs.
					return result;
				}

			});
		}

	}

	private void creatInitActionBar(String name) {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View actionBarView = getLayoutInflater().inflate(
				R.layout.rong_actionbar, null);
		TextView textView = (TextView) actionBarView
				.findViewById(R.id.textView1);
		// With an empty name the text reads "与对话中".
		textView.setText("与" + name + "对话中");
		button = (ImageButton) actionBarView.findViewById(R.id.rong_back);
		button.setOnClickListener(this);
		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
	}

	/**
	 * Only the action-bar back button uses this listener, so any click here closes the chat.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * 启动APP
	 */
	private void enterActivity(Intent intent, String token) {
		// Passes the launching URI and the token as PUSH_INTENT and PUSH_TOKEN only when a URI
		// exists; a launch without data just closes.
		if (intent != null && intent.getData() != null) {
			Intent in = new Intent();
			in.setClass(this, MainActivity.class);
			in.putExtra("PUSH_TOKEN", token);
			in.putExtra("PUSH_INTENT", intent.getData());
			startActivity(in);
		}
		// finish() only schedules closing, so the caller's code after enterActivity keeps running.
		finish();
	}

}
