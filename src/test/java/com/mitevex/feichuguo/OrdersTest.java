/*
 * End-to-end tests of the order tabs, order detail and its progress screens, feedback,
 * applications, lucky money and the consultant's order card, all run against FlyServer. Rows go
 * straight into the server's tables before a screen loads them. Lists are read through Http.rows
 * and Http.row, which skip the pull-to-refresh header adapter, and every asynchronous answer is
 * awaited with Http.waitFor. Several tests clear BaseApplication.cookieStore or stop the server
 * partway through. This drives the failure paths of the pull-to-refresh lists, to check that
 * refreshing ends and that a refused page is asked for again.
 */
package com.mitevex.feichuguo;

import static com.mitevex.feichuguo.Http.next;
import static com.mitevex.feichuguo.Http.row;
import static com.mitevex.feichuguo.Http.rows;
import static com.mitevex.feichuguo.Http.told;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitevex.feichuguo.activity.ActivityMyLuckyMoney;
import com.mitevex.feichuguo.activity.ActivityProductLuckyMoney;
import com.mitevex.feichuguo.activity.Activity_Indent;
import com.mitevex.feichuguo.activity.Activity_Order_Confirm_Adviser;
import com.mitevex.feichuguo.activity.Activity_Order_Detail;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.Consultant_Indent_Message;
import com.mitevex.feichuguo.activity.Consultant_Indent_Visa;
import com.mitevex.feichuguo.activity.FeedbackActivity;
import com.mitevex.feichuguo.activity.Indent_message;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.activity.Our_ApplyFor;
import com.mitevex.feichuguo.fragment.Fragment_Adviser_Order;
import com.mitevex.feichuguo.fragment.Fragment_Student_Order;
import com.mitevex.feichuguo.fragment.Fragment_StudentsLuckMoney;
import com.mitevex.feichuguo.util.Constants;

import org.apache.http.client.CookieStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import flyserver.FlyServer;

/** Order tabs, order detail and its progress screens, feedback, applications and lucky money. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
		// The progress test checks that REQUEST_TAG is empty again after a step, so it must start
		// out empty.
		Constants.REQUEST_TAG = "";
	}

	/** An order in the store, as createOrder makes it. */
	private JSONObject order(int id, int type, int studentId, int adviserId, int status, String time1) {
		// Student id 1 is the seed student and adviser id 2 the seed consultant, as the logins
		// below use them. Rows with other ids belong to accounts that are not logged in.
		JSONObject o = new JSONObject().fluentPut("id", id).fluentPut("orderNo", "FC" + id).fluentPut("orderType", type)
				.fluentPut("status", status).fluentPut("productId", 1).fluentPut("title", "订单商品 " + id)
				.fluentPut("discount", "100").fluentPut("payTime", "2025-05-01 10:00:00").fluentPut("studentId", studentId)
				.fluentPut("adviserId", adviserId).fluentPut("venderName", "王芳").fluentPut("time1", time1);
		server.table("orders").add(o);
		return o;
	}

	/**
	 * Returns the inner ListView that a PullToRefreshListView wraps.
	 */
	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theStudentsOrderTabListsTheirOrdersPageByPageAndATapOpensTheDetail() {
		// Eleven orders for student 1 and one for student 5. The first page shows 10 and a pull-up
		// brings the 11th, so student 5's order never shows.
		for (int i = 1; i <= 11; i++) {
			order(i, 8, 1, 2, 0, null);
		}
		order(12, 8, 5, 2, 0, null);
		Http.login(false, "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_menu_order).performClick();
		shadowOf(main.getMainLooper()).idle();
		Fragment_Student_Order tab = (Fragment_Student_Order) main.getSupportFragmentManager().findFragmentById(R.id.ly_content);
		ListView orders = ((PullToRefreshListView) tab.getView().findViewById(R.id.order_list)).getRefreshableView();
		Http.waitFor(() -> rows(orders).getCount() == 10);
		// Row 0 is order 11, so the newest id comes first; status 0 shows as 未支付.
		assertEquals("订单商品 11", text(row(orders, 0), R.id.txt_product_title));
		assertEquals("未支付", text(row(orders, 0), R.id.txt_order_state));
		// The fragment's pull-up handler is called directly with a null view, and it loads the
		// second page.
		tab.onPullUpToRefresh(null);
		Http.waitFor(() -> rows(orders).getCount() == 11);
		// With newest first, row 10 is order 1, so the detail opens with orderId 1.
		row(orders, 10).performClick();
		Intent detail = next(main);
		assertEquals(Activity_Order_Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals(1L, detail.getLongExtra("orderId", 0));
	}

	/** A pull-up that the server refuses (without the session it answers success false) ends, and the next one asks that page again. */
	private static void refusedPullUpIsAskedAgain(PullToRefreshListView pull, OnRefreshListener2<ListView> list, int rowsThen) {
		// Hiding the session makes the server refuse the page. After refreshing ends, the session
		// is restored and the same pull-up is made again. rowsThen is the count once that page
		// arrives, for example 10 before and 11 after for the orders, which shows the refused page
		// was not skipped.
		CookieStore session = BaseApplication.cookieStore;
		BaseApplication.cookieStore = null;
		Http.pull(pull, list, false);
		Http.waitFor(() -> !pull.isRefreshing());
		BaseApplication.cookieStore = session;
		list.onPullUpToRefresh(pull);
		Http.waitFor(() -> rows(pull.getRefreshableView()).getCount() == rowsThen);
	}

	@Test
	public void aFailedPullOnTheStudentsOrderTabEndsAndAPullUpAsksTheSamePageAgain() {
		for (int i = 1; i <= 11; i++) {
			order(i, 8, 1, 2, 0, null);
		}
		Http.login(false, "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_menu_order).performClick();
		shadowOf(main.getMainLooper()).idle();
		Fragment_Student_Order tab = (Fragment_Student_Order) main.getSupportFragmentManager().findFragmentById(R.id.ly_content);
		PullToRefreshListView pull = tab.getView().findViewById(R.id.order_list);
		ListView orders = pull.getRefreshableView();
		Http.waitFor(() -> rows(orders).getCount() == 10);
		refusedPullUpIsAskedAgain(pull, tab, 11);
		// a pull-down tells the list of its emptied rows at once, and a network failure ends it
		FlyServer.stop();
		Http.pull(pull, tab, true);
		assertTrue(told(pull));
		Http.waitFor(() -> !pull.isRefreshing());
	}

	@Test
	public void aFailedPullDownOnTheConsultantsOrderTabEnds() {
		order(1, 8, 1, 2, 0, null);
		Http.login(true, "13900000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_menu_order).performClick();
		shadowOf(main.getMainLooper()).idle();
		Fragment_Adviser_Order tab = (Fragment_Adviser_Order) main.getSupportFragmentManager().findFragmentById(R.id.ly_content);
		PullToRefreshListView pull = tab.getView().findViewById(R.id.order_list);
		ListView orders = pull.getRefreshableView();
		// Only order 1 exists, and it belongs to consultant 2, so the list holds one row.
		Http.waitFor(() -> rows(orders).getCount() == 1);
		// without the session the server answers success false
		BaseApplication.cookieStore = null;
		Http.pull(pull, tab, true);
		assertTrue(told(pull));
		Http.waitFor(() -> !pull.isRefreshing());
	}

	@Test
	public void theConsultantsOrderTabListsTheirOrders() {
		// Order 2 belongs to adviser 3, so only order 1 is listed; its status 90 shows as 已完成.
		order(1, 8, 1, 2, 90, null);
		order(2, 8, 1, 3, 0, null);
		Http.login(true, "13900000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_menu_order).performClick();
		shadowOf(main.getMainLooper()).idle();
		Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.ly_content);
		ListView orders = ((PullToRefreshListView) tab.getView().findViewById(R.id.order_list)).getRefreshableView();
		Http.waitFor(() -> rows(orders).getCount() == 1);
		assertEquals("订单商品 1", text(row(orders, 0), R.id.txt_product_title));
		assertEquals("已完成", text(row(orders, 0), R.id.txt_order_state));
	}

	@Test
	public void theConsultantCompletesAnOrderFromItsDetail() {
		// Status 10 shows as paid, and for the consultant the detail offers the complete-order
		// button.
		order(1, 8, 1, 2, 10, "2025-05-01 10:00:00");
		Http.login(true, "13900000001");
		Activity_Order_Detail detail = Robolectric.buildActivity(Activity_Order_Detail.class,
				new Intent().putExtra("orderId", 1L)).setup().get();
		TextView confirm = detail.findViewById(R.id.tv_confirm);
		Http.waitFor(() -> "完成订单".equals(confirm.getText().toString()));
		assertEquals("已支付", text(detail.getWindow().getDecorView(), R.id.txt_orderState));
		assertEquals("文书服务", text(detail.getWindow().getDecorView(), R.id.tv_orderType));
		detail.findViewById(R.id.confirm).performClick();
		// Completing sets the stored status to 90 and fills time9.
		Http.waitFor(() -> "已完成".equals(text(detail.getWindow().getDecorView(), R.id.txt_orderState)));
		JSONObject stored = server.table("orders").getJSONObject(0);
		assertEquals(90, stored.getIntValue("status"));
		assertTrue(stored.getString("time9") != null);
	}

	@Test
	public void theConsultantMovesAStudyOrderOnAStepFromItsProgress() {
		// An unpaid type-2 order: the detail's button reads 查看进度 and starts the progress screen,
		// with the order id as an int under 订单id.
		order(1, 2, 1, 2, 0, "2025-05-01 10:00:00");
		Http.login(true, "13900000001");
		ActivityController<Activity_Order_Detail> c = Robolectric.buildActivity(Activity_Order_Detail.class,
				new Intent().putExtra("orderId", 1L)).setup();
		Activity_Order_Detail detail = c.get();
		Http.waitFor(() -> "查看进度".equals(text(detail.getWindow().getDecorView(), R.id.tv_confirm)));
		assertEquals("未支付", text(detail.getWindow().getDecorView(), R.id.txt_orderState));
		detail.findViewById(R.id.confirm).performClick();
		Intent progress = next(detail);
		assertEquals(Consultant_Indent_Message.class.getName(), progress.getComponent().getClassName());
		assertEquals(1, progress.getIntExtra("订单id", 0));

		Consultant_Indent_Message steps = Robolectric.buildActivity(Consultant_Indent_Message.class, progress).setup().get();
		ListView list = steps.findViewById(R.id.consultant_indent_order_step);
		// Only the step in hand, row 0 here, shows its finish button; row 1 keeps it hidden.
		Http.waitFor(() -> row(list, 0).findViewById(R.id.consultant_orderitem_sure).getVisibility() == View.VISIBLE);
		View first = row(list, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.consultant_orderitem_sure).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.consultant_orderitem_sure).getVisibility());
		first.findViewById(R.id.consultant_orderitem_sure).performClick();
		// Finishing the step closes the progress screen and moves the stored status from 0 to 10.
		Http.waitFor(steps::isFinishing);
		assertEquals(10, server.table("orders").getJSONObject(0).getIntValue("status"));
		// Pausing and resuming the detail makes it load again and show the paid state.
		c.pause().resume();
		Http.waitFor(() -> "已支付".equals(text(detail.getWindow().getDecorView(), R.id.txt_orderState)));
		assertEquals("", Constants.REQUEST_TAG);
	}

	@Test
	public void progressScreensShowTheRefusalWhenTheOrderHasNotStartedAndTheVisaStepsOtherwise() {
		// Order 1 has status 0 and no time1, so its progress shows the refusal panel. Order 2 has
		// status 20 and two step times, so its progress lists the steps.
		order(1, 9, 1, 2, 0, null);
		order(2, 9, 1, 2, 20, "2025-05-01 10:00:00").fluentPut("time2", "2025-05-02 10:00:00");
		Http.login(false, "13800000001");
		Consultant_Indent_Visa refused = Robolectric.buildActivity(Consultant_Indent_Visa.class,
				new Intent().putExtra("订单id", 1)).setup().get();
		Http.waitFor(() -> refused.findViewById(R.id.consultant_indent_order_refuse).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, refused.findViewById(R.id.consultant_indent_order_step).getVisibility());

		Consultant_Indent_Visa visa = Robolectric.buildActivity(Consultant_Indent_Visa.class,
				new Intent().putExtra("订单id", 2)).setup().get();
		ListView list = visa.findViewById(R.id.consultant_indent_order_step);
		// Row 1 holds time2, and row 2, the step after it, is labelled 签证递交.
		Http.waitFor(() -> "2025-05-02 10:00:00".equals(text(row(list, 1), R.id.consultant_orderitem_time)));
		assertEquals("签证递交", text(row(list, 2), R.id.consultant_orderitem_name));
		// a student sees no finish button on the step in hand
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.consultant_orderitem_sure).getVisibility());
	}

	@Test
	public void feedbackIsSentFromTheOrderAndAnEmptyTextIsRefused() {
		order(1, 8, 1, 2, 10, "2025-05-01 10:00:00");
		Http.login(false, "13800000001");
		Activity_Order_Detail detail = Robolectric.buildActivity(Activity_Order_Detail.class,
				new Intent().putExtra("orderId", 1L)).setup().get();
		Http.waitFor(() -> detail.findViewById(R.id.feedback).getVisibility() == View.VISIBLE
				&& "订单商品 1".equals(text(detail.getWindow().getDecorView(), R.id.txt_product_name)));
		detail.findViewById(R.id.feedback).performClick();
		Intent intent = next(detail);
		assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
		((EditText) feedback.findViewById(R.id.contact)).setText("13800000001");
		feedback.findViewById(R.id.actionbar_button).performClick();
		// Empty content is refused on the screen, and the settle confirms nothing reached the
		// feedbacks table.
		assertEquals("请填写内容", text(ShadowToast.getLatestToast().getView(), R.id.toast_tv));
		Http.settle();
		assertTrue(server.table("feedbacks").isEmpty());

		((EditText) feedback.findViewById(R.id.content)).setText("顾问回复很及时，谢谢");
		feedback.findViewById(R.id.actionbar_button).performClick();
		Http.waitFor(feedback::isFinishing);
		JSONObject stored = server.table("feedbacks").getJSONObject(0);
		// The stored feedback carries the id of the order it was opened from.
		assertEquals(1, stored.getIntValue("orderId"));
		assertEquals("顾问回复很及时，谢谢", stored.getString("content"));
	}

	@Test
	public void aConfirmedInvitationIsListedInApplicationsAndAcceptingItStartsItsProgress() {
		Http.login(false, "13800000001");
		// These extras match what the chat order card passes. Gender "1" shows as 男 in the student
		// line.
		Intent card = new Intent().putExtra("school_name", "哈佛大学").putExtra("school_id", "1").putExtra("student_type", "coe")
				.putExtra("gender", "1").putExtra("money", "50000").putExtra("student_name", "李明")
				.putExtra("adviser_name", "王芳").putExtra("adviser_id", "2").putExtra("nation_id", "1").putExtra("nation_name", "美国");
		Activity_Order_Confirm_Adviser confirm = Robolectric.buildActivity(Activity_Order_Confirm_Adviser.class, card).setup().get();
		assertEquals("学生：李明  男", text(confirm.getWindow().getDecorView(), R.id.confirm_student));
		confirm.findViewById(R.id.actionbar_button).performClick();
		// Confirming creates an order with type 1 and adviser 2 that carries the school name from
		// the card.
		Http.waitFor(confirm::isFinishing);
		// stored is the row object held in the server's table, so the later isAgree check sees the
		// server's update to it.
		JSONObject stored = server.table("orders").getJSONObject(0);
		assertEquals(1, stored.getIntValue("orderType"));
		assertEquals(2, stored.getIntValue("adviserId"));
		assertEquals("哈佛大学", stored.getString("schoolName"));

		Our_ApplyFor applications = Robolectric.buildActivity(Our_ApplyFor.class).setup().get();
		ListView list = list(applications, R.id.our_list);
		Http.waitFor(() -> rows(list).getCount() == 1);
		View first = row(list, 0);
		assertEquals("哈佛大学", text(first, R.id.con_applyfor));
		assertEquals(View.VISIBLE, first.findViewById(R.id.accept).getVisibility());
		first.findViewById(R.id.accept).performClick();
		// Accepting shows the order-state button and sets isAgree to "true" on the stored order.
		Http.waitFor(() -> first.findViewById(R.id.order_state).getVisibility() == View.VISIBLE);
		assertEquals("true", stored.getString("isAgree"));
		first.findViewById(R.id.order_state).performClick();
		Intent progress = next(applications);
		assertEquals(Indent_message.class.getName(), progress.getComponent().getClassName());

		Indent_message steps = Robolectric.buildActivity(Indent_message.class, progress).setup().get();
		Http.waitFor(() -> stored.getString("orderNo").equals(text(steps.getWindow().getDecorView(), R.id.indent_order_num)));
		ListView stepList = steps.findViewById(R.id.indent_order_step);
		// The step list shows the order's time1 in row 8.
		assertEquals(stored.getString("time1"), text(row(stepList, 8), R.id.student_orderitem_time));
	}

	@Test
	public void luckyMoneyIsListedByStateAndAVoucherForAProductIsPicked() {
		Http.login(false, "13800000001");
		ActivityMyLuckyMoney mine = Robolectric.buildActivity(ActivityMyLuckyMoney.class).setup().get();
		ViewPager pager = mine.findViewById(R.id.viewpager);
		// Page 1 of the pager is the expired list; the seed data gives two unused vouchers and one
		// expired one.
		assertEquals("已过期", pager.getAdapter().getPageTitle(1));
		ListView unused = ((PullToRefreshListView) mine.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.listView)).getRefreshableView();
		ListView expired = ((PullToRefreshListView) mine.getSupportFragmentManager().getFragments().get(1).getView()
				.findViewById(R.id.listView)).getRefreshableView();
		Http.waitFor(() -> rows(unused).getCount() == 2 && rows(expired).getCount() == 1);
		assertEquals("春节红包", text(row(expired, 0), R.id.txt_title));

		// For type 1, productType "2" and vender 2 one voucher matches. Picking it finishes with
		// RESULT_OK and returns its id and amount.
		ActivityProductLuckyMoney pick = Robolectric.buildActivity(ActivityProductLuckyMoney.class, new Intent()
				.putExtra("type", 1).putExtra("productType", "2").putExtra("venderId", 2L)).setup().get();
		ListView vouchers = list(pick, R.id.listView);
		Http.waitFor(() -> rows(vouchers).getCount() == 1);
		row(vouchers, 0).performClick();
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals("2", shadowOf(pick).getResultIntent().getStringExtra("redpacketId"));
		assertEquals("1000", shadowOf(pick).getResultIntent().getStringExtra("money"));
	}

	@Test
	public void aFailedPullOnTheLuckyMoneyListsEndsAndAPullUpAsksTheSamePageAgain() {
		// Adds six unused vouchers for account 1 next to the two in the seed data. The first page
		// shows 6 of the 8, and the retried page makes it 8.
		for (int i = 0; i < 6; i++) {
			server.table("redpackets").add(new JSONObject().fluentPut("id", 10 + i).fluentPut("accountId", 1).fluentPut("redpacketType", 3)
					.fluentPut("productType", 0).fluentPut("venderId", 0).fluentPut("venderName", "").fluentPut("title", "红包 " + i)
					.fluentPut("amount", "10").fluentPut("expirationTime", "2099-12-31"));
		}
		Http.login(false, "13800000001");
		ActivityMyLuckyMoney mine = Robolectric.buildActivity(ActivityMyLuckyMoney.class).setup().get();
		Fragment_StudentsLuckMoney tab = (Fragment_StudentsLuckMoney) mine.getSupportFragmentManager().getFragments().get(0);
		PullToRefreshListView pull = tab.getView().findViewById(R.id.listView);
		ListView unused = pull.getRefreshableView();
		Http.waitFor(() -> rows(unused).getCount() == 6);
		refusedPullUpIsAskedAgain(pull, tab, 8);

		ActivityProductLuckyMoney pick = Robolectric.buildActivity(ActivityProductLuckyMoney.class, new Intent()
				.putExtra("type", 1).putExtra("productType", "2").putExtra("venderId", 2L)).setup().get();
		PullToRefreshListView vouchers = pick.findViewById(R.id.listView);
		Http.waitFor(() -> rows(vouchers.getRefreshableView()).getCount() == 1);
		// Without the session the voucher pull-down is refused, but it must still tell the list at
		// once and end refreshing.
		BaseApplication.cookieStore = null;
		Http.pull(vouchers, pick, true);
		assertTrue(told(vouchers));
		Http.waitFor(() -> !vouchers.isRefreshing());

		// a pull-down tells the list of its emptied rows at once, and a network failure ends it
		FlyServer.stop();
		// With the server stopped, both a pull-down on the unused tab and a pull-up on the
		// vouchers must end refreshing.
		Http.pull(pull, tab, true);
		assertTrue(told(pull));
		Http.waitFor(() -> !pull.isRefreshing());
		Http.pull(vouchers, pick, false);
		Http.waitFor(() -> !vouchers.isRefreshing());
	}

	@Test
	public void anOrderCardIsNotMadeBeforeTheAccountHasASchool() {
		Http.login(true, "13900000001");
		Activity_Indent indent = Robolectric.buildActivity(Activity_Indent.class, new Intent().putExtra("stuid", 1)).setup().get();
		// Lets the screen's loads finish, so the missing school comes from the data and not from
		// an unfinished request.
		Http.settle();
		// The confirm button is in the action bar's custom view. With no school chosen it only
		// toasts and the screen stays open.
		indent.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button).performClick();
		assertEquals("请选择学校", Http.toast());
		assertFalse(indent.isFinishing());
	}

	@Test
	public void aConsultantFillsAnOrderCardForTheChatFromTheSchoolsOfTheAccount() {
		Http.login(true, "13900000001");
		// Gives the logged-in consultant, account 2, one school of interest, school 3. The spinner
		// then holds one school, and the nation label fills in.
		server.table("schoolInterests").add(new JSONObject().fluentPut("accountId", 2).fluentPut("schoolId", 3));
		Activity_Indent indent = Robolectric.buildActivity(Activity_Indent.class, new Intent().putExtra("stuid", 1)).setup().get();
		Spinner school = indent.findViewById(R.id.indent_shcool);
		Http.waitFor(() -> school.getCount() == 1 && "澳大利亚".equals(((TextView) indent.findViewById(R.id.indent_nation)).getText().toString()));
		((EditText) indent.findViewById(R.id.indent_student_name)).setText("李明");
		((EditText) indent.findViewById(R.id.indent_cost)).setText("8000");
		// Confirming returns the card as the result intent: school 3 and nation 3 as ints, the
		// typed name and cost, and gender 1.
		indent.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(indent).getResultCode());
		Intent card = shadowOf(indent).getResultIntent();
		assertEquals(3, card.getIntExtra("school_id", 0));
		assertEquals("墨尔本大学", card.getStringExtra("school_name"));
		assertEquals(3, card.getIntExtra("nation_id", 0));
		assertEquals("李明", card.getStringExtra("student_name"));
		assertEquals("8000", card.getStringExtra("money"));
		assertEquals(1, card.getIntExtra("gender", -1));
	}
}
