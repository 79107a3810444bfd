/*
 * Robolectric tests that drive the consultant screens (search with filters and paging, detail,
 * follow, chat, certificates, comments, followed consultants and buddies) against the FlyServer
 * that Http.server() gives each test. Tests seed tables through server.table(...) before building
 * an activity, log in through Http.login, then poll with Http.waitFor because answers arrive
 * asynchronously. The static helpers are shared: next builds whichever activity the last click
 * started, rows and texts read a pull-to-refresh list through its adapter, pick works an
 * ExpandTabView drop-down, and find searches a view tree. Some tests stop or reset the server on
 * purpose to check that failed and refused requests still end refreshes and reach the screen.
 */
package com.mitevex.feichuguo;

import static com.mitevex.feichuguo.Http.told;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.activity.Activity_Academydateil;
import com.mitevex.feichuguo.activity.Activity_Advisorydetails;
import com.mitevex.feichuguo.activity.Activity_Management_Consultant;
import com.mitevex.feichuguo.activity.Activity_SeekCounselor;
import com.mitevex.feichuguo.activity.CertificateGridActivity;
import com.mitevex.feichuguo.activity.CertificateImageActivity;
import com.mitevex.feichuguo.activity.Counselor_activity;
import com.mitevex.feichuguo.activity.Comment_Actviity;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.My_BuddyLifs;
import com.mitevex.feichuguo.activity.My_Evaluate;
import com.mitevex.feichuguo.activity.My_counselorbuddyActivity;
import com.mitevex.feichuguo.activity.StudentsCenter;
import com.mitevex.feichuguo.activity.Student_MyConsultant;
import com.mitevex.feichuguo.fragment.Fragment_Inland;
import com.mitevex.feichuguo.fragment.Fragment_Overseas;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.overweioer.ExpandTabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import flyserver.FlyServer;

@RunWith(RobolectricTestRunner.class)
public class ConsultantsTest {

	/**
	 * Replaced when a test stops the server and starts another, so later table calls in that test
	 * reach the live one.
	 */
	private FlyServer server;

	@Before
	public void setUp() {
		// Each test gets its own server; rows added to its tables before an activity is built are
		// seen by that activity's first load.
		server = Http.server();
	}

	/** The activity that the last click started, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
		// the one after it, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If no activity was started, intent is null and this throws instead of failing the
		// assertion.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building with the captured intent hands its extras to the new activity; setup runs it
		// through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static ListAdapter rows(PullToRefreshListView list) {
		// The pull-to-refresh ListView wraps its adapter in a HeaderViewListAdapter, so unwrapping
		// gives data rows only; item clicks on the ListView itself still count the header, which
		// is why tests click position 1 for the first row.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** The texts of one view of each row of the list. */
	static List<String> texts(PullToRefreshListView list, int id) {
		List<String> texts = new ArrayList<>();
		ListAdapter rows = rows(list);
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convert view makes the adapter inflate a fresh row, so the text comes from
			// the adapter's data even when the list has not been laid out.
			texts.add(((TextView) rows.getView(i, null, list.getRefreshableView()).findViewById(id)).getText().toString());
		}
		return texts;
	}

	static void waitForRows(PullToRefreshListView list, int count) {
		// The count must match exactly, so a list that loads past count never satisfies the wait.
		Http.waitFor(() -> rows(list).getCount() == count);
	}

	/** Opens a filter tab and picks one entry of its drop-down (0 is the "any" entry). */
	static void pick(ExpandTabView tabs, int tab, int entry) {
		tabs.getChildAt(tab).performClick();
		// The tab click opens its drop-down as a new window; the last window view is that newest
		// window.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// If the drop-down holds no ListView, find returns null and the next line throws.
		ListView options = find(windows.get(windows.size() - 1), ListView.class);
		options.getAdapter().getView(entry, null, options).performClick();
	}

	/**
	 * Depth-first, pre-order search: the root itself is tested first, then children in index
	 * order, returning the first match or null.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void findAConsultantFiltersByNationAndSwitchesTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home consultant button opens the search screen, whose inland list loads its first
		// page on its own.
		main.findViewById(R.id.home_consultant).performClick();
		Activity_SeekCounselor seek = next(main, Activity_SeekCounselor.class);
		PullToRefreshListView list = seek.findViewById(R.id.pull_list);
		waitForRows(list, 2);
		assertEquals(List.of("陈刚", "赵敏"), texts(list, R.id.inland_name));

		ExpandTabView tabs = seek.findViewById(R.id.fragment_inland_tabView);
		// The three filter tabs appear only once their options have been fetched, so picking
		// before this would find no tab.
		Http.waitFor(() -> tabs.getChildCount() == 3);
		// Entry 1 is the first real nation; the list shrinks to the one consultant of that nation
		// and the tab shows the nation's name.
		pick(tabs, 0, 1);
		waitForRows(list, 1);
		assertEquals(List.of("赵敏"), texts(list, R.id.inland_name));
		assertEquals("美国", ((TextView) tabs.getChildAt(0)).getText().toString());

		seek.findViewById(R.id.seekcounselor_overseas).performClick();
		// Idling the main looper runs the fragment switch before the overseas list is looked up.
		shadowOf(seek.getMainLooper()).idle();
		PullToRefreshListView overseas = seek.findViewById(R.id.overseas_list);
		waitForRows(overseas, 1);
		assertEquals(List.of("王芳"), texts(overseas, R.id.inland_name));
		assertTrue(texts(overseas, R.id.inland_work).get(0).contains("美国"));

		// back on 国内顾问, its list keeps its filter
		seek.findViewById(R.id.seekcounselor_inland).performClick();
		shadowOf(seek.getMainLooper()).idle();
		// list is the view found before the switch, so isShown being true means the inland
		// fragment kept its view and filter rather than rebuilding them.
		assertTrue(list.isShown());
		assertEquals(List.of("赵敏"), texts(list, R.id.inland_name));
		assertEquals("美国", ((TextView) tabs.getChildAt(0)).getText().toString());
	}

	@Test
	public void switchingToOverseasWhileTheInlandListLoadsKeepsBothTabsWorking() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity_SeekCounselor seek;
		synchronized (server) { // the server answers each request holding its lock: none is answered before the tap
			main.findViewById(R.id.home_consultant).performClick();
			seek = next(main, Activity_SeekCounselor.class);
			seek.findViewById(R.id.seekcounselor_overseas).performClick();
			// Idling inside the lock runs the fragment switch while the inland request is still
			// unanswered.
			shadowOf(seek.getMainLooper()).idle();
		}
		PullToRefreshListView overseas = seek.findViewById(R.id.overseas_list);
		waitForRows(overseas, 1);
		seek.findViewById(R.id.seekcounselor_inland).performClick();
		shadowOf(seek.getMainLooper()).idle();
		PullToRefreshListView inland = seek.findViewById(R.id.pull_list);
		// Both lists must still fill once the server answers, and the inland tabs must still load,
		// after a switch made mid-load.
		waitForRows(inland, 2);
		ExpandTabView tabs = seek.findViewById(R.id.fragment_inland_tabView);
		Http.waitFor(() -> tabs.getChildCount() == 3);
		assertTrue(inland.isShown());
		assertFalse(overseas.isShown());
	}

	@Test
	public void pullUpAddsTheNextPageAndPullDownStartsAgain() {
		// Eleven inland advisers plus the two seeded ones make 13 rows: a first page of 10 and a
		// second of 3.
		for (int i = 0; i < 11; i++) {
			server.table("accounts").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("type", "adviser")
					.fluentPut("adviserType", "in").fluentPut("realName", "顾问" + i).fluentPut("picPath", "").fluentPut("nationId", 3));
		}
		Activity_SeekCounselor seek = Robolectric.buildActivity(Activity_SeekCounselor.class).setup().get();
		PullToRefreshListView list = seek.findViewById(R.id.pull_list);
		waitForRows(list, 10);
		// The inland fragment is the one in the content container when the screen opens.
		Fragment_Inland inland = (Fragment_Inland) seek.getSupportFragmentManager().findFragmentById(R.id.seekcounselor_content);
		// Calling the listener directly stands in for the pull gesture and asks for page 2.
		inland.onPullUpToRefresh(list);
		waitForRows(list, 13);
		// Row 12 is the 13th and last row, the last adviser added.
		assertEquals("顾问10", texts(list, R.id.inland_name).get(12));
		// Pulling down reloads page 1 only, so the list drops back to 10 rows.
		inland.onPullDownToRefresh(list);
		waitForRows(list, 10);

		// after paging on, a filter starts again from its first page
		inland.onPullUpToRefresh(list);
		waitForRows(list, 13);
		ExpandTabView tabs = seek.findViewById(R.id.fragment_inland_tabView);
		Http.waitFor(() -> tabs.getChildCount() == 3);
		// The added advisers all share nationId 3; picking entry 3 gives a first page of 10
		// starting at the first added adviser, showing the filter did not append to page 2.
		pick(tabs, 0, 3);
		waitForRows(list, 10);
		assertEquals("顾问0", texts(list, R.id.inland_name).get(0));
	}

	@Test
	public void aConsultantOpensTheLoginWhenNobodyIsLoggedInAndTheDetailOtherwise() {
		Activity_SeekCounselor seek = Robolectric.buildActivity(Activity_SeekCounselor.class).setup().get();
		PullToRefreshListView list = seek.findViewById(R.id.pull_list);
		waitForRows(list, 2);
		// Clicking a row while nobody is logged in starts the login screen instead of the detail.
		rows(list).getView(0, null, list).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(seek).getNextStartedActivity().getComponent().getClassName());

		// With false the logged-in account is id 1, as the interests assertion below shows.
		Http.login(false, "13800000001");
		rows(list).getView(0, null, list).performClick();
		Activity_Advisorydetails detail = next(seek, Activity_Advisorydetails.class);
		TextView type = detail.findViewById(R.id.advisory_type);
		// The type text is filled only once the detail answer arrives, so waiting on it orders the
		// later assertions after the load.
		Http.waitFor(() -> type.length() > 0);
		assertEquals("陈刚", text(detail, R.id.advisory_name));
		assertEquals("国内顾问", type.getText().toString());
		assertEquals("专长国家：英国", text(detail, R.id.advisory_nation));
		assertEquals("关注 0", text(detail, R.id.advisory_attention));
		// The certificate entry is hidden for this consultant; consultant 2 has certificates and
		// shows it.
		assertEquals(View.GONE, detail.findViewById(R.id.advisory_certificate).getVisibility());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Activity_Advisorydetails detail(int id, String name) {
		// The extra keys are spelled exactly as the detail screen reads them.
		Intent intent = new Intent().putExtra("couselor_id", id).putExtra("couselor_name", name).putExtra("picUrl", "");
		Activity_Advisorydetails detail = Robolectric.buildActivity(Activity_Advisorydetails.class, intent).setup().get();
		// Returns only after the detail answer has filled the screen, so callers can assert and
		// click at once.
		Http.waitFor(() -> text(detail, R.id.advisory_type).length() > 0);
		return detail;
	}

	@Test
	public void followingTogglesAndConsultingOpensTheChat() {
		Http.login(false, "13800000001");
		Activity_Advisorydetails detail = detail(2, "王芳");
		assertEquals("国外顾问", text(detail, R.id.advisory_type));
		// The first click follows: the server stores one interest row for student 1 and the label
		// turns to the followed text with count 1.
		detail.findViewById(R.id.advisory_attention).performClick();
		Http.waitFor(() -> text(detail, R.id.advisory_attention).equals("已关注 1"));
		assertEquals(1, server.table("interests").size());
		assertEquals(1, server.table("interests").getJSONObject(0).getIntValue("studentId"));
		// A second click unfollows, bringing the label back to count 0.
		detail.findViewById(R.id.advisory_attention).performClick();
		Http.waitFor(() -> text(detail, R.id.advisory_attention).equals("关注 0"));

		detail.findViewById(R.id.advisory_consult).performClick();
		// peek leaves the intent queued, so the following getNextStartedActivity still returns it.
		Http.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent chat = shadowOf(detail).getNextStartedActivity();
		// The chat is opened through a data URI whose targetId is the consultant id and whose
		// title is the consultant's name; the server also records one talk.
		assertEquals("2", chat.getData().getQueryParameter("targetId"));
		assertEquals("王芳", chat.getData().getQueryParameter("title"));
		assertEquals(1, server.table("talks").size());
	}

	@Test
	public void certificatesShowInAGridAndOpenAtTheTappedOne() {
		Http.login(false, "13800000001");
		Activity_Advisorydetails detail = detail(2, "王芳");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.advisory_certificate).getVisibility());
		detail.findViewById(R.id.advisory_certificate).performClick();
		CertificateGridActivity grid = next(detail, CertificateGridActivity.class);
		GridView cells = grid.findViewById(R.id.certificate_gridview);
		Http.waitFor(() -> cells.getAdapter().getCount() == 2);
		// Tapping cell 1 must open the image viewer on that certificate, not on the first.
		cells.performItemClick(cells.getAdapter().getView(1, null, cells), 1, 1);
		CertificateImageActivity image = next(grid, CertificateImageActivity.class);
		ViewPager pager = image.findViewById(R.id.certificate_image);
		// The pager holds every certificate of the grid, positioned at the tapped one.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aSchoolListsItsConsultants() {
		Intent intent = new Intent().putExtra("academyID", 1).putExtra("school_name", "哈佛大学");
		Activity_Academydateil school = Robolectric.buildActivity(Activity_Academydateil.class, intent).setup().get();
		school.findViewById(R.id.academy_consultant).performClick();
		Activity_Management_Consultant consultants = next(school, Activity_Management_Consultant.class);
		PullToRefreshListView list = consultants.findViewById(R.id.management_list);
		waitForRows(list, 2);
		assertEquals(List.of("王芳", "赵敏"), texts(list, R.id.inland_name));
		// After a pull-down with true, told(list) holds and the same two rows come back with the
		// refresh ended.
		Http.pull(list, consultants, true);
		assertTrue(told(list));
		waitForRows(list, 2);
		assertFalse(list.isRefreshing());
	}

	@Test
	public void aSavedCommentAppearsInTheListAndOpens() {
		Http.login(false, "13800000001");
		Activity_Advisorydetails detail = detail(2, "王芳");
		detail.findViewById(R.id.advisory_evaluate).performClick();
		My_Evaluate empty = next(detail, My_Evaluate.class);
		// With no comments yet, the empty view is shown.
		Http.waitFor(() -> empty.findViewById(R.id.myevaluate_sky).getVisibility() == View.VISIBLE);

		detail.findViewById(R.id.advisory_comment).performClick();
		Comment_Actviity write = next(detail, Comment_Actviity.class);
		View send = write.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button);
		// Sending with nothing typed only toasts and sends no request.
		send.performClick();
		assertEquals("请输入您的评论", Http.toast());
		((RatingBar) write.findViewById(R.id.comment_ratingBar)).setRating(4);
		((EditText) write.findViewById(R.id.edit_comment)).setText("耐心专业");
		send.performClick();
		Http.waitFor(write::isFinishing);
		// Success finishes the writer with result code 200, and the server holds the new comment.
		assertEquals(200, shadowOf(write).getResultCode());
		assertEquals(1, server.table("discusses").size());

		detail.findViewById(R.id.advisory_evaluate).performClick();
		My_Evaluate list = next(detail, My_Evaluate.class);
		PullToRefreshListView rows = list.findViewById(R.id.evaluate_list);
		waitForRows(rows, 1);
		assertEquals(List.of("耐心专业"), texts(rows, R.id.consultant_comments_content));
		// The author shown is the logged-in student's name.
		assertEquals(List.of("小飞"), texts(rows, R.id.consultant_comments_name));
		// Position 1 is the first data row, as position 0 is the list header.
		rows.getRefreshableView().performItemClick(null, 1, 0);
		Comment_Actviity read = next(list, Comment_Actviity.class);
		TextView saved = read.findViewById(R.id.text_comment);
		Http.waitFor(() -> saved.getVisibility() == View.VISIBLE);
		assertEquals("耐心专业", saved.getText().toString());
		assertEquals(4f, ((RatingBar) read.findViewById(R.id.comment_ratingBar)).getRating(), 0);
		// Opened from the list, the comment is read-only: the saved text and rating show and the
		// send button is gone.
		assertEquals(View.GONE, read.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button).getVisibility());
		Http.pull(rows, list, true);
		assertTrue(told(rows));
		waitForRows(rows, 1);
	}

	@Test
	public void myConsultantsAreTheFollowedOnes() {
		Http.login(false, "13800000001");
		// Following consultant 2 makes it the one entry of the student's followed consultants.
		detail(2, "王芳").findViewById(R.id.advisory_attention).performClick();
		Http.waitFor(() -> server.table("interests").size() == 1);
		StudentsCenter centre = Robolectric.buildActivity(StudentsCenter.class).setup().get();
		centre.findViewById(R.id.student_myconsultant).performClick();
		My_counselorbuddyActivity mine = next(centre, My_counselorbuddyActivity.class);
		PullToRefreshListView list = mine.findViewById(R.id.mycounselor_list);
		waitForRows(list, 1);
		assertEquals(List.of("王芳"), texts(list, R.id.inland_name));
		rows(list).getView(0, null, list).performClick();
		// A row click opens the detail for the followed consultant's id.
		assertEquals(2, shadowOf(mine).getNextStartedActivity().getIntExtra("couselor_id", 0));

		// A second screen lists the same followed consultant and shows the nation of its
		// specialty.
		Student_MyConsultant other = Robolectric.buildActivity(Student_MyConsultant.class).setup().get();
		PullToRefreshListView otherList = other.findViewById(R.id.student_myconsultant_list);
		waitForRows(otherList, 1);
		assertEquals(List.of("专长国家：美国"), texts(otherList, R.id.inland_work));
	}

	@Test
	public void aBuddysPostsCanBeCommented() {
		Http.login(false, "13800000001");
		// This extra switches the shared screen to list buddies instead of consultants.
		Intent buddies = new Intent().putExtra("我的类型", "buddy");
		My_counselorbuddyActivity mine = Robolectric.buildActivity(My_counselorbuddyActivity.class, buddies).setup().get();
		PullToRefreshListView list = mine.findViewById(R.id.mycounselor_list);
		waitForRows(list, 1);
		assertEquals(List.of("刘雨"), texts(list, R.id.buddy_name));
		assertEquals(List.of("海外生活：3年"), texts(list, R.id.buddyoverseas_life));
		// Position 1 again skips the header to open the first buddy's posts.
		list.getRefreshableView().performItemClick(null, 1, 0);
		My_BuddyLifs lifes = next(mine, My_BuddyLifs.class);
		PullToRefreshListView posts = lifes.findViewById(R.id.activity_mybuddylife_list);
		waitForRows(posts, 1);
		assertEquals(List.of("伦敦难得出太阳，和同学去了大英博物馆。"), texts(posts, R.id.abroadlife_content));
		assertEquals(List.of("英国"), texts(posts, R.id.abroadlife_nation));

		View send = lifes.findViewById(R.id.activity_mybuddylife_commentssend);
		// The comment button on the post opens the comment bar; idling runs the visibility change
		// it posts.
		rows(posts).getView(0, null, posts).findViewById(R.id.abroadlife_comment).performClick();
		shadowOf(lifes.getMainLooper()).idle();
		assertEquals(View.VISIBLE, lifes.findViewById(R.id.activity_mybuddylife_comments).getVisibility());
		send.performClick();
		// An empty comment only toasts and sends nothing.
		assertEquals("请输入内容", Http.toast());
		((EditText) lifes.findViewById(R.id.activity_mybuddylife_commentsedit)).setText("加油");
		send.performClick();
		// The saved comment's lifeId is 2, the id of the commented post, and the bar hides again
		// after success.
		Http.waitFor(() -> server.table("lifeComments").size() == 1);
		Http.waitFor(() -> lifes.findViewById(R.id.activity_mybuddylife_comments).getVisibility() == View.GONE);
		assertEquals("加油", server.table("lifeComments").getJSONObject(0).getString("content"));
		assertEquals(2, server.table("lifeComments").getJSONObject(0).getIntValue("lifeId"));
		waitForRows(posts, 1);
	}

	@Test
	public void theServersRefusalsReachTheScreens() {
		// Account 1 is the student that login(false, …) uses, so the server refuses it as a
		// consultant and its message is toasted.
		Intent student = new Intent().putExtra("couselor_id", 1).putExtra("couselor_name", "李明").putExtra("picUrl", "");
		Robolectric.buildActivity(Activity_Advisorydetails.class, student).setup();
		// The latest toast is checked for null first because the refusal may not have arrived yet.
		Http.waitFor(() -> ShadowToast.getLatestToast() != null && "顾问不存在".equals(Http.toast()));

		// No one is logged in here, so the server refuses the comment: the writer stays open and
		// no comment is stored.
		Comment_Actviity write = Robolectric.buildActivity(Comment_Actviity.class, new Intent().putExtra("consultantId", 2)).setup().get();
		((EditText) write.findViewById(R.id.edit_comment)).setText("很好");
		write.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button).performClick();
		Http.waitFor(() -> "请先登录".equals(Http.toast()));
		assertFalse(write.isFinishing());
		assertEquals(0, server.table("discusses").size());
	}

	/**
	 * Seeds the extra advisers again after a server restart, since the new server has only its
	 * seed data.
	 */
	private void advisers() {
		for (int i = 0; i < 21; i++) { // 13 inland advisers and 11 overseas ones with the seed's
			server.table("accounts").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("type", "adviser")
					.fluentPut("adviserType", i < 11 ? "in" : "out").fluentPut("realName", "顾问" + i).fluentPut("picPath", "").fluentPut("nationId", 3));
		}
	}

	@Test
	public void aFailedPullEndsTheRefreshAndTheNextPullUpAsksTheSamePage() {
		advisers();
		Activity_SeekCounselor seek = Robolectric.buildActivity(Activity_SeekCounselor.class).setup().get();
		seek.findViewById(R.id.seekcounselor_overseas).performClick();
		shadowOf(seek.getMainLooper()).idle();
		PullToRefreshListView inland = seek.findViewById(R.id.pull_list);
		PullToRefreshListView overseas = seek.findViewById(R.id.overseas_list);
		waitForRows(inland, 10);
		waitForRows(overseas, 10);
		// Fragments are listed in the order they were added: inland first, then overseas.
		Fragment_Inland in = (Fragment_Inland) seek.getSupportFragmentManager().getFragments().get(0);
		Fragment_Overseas out = (Fragment_Overseas) seek.getSupportFragmentManager().getFragments().get(1);
		ExpandTabView tabs = seek.findViewById(R.id.fragment_overseas_tabView);
		Http.waitFor(() -> tabs.getChildCount() == 3);

		// With the server stopped, both pulls fail, and each must still end its refresh.
		FlyServer.stop();
		Http.pull(inland, in, false);
		Http.pull(overseas, out, false);
		Http.waitFor(() -> !inland.isRefreshing() && !overseas.isRefreshing());
		server = Http.server();
		advisers();
		// Pulling up after the failed pull must ask page 2 again: inland reaches 13 and overseas
		// 11, where a page counter moved on by the failure would have asked page 3.
		in.onPullUpToRefresh(inland);
		out.onPullUpToRefresh(overseas);
		waitForRows(inland, 13);
		waitForRows(overseas, 11);
		// after paging on, a filter starts again from its first page
		pick(tabs, 0, 3);
		waitForRows(overseas, 10);
		assertEquals("顾问11", texts(overseas, R.id.inland_name).get(0));

		FlyServer.stop();
		// Pulls on a stopped server with true must also be told and end their refresh.
		Http.pull(inland, in, true);
		Http.pull(overseas, out, true);
		assertTrue(told(inland));
		assertTrue(told(overseas));
		Http.waitFor(() -> !inland.isRefreshing() && !overseas.isRefreshing());
	}

	@Test
	public void moreLanguagesThanOnePageStillFillTheFilters() {
		// Twenty added languages are more than one page of the dictionary, so the filter needs
		// later pages too.
		for (int i = 0; i < 20; i++) {
			server.table("dictionaries").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("type", "language").fluentPut("name", "语言" + i));
		}
		Activity_SeekCounselor seek = Robolectric.buildActivity(Activity_SeekCounselor.class).setup().get();
		seek.findViewById(R.id.seekcounselor_overseas).performClick();
		shadowOf(seek.getMainLooper()).idle();
		ExpandTabView inland = seek.findViewById(R.id.fragment_inland_tabView);
		ExpandTabView overseas = seek.findViewById(R.id.fragment_overseas_tabView);
		Http.waitFor(() -> inland.getChildCount() == 3 && overseas.getChildCount() == 3);
		Http.settle();
		// Entry 20 exists only if languages beyond the first page were loaded; it shows the 18th
		// added language.
		pick(overseas, 2, 20);
		assertEquals("语言17", ((TextView) overseas.getChildAt(2)).getText().toString());
	}

	@Test
	public void aRefusedOrFailedPullOnMyConsultantsAndBuddiesEndsTheRefresh() {
		Http.login(false, "13800000001");
		// The type extra is spelled exactly as the shared screen reads it.
		My_counselorbuddyActivity consultants = Robolectric.buildActivity(My_counselorbuddyActivity.class,
				new Intent().putExtra("我的类型", "conselor")).setup().get();
		My_counselorbuddyActivity buddies = Robolectric.buildActivity(My_counselorbuddyActivity.class,
				new Intent().putExtra("我的类型", "buddy")).setup().get();
		PullToRefreshListView mine = consultants.findViewById(R.id.mycounselor_list);
		PullToRefreshListView list = buddies.findViewById(R.id.mycounselor_list);
		waitForRows(list, 1);
		// Lets pending answers land before the server is reset, so they don't mix with the refused
		// pulls.
		Http.settle();

		FlyServer.reset(); // the session is gone, so the server refuses
		// With the session gone, the server refuses both pulls; the buddy list is told and both
		// refreshes must end.
		Http.pull(mine, consultants, true);
		Http.pull(list, buddies, true);
		assertTrue(told(list));
		Http.waitFor(() -> !mine.isRefreshing() && !list.isRefreshing());
		// A stopped server makes both pulls fail outright, and both refreshes must still end.
		FlyServer.stop();
		Http.pull(mine, consultants, false);
		Http.pull(list, buddies, false);
		Http.waitFor(() -> !mine.isRefreshing() && !list.isRefreshing());
	}

	@Test
	public void loggingOutOfTheConsultantCentreWithoutASessionStillLogsOut() {
		// The consultant centre opens with nobody logged in.
		Counselor_activity centre = Robolectric.buildActivity(Counselor_activity.class).setup().get();
		centre.getSupportActionBar().getCustomView().findViewById(R.id.counsel_button1).performClick();
		// Confirming the exit dialog must finish the screen and toast the logout even without a
		// session.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancellation_exit_sure).performClick();
		assertTrue(centre.isFinishing());
		assertEquals("退出登录", Http.toast());
	}
}
