/*
 * Robolectric tests for registration: the phone, code and profile steps, the older single-form
 * screen, and the country picker. Tests type into and read screens through the small static
 * helpers, and check results in the backend's accounts table through account. Wrong verification
 * codes are derived from FlyServer.lastCode, so they always differ from the one the server issued.
 * Login after registration runs as a delayed main-looper task, so tests advance the looper one
 * second at a time until BaseApplication.cookieStore is set.
 */
package com.mitevex.feichuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.CountryActivity;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.Regist_Activity;
import com.mitevex.feichuguo.activity.RegisterPhoneActivity;
import com.mitevex.feichuguo.activity.RegisterUserInfoActivity;
import com.mitevex.feichuguo.activity.RegisterVCodeActivity;
import com.mitevex.feichuguo.bean.CountrySortModel;
import com.mitevex.feichuguo.util.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import flyserver.FlyServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	/** The text of the latest toast: ToastUtils' shared MineToast view, or a plain text toast. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// With no toast at all this returns "" rather than null, so toast().equals(...) inside a
		// waitFor never throws. A toast without a custom view falls back to its recorded text.
		if (t == null || t.getView() == null) {
			return t == null ? "" : ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) t.getView().findViewById(R.id.toast_tv)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent next(Activity a, Class<?> expected) {
		// Pops the next start and fails if it went to another screen. The intent is returned so
		// the caller can build that screen from it.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	private JSONObject account(String phone) {
		// Scans the accounts table as a list. The first account with this phone wins, and null
		// means there is none.
		List<JSONObject> found = server.table("accounts").toJavaList(JSONObject.class);
		for (JSONObject a : found) {
			if (phone.equals(a.getString("phone"))) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void registerByPhoneCreatesTheAccountAndLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen's action-bar button leads to the phone step.
		login.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button).performClick();
		RegisterPhoneActivity phone = Robolectric.buildActivity(RegisterPhoneActivity.class, next(login, RegisterPhoneActivity.class)).setup().get();
		type(phone, R.id.login_usertell_edv, "13700000009");
		phone.findViewById(R.id.btn_register_phone).performClick();
		// peek leaves the intent queued, so next below can still pop and check it.
		Http.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);

		RegisterVCodeActivity vcode = Robolectric.buildActivity(RegisterVCodeActivity.class, next(phone, RegisterVCodeActivity.class)).setup().get();
		// Once the code request has gone out, the code button disables itself and shows a
		// 60-second countdown.
		Http.waitFor(() -> !vcode.findViewById(R.id.regist_verificationbtn).isEnabled());
		assertEquals("60秒后重新获取", text(vcode, R.id.regist_verificationbtn));
		String code = FlyServer.lastCode("13700000009");
		// Any code but the issued one is wrong: if the issued code is 000000 the test types
		// 000001, otherwise it types 000000.
		type(vcode, R.id.regist_verification, code.equals("000000") ? "000001" : "000000");
		vcode.findViewById(R.id.btn_register_vcode).performClick();
		Http.waitFor(() -> toast().equals("验证码错误"));
		// A wrong code starts no next screen.
		assertNull(shadowOf(vcode).getNextStartedActivity());
		type(vcode, R.id.regist_verification, code);
		vcode.findViewById(R.id.btn_register_vcode).performClick();
		Http.waitFor(() -> shadowOf(vcode).peekNextStartedActivity() != null);

		Intent toInfo = next(vcode, RegisterUserInfoActivity.class);
		RegisterUserInfoActivity info = Robolectric.buildActivity(RegisterUserInfoActivity.class, toInfo).setup().get();
		type(info, R.id.regist_nickname, "新同学");
		type(info, R.id.regist_userpass, "abc123");
		type(info, R.id.regist_againpass, "abc123");
		// The invitation code is placed on an existing seeded account. The new account's inviterId
		// must then be that account's id, 2.
		account("13900000001").put("invitationCode", "K7Q2XZ");
		type(info, R.id.regist_vcode, "K7Q2XZ");
		info.findViewById(R.id.btn_register).performClick();
		Http.waitFor(() -> account("13700000009") != null);
		JSONObject created = account("13700000009");
		assertEquals(2, created.getIntValue("inviterId"));
		assertEquals("86", created.getString("phoneArea"));
		// The stored password is Md5Utils.encode of the typed one, not the plain text. The area
		// code defaults to 86.
		assertEquals(Md5Utils.encode("abc123"), created.getString("password"));
		assertEquals("新同学", created.getString("nickName"));

		// the screen logs in 3 s after the server's answer has reached it
		Http.waitFor(() -> {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			return BaseApplication.cookieStore != null;
		});
		// Once logged in, the profile screen finishes with RESULT_OK, and the login screen behind
		// it finishes too.
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertTrue(login.isFinishing());
		// The code screen finishes only when it receives the profile screen's OK result, which is
		// handed to it directly here.
		shadowOf(vcode).receiveResult(toInfo, Activity.RESULT_OK, null);
		assertTrue(vcode.isFinishing());
	}

	@Test
	public void registerScreensRefuseATakenNumberAndDifferentPasswordsAndNameTheTypedAreaCode() {
		RegisterPhoneActivity phone = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		// The country label follows the area code as it is typed, including a message for a code
		// that matches no country.
		assertEquals("中国", text(phone, R.id.tv_chosed_country));
		type(phone, R.id.login_usertell_area, "+44");
		assertEquals("英国", text(phone, R.id.tv_chosed_country));
		type(phone, R.id.login_usertell_area, "+999");
		assertEquals("国家代码无效", text(phone, R.id.tv_chosed_country));
		type(phone, R.id.login_usertell_area, "+86");
		type(phone, R.id.login_usertell_edv, "13800000001");
		phone.findViewById(R.id.btn_register_phone).performClick();
		// A number that already has an account is refused with a toast, and no code step is
		// started.
		Http.waitFor(() -> toast().equals("该用户已存在"));
		assertNull(shadowOf(phone).getNextStartedActivity());

		// The profile screen is built directly with the extras the code step would pass, skipping
		// the earlier steps.
		Intent extras = new Intent().putExtra("phoneArea", "86").putExtra("phoneNumber", "13700000009");
		RegisterUserInfoActivity info = Robolectric.buildActivity(RegisterUserInfoActivity.class, extras).setup().get();
		type(info, R.id.regist_nickname, "新同学");
		type(info, R.id.regist_userpass, "abc123");
		type(info, R.id.regist_againpass, "abc124");
		info.findViewById(R.id.btn_register).performClick();
		// Mismatched passwords are caught on the screen: the toast appears at once, and after
		// settle no account exists.
		assertEquals("密码填写不一致", toast());
		Http.settle();
		assertNull(account("13700000009"));
	}

	@Test
	public void theOlderFormRegistersWithTheCodeAndLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Regist_Activity form = Robolectric.buildActivity(Regist_Activity.class).setup().get();
		type(form, R.id.regist_phonenum, "13700000008");
		type(form, R.id.regist_nickname, "老表单");
		// the first tap only asks whether the name is free; the code goes out on the next tap
		form.findViewById(R.id.regist_verificationbtn).performClick();
		// settle lets the name check's answer arrive before the second tap, which then sends the
		// code.
		Http.settle();
		form.findViewById(R.id.regist_verificationbtn).performClick();
		// lastCode becomes non-null once the server has issued a code for this number.
		Http.waitFor(() -> FlyServer.lastCode("13700000008") != null);
		type(form, R.id.regist_userpass, "abc123");
		type(form, R.id.regist_againpass, "abc123");
		type(form, R.id.regist_verification, FlyServer.lastCode("13700000008"));
		form.findViewById(R.id.regist_surebtn).performClick();
		Http.waitFor(() -> account("13700000008") != null);
		assertEquals(Md5Utils.encode("abc123"), account("13700000008").getString("password"));

		// the screen logs in 3 s after the server's answer has reached it
		Http.waitFor(() -> {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			return BaseApplication.cookieStore != null;
		});
		// Both the form and the login screen built before it finish once the delayed login has
		// run.
		assertTrue(form.isFinishing());
		assertTrue(login.isFinishing());
	}

	@Test
	public void theOlderFormRefusesATakenNameAndAWrongCode() {
		Regist_Activity form = Robolectric.buildActivity(Regist_Activity.class).setup().get();
		type(form, R.id.regist_phonenum, "13800000001");
		type(form, R.id.regist_nickname, "小飞");
		form.findViewById(R.id.regist_verificationbtn).performClick();
		Http.waitFor(() -> toast().equals("该用户已存在"));
		// Tapping again after the taken-name toast still sends no code, so lastCode stays null.
		form.findViewById(R.id.regist_verificationbtn).performClick();
		Http.settle();
		assertNull(FlyServer.lastCode("13800000001"));

		// Changing to a free number restarts the two-tap sequence of name check, then code.
		type(form, R.id.regist_phonenum, "13700000008");
		form.findViewById(R.id.regist_verificationbtn).performClick();
		Http.settle();
		form.findViewById(R.id.regist_verificationbtn).performClick();
		Http.waitFor(() -> FlyServer.lastCode("13700000008") != null);
		type(form, R.id.regist_userpass, "abc123");
		type(form, R.id.regist_againpass, "abc123");
		type(form, R.id.regist_verification, FlyServer.lastCode("13700000008").equals("000000") ? "000001" : "000000");
		form.findViewById(R.id.regist_surebtn).performClick();
		Http.waitFor(() -> toast().equals("验证码错误"));
		assertNull(account("13700000008"));
		// A wrong code creates no account and keeps the form open for another try.
		assertFalse(form.isFinishing());
	}

	@Test
	public void theCountryListIsSortedByLetterAndItsPickComesBack() {
		RegisterPhoneActivity phone = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		phone.findViewById(R.id.tv_chosed_country).performClick();
		// The picker is started for a result. Its request intent is kept so the result can be
		// routed back to the phone screen.
		Intent asked = shadowOf(phone).getNextStartedActivityForResult().intent;
		assertEquals(CountryActivity.class.getName(), asked.getComponent().getClassName());

		CountryActivity country = Robolectric.buildActivity(CountryActivity.class, asked).setup().get();
		ListView list = country.findViewById(R.id.country_list);
		String previous = "";
		// Walks the whole adapter and checks that the sort keys never decrease; a failure message
		// names the offending pair.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			CountrySortModel m = (CountrySortModel) list.getAdapter().getItem(i);
			assertTrue(m.countrySortKey + " after " + previous, m.countrySortKey.compareTo(previous) >= 0);
			previous = m.countrySortKey;
		}
		assertEquals("阿根廷", ((CountrySortModel) list.getAdapter().getItem(0)).countryName);
		// Row 0 carries its section letter. With a null convertView, a fresh row view is built
		// here.
		TextView letter = list.getAdapter().getView(0, null, list).findViewById(R.id.country_letter);
		assertEquals("A", letter.getText().toString());

		// Searching narrows the list to one country. Clicking it finishes the picker with
		// RESULT_OK and the chosen country in the result intent.
		type(country, R.id.country_search, "英");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(country.isFinishing());
		Intent picked = shadowOf(country).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(country).getResultCode());

		// Passing that result to the phone screen fills in both the area code and the country
		// name.
		shadowOf(phone).receiveResult(asked, Activity.RESULT_OK, picked);
		assertEquals("+44", text(phone, R.id.login_usertell_area));
		assertEquals("英国", text(phone, R.id.tv_chosed_country));
	}
}
