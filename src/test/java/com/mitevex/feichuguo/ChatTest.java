/*
 * Robolectric tests that drive the app's chat screens through their views and the intents they
 * start. The helpers open a ConversationActivity from the intent that RongIM.startPrivateChat
 * records and type into it and send through the view tree. They also answer plugin screens with
 * result intents. Each test logs in through Http, builds MainActivity and checks message rows, the
 * tab badge, toasts and started intents. setUp empties RongIM's static message, unread and pending
 * maps and logs out, so no conversation carries over between tests. Work that finishes later is
 * awaited with Http.waitFor or by idling the main looper.
 */
package com.mitevex.feichuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevex.feichuguo.activity.Activity_Academydateil;
import com.mitevex.feichuguo.activity.Activity_Indent;
import com.mitevex.feichuguo.activity.Activity_Order_Confirm_Adviser;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.activity.MySchoolByRongIM;
import com.mitevex.feichuguo.activity.Rong_PhotoActivity;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.fragmentactivity.ConversationActivity;
import com.mitevex.feichuguo.fragmentactivity.ConversationListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Before
	public void setUp() throws Exception {
		Http.server();
		// the IM stand-in keeps its in-memory cloud in statics, which outlive a test
		for (String name : new String[] { "sMessages", "sUnread", "sPending" }) {
			Field f = RongIM.class.getDeclaredField(name);
			// setAccessible lets reflection read the field whatever its visibility. get(null)
			// works only because the fields are static, and the cast expects each one to hold a
			// Map.
			f.setAccessible(true);
			((Map<?, ?>) f.get(null)).clear();
		}
		// Runs after the maps are cleared, so each test starts with no IM user and logs in through
		// Http.login itself.
		RongIM.getInstance().logout();
	}

	/**
	 * Depth-first, pre-order search from v. It returns the first view that is an instance of type
	 * and, when text is non-null, whose text equals it exactly. A non-null text requires type to
	 * be a TextView subclass, otherwise the cast throws. For example, find(root, Button.class,
	 * label) returns the first Button with that label. It returns null when nothing matches, and
	 * callers dereference the result directly.
	 */
	private static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return type.cast(v);
		}
		// The instanceof test in the loop condition stops leaf views from being iterated. Children
		// are searched in index order, and the first match wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type, text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static ListView list(View root) {
		// Returns the first ListView in pre-order: in a chat this is the message list, and under
		// ly_content it is the message tab's list.
		return find(root, ListView.class, null);
	}

	private static String row(ListView list, int i) {
		// Relies on the adapter item's toString giving the text the row shows. A null item yields
		// the string "null".
		return String.valueOf(list.getAdapter().getItem(i));
	}

	private static void idle() {
		// Runs the tasks already posted to the main looper, so posted list and badge updates
		// appear before the next assertion.
		shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
	}

	/** Opens the chat as RongIM.startPrivateChat hands it over (its rong:// URI). */
	private static ConversationActivity chat(Activity from, String targetId, String title) {
		// Under Robolectric the call only records the started intent on from.
		// getNextStartedActivity then pops it, so each chat() call consumes exactly one started
		// intent.
		RongIM.getInstance().startPrivateChat(from, targetId, title);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// setup() takes the activity through create, start, resume and visible, so its views and
		// action bar exist when this returns.
		return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
	}

	private static View screen(Activity a) {
		// The decor view covers the whole window, so find() also reaches views outside the content
		// layout.
		return a.getWindow().getDecorView();
	}

	private static void send(ConversationActivity chat, String text) {
		// The input is the first EditText on the screen. The send button is matched by its label,
		// so changing that label breaks every send() call.
		find(screen(chat), EditText.class, null).setText(text);
		find(screen(chat), Button.class, "发送").performClick();
	}

	/** Waits until LoginUtil has loaded the consultants that chats and lists are titled with. */
	private static void consultantsKnown() {
		// Polls until user id 2 has user info. Titles and list rows use that name instead of the
		// title passed to startPrivateChat.
		Http.waitFor(() -> DemoContext.getInstance().getUserInfoById("2") != null);
	}

	private static String title(ConversationActivity chat) {
		// Reads the custom action bar view. An activity without a custom view fails here with a
		// NullPointerException.
		return ((TextView) chat.getActionBar().getCustomView().findViewById(R.id.textView1)).getText().toString();
	}

	/** Taps a plugin under the input box and answers the screen it starts with data. */
	private static ShadowActivity.IntentForResult plugin(ConversationActivity chat, String name, Intent data) {
		// The click must call startActivityForResult; otherwise the next line gets null and
		// receiveResult fails.
		find(screen(chat), Button.class, name).performClick();
		ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
		// receiveResult finds the pending request by its intent and delivers onActivityResult with
		// RESULT_OK and data, just as the plugin screen would.
		shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, data);
		return started;
	}

	private static Intent tapLastMessage(ConversationActivity chat) {
		ListView messages = list(screen(chat));
		// Requires at least one message. The child index is used as the adapter position, which
		// holds only while the list is laid out from position 0. With three messages, last is 2,
		// and child 2 is clicked as position 2.
		int last = messages.getAdapter().getCount() - 1;
		messages.performItemClick(messages.getChildAt(last), last, last);
		return shadowOf(chat).getNextStartedActivity();
	}

	/**
	 * One account's chat shows up in both the message tab and the full conversation list, and a
	 * second account sees none of it.
	 */
	@Test
	public void theMessageTabAndTheConversationListShowTheAccountsConversations() {
		Http.login(false, "13800000001");
		consultantsKnown();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConversationActivity chat = chat(main, "2", "王老师");
		// The title shows the name loaded for id 2, not the title argument, because
		// consultantsKnown() waited for that user info.
		assertEquals("与王芳对话中", title(chat));
		send(chat, "你好");
		// No waiting is needed: the sent message is row 0 as soon as the click returns.
		assertEquals("你好", row(list(screen(chat)), 0));

		main.findViewById(R.id.tab_menu_message).performClick();
		// Switching tabs posts the list load, so the looper is idled before the tab's list is
		// read.
		idle();
		ListView tab = list(main.findViewById(R.id.ly_content));
		assertEquals(1, tab.getAdapter().getCount());
		assertEquals("王芳", row(tab, 0));

		RongIM.getInstance().startConversationList(main);
		ConversationListActivity all = Robolectric.buildActivity(ConversationListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The list activity stays open for a logged-in account.
		assertFalse(all.isFinishing());
		assertEquals("王芳", row(list(screen(all)), 0));

		// After logging in as another account, a fresh MainActivity's tab has zero conversations.
		Http.login(true, "13900000002");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_menu_message).performClick();
		idle();
		assertEquals(0, list(main.findViewById(R.id.ly_content)).getAdapter().getCount());
	}

	@Test
	public void aMessageLightsTheTabBadgeAndReadingItClearsIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View badge = main.findViewById(R.id.tab_menu_message_num);
		Http.login(true, "13900000001");
		ConversationActivity chat = chat(main, "1", "李明");
		assertEquals("与李明对话中", title(chat));
		send(chat, "欢迎");
		// Sending is confirmed through the log entry written under the RongCloudEvent tag.
		assertTrue(ShadowLog.getLogsForTag("RongCloudEvent").toString().contains("onSent-TextMessage:欢迎"));
		idle();
		// A message the account itself sent does not light its own badge.
		assertEquals(View.GONE, badge.getVisibility());

		Http.login(false, "13800000001");
		consultantsKnown();
		// The badge turns visible only after the recipient account's unread count loads, so this
		// waits instead of idling.
		Http.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.tab_menu_message).performClick();
		idle();
		ListView tab = list(main.findViewById(R.id.ly_content));
		// The row shows the unread count in parentheses after the name: one unread message gives "
		// (1)".
		assertEquals("王芳 (1)", row(tab, 0));
		tab.performItemClick(tab.getChildAt(0), 0, 0);
		idle();
		// Opening the conversation clears the unread count, so the badge hides again.
		assertEquals(View.GONE, badge.getVisibility());
		ConversationActivity opened = Robolectric.buildActivity(ConversationActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("欢迎", row(list(screen(opened)), 0));
	}

	@Test
	public void theServiceIconOpensTheServiceChatWhichHasNoIcon() {
		Http.login(false, "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConversationActivity chat = chat(main, "2", "王老师");
		chat.findViewById(R.id.img_service).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		// The started intent is a conversation URI, and its path selects the service conversation.
		assertEquals("/conversation/app_public_service", intent.getData().getPath());
		ConversationActivity service = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		assertEquals("与客服对话中", title(service));
		// The service chat hides img_service, so it offers no link back to itself.
		assertEquals(View.GONE, service.findViewById(R.id.img_service).getVisibility());
	}

	@Test
	public void aConsultantsSchoolCardOpensTheSchool() {
		Http.login(true, "13900000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConversationActivity chat = chat(main, "1", "李明");
		// the school as MySchoolByRongIM hands it back
		Intent picked = new Intent().putExtra("school_id", "1").putExtra("school_name", "哈佛大学")
				.putExtra("school_name_en", "Harvard University").putExtra("school_pic", "http://cdn.app.example:8080/fly/upload/school_1.png")
				.putExtra("school_order", "哈佛大学目前在全球排名第1位");
		// The plugin with this label starts MySchoolByRongIM. The returned extras become a card
		// row of the school name, a newline and the ranking line.
		ShadowActivity.IntentForResult started = plugin(chat, "学校", picked);
		assertEquals(MySchoolByRongIM.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("哈佛大学\n哈佛大学目前在全球排名第1位", row(list(screen(chat)), 0));

		Intent school = tapLastMessage(chat);
		assertEquals(Activity_Academydateil.class.getName(), school.getComponent().getClassName());
		// school_id goes in as the string "1" and comes out as the int extra academyID, with -1
		// meaning it was absent.
		assertEquals(1, school.getIntExtra("academyID", -1));
		assertEquals("哈佛大学", school.getStringExtra("school_name"));
	}

	@Test
	public void aConsultantsProductCardOpensTheOrderConfirmation() {
		Http.login(true, "13900000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConversationActivity chat = chat(main, "1", "李明");
		// the order as Activity_Indent hands it back
		Intent order = new Intent().putExtra("nation_id", 1).putExtra("nation_name", "美国").putExtra("school_id", 1)
				.putExtra("school_name", "哈佛大学").putExtra("school_pic", "").putExtra("student_name", "李明")
				.putExtra("student_type", "Visa").putExtra("gender", 1).putExtra("money", "30000");
		// The plugin with this label starts Activity_Indent. The card row joins the school name
		// and, on a second line, the student, type and fee.
		ShadowActivity.IntentForResult started = plugin(chat, "产品", order);
		assertEquals(Activity_Indent.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("哈佛大学\n学生：李明  类型：Visa  费用：30000", row(list(screen(chat)), 0));

		Intent confirm = tapLastMessage(chat);
		assertEquals(Activity_Order_Confirm_Adviser.class.getName(), confirm.getComponent().getClassName());
		assertEquals("2", confirm.getStringExtra("adviser_id"));
		// nation_id is put in as the int 1 and read back as the string "1".
		assertEquals("1", confirm.getStringExtra("nation_id"));
		Activity_Order_Confirm_Adviser screen = Robolectric.buildActivity(Activity_Order_Confirm_Adviser.class, confirm).setup().get();
		// gender 1 is shown as the male label after the student's name.
		assertEquals("学生：李明  男", ((TextView) screen.findViewById(R.id.confirm_student)).getText().toString());
		assertEquals("服务顾问：王老师", ((TextView) screen.findViewById(R.id.confirm_adviser)).getText().toString());
		assertEquals("留学费用：¥30000", ((TextView) screen.findViewById(R.id.confirm_money)).getText().toString());
	}

	@Test
	public void aPictureMessageOpensInRongPhotoActivity() throws Exception {
		Http.login(false, "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConversationActivity chat = chat(main, "2", "王老师");
		File file = new File(main.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a real 8x8 PNG, so the picture message points to a file that exists.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The image plugin's result carries the file's URI as its data. The message row then shows
		// the picture placeholder text.
		plugin(chat, "图片", new Intent().setData(Uri.fromFile(file)));
		assertEquals("[图片]", row(list(screen(chat)), 0));

		Intent photo = tapLastMessage(chat);
		assertEquals(Rong_PhotoActivity.class.getName(), photo.getComponent().getClassName());
		// Both the full picture and the thumbnail extras are the URI of the file that was sent.
		assertEquals(Uri.fromFile(file), photo.getParcelableExtra("photo"));
		assertEquals(Uri.fromFile(file), photo.getParcelableExtra("thumbnail"));
		// shown without the thumbnail: Robolectric on this JDK cannot decode through ImageView.setImageURI
		photo.removeExtra("thumbnail");
		Rong_PhotoActivity shown = Robolectric.buildActivity(Rong_PhotoActivity.class, photo).setup().get();
		ImageView image = shown.findViewById(R.id.rong_photo_image);
		// The picture is loaded after setup returns, so this waits for the ImageView to get a
		// drawable.
		Http.waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void beingLoggedInElsewhereLogsOutAndOpensLogin() {
		Http.login(true, "13900000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A lost network is not treated as a logout: nothing is started and the cookie store
		// stays.
		RongIMClientWrapper.simulateConnectionStatus(ConnectionStatus.NETWORK_UNAVAILABLE);
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNotNull(BaseApplication.cookieStore);

		// Being kicked offline by another client logs out: the cookie store and the IM client are
		// cleared, MEM goes back to "student", and a login screen opens.
		RongIMClientWrapper.simulateConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The login screen is started by a data URI, not by class. resolveActivity checks that the
		// manifest maps that URI to LoginActivity.
		assertEquals(Uri.parse("feichuguo://project.app.com:80"), next.getData());
		assertEquals(LoginActivity.class.getName(),
				main.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		assertNull(BaseApplication.cookieStore);
		assertNull(RongIM.getInstance().getRongIMClient());
		assertEquals("student", BaseApplication.MEM);
		assertEquals("您的帐号在别的设备上登录，您被迫下线！",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
	}

	@Test
	public void aPushUriHandsTheChatToMainActivityWhichReconnects() {
		Http.login(false, "13800000001");
		// the app starts anew from a push: no session, no IM connection
		BaseApplication.cookieStore = null;
		RongIM.getInstance().disconnect();
		Uri push = Uri.parse("rong://com.mitevex.feichuguo/conversation/private?targetId=2&title=王老师&push=true");
		ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
				new Intent(Intent.ACTION_VIEW, push)).setup().get();
		// With push=true, the chat finishes at once and hands its URI to MainActivity, along with
		// PUSH_TOKEN "1".
		assertTrue(chat.isFinishing());
		Intent handed = shadowOf(chat).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), handed.getComponent().getClassName());
		assertEquals("1", handed.getStringExtra("PUSH_TOKEN"));
		assertEquals(push, handed.getParcelableExtra("PUSH_INTENT"));
		// The session is then restored in the background, which the filled cookie store shows.
		Http.waitFor(() -> BaseApplication.cookieStore != null);

		// Disconnecting again means the IM connection checked below must come from MainActivity
		// itself.
		RongIM.getInstance().disconnect();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, handed).setup().get();
		idle();
		assertNotNull(RongIM.getInstance().getRongIMClient());
		// MainActivity reconnects and then opens the conversation list URI rather than the pushed
		// private chat.
		assertEquals(Uri.parse("rong://com.mitevex.feichuguo/conversationlist"), shadowOf(main).getNextStartedActivity().getData());

		// any other push value keeps the chat open
		chat = Robolectric.buildActivity(ConversationActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(push.toString().replace("push=true", "push=false")))).setup().get();
		assertFalse(chat.isFinishing());
	}
}
