/*
 * Robolectric tests for school search, the school detail with its follow button, the
 * followed-schools lists, and the school picker used from chat. The search screen loads its list
 * and its two filter tabs from the backend; pick chooses a tab entry and waitForRows waits for the
 * reloaded list. follow opens a detail screen by id and switches it to followed, which is how the
 * followed lists get their content. Several tests stop the server mid-test to check that a failed
 * pull ends the refresh and that the next pull-up asks for the same page again.
 */
package com.mitevex.feichuguo;

import static com.mitevex.feichuguo.ConsultantsTest.next;
import static com.mitevex.feichuguo.ConsultantsTest.pick;
import static com.mitevex.feichuguo.ConsultantsTest.text;
import static com.mitevex.feichuguo.ConsultantsTest.texts;
import static com.mitevex.feichuguo.Http.told;
import static com.mitevex.feichuguo.ConsultantsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitevex.feichuguo.activity.Activity_Academydateil;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.activity.MySchoolByRongIM;
import com.mitevex.feichuguo.activity.SeekAcademy_Activity;
import com.mitevex.feichuguo.activity.StudentsCenter;
import com.mitevex.feichuguo.activity.WeAcademy;
import com.mitevex.feichuguo.overweioer.ExpandTabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import flyserver.FlyServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolsTest {

	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	private static void clickRow(PullToRefreshListView list, int row) {
		// The refreshable ListView counts its header as position 0, so data row n is at n + 1.
		list.getRefreshableView().performItemClick(null, row + 1, 0);
	}

	@Test
	public void findASchoolByNationEducationAndName() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_colleges).performClick();
		SeekAcademy_Activity seek = next(main, SeekAcademy_Activity.class);
		PullToRefreshListView list = seek.findViewById(R.id.seekacademy_list);
		// The three seeded schools come in ranking order.
		waitForRows(list, 3);
		assertEquals(List.of("哈佛大学", "牛津大学", "墨尔本大学"), texts(list, R.id.school_name));
		assertEquals("全球排名NO.2", texts(list, R.id.school_ranking).get(1));

		ExpandTabView tabs = seek.findViewById(R.id.seekacademy_activityView);
		// Both filter tabs exist only after their option lists have loaded.
		Http.waitFor(() -> tabs.getChildCount() == 2);
		// Entry 2 of the first tab narrows the list to one school; entry 0 brings back all three.
		pick(tabs, 0, 2);
		waitForRows(list, 1);
		assertEquals(List.of("牛津大学"), texts(list, R.id.school_name));
		pick(tabs, 0, 0);
		waitForRows(list, 3);
		pick(tabs, 1, 1);
		waitForRows(list, 2);
		assertEquals(List.of("哈佛大学", "墨尔本大学"), texts(list, R.id.school_name));

		View bar = seek.getSupportActionBar().getCustomView();
		((EditText) bar.findViewById(R.id.seek_edit)).setText("oxford");
		bar.findViewById(R.id.seek_button).performClick();
		waitForRows(list, 1);
		assertEquals(List.of("牛津大学"), texts(list, R.id.school_name));
	}

	@Test
	public void aSchoolOpensTheLoginWhenNobodyIsLoggedInAndTheDetailOtherwise() {
		SeekAcademy_Activity seek = Robolectric.buildActivity(SeekAcademy_Activity.class).setup().get();
		PullToRefreshListView list = seek.findViewById(R.id.seekacademy_list);
		waitForRows(list, 3);
		// With nobody logged in, a school row opens the login screen instead of the detail.
		clickRow(list, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(seek).getNextStartedActivity().getComponent().getClassName());

		Http.login(false, "13800000001");
		clickRow(list, 0);
		Activity_Academydateil school = next(seek, Activity_Academydateil.class);
		Http.waitFor(() -> text(school, R.id.academy_name).length() > 0);
		assertEquals("哈佛大学", text(school, R.id.academy_name));
		assertEquals("Harvard University", text(school, R.id.academy_english));
		assertEquals("国家：美国", text(school, R.id.academy_nation));
		assertEquals("全球排名NO.1", text(school, R.id.academy_ranking));
		assertEquals(2, ((LinearLayout) school.findViewById(R.id.academy_pics)).getChildCount());
		assertEquals("关注", text(school, R.id.academy_attention));

		// Following adds a schoolInterests row and changes the label. Tapping again removes the
		// row, leaving the table empty.
		school.findViewById(R.id.academy_attention).performClick();
		Http.waitFor(() -> text(school, R.id.academy_attention).equals("已关注"));
		assertEquals(1, server.table("schoolInterests").getJSONObject(0).getIntValue("schoolId"));
		school.findViewById(R.id.academy_attention).performClick();
		Http.waitFor(() -> text(school, R.id.academy_attention).equals("关注"));
		assertEquals(0, server.table("schoolInterests").size());
	}

	private static Activity_Academydateil follow(int id) {
		Intent intent = new Intent().putExtra("academyID", id);
		Activity_Academydateil school = Robolectric.buildActivity(Activity_Academydateil.class, intent).setup().get();
		// Waiting for the unfollowed label first ensures the detail has loaded before the tap.
		Http.waitFor(() -> text(school, R.id.academy_attention).equals("关注"));
		school.findViewById(R.id.academy_attention).performClick();
		Http.waitFor(() -> text(school, R.id.academy_attention).equals("已关注"));
		return school;
	}

	@Test
	public void mySchoolsListTheFollowedSchools() {
		Http.login(false, "13800000001");
		StudentsCenter centre = Robolectric.buildActivity(StudentsCenter.class).setup().get();
		centre.findViewById(R.id.student_mycollege).performClick();
		WeAcademy none = next(centre, WeAcademy.class);
		// With nothing followed, the list shows its empty view.
		Http.waitFor(() -> none.findViewById(R.id.sky).getVisibility() == View.VISIBLE);

		follow(2);
		centre.findViewById(R.id.student_mycollege).performClick();
		WeAcademy mine = next(centre, WeAcademy.class);
		PullToRefreshListView list = mine.findViewById(R.id.weacademy_list);
		waitForRows(list, 1);
		assertEquals(List.of("牛津大学"), texts(list, R.id.school_name));
		clickRow(list, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		// The detail intent carries the school's id and name.
		assertEquals(2, detail.getIntExtra("academyID", 0));
		assertEquals("牛津大学", detail.getStringExtra("school_name"));
	}

	@Test
	public void thePickedSchoolGoesBackToTheChat() {
		Http.login(true, "13900000001");
		// Following schools 1 and 3 gives the picker two rows; row 1 is school 3.
		follow(1);
		follow(3);
		MySchoolByRongIM pickSchool = Robolectric.buildActivity(MySchoolByRongIM.class).setup().get();
		PullToRefreshListView list = pickSchool.findViewById(R.id.weacademy_list);
		waitForRows(list, 2);
		clickRow(list, 1);
		// Picking a row asks for confirmation in a dialog titled with the school's name.
		// Confirming returns that school's fields as strings and finishes the picker.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("墨尔本大学", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
		confirm.findViewById(R.id.cancellation_exit_sure).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pickSchool).getResultCode());
		Intent picked = shadowOf(pickSchool).getResultIntent();
		assertEquals("3", picked.getStringExtra("school_id"));
		assertEquals("University of Melbourne", picked.getStringExtra("school_name_en"));
		assertEquals("墨尔本大学目前在全球排名第3位", picked.getStringExtra("school_order"));
		assertEquals("澳大利亚", picked.getStringExtra("school_nation"));
		assertEquals(true, pickSchool.isFinishing());
	}

	@Test
	public void moreNationsAndDegreesThanOnePageStillFillTheFilters() {
		// 20 extra nations and education entries, with ids from 100 so they don't clash with the
		// seeded ones, push both option lists past one page. The education pick must still filter
		// as before.
		for (int i = 0; i < 20; i++) {
			server.table("nations").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("name", "国家" + i));
			server.table("dictionaries").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("type", "education").fluentPut("name", "学历" + i));
		}
		SeekAcademy_Activity seek = Robolectric.buildActivity(SeekAcademy_Activity.class).setup().get();
		PullToRefreshListView list = seek.findViewById(R.id.seekacademy_list);
		ExpandTabView tabs = seek.findViewById(R.id.seekacademy_activityView);
		Http.waitFor(() -> tabs.getChildCount() == 2);
		waitForRows(list, 3);
		// settle lets the remaining option requests finish before the tab is used.
		Http.settle();
		pick(tabs, 1, 1);
		waitForRows(list, 2);
		assertEquals(List.of("哈佛大学", "墨尔本大学"), texts(list, R.id.school_name));
	}

	private void schools() {
		// 20 extra schools, ranked 10 to 29, follow the three seeded ones: 23 in all, a full page
		// of 20 and three more.
		for (int i = 0; i < 20; i++) {
			server.table("schools").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("schoolName", "学校" + i)
					.fluentPut("schoolNameEN", "School " + i).fluentPut("nationId", 1).fluentPut("order", 10 + i).fluentPut("picPath", ""));
		}
	}

	@Test
	public void aFailedPullEndsTheRefreshAndTheNextPullUpAsksTheSamePage() {
		schools();
		SeekAcademy_Activity seek = Robolectric.buildActivity(SeekAcademy_Activity.class).setup().get();
		PullToRefreshListView list = seek.findViewById(R.id.seekacademy_list);
		waitForRows(list, 20);
		ExpandTabView tabs = seek.findViewById(R.id.seekacademy_activityView);
		Http.waitFor(() -> tabs.getChildCount() == 2);
		FlyServer.stop();
		// With the server stopped, a failed pull-down must still end the refreshing state.
		Http.pull(list, seek, false);
		Http.waitFor(() -> !list.isRefreshing());
		// A new server is seeded again with the same schools.
		server = Http.server();
		schools();
		seek.onPullUpToRefresh(list);
		// 23 rows means the pull-up asked for page two again. Page one held the 3 seeded schools
		// and extras 0 to 16; page two adds extras 17 to 19, so index 22 holds the last extra.
		waitForRows(list, 23);
		assertEquals("学校19", texts(list, R.id.school_name).get(22));
		// after paging on, a filter starts again from its first page
		pick(tabs, 0, 1);
		// Tab 0 entry 1 matches Harvard and all 20 extras, which share its nation: 21 schools.
		// Starting again at page one shows 20, with Harvard first.
		waitForRows(list, 20);
		assertEquals("哈佛大学", texts(list, R.id.school_name).get(0));

		FlyServer.stop();
		Http.pull(list, seek, true);
		// With the server stopped, a pull-up on this list must report the failure through told,
		// and refreshing must still end.
		assertTrue(told(list));
		Http.waitFor(() -> !list.isRefreshing());
	}

	@Test
	public void aFailedPullUpOnMySchoolsEndsTheRefresh() {
		Http.login(true, "13900000001");
		follow(1);
		WeAcademy mine = Robolectric.buildActivity(WeAcademy.class).setup().get();
		MySchoolByRongIM pickSchool = Robolectric.buildActivity(MySchoolByRongIM.class).setup().get();
		PullToRefreshListView mineList = mine.findViewById(R.id.weacademy_list);
		PullToRefreshListView pickList = pickSchool.findViewById(R.id.weacademy_list);
		waitForRows(mineList, 1);
		waitForRows(pickList, 1);
		// Both followed-school screens, the plain list and the chat picker, must stop refreshing
		// after a failed pull-up.
		FlyServer.stop();
		Http.pull(mineList, mine, false);
		Http.pull(pickList, pickSchool, false);
		Http.waitFor(() -> !mineList.isRefreshing() && !pickList.isRefreshing());
	}
}
