/*
 * Drives the login, password-recovery, password-change, settings and log-out screens against
 * FlyServer and its seed accounts. Results are read from toasts, the static session in
 * BaseApplication, the server's accounts table and the intents each screen starts. Each test
 * begins from Http.server(), which restarts and resets the server and clears the login statics, so
 * one test's session never reaches the next. Requests answer on other threads, so their results
 * are awaited with Http.waitFor. Checks a screen makes before sending anything are asserted right
 * after the click. The next, text, toast and type helpers come from RegisterTest.
 */
package com.mitevex.feichuguo;

import static com.mitevex.feichuguo.RegisterTest.next;
import static com.mitevex.feichuguo.RegisterTest.text;
import static com.mitevex.feichuguo.RegisterTest.toast;
import static com.mitevex.feichuguo.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.activity.AboutFlyCountry;
import com.mitevex.feichuguo.activity.ActivityMySet;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.LostPass_Activity;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.activity.Password_Activity;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.util.Md5Utils;

import org.apache.http.cookie.Cookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import flyserver.FlyServer;
import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Used to read the server's accounts table directly and to set the upgrade answer it gives.
	 */
	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	/**
	 * Clicks login without waiting; callers then wait for the cookie store or a toast, because the
	 * answer comes on another thread.
	 */
	private static LoginActivity login(Intent intent, String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.login_usertell_edv, phone);
		type(login, R.id.login_userpass_edv, password);
		login.findViewById(R.id.activ_login).performClick();
		return login;
	}

	/**
	 * Returns the stored password of the account with this id, or null if no row has that id;
	 * tests compare it with Md5Utils.encode of the plain password they expect.
	 */
	private String password(int id) {
		for (Object o : server.table("accounts")) {
			if (((JSONObject) o).getIntValue("id") == id) {
				return ((JSONObject) o).getString("password");
			}
		}
		return null;
	}

	@Test
	public void theRightPasswordLogsInAStudentOrAConsultantByUserName() {
		// Logging RongIM out first means the later wait for a non-null client can only pass once
		// this login has connected it.
		RongIM.getInstance().logout();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With nobody logged in, the order tab sends the user to LoginActivity; that intent is
		// reused so the login knows which tab asked.
		main.findViewById(R.id.tab_menu_order).performClick();
		Intent toLogin = next(main, LoginActivity.class);
		LoginActivity login = login(toLogin, "13800000001", "123456");
		Http.waitFor(() -> BaseApplication.cookieStore != null);
		boolean session = false;
		// The session counts only if a cookie named JSESSIONID is present, not merely any cookie.
		for (Cookie c : BaseApplication.cookieStore.getCookies()) {
			session |= c.getName().equals("JSESSIONID");
		}
		assertTrue(session);
		Http.waitFor(() -> RongIM.getInstance().getRongIMClient() != null);
		Intent back = next(login, MainActivity.class);
		// The target extra carries back the tab that asked, ORDER here, so MainActivity can reopen
		// it.
		assertEquals(MainActivity.ViewerState.ORDER, back.getSerializableExtra("target"));
		assertTrue(login.isFinishing());
		// The seed account behind this phone has id 1, and the login saves that id in shared
		// preferences under myID.
		assertEquals("1", DemoContext.getInstance().getSharedPreferences().getString("myID", ""));

		// a consultant: the user name, no area code, and no tab that asked
		BaseApplication.cookieStore = null;
		// The cookie store was cleared just before this, so the wait below sees the consultant's
		// own session and not the student's.
		LoginActivity adviser = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((ToggleButton) adviser.findViewById(R.id.mTogBtn)).setChecked(true);
		// Switching to consultant mode hides the area-code field, because consultants log in by
		// user name.
		assertEquals(View.GONE, adviser.findViewById(R.id.login_usertell_area).getVisibility());
		type(adviser, R.id.login_usertell_edv, "adviser01");
		type(adviser, R.id.login_userpass_edv, "123456");
		adviser.findViewById(R.id.activ_login).performClick();
		Http.waitFor(() -> BaseApplication.cookieStore != null);
		assertEquals("adviser", BaseApplication.MEM);
		assertTrue(adviser.isFinishing());
		// Built without an intent that names a tab, the consultant login just finishes and starts
		// no activity.
		assertNull(shadowOf(adviser).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndEmptyFieldsTheScreensWarning() {
		LoginActivity login = login(new Intent(), "13800000001", "654321");
		// Until a toast exists, toast() throws, and waitFor counts that as not yet; the wait ends
		// on the server's rejection message.
		Http.waitFor(() -> toast().equals("用户名或密码错误"));
		assertNull(BaseApplication.cookieStore);
		assertFalse(login.isFinishing());

		// The steps below show the order of the local checks: area code, then phone, then
		// password. Each click stops at the first failing check.
		type(login, R.id.login_userpass_edv, "");
		login.findViewById(R.id.activ_login).performClick();
		assertEquals("密码不能为空", toast());
		type(login, R.id.login_usertell_edv, "");
		login.findViewById(R.id.activ_login).performClick();
		assertEquals("手机号不能为空", toast());
		// A bare "+" counts as an empty area code, and typing it also puts the country label back
		// to its list prompt.
		type(login, R.id.login_usertell_area, "+");
		assertEquals("从列表选择", text(login, R.id.tv_chosed_country));
		login.findViewById(R.id.activ_login).performClick();
		assertEquals("国家码不能为空", toast());
		((ToggleButton) login.findViewById(R.id.mTogBtn)).setChecked(true);
		// In consultant mode, with both the user name and the password empty, the password warning
		// is the one shown.
		login.findViewById(R.id.activ_login).performClick();
		assertEquals("密码不能为空", toast());
		// Runs the looper for half a second so that any request sent anyway would have had time to
		// set the cookie store.
		Http.settle();
		assertNull(BaseApplication.cookieStore);
	}

	@Test
	public void aLoginThatCannotReachTheServerClosesItsDialogAndSaysSo() {
		// With FlyServer stopped, the request fails at the network level; the screen should show
		// the connection-failure toast and close its progress dialog.
		FlyServer.stop();
		login(new Intent(), "13800000001", "123456");
		Http.waitFor(() -> toast().equals("网络连接失败，请检查网络"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void qqAndWeiboAreNotOpenYetAndAnUnfinishedQqSignInShowsTheFailure() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.iv_open_qq).performClick();
		assertEquals("稍后开放，敬请期待！", toast());
		login.findViewById(R.id.iv_open_weibo).performClick();
		assertEquals("稍后开放，敬请期待！", toast());
		// Hands the screen a result with the request and result codes this test uses for an
		// unfinished QQ sign-in; it shows a failure toast, stays open and logs nobody in.
		shadowOf(login).callOnActivityResult(10100, 10101, new Intent());
		assertTrue(toast().startsWith("QQ登录失败"));
		assertFalse(login.isFinishing());
		assertNull(BaseApplication.cookieStore);
	}

	@Test
	public void aRecoveredPasswordLogsInAndTheOldOneIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_user_lostpass).performClick();
		LostPass_Activity lost = Robolectric.buildActivity(LostPass_Activity.class, next(login, LostPass_Activity.class)).setup().get();
		type(lost, R.id.lostpass_phonenum, "13800000001");
		lost.findViewById(R.id.lostpass_verificationbtn).performClick();
		// A disabled send-code button is taken as the sign that the code request has finished.
		Http.waitFor(() -> !lost.findViewById(R.id.lostpass_verificationbtn).isEnabled());
		// FlyServer.lastCode gives the code the server issued for that phone, so the test can type
		// it in.
		type(lost, R.id.lostpass_verification, FlyServer.lastCode("13800000001"));
		type(lost, R.id.lostpass_userpass, "654321");
		type(lost, R.id.lostpass_againpass, "654321");
		lost.findViewById(R.id.lostpass_surebtn).performClick();
		// peekNextStartedActivity leaves the intent queued, so next can still check it and pop it
		// afterwards.
		Http.waitFor(() -> shadowOf(lost).peekNextStartedActivity() != null);
		next(lost, MainActivity.class);
		// The server stores the MD5 form of the new password, as Md5Utils.encode produces it.
		assertEquals(Md5Utils.encode("654321"), password(1));

		// The old password is now refused and the new one accepted, which shows the change reached
		// the account store.
		login(new Intent(), "13800000001", "123456");
		Http.waitFor(() -> toast().equals("用户名或密码错误"));
		assertNull(BaseApplication.cookieStore);
		login(new Intent(), "13800000001", "654321");
		Http.waitFor(() -> BaseApplication.cookieStore != null);
	}

	@Test
	public void recoveryRefusesAnUnknownPhoneAWrongCodeAndDifferentPasswords() {
		LostPass_Activity lost = Robolectric.buildActivity(LostPass_Activity.class).setup().get();
		type(lost, R.id.lostpass_phonenum, "13700000007");
		lost.findViewById(R.id.lostpass_verificationbtn).performClick();
		Http.waitFor(() -> toast().equals("用户不存在"));
		// Settling first means a code would have been stored by now if one were issued; none
		// exists for the unknown phone.
		Http.settle();
		assertNull(FlyServer.lastCode("13700000007"));

		type(lost, R.id.lostpass_phonenum, "13800000001");
		type(lost, R.id.lostpass_verification, "1");
		type(lost, R.id.lostpass_userpass, "654321");
		type(lost, R.id.lostpass_againpass, "654322");
		// Mismatched passwords are caught on the screen before any request, even though the code
		// is wrong too.
		lost.findViewById(R.id.lostpass_surebtn).performClick();
		assertEquals("请两次输入密码一致", toast());
		type(lost, R.id.lostpass_againpass, "654321");
		lost.findViewById(R.id.lostpass_surebtn).performClick();
		// With matching passwords, the request goes out and the server rejects code "1"; the
		// stored password stays the MD5 of the seed password.
		Http.waitFor(() -> toast().equals("验证码错误"));
		assertEquals(Md5Utils.encode("123456"), password(1));
		// On this screen the area field is regist_phone_area. A bare "+" is refused locally, and
		// no progress dialog is left showing.
		type(lost, R.id.regist_phone_area, "+");
		lost.findViewById(R.id.lostpass_surebtn).performClick();
		assertEquals("请输入国家码", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((ToggleButton) login.findViewById(R.id.mTogBtn)).setChecked(true);
		// For a consultant, forgotten password opens a dialog with the consultant layout instead
		// of starting the recovery screen.
		login.findViewById(R.id.login_user_lostpass).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertNotNull(ask.findViewById(R.id.consulor_losspass_surelayout));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void changingThePasswordNeedsTheOldOneAndTwoEqualNewOnes() {
		Password_Activity anonymous = Robolectric.buildActivity(Password_Activity.class).setup().get();
		type(anonymous, R.id.pass_old, "123456");
		type(anonymous, R.id.pass_new, "654321");
		type(anonymous, R.id.pass_othernew, "654321");
		anonymous.findViewById(R.id.password_affirm).performClick();
		// The toast is awaited rather than asserted at once, so the refusal comes from the
		// server's answer and not from a local check.
		Http.waitFor(() -> toast().equals("请先登录"));

		Http.login(false, "13800000001");
		ActivityMySet set = Robolectric.buildActivity(ActivityMySet.class).setup().get();
		// In settings, the view with id activity_details is the one that opens Password_Activity.
		set.findViewById(R.id.activity_details).performClick();
		Password_Activity change = Robolectric.buildActivity(Password_Activity.class, next(set, Password_Activity.class)).setup().get();
		type(change, R.id.pass_old, "111111");
		type(change, R.id.pass_new, "654321");
		type(change, R.id.pass_othernew, "654322");
		change.findViewById(R.id.password_affirm).performClick();
		// The mismatch between the two new passwords is caught locally, with no request sent.
		assertEquals("请确认新密码输入一致", toast());
		type(change, R.id.pass_othernew, "654321");
		change.findViewById(R.id.password_affirm).performClick();
		// The server rejects a wrong old password; the screen stays open and the stored password
		// does not change.
		Http.waitFor(() -> toast().equals("原密码错误"));
		assertFalse(change.isFinishing());
		assertEquals(Md5Utils.encode("123456"), password(1));

		type(change, R.id.pass_old, "123456");
		change.findViewById(R.id.password_affirm).performClick();
		Http.waitFor(change::isFinishing);
		assertEquals("密码修改成功", toast());
		assertEquals(Md5Utils.encode("654321"), password(1));
	}

	@Test
	public void settingsOpenAboutCheckForUpgradesAndCallTheService() {
		Http.login(false, "13800000001");
		ActivityMySet set = Robolectric.buildActivity(ActivityMySet.class).setup().get();
		// activity_updata opens the About screen. activity_password runs the upgrade check, and
		// with the seed version it only toasts and starts nothing.
		set.findViewById(R.id.activity_updata).performClick();
		Robolectric.buildActivity(AboutFlyCountry.class, next(set, AboutFlyCountry.class)).setup();

		set.findViewById(R.id.activity_password).performClick();
		Http.waitFor(() -> toast().equals("暂不用升级"));
		assertNull(shadowOf(set).getNextStartedActivity());
		server.setUpgrade(2, "新版本", "cdn.app.example:8080/fly/app.apk");
		set.findViewById(R.id.activity_password).performClick();
		// Peeking waits for the intent without removing it, so the next line can still pop it.
		Http.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
		Intent download = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://cdn.app.example:8080/fly/app.apk", download.getDataString());

		// The service button starts an intent whose data URI ends in the app_public_service
		// segment and has targetId set to service.
		set.findViewById(R.id.tv_service).performClick();
		Intent service = shadowOf(set).getNextStartedActivity();
		assertEquals("app_public_service", service.getData().getLastPathSegment());
		assertEquals("service", service.getData().getQueryParameter("targetId"));
	}

	@Test
	public void logOutAsksFirstThenATabThatNeedsAnAccountAsksForLoginAgain() {
		Http.login(false, "13800000001");
		ActivityMySet set = Robolectric.buildActivity(ActivityMySet.class).setup().get();
		// The first tap only opens a confirmation; cancelling closes it and keeps the session.
		set.findViewById(R.id.outlogin).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.cancellation_exit_cancel).performClick();
		assertFalse(ask.isShowing());
		assertNotNull(BaseApplication.cookieStore);

		set.findViewById(R.id.outlogin).performClick();
		// Confirming logs out: the cookie store is cleared, RongIM drops its client, and the saved
		// password is blanked. The default "x" in the check tells a blank value apart from a
		// missing key. Settings then finishes and MainActivity starts on HOME.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancellation_exit_sure).performClick();
		assertNull(BaseApplication.cookieStore);
		assertNull(RongIM.getInstance().getRongIMClient());
		assertEquals("", DemoContext.getInstance().getSharedPreferences().getString("intent_password", "x"));
		assertTrue(set.isFinishing());
		Intent home = next(set, MainActivity.class);
		assertEquals(MainActivity.ViewerState.HOME, home.getSerializableExtra("target"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		main.findViewById(R.id.tab_menu_me).performClick();
		// Once logged out, the me tab starts LoginActivity again, with the integer extra under the
		// key 登录 set to 40.
		assertEquals(40, next(main, LoginActivity.class).getIntExtra("登录", 0));
	}
}
