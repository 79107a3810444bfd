/*
 * Robolectric tests that feed JPush-shaped broadcasts to the app and check which screen it starts
 * or what it rebroadcasts locally. push builds the intent with the app's category, an extras JSON
 * and a fixed title. deliver broadcasts it through the application, idles the main looper so
 * receivers run, then pops the next started activity. setUp gives each test a fresh backend from
 * Http.server(), and the last test reads that backend's accounts table.
 */
package com.mitevex.feichuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import com.mitevex.feichuguo.activity.Activity_WEB_URL;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.activity.QuestionAnswerListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import flyserver.FlyServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Backend handle from Http.server(), replaced before each test; only the login test reads it,
	 * to check the stored account.
	 */
	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	/** A push as JPush delivers it to the app: its action and category, the extras JSON and the title. */
	private static Intent push(String action, String extras) {
		// The category is the app's package, as JPush's own broadcasts carry it. The title extra
		// is what the opened screen is expected to pass on as its title.
		return new Intent(action).addCategory("com.mitevex.feichuguo").putExtra(JPushInterface.EXTRA_EXTRA, extras)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新活动");
	}

	/** Sends the push as JPush would and returns the activity that a screen or the app started. */
	private static Intent deliver(Activity a, Intent push) {
		// Sent from the application, as an outside sender would, and not from the activity.
		// Receivers only run once the main looper is idled on the next line.
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(a.getMainLooper()).idle();
		// Returns null when nothing was started; the second test relies on that.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void anOpenedNotificationOpensItsPageInTheRunningApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With MainActivity set up and resumed, an opened notification whose extras carry a url
		// must start the web screen with that url and the push title.
		Intent web = deliver(main, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"http://cdn.app.example:8080/fly/news.html\"}"));
		assertEquals(Activity_WEB_URL.class.getName(), web.getComponent().getClassName());
		assertEquals("新活动", web.getStringExtra("title"));
		assertEquals("http://cdn.app.example:8080/fly/news.html", web.getStringExtra("url"));
	}

	@Test
	public void aCustomMessageReachesMainActivityAndAnEmptyUrlOpensNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<Intent> sent = new ArrayList<>();
		LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		}, new IntentFilter(MainActivity.MESSAGE_RECEIVED_ACTION));
		// A custom message starts no activity. Its text is instead rebroadcast locally under
		// MESSAGE_RECEIVED_ACTION with KEY_MESSAGE, which the receiver registered above captures.
		assertNull(deliver(main, push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":\"http://cdn.app.example:8080/fly/news.html\"}")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "你好")));
		// The last captured broadcast is checked; if none arrived, this throws
		// IndexOutOfBoundsException.
		Intent message = sent.get(sent.size() - 1);
		assertEquals(MainActivity.MESSAGE_RECEIVED_ACTION, message.getAction());
		assertEquals("你好", message.getStringExtra(MainActivity.KEY_MESSAGE));
		// An empty url in the extras must not open the web screen.
		assertNull(deliver(main, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"\"}")));
	}

	@Test
	public void aNotificationOpenedWithTheAppNotStartedStartsMainActivityOnItsQuestion() {
		// The static isForeground flag is cleared to stand for an app that is not running, so the
		// receiver is expected to start MainActivity rather than a detail screen.
		MainActivity.isForeground = false;
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"qa\":\"3\"}"));
		shadowOf(app.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		// The started intent is handed to a new MainActivity, which must forward the qa extra "3"
		// to the question screen as the long question_id 3.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		Intent qa = Http.next(main);
		assertEquals(QuestionAnswerListActivity.class.getName(), qa.getComponent().getClassName());
		assertEquals(3L, qa.getLongExtra("question_id", -1));
	}

	@Test
	public void theLoginSendsThePushRegistrationId() {
		Http.login(false, "13800000001");
		String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
		// Login must store the JPush registration id in the account's jpushId; the first account
		// row is taken to be the one that logged in.
		assertEquals(id, server.table("accounts").getJSONObject(0).getString("jpushId"));
	}
}
