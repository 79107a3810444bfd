/*
 * Robolectric tests for the question-and-answer flow: students asking, consultants answering, the
 * personal lists, and paging after a network failure. Each test gets a fresh backend in setUp and
 * seeds questions straight into its "questions" table through asked. Screens are driven through
 * their action-bar button, and each submit screen is built from the intent the previous screen
 * started, so getNextStartedActivity is consumed in step order. controller.pause().resume() stands
 * in for returning to a list screen, which is when that list reloads and picks up the change.
 */
package com.mitevex.feichuguo;

import static com.mitevex.feichuguo.CommunityTest.actionButton;
import static com.mitevex.feichuguo.CommunityTest.row;
import static com.mitevex.feichuguo.CommunityTest.rows;
import static com.mitevex.feichuguo.CommunityTest.text;
import static com.mitevex.feichuguo.Http.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.activity.MyQuestionAnswerListActivity;
import com.mitevex.feichuguo.activity.MyQuestionListActivity;
import com.mitevex.feichuguo.activity.QuestionAnswerListActivity;
import com.mitevex.feichuguo.activity.QuestionAnswerSubmitActivity;
import com.mitevex.feichuguo.activity.QuestionListActivity;
import com.mitevex.feichuguo.activity.QuestionSubmitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import flyserver.FlyServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	/**
	 * Waits for an exact row count rather than a minimum, because loads finish asynchronously. The
	 * exact count also catches a list that loaded twice and doubled its rows.
	 */
	private static PullToRefreshListView list(Activity activity, int count) {
		PullToRefreshListView list = activity.findViewById(R.id.question_list);
		Http.waitFor(() -> rows(list).getCount() == count);
		return list;
	}

	/** A question of the seed student, as asking it leaves it in the store. */
	private void asked(String detail) {
		// The id is size + 1, so ids run 1, 2, 3 in insertion order. For example, the 21 questions
		// in the paging test get ids 1 to 21. accountId 1 makes accountId 1 the owner, so the
		// question shows up in that student's own lists.
		server.table("questions").add(new JSONObject().fluentPut("id", server.table("questions").size() + 1)
				.fluentPut("accountId", 1).fluentPut("questionDetail", detail).fluentPut("questionDateTime", "2025-06-01 09:00:00"));
	}

	@Test
	public void aStudentsNewQuestionShowsInTheQuestionsAndInMyQuestions() {
		Http.login(false, "13800000001");
		ActivityController<QuestionListActivity> controller = Robolectric.buildActivity(QuestionListActivity.class).setup();
		QuestionListActivity questions = controller.get();
		// An empty store shows the empty view, so waiting for it proves the first load finished
		// before the ask button is tapped.
		Http.waitFor(() -> questions.findViewById(R.id.question_empty).getVisibility() == View.VISIBLE);
		actionButton(questions).performClick();
		Intent ask = shadowOf(questions).getNextStartedActivity();
		assertEquals(QuestionSubmitActivity.class.getName(), ask.getComponent().getClassName());

		QuestionSubmitActivity submit = Robolectric.buildActivity(QuestionSubmitActivity.class, ask).setup().get();
		// Submitting an empty field only toasts a prompt; the screen must stay open.
		actionButton(submit).performClick();
		assertEquals("请填写提问内容", toast());
		assertFalse(submit.isFinishing());
		((EditText) submit.findViewById(R.id.question_detail)).setText("美国本科需要托福多少分？");
		actionButton(submit).performClick();
		// The submit screen finishes only after the server answers, so the test waits for it.
		Http.waitFor(submit::isFinishing);
		assertEquals("提问成功", toast());

		// Resuming the list screen is what reloads it and brings in the new question.
		controller.pause().resume();
		PullToRefreshListView list = questions.findViewById(R.id.question_list);
		Http.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("美国本科需要托福多少分？", text(row(list, 0), R.id.question_title));
		// The row shows the asker's nickname, taken from the seeded account.
		assertEquals("小飞", text(row(list, 0), R.id.question_name));
		assertEquals(View.VISIBLE, list.getVisibility());

		// A freshly built my-questions list must hold exactly this one question, with a zero
		// answer count.
		View mine = row(list(Robolectric.buildActivity(MyQuestionListActivity.class).setup().get(), 1), 0);
		assertEquals("美国本科需要托福多少分？", text(mine, R.id.question_title));
		assertEquals("0个回答", text(mine, R.id.question_answer_qty));
	}

	@Test
	public void aFirstQuestionAskedFromAnEmptyMyQuestionsShowsInTheList() {
		Http.login(false, "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_menu_me).performClick();
		// The me tab's content appears only after the tab is clicked, so the test waits until the
		// view exists.
		Http.waitFor(() -> main.findViewById(R.id.student_myquestions) != null);
		main.findViewById(R.id.student_myquestions).performClick();
		ActivityController<MyQuestionListActivity> controller = Robolectric.buildActivity(MyQuestionListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		MyQuestionListActivity mine = controller.get();
		Http.waitFor(() -> mine.findViewById(R.id.question_empty).getVisibility() == View.VISIBLE);
		actionButton(mine).performClick();
		QuestionSubmitActivity submit = Robolectric.buildActivity(QuestionSubmitActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		((EditText) submit.findViewById(R.id.question_detail)).setText("加拿大读研要准备什么？");
		actionButton(submit).performClick();
		Http.waitFor(submit::isFinishing);

		controller.pause().resume();
		// After the resume, a list that started empty must become visible while its empty view is
		// hidden.
		PullToRefreshListView list = list(mine, 1);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.question_empty).getVisibility());
		assertEquals("加拿大读研要准备什么？", text(row(list, 0), R.id.question_title));
	}

	@Test
	public void aConsultantsAnswerShowsUnderTheQuestionAndInEachList() {
		// The question is seeded before login, so the consultant finds it already in the list.
		asked("英国硕士一年制值得读吗？");
		Http.login(true, "13900000001");
		ActivityController<QuestionListActivity> controller = Robolectric.buildActivity(QuestionListActivity.class).setup();
		QuestionListActivity questions = controller.get();
		// Consultants get no ask button.
		assertEquals(View.GONE, actionButton(questions).getVisibility());
		PullToRefreshListView list = list(questions, 1);
		// Each row has its own answer button, which opens the answer form for that row's question.
		row(list, 0).findViewById(R.id.question_answer).performClick();
		Intent answer = shadowOf(questions).getNextStartedActivity();
		assertEquals(QuestionAnswerSubmitActivity.class.getName(), answer.getComponent().getClassName());

		QuestionAnswerSubmitActivity submit = Robolectric.buildActivity(QuestionAnswerSubmitActivity.class, answer).setup().get();
		actionButton(submit).performClick();
		assertEquals("请填写回答内容", toast());
		((EditText) submit.findViewById(R.id.question_detail)).setText("看职业规划，一年制性价比高。");
		actionButton(submit).performClick();
		Http.waitFor(submit::isFinishing);
		controller.pause().resume();
		Http.waitFor(() -> "看职业规划，一年制性价比高。".equals(text(row(list, 0), R.id.question_answer_detail)));

		// The refreshable ListView counts its header as position 0, so position 1 is the first
		// question.
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(questions).getNextStartedActivity();
		ActivityController<QuestionAnswerListActivity> answersController = Robolectric.buildActivity(QuestionAnswerListActivity.class, detail).setup();
		QuestionAnswerListActivity answers = answersController.get();
		PullToRefreshListView answerList = answers.findViewById(R.id.question_answer_list);
		Http.waitFor(() -> rows(answerList).getCount() == 1);
		// The question text appears in the answer screen's header, while the answers fill its
		// list.
		assertEquals("英国硕士一年制值得读吗？", text(answers, R.id.question_answer_question));
		assertEquals("王老师", text(row(answerList, 0), R.id.question_answer_name));
		assertEquals("看职业规划，一年制性价比高。", text(row(answerList, 0), R.id.question_answer_detail));

		// a second answer from the question's own screen: it reloads, and a list opened afterwards loads once
		actionButton(answers).performClick();
		submit = Robolectric.buildActivity(QuestionAnswerSubmitActivity.class, shadowOf(answers).getNextStartedActivity()).setup().get();
		((EditText) submit.findViewById(R.id.question_detail)).setText("也可以先工作两年再读。");
		actionButton(submit).performClick();
		Http.waitFor(submit::isFinishing);
		answersController.pause().resume();
		// Exactly two rows means the screen reloaded its answers instead of appending to the old
		// ones.
		Http.waitFor(() -> rows(answerList).getCount() == 2);

		PullToRefreshListView mine = list(Robolectric.buildActivity(MyQuestionAnswerListActivity.class).setup().get(), 1);
		assertEquals("英国硕士一年制值得读吗？", text(row(mine, 0), R.id.question_title));
		assertEquals("也可以先工作两年再读。", text(row(mine, 0), R.id.question_answer_detail));
		// settle lets any further requests finish, so the count below would catch a second load of
		// the same row.
		Http.settle();
		assertEquals(1, rows(mine).getCount());

		// Back as the asking student, the answer count includes both answers, one from the list
		// and one from the question screen.
		Http.login(false, "13800000001");
		View asked = row(list(Robolectric.buildActivity(MyQuestionListActivity.class).setup().get(), 1), 0);
		assertEquals("2个回答", text(asked, R.id.question_answer_qty));
	}

	@Test
	public void aFailedPullUpAsksTheSamePageAgain() {
		// 21 questions fill the first page of 20 and leave one for page two.
		for (int i = 1; i <= 21; i++) {
			asked("问题" + i);
		}
		QuestionListActivity questions = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
		PullToRefreshListView list = list(questions, 20);
		// With the server stopped, the pull-up fails with the network toast.
		FlyServer.stop();
		questions.onPullUpToRefresh(list);
		Http.waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
		// The new server is seeded again with the same 21 questions.
		server = Http.server();
		for (int i = 1; i <= 21; i++) {
			asked("问题" + i);
		}
		questions.onPullUpToRefresh(list);
		// 21 rows means the retry asked for page two again. If the failed attempt had moved the
		// page on, the retry would ask for page three and the last question would be missing.
		Http.waitFor(() -> rows(list).getCount() == 21);
	}

	@Test
	public void myListsHoldOnlyMyOwnAndAGuestIsSentToLogIn() {
		asked("澳洲签证要多久？");
		// A guest still sees the question, but the ask button sends them to the login screen.
		QuestionListActivity guest = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
		list(guest, 1);
		actionButton(guest).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		// Another student gets an empty my-questions list, and a consultant with no answers an
		// empty my-answers list: each list holds only the logged-in account's entries.
		Http.login(false, "13800000002");
		MyQuestionListActivity other = Robolectric.buildActivity(MyQuestionListActivity.class).setup().get();
		Http.waitFor(() -> other.findViewById(R.id.question_empty).getVisibility() == View.VISIBLE);
		Http.login(true, "13900000002");
		MyQuestionAnswerListActivity none = Robolectric.buildActivity(MyQuestionAnswerListActivity.class).setup().get();
		Http.waitFor(() -> none.findViewById(R.id.question_empty).getVisibility() == View.VISIBLE);
	}
}
