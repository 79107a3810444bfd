/*
 * Robolectric tests of the account's money screens: earnings and profit list, binding a bank card,
 * cashing out, counts of invited accounts on three levels, and the share code. Each test gets its
 * own server from Http.server(), logs in with Http.login, and where the member centre matters,
 * opens MainActivity on its ME view to click an entry and build the started activity from its
 * intent. Both the client and the server check withdrawals, so some tests pass stale extras to
 * reach the server's refusals. Helpers from CentresTest read texts, rows, toasts and the action
 * bar button.
 */
package com.mitevex.feichuguo;

import static com.mitevex.feichuguo.CentresTest.account;
import static com.mitevex.feichuguo.CentresTest.actionButton;
import static com.mitevex.feichuguo.CentresTest.add;
import static com.mitevex.feichuguo.Http.next;
import static com.mitevex.feichuguo.CentresTest.rows;
import static com.mitevex.feichuguo.CentresTest.text;
import static com.mitevex.feichuguo.CentresTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevex.feichuguo.activity.Activity_BindBank;
import com.mitevex.feichuguo.activity.Activity_CashOut;
import com.mitevex.feichuguo.activity.Activity_My_Earings;
import com.mitevex.feichuguo.activity.Activity_My_Subs;
import com.mitevex.feichuguo.activity.Activity_Share_Code;
import com.mitevex.feichuguo.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import flyserver.FlyServer;

@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

	/**
	 * Holds each test's server so tests can seed and inspect its tables.
	 */
	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	/** Logs in and opens one entry of the member centre, as the "me" tab shows it. */
	private static Intent fromCentre(boolean adviser, String phone, int entry) {
		Http.login(adviser, phone);
		// Starting on the ME view shows the member centre, so the entry view exists to be clicked.
		Intent target = new Intent().putExtra("target", MainActivity.ViewerState.ME);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, target).setup().get();
		main.findViewById(entry).performClick();
		// Returns the intent the click started, for the caller to build that activity.
		return next(main);
	}

	private static Activity_My_Earings earnings(Intent intent) {
		Activity_My_Earings earnings = Robolectric.buildActivity(Activity_My_Earings.class, intent).setup().get();
		// The balance is shown with two decimals ("450.50", "0.00"), so a dot means the answer has
		// arrived.
		Http.waitFor(() -> text(earnings, R.id.tv_money).contains("."));
		return earnings;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void theConsultantsProfitsAreListedAndACardIsBoundThenCashedOut() {
		// Logging in with true gives account 2, which the bank card and share code checks below
		// rely on.
		Activity_My_Earings earnings = earnings(fromCentre(true, "13900000001", R.id.my_earings));
		assertEquals("450.50", text(earnings, R.id.tv_money));
		ListAdapter profits = rows(earnings, R.id.earings_list);
		assertEquals(2, profits.getCount());
		// getView needs a parent, so a fresh ListView serves; row 0 is the newest profit.
		View newest = profits.getView(0, null, new ListView(earnings));
		assertEquals("刘洋", ((TextView) newest.findViewById(R.id.tv_accountName)).getText().toString());
		assertEquals("2025-06-01", ((TextView) newest.findViewById(R.id.tv_createTime)).getText().toString());

		// With no card bound, submitting starts the bank binding screen for a result.
		earnings.findViewById(R.id.tv_submit).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(earnings).getNextStartedActivityForResult();
		assertEquals(Activity_BindBank.class.getName(), forResult.intent.getComponent().getClassName());
		Activity_BindBank bind = Robolectric.buildActivity(Activity_BindBank.class, forResult.intent).setup().get();
		type(bind, R.id.et_bank_no, "6222020000001234");
		actionButton(bind).performClick();
		// A card number without a bank name only toasts.
		assertEquals("请输入开户银行", toast());
		type(bind, R.id.et_bank_name, "工商银行");
		actionButton(bind).performClick();
		Http.waitFor(bind::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		// The card is stored for the logged-in adviser, account 2.
		assertEquals(2, server.table("bankCards").getJSONObject(0).getIntValue("accountId"));

		// Handing the binding result back lets the earnings screen know a card exists, so the next
		// submit goes to cash out.
		shadowOf(earnings).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		earnings.findViewById(R.id.tv_submit).performClick();
		Intent cashOut = next(earnings);
		assertEquals(Activity_CashOut.class.getName(), cashOut.getComponent().getClassName());
		Activity_CashOut cash = Robolectric.buildActivity(Activity_CashOut.class, cashOut).setup().get();
		assertEquals("工商银行  6222020000001234", text(cash, R.id.tv_bank_card));
		assertEquals("可提现余额：¥450.50", text(cash, R.id.tv_balance));
		type(cash, R.id.et_amount, "500");
		actionButton(cash).performClick();
		// 500 is over the 450.50 balance, so the screen refuses before any request.
		assertEquals("余额不足", toast());
		type(cash, R.id.et_amount, "400");
		actionButton(cash).performClick();
		Http.waitFor(cash::isFinishing);
		// 400 is accepted and stored as typed.
		assertEquals("400", server.table("withdrawals").getJSONObject(0).getString("amount"));

		// the server now answers the card and what is left
		Activity_My_Earings again = earnings(new Intent());
		again.findViewById(R.id.tv_submit).performClick();
		Intent next = next(again);
		assertEquals("6222020000001234", next.getStringExtra("mBankCardNo"));
		// What is left is 450.50 minus 400, that is 50.50, now read from the server.
		assertEquals("50.50", next.getStringExtra("mBalance"));
	}

	@Test
	public void theServerRefusesAWithdrawalOverTheBalanceOrToACardNotBound() {
		Http.login(true, "13900000001");
		add(server, "bankCards", "accountId", 2, "bankCardName", "工商银行", "bankCardNo", "6222");
		// The stale extras claim a 1000 balance, so 451 passes the screen's own check and only the
		// server, which knows 450.50, refuses it.
		Intent stale = new Intent().putExtra("mBankCardNo", "6222").putExtra("mBankCardName", "工商银行").putExtra("mBalance", "1000");
		Activity_CashOut cash = Robolectric.buildActivity(Activity_CashOut.class, stale).setup().get();
		type(cash, R.id.et_amount, "451");
		actionButton(cash).performClick();
		Http.waitFor(() -> "余额不足".equals(toast()));

		// A copy that differs only in the card number reaches the server with a card that is not
		// bound to the account.
		Intent otherCard = new Intent(stale).putExtra("mBankCardNo", "6228");
		Activity_CashOut other = Robolectric.buildActivity(Activity_CashOut.class, otherCard).setup().get();
		type(other, R.id.et_amount, "100");
		actionButton(other).performClick();
		Http.waitFor(() -> "请先绑定银行卡".equals(toast()));
		assertFalse(cash.isFinishing() || other.isFinishing());
		// Neither refusal finishes its screen, and no withdrawal is stored.
		assertTrue(server.table("withdrawals").isEmpty());
	}

	@Test
	public void aStudentWithoutProfitsSeesTheEmptyPage() {
		// The student account has no profits, so the empty image replaces the list.
		Activity_My_Earings earnings = earnings(fromCentre(false, "13800000001", R.id.my_earings));
		assertEquals("0.00", text(earnings, R.id.tv_money));
		assertEquals(View.VISIBLE, earnings.findViewById(R.id.iv_empty).getVisibility());
		assertEquals(View.GONE, earnings.findViewById(R.id.rl_earings).getVisibility());
	}

	@Test
	public void mySubsCountTheAccountsInvitedOnThreeLevels() {
		// Accounts 21 and 22 are invited by 2 (level 1: 2), 23 by 21 (level 2: 1), 24 by 23 (level
		// 3: 1); 25 is invited by account 1 and counts for nobody here.
		add(server, "accounts", "id", 21, "type", "student", "inviterId", 2);
		add(server, "accounts", "id", 22, "type", "student", "inviterId", 2);
		add(server, "accounts", "id", 23, "type", "student", "inviterId", 21);
		add(server, "accounts", "id", 24, "type", "student", "inviterId", 23);
		add(server, "accounts", "id", 25, "type", "student", "inviterId", 1);
		Activity_My_Earings earnings = earnings(fromCentre(true, "13900000001", R.id.my_earings));
		// The action bar button of the earnings screen opens the invited accounts page.
		actionButton(earnings).performClick();
		Intent intent = next(earnings);
		assertEquals(Activity_My_Subs.class.getName(), intent.getComponent().getClassName());
		Activity_My_Subs subs = Robolectric.buildActivity(Activity_My_Subs.class, intent).setup().get();
		Http.waitFor(() -> "2人".equals(text(subs, R.id.tv_sub1)));
		assertEquals("1人", text(subs, R.id.tv_sub2));
		assertEquals("1人", text(subs, R.id.tv_sub3));
		assertEquals(View.VISIBLE, subs.findViewById(R.id.rl_subs).getVisibility());
	}

	@Test
	public void theShareCodeIsTheAccountsOwnAndStaysTheSame() {
		Intent intent = fromCentre(true, "13900000001", R.id.my_code);
		assertEquals(Activity_Share_Code.class.getName(), intent.getComponent().getClassName());
		Activity_Share_Code share = Robolectric.buildActivity(Activity_Share_Code.class, intent).setup().get();
		Http.waitFor(() -> !text(share, R.id.tv_code).isEmpty());
		// The code shown is the invitationCode stored on account 2.
		String code = account(server, 2).getString("invitationCode");
		assertEquals(code, text(share, R.id.tv_code));
		actionButton(share).performClick();
		// The share goes through a chooser, so the sent intent is the one wrapped in its
		// EXTRA_INTENT, and its text ends with the code.
		Intent sent = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("邀请码：" + code));

		// Opening the screen a second time must show the same code, not a new one.
		Activity_Share_Code again = Robolectric.buildActivity(Activity_Share_Code.class).setup().get();
		Http.waitFor(() -> !text(again, R.id.tv_code).isEmpty());
		assertEquals(code, text(again, R.id.tv_code));
	}
}
