package com.mitevex.feichuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mitevex.feichuguo.activity.Activity_WEB_URL;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.activity.QuestionAnswerListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;
import flyserver.FlyServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	private static Intent push(String action, String key, String value) {
		return new Intent(action).putExtra("INTENT_KEY", key).putExtra("INTENT_VALUE", value)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新活动");
	}

	private static Intent broadcast(MainActivity main, Intent intent) {
		main.sendBroadcast(intent);
		shadowOf(main.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void anOpenedNotificationOpensItsWebPageOrQuestion() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent web = broadcast(main, push(MainActivity.ACTION_NOTIFICATION_OPENED_ACTION, "url", "http://cdn.app.example:8080/fly/news.html"));
		assertEquals(Activity_WEB_URL.class.getName(), web.getComponent().getClassName());
		assertEquals("新活动", web.getStringExtra("title"));
		assertEquals("http://cdn.app.example:8080/fly/news.html", web.getStringExtra("url"));

		Intent qa = broadcast(main, push(MainActivity.ACTION_NOTIFICATION_OPENED_ACTION, "qa", "7"));
		assertEquals(QuestionAnswerListActivity.class.getName(), qa.getComponent().getClassName());
		assertEquals(7L, qa.getLongExtra("question_id", -1));
	}

	@Test
	public void aPlainMessageOrAnEmptyUrlOpensNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(broadcast(main, push(MainActivity.MESSAGE_RECEIVED_ACTION, "url", "http://cdn.app.example:8080/fly/news.html")
				.putExtra(MainActivity.KEY_MESSAGE, "你好")));
		assertNull(broadcast(main, push(MainActivity.ACTION_NOTIFICATION_OPENED_ACTION, "url", "")));
	}

	@Test
	public void aNotificationThatStartsTheAppOpensItsPage() {
		Intent start = push(Intent.ACTION_MAIN, "url", "http://cdn.app.example:8080/fly/news.html")
				.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_WEB_URL.class.getName(), web.getComponent().getClassName());
		assertEquals("新活动", web.getStringExtra("title"));

		start = push(Intent.ACTION_MAIN, "qa", "3").setClass(main, MainActivity.class);
		main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		assertEquals(3L, shadowOf(main).getNextStartedActivity().getLongExtra("question_id", -1));
	}

	@Test
	public void theLoginSendsThePushRegistrationId() {
		Http.login(false, "13800000001");
		String id = JPushInterface.getRegistrationID(org.robolectric.RuntimeEnvironment.getApplication());
		assertEquals(id, server.table("accounts").getJSONObject(0).getString("jpushId"));
	}
}
