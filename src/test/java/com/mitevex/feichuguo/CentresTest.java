/*
 * Drives the student and consultant centre screens under Robolectric against FlyServer, whose
 * tables the tests seed and read back. Each test seeds rows with add, logs in with Http.login,
 * builds activities, clicks their views, and then checks both the screen and the server tables.
 * The static helpers read text, the action bar button, the latest toast and the adapter behind a
 * pull-to-refresh list, while pull and refreshing drive and watch those lists. Several tests take
 * the server away with FlyServer.stop, sessionEnds or emptyAnswers to check that refreshes still
 * end and that refusals are reported.
 */
package com.mitevex.feichuguo;

import static com.mitevex.feichuguo.Http.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitevex.feichuguo.activity.*;
import com.mitevex.feichuguo.fragment.MyStudent_Consult_Framgent;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import flyserver.FlyServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class CentresTest {

	private FlyServer server;

	@Before
	public void setUp() {
		// Each test seeds the server object obtained here; sessionEnds replaces the field in the
		// same way.
		server = Http.server();
	}

	/**
	 * A missing id ends in a NullPointerException, and a view that is not a TextView in a
	 * ClassCastException; neither case returns null.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Button actionButton(Activity a) {
		// The save button sits in the support action bar's custom view, so the activity must be an
		// AppCompatActivity with a custom view set.
		return ((AppCompatActivity) a).getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button);
	}

	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Null when no toast has been shown; otherwise the text of the toast_tv view in the
		// toast's custom layout.
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_tv)).getText().toString();
	}

	static JSONObject account(FlyServer server, int id) {
		// Linear search of accounts by id, where get() throws if no row has the id. Tests put
		// fields on the result before logging in and then expect them back on screen.
		return (JSONObject) server.table("accounts").stream().filter(a -> ((JSONObject) a).getIntValue("id") == id).findFirst().get();
	}

	static JSONObject add(FlyServer server, String table, Object... keysAndValues) {
		// Passing true keeps the keys in insertion order.
		JSONObject row = new JSONObject(true);
		// The default id is the table size plus one, so the first row of an empty table gets 1; a
		// passed "id" pair overrides it, as studentsOfAdviser does, and duplicate ids are not
		// checked.
		row.put("id", server.table(table).size() + 1);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// An odd number of arguments fails on the last key with
			// ArrayIndexOutOfBoundsException.
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		server.table(table).add(row);
		return row;
	}

	/** The list's own adapter (PullToRefreshListView wraps it with its loading header and footer). */
	static ListAdapter rows(Activity a, int list) {
		PullToRefreshListView view = a.findViewById(list);
		// Null while the list is not yet in the layout, which is why some waits test for null
		// before counting.
		ListAdapter adapter = view == null ? null : view.getRefreshableView().getAdapter();
		// Unwrapping means getCount counts the data rows only, without the loading header and
		// footer.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Students 11 and 12 talked to adviser 2, student 13 follows them; 11 signed an order in progress, 12 one done. */
	private void studentsOfAdviser() {
		add(server, "accounts", "id", 11, "type", "student", "realName", "赵雷", "targetSchool", "美国");
		add(server, "accounts", "id", 12, "type", "student", "realName", "孙丽", "targetSchool", "英国");
		add(server, "accounts", "id", 13, "type", "student", "realName", "周杰", "targetSchool", "澳大利亚");
		add(server, "talks", "adviserId", 2, "studentId", 11);
		add(server, "talks", "adviserId", 2, "studentId", 12);
		// This talk belongs to another adviser; it is the single consult row that
		// aConsultantSeesOnlyTheirOwnStudents expects for the second consultant account.
		add(server, "talks", "adviserId", 3, "studentId", 13);
		add(server, "interests", "adviserId", 2, "studentId", 13);
		add(server, "orders", "adviserId", 2, "studentId", 11, "status", "10", "orderNo", "F1001", "schoolName", "哈佛大学");
		add(server, "orders", "adviserId", 2, "studentId", 12, "status", "90", "orderNo", "F1002", "schoolName", "牛津大学");
		// From these three orders, the centre test expects 签约数 to be 2, and the signing and
		// finished tabs each expect one row: status 10 and status 90 respectively.
		add(server, "orders", "adviserId", 2, "studentId", 13, "status", "0", "orderNo", "F1003", "schoolName", "墨尔本大学");
	}

	@Test
	public void studentCentreShowsTheStudentAndOpensItsScreens() {
		// Set before login, so the centre can show 积分：120.
		account(server, 1).put("score", 120);
		Http.login(false, "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_menu_me).performClick();
		// The me tab loads its header later, and student_name exists only once the tab is
		// inflated, so the wait checks for the view before reading it.
		Http.waitFor(() -> main.findViewById(R.id.student_name) != null && "李明".equals(text(main, R.id.student_name)));
		assertEquals("积分：120", text(main, R.id.integral));

		// Each pair is an entry view and the activity it must start; next(main) takes the intent
		// just started, so the pairs are checked one at a time, in order.
		Object[][] entries = { { R.id.s_face, StudentInforDetail_Activity.class }, { R.id.my_earings, Activity_My_Earings.class },
				{ R.id.my_code, Activity_Share_Code.class }, { R.id.student_myconsultant, My_counselorbuddyActivity.class },
				{ R.id.student_mysets, ActivityMySet.class } };
		for (Object[] e : entries) {
			main.findViewById((Integer) e[0]).performClick();
			Intent intent = next(main);
			assertEquals(((Class<?>) e[1]).getName(), intent.getComponent().getClassName());
			if (e[1] == My_counselorbuddyActivity.class) {
				assertEquals("conselor", intent.getStringExtra("我的类型"));
			}
		}

		// The standalone centre shows the bare "120", whereas the main tab adds the 积分： prefix.
		StudentsCenter centre = Robolectric.buildActivity(StudentsCenter.class).setup().get();
		Http.waitFor(() -> "120".equals(text(centre, R.id.integral)));
		assertEquals("李明", text(centre, R.id.student_name));
		// Passes as long as building Student_minutedata throws nothing.
		Robolectric.buildActivity(Student_minutedata.class).setup();
	}

	@Test
	public void theStudentEditsTheProfileAndTheServerKeepsIt() {
		account(server, 1).fluentPut("email", "li@example.com").fluentPut("sex", "男");
		Http.login(false, "13800000001");
		StudentInforDetail_Activity detail = Robolectric.buildActivity(StudentInforDetail_Activity.class).setup().get();
		Spinner sex = detail.findViewById(R.id.studentinfordetail_sex_spinner);
		Http.waitFor(() -> "student01".equals(text(detail, R.id.studentinfordetail_accountedit)));
		assertEquals("李明", text(detail, R.id.studentinfordetail_nameedit));
		assertEquals("li@example.com", text(detail, R.id.studentinfordetail_emailedit));
		// Position 1 matches the seeded 男; later the test picks 2 and expects 女 to be saved.
		assertEquals(1, sex.getSelectedItemPosition());

		((EditText) detail.findViewById(R.id.studentinfordetail_nameedit)).setText("李小明");
		((EditText) detail.findViewById(R.id.studentinfordetail_emailedit)).setText("li@");
		// The first save is stopped by the malformed email "li@".
		actionButton(detail).performClick();
		assertEquals("请填写正确的邮箱", toast());
		sex.setSelection(0);
		((EditText) detail.findViewById(R.id.studentinfordetail_emailedit)).setText("xiaoming@example.com");
		actionButton(detail).performClick();
		// A valid email with sex position 0 still gives 请完善信息, so position 0 counts as no choice.
		assertEquals("请完善信息", toast());

		sex.setSelection(2);
		actionButton(detail).performClick();
		// The activity finishing marks a successful save, after which the account row holds all
		// three new values.
		Http.waitFor(detail::isFinishing);
		JSONObject me = account(server, 1);
		assertEquals("李小明", me.getString("realName"));
		assertEquals("xiaoming@example.com", me.getString("email"));
		assertEquals("女", me.getString("sex"));
	}

	@Test
	public void theConsultantCentreShowsTheCountsAndOpensTheStudents() {
		studentsOfAdviser();
		Http.login(true, "13900000001");
		// The target extra opens MainActivity straight on its ME view, without a tab click.
		Intent target = new Intent().putExtra("target", MainActivity.ViewerState.ME);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, target).setup().get();
		Http.waitFor(() -> "王芳".equals(text(main, R.id.counsel)));
		// Expected from the seed: two talks and one interest for adviser 2.
		assertEquals("咨询数：2", text(main, R.id.counsel_number));
		assertEquals("签约数：2", text(main, R.id.signa_contract));
		assertEquals("关注数：1", text(main, R.id.success_rate));
		main.findViewById(R.id.my_dingdans).performClick();
		Intent students = next(main);
		assertEquals(MyStudent_Activity.class.getName(), students.getComponent().getClassName());
		// MyStudent_Activity is opened with class 1 from here.
		assertEquals(1, students.getIntExtra("class", 0));
		main.findViewById(R.id.s_counselorcentre).performClick();
		assertEquals(Details_Activity.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.my_evaluate).performClick();
		// The evaluation screen receives adviser 2's id.
		assertEquals(2, next(main).getIntExtra("顾问评价id", 0));

		Intent byId = new Intent().putExtra("顾问编号", 2);
		// Adviser 2's public profile is loaded by the 顾问编号 extra alone.
		Counselor_activity counselor = Robolectric.buildActivity(Counselor_activity.class, byId).setup().get();
		Http.waitFor(() -> "成功率：50%".equals(text(counselor, R.id.success_rate)));
		assertEquals("国外顾问", text(counselor, R.id.country));
		assertEquals("1人关注", text(counselor, R.id.button));
		counselor.findViewById(R.id.my_dingdans).performClick();
		assertEquals(MyStudent_Activity.class.getName(), next(counselor).getComponent().getClassName());
	}

	@Test
	public void theConsultantEditsTheProfileAndTheServerKeepsIt() {
		Http.login(true, "13900000001");
		Details_Activity details = Robolectric.buildActivity(Details_Activity.class).setup().get();
		Http.waitFor(() -> "adviser01".equals(text(details, R.id.counselor_zhanghao)));
		assertEquals("王芳", text(details, R.id.couselor_));
		assertEquals("13900000001", text(details, R.id.coun_deit));

		((EditText) details.findViewById(R.id.counselor_deit)).setText("wang@");
		actionButton(details).performClick();
		// A bad email only gives a toast, and the screen stays open.
		assertEquals("请输入有效邮箱地址", toast());
		((EditText) details.findViewById(R.id.counselor_deit)).setText("wang@example.com");
		((Spinner) details.findViewById(R.id.sub_own_deit)).setSelection(1);
		actionButton(details).performClick();
		Http.waitFor(details::isFinishing);
		JSONObject me = account(server, 2);
		assertEquals("wang@example.com", me.getString("email"));
		assertEquals("女", me.getString("sex"));
	}

	/** Logs a consultant in, and opens 我的 → 我的学生 from MainActivity. */
	private static MyStudent_Activity myStudents(String phone) {
		Http.login(true, phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_menu_me).performClick();
		// my_dingdans exists only once the me tab's layout is in place.
		Http.waitFor(() -> main.findViewById(R.id.my_dingdans) != null);
		main.findViewById(R.id.my_dingdans).performClick();
		// The intent MainActivity started is reused, so the screen gets the same extras as from a
		// click.
		return Robolectric.buildActivity(MyStudent_Activity.class, next(main)).setup().get();
	}

	private static <T extends Fragment> T page(MyStudent_Activity tabs, Class<T> type) {
		// The first attached fragment of the type; get() throws if none is attached.
		return type.cast(tabs.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
	}

	@Test
	public void theConsultTabListsTheStudentsWhoConsultedFollowsAndDeletesOne() {
		studentsOfAdviser();
		MyStudent_Activity tabs = myStudents("13900000001");
		tabs.findViewById(R.id.mystudent_consulting).performClick();
		// Two talks of adviser 2; the adapter can be null until the consult fragment has its list.
		Http.waitFor(() -> rows(tabs, R.id.counsent_artt_listview) != null && rows(tabs, R.id.counsent_artt_listview).getCount() == 2);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.student_image_consulting).getVisibility());
		ListAdapter rows = rows(tabs, R.id.counsent_artt_listview);
		ListView parent = new ListView(tabs);
		TextView newest = rows.getView(0, null, parent).findViewById(R.id.counselor_centname);
		// Row 0 is student 12, whose talk was added later, so the newest talk comes first.
		assertEquals("孙丽", newest.getText().toString());

		Button follow = rows.getView(1, null, parent).findViewById(R.id.imageButton1);
		// Row 1 is student 11, not yet followed; a click adds a studentInterests row and flips the
		// label once the answer arrives.
		assertEquals("未关注", follow.getText().toString());
		follow.performClick();
		Http.waitFor(() -> "已关注".contentEquals(follow.getText()));
		assertEquals(1, server.table("studentInterests").size());
		MyStudent_Consult_Framgent consult = page(tabs, MyStudent_Consult_Framgent.class);
		// A pull-down reload reads the followed state back from the server, with null passed for
		// the view.
		consult.onPullDownToRefresh(null);
		Http.waitFor(() -> rows.getCount() == 2);
		TextView followed = rows.getView(1, null, parent).findViewById(R.id.imageButton1);
		assertEquals("已关注", followed.getText().toString());
		// Clicking the same button again removes the interest.
		follow.performClick();
		Http.waitFor(() -> "未关注".contentEquals(follow.getText()));
		assertTrue(server.table("studentInterests").isEmpty());

		FrameLayout shown = new FrameLayout(tabs);
		shown.addView(rows.getView(1, null, parent));
		// The row is given a parent before the long click; menu item 1 then deletes student 11, so
		// adviser 2 keeps only the talk with student 12.
		shown.findViewById(R.id.item_info).performLongClick();
		consult.onContextItemSelected(new RoboMenuItem(1));
		Http.waitFor(() -> rows.getCount() == 1);
		assertEquals(1, server.table("talks").stream().filter(t -> ((JSONObject) t).getIntValue("adviserId") == 2).count());
		assertEquals(12, server.table("talks").getJSONObject(0).getIntValue("studentId"));
	}

	@Test
	public void theFocusTabListsTheFollowingStudents() {
		studentsOfAdviser();
		MyStudent_Activity tabs = myStudents("13900000001");
		tabs.findViewById(R.id.mystudent_focus).performClick();
		Http.waitFor(() -> rows(tabs, R.id.counsent_attention_listview).getCount() == 1);
		// Checking again after settle makes sure the count stays at 1, rather than being seen for
		// one moment.
		Http.settle();
		assertEquals(1, rows(tabs, R.id.counsent_attention_listview).getCount());
		TextView name = rows(tabs, R.id.counsent_attention_listview).getView(0, null, new ListView(tabs)).findViewById(R.id.counselor_centname);
		assertEquals("周杰", name.getText().toString());
	}

	@Test
	public void theSigningTabListsOrdersInProgressAndOpensTheirProgress() {
		studentsOfAdviser();
		MyStudent_Activity tabs = myStudents("13900000001");
		tabs.findViewById(R.id.mystudent_signing).performClick();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.student_image_signing).getVisibility());
		// Only F1001, at status 10, counts as in progress.
		Http.waitFor(() -> rows(tabs, R.id.mystudent_signing_list).getCount() == 1);
		rows(tabs, R.id.mystudent_signing_list).getView(0, null, new ListView(tabs)).findViewById(R.id.signingstudent_state).performClick();
		Intent order = next(tabs);
		assertEquals(Consultant_Indent_Message.class.getName(), order.getComponent().getClassName());
		// 订单id carries the server id of the first order row, F1001.
		assertEquals(server.table("orders").getJSONObject(0).getIntValue("id"), order.getIntExtra("订单id", 0));
	}

	@Test
	public void theFinishedTabListsFinishedOrdersAndSharesOne() {
		studentsOfAdviser();
		MyStudent_Activity tabs = myStudents("13900000001");
		tabs.findViewById(R.id.mystudent_finish).performClick();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.student_image_finish).getVisibility());
		// Opening one tab hides the marker under the others.
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.student_image_signing).getVisibility());
		Http.waitFor(() -> rows(tabs, R.id.mystudent_finish_list).getCount() == 1);
		View row = rows(tabs, R.id.mystudent_finish_list).getView(0, null, new ListView(tabs));
		// The finished row is student 12, whose order F1002 has status 90.
		assertEquals("孙丽", ((TextView) row.findViewById(R.id.signingstudent_account)).getText().toString());
		row.findViewById(R.id.signingstudent_state).performClick();
		Intent share = next(tabs);
		assertEquals(ConsultantShare_Activity.class.getName(), share.getComponent().getClassName());

		ConsultantShare_Activity shareScreen = Robolectric.buildActivity(ConsultantShare_Activity.class, share).setup().get();
		Http.waitFor(() -> text(shareScreen, R.id.tv_share_content).endsWith("订单号：F1002"));
		actionButton(shareScreen).performClick();
		// The action button starts a chooser, and the wrapped intent's EXTRA_TEXT is the exact
		// text shown.
		Intent chooser = next(shareScreen);
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(text(shareScreen, R.id.tv_share_content), sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aConsultantSeesOnlyTheirOwnStudents() {
		studentsOfAdviser();
		MyStudent_Activity tabs = myStudents("13900000002");
		tabs.findViewById(R.id.mystudent_consulting).performClick();
		Http.waitFor(() -> rows(tabs, R.id.counsent_artt_listview) != null && rows(tabs, R.id.counsent_artt_listview).getCount() == 1);
		Http.settle();
		// The second consultant has no orders, because every seeded order belongs to adviser 2.
		assertEquals(0, rows(tabs, R.id.mystudent_finish_list).getCount());
		assertEquals(0, rows(tabs, R.id.mystudent_signing_list).getCount());
	}

	/** Pulls one of the activity's lists down or up (see Http.pull); its listener is the activity, or the fragment of MyStudent_Activity that holds the list. */
	@SuppressWarnings("unchecked")
	private static void pull(Activity a, int list, boolean down) {
		// For MyStudent_Activity the listener is the fragment whose view holds this exact list;
		// any other activity must itself be an OnRefreshListener2, or the cast fails.
		PullToRefreshListView view = a.findViewById(list);
		Object listener = a;
		if (a instanceof MyStudent_Activity) {
			listener = ((MyStudent_Activity) a).getSupportFragmentManager().getFragments().stream()
					.filter(f -> f.getView() != null && f.getView().findViewById(list) == view).findFirst().get();
		}
		Http.pull(view, (OnRefreshListener2<ListView>) listener, down);
	}

	static boolean refreshing(Activity a, int list) {
		// The failure tests wait for this to become false, which shows that a failed load still
		// ends its refresh.
		return ((PullToRefreshListView) a.findViewById(list)).isRefreshing();
	}

	/** The session ends: the server replacement starts again from its seed, and refuses what asks for a login. */
	private void sessionEnds() {
		// Replacing the field points add and account at the new tables.
		server = Http.server();
		// Reseeded, so the same rows come back after the next login.
		studentsOfAdviser();
	}

	@Test
	public void aFailedPullOfTheStudentTabsEndsAndTheNextPullUpAsksThatPageAgain() {
		studentsOfAdviser();
		MyStudent_Activity tabs = myStudents("13900000001");
		int[] lists = { R.id.counsent_attention_listview, R.id.mystudent_signing_list, R.id.mystudent_finish_list };
		// The other three tabs load without a click, one row each; the consult tab is not opened
		// here.
		Http.waitFor(() -> IntStream.of(lists).allMatch(l -> rows(tabs, l).getCount() == 1));
		// Pull-downs with the server stopped must all stop refreshing.
		FlyServer.stop();
		for (int l : lists) {
			pull(tabs, l, true);
		}
		Http.waitFor(() -> IntStream.of(lists).noneMatch(l -> refreshing(tabs, l)));
		sessionEnds();
		Http.login(true, "13900000001");
		for (int l : lists) {
			// After the failed pull-down each list is empty, and a pull-up then asks for the page
			// again, giving one row each.
			assertEquals(0, rows(tabs, l).getCount());
			pull(tabs, l, false);
		}
		Http.waitFor(() -> IntStream.of(lists).allMatch(l -> rows(tabs, l).getCount() == 1));
	}

	@Test
	public void theConsultTabEndsAPullThatTheServerRefusesAndSaysSoOfARefusedDeletion() {
		studentsOfAdviser();
		MyStudent_Activity tabs = myStudents("13900000001");
		tabs.findViewById(R.id.mystudent_consulting).performClick();
		int list = R.id.counsent_artt_listview;
		Http.waitFor(() -> rows(tabs, list) != null && rows(tabs, list).getCount() == 2);
		sessionEnds();
		pull(tabs, list, true);
		Http.waitFor(() -> !refreshing(tabs, list));
		// A pull that the new session refuses shows 网络异常 and stops refreshing.
		assertEquals("网络异常", toast());
		// the saved account logged in again meanwhile, so the next pull-up asks the first page again
		Http.waitFor(() -> BaseApplication.cookieStore != null);
		pull(tabs, list, false);
		Http.waitFor(() -> rows(tabs, list).getCount() == 2);

		sessionEnds();
		FrameLayout shown = new FrameLayout(tabs);
		shown.addView(rows(tabs, list).getView(1, null, new ListView(tabs)));
		shown.findViewById(R.id.item_info).performLongClick();
		page(tabs, MyStudent_Consult_Framgent.class).onContextItemSelected(new RoboMenuItem(1));
		// A deletion refused after the session ends shows 删除失败, and both rows stay.
		Http.waitFor(() -> "删除失败".equals(toast()));
		assertEquals(2, rows(tabs, list).getCount());
	}

	@Test
	public void theConsultantsStudentListEndsPullsThatFailAndSaysSoOfARefusedDeletion() {
		studentsOfAdviser();
		Http.login(true, "13900000001");
		// Here the activity itself holds the list and is its refresh listener.
		My_Counselor_Student_Activity students = Robolectric.buildActivity(My_Counselor_Student_Activity.class).setup().get();
		int list = R.id.counsent_artt_listview;
		Http.waitFor(() -> rows(students, list).getCount() == 2);
		FlyServer.stop();
		// A pull-up with no server must also end.
		pull(students, list, false);
		Http.waitFor(() -> !refreshing(students, list));
		sessionEnds();
		pull(students, list, true);
		Http.waitFor(() -> !refreshing(students, list));
		assertEquals("网络异常", toast());
		Http.waitFor(() -> BaseApplication.cookieStore != null);
		pull(students, list, false);
		Http.waitFor(() -> rows(students, list).getCount() == 2);

		sessionEnds();
		FrameLayout shown = new FrameLayout(students);
		shown.addView(rows(students, list).getView(0, null, new ListView(students)));
		shown.findViewById(R.id.item_info).performLongClick();
		students.onContextItemSelected(new RoboMenuItem(1));
		Http.waitFor(() -> "删除失败".equals(toast()));
	}

	@Test
	public void anAnsweredApplicationIsDrawnAnsweredAndAPullUpThatFailsEnds() {
		Http.login(true, "13900000001");
		// Student 1's application of type 1 to adviser 2, not yet answered.
		add(server, "orders", "orderType", 1, "studentId", 1, "adviserId", 2, "status", "0", "orderNo", "F2001", "schoolName", "哈佛大学");
		Our_ApplyFor applications = Robolectric.buildActivity(Our_ApplyFor.class).setup().get();
		int list = R.id.our_list;
		Http.waitFor(() -> rows(applications, list).getCount() == 1);
		ListView parent = new ListView(applications);
		rows(applications, list).getView(0, null, parent).findViewById(R.id.accept).performClick();
		// Accepting sets isAgree to "true" on the server order.
		Http.waitFor(() -> "true".equals(server.table("orders").getJSONObject(0).getString("isAgree")));
		Http.settle();
		View again = rows(applications, list).getView(0, null, parent);
		// The row drawn again hides accept and shows order_state instead.
		assertEquals(View.GONE, again.findViewById(R.id.accept).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.order_state).getVisibility());

		sessionEnds();
		// Pull-ups, first refused and then with no server, both have to end.
		pull(applications, list, false);
		Http.waitFor(() -> !refreshing(applications, list));
		FlyServer.stop();
		pull(applications, list, false);
		Http.waitFor(() -> !refreshing(applications, list));
	}

	/** Stops the server replacement, and answers each request with an empty body, and a login with a refusal. */
	private static HttpServer emptyAnswers() throws IOException {
		FlyServer.stop();
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		// FlyServer is stopped first, and this server then answers in its place.
		empty.createContext("/", ex -> {
			// The login path gets a refusal, and every other path gets an empty body with status
			// 200.
			byte[] body = ex.getRequestURI().getPath().endsWith("/login.do") ? "{\"success\":false,\"message\":\"用户名或密码错误\"}".getBytes(UTF_8) : new byte[0];
			// In HttpServer, a length of -1 means no response body; 0 would mean a chunked body
			// instead.
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		empty.start();
		return empty;
	}

	@Test
	public void anEmptyAnswerEndsTheSignedTabsPullsAndLeavesTheProfileEmpty() throws IOException {
		studentsOfAdviser();
		MyStudent_Activity tabs = myStudents("13900000001");
		int[] lists = { R.id.mystudent_signing_list, R.id.mystudent_finish_list };
		Http.waitFor(() -> IntStream.of(lists).allMatch(l -> rows(tabs, l).getCount() == 1));
		HttpServer empty = emptyAnswers();
		try {
			for (int l : lists) {
				pull(tabs, l, false);
			}
			Http.waitFor(() -> IntStream.of(lists).noneMatch(l -> refreshing(tabs, l)));
			Details_Activity details = Robolectric.buildActivity(Details_Activity.class).setup().get();
			Http.settle();
			// Under empty answers, the profile screen leaves the account field empty.
			assertEquals("", text(details, R.id.counselor_zhanghao));
		} finally {
			// Stopped in finally, so the next test gets the port back even if an assertion fails.
			empty.stop(0);
		}
	}
}
