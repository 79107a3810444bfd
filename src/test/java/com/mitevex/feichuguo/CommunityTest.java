/*
 * Robolectric tests for the abroad-life feed, posting with a photo, and the activity list, its
 * filters, paging and sign-up. Each test gets a seeded FlyServer from Http.server() and inspects
 * or changes its tables directly. Rows are built straight from the adapters behind the
 * pull-to-refresh lists, and filters are chosen by tapping rows in the popup an ExpandTabView
 * opens. Most steps wait with Http.waitFor because the activities load over HTTP. Server failures
 * are staged by stopping FlyServer and starting a fresh one, which is then reassigned to server.
 */
package com.mitevex.feichuguo;

import static com.mitevex.feichuguo.Http.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitevex.feichuguo.activity.AbroadLife_BigPicture;
import com.mitevex.feichuguo.activity.Activity_AbroadLife;
import com.mitevex.feichuguo.activity.Activity_Details;
import com.mitevex.feichuguo.activity.Activitys_Activity;
import com.mitevex.feichuguo.activity.Apply_Actviity;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.My_Activitys;
import com.mitevex.feichuguo.activity.PhotoActivity;
import com.mitevex.feichuguo.activity.WriteLife_Activity;
import com.mitevex.feichuguo.overweioer.ExpandTabView;
import com.mitevex.feichuguo.util.Bimp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import flyserver.FlyServer;

/** Abroad-life posts and activities; questions and answers are in QuestionsTest. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	/**
	 * Reassigned whenever a test restarts the server, so table checks read the running instance.
	 */
	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	/** The rows behind a pull-to-refresh list (its ListView wraps them with the pull headers). */
	static Adapter rows(PullToRefreshListView list) {
		// The pull list adds header views, so its ListView adapter is a HeaderViewListAdapter.
		// Unwrapping it gives data positions from 0. ListView item clicks still count the header:
		// in these tests, position 1 reaches the first data row.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static View row(PullToRefreshListView list, int position) {
		// Builds a new row view with no convertView rather than reading the one on screen. Click
		// listeners set in getView still work on it, but later changes show only in a newly built
		// row. That is why the waits call row() again.
		return rows(list).getView(position, null, list.getRefreshableView());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static PopupWindow popup() {
		// Both the filter tabs and the photo chooser appear as PopupWindows, so the latest one is
		// the one just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static View actionButton(AppCompatActivity activity) {
		return activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONObject last(JSONArray table) {
		// Assumes the table is non-empty and returns the row added last.
		return table.getJSONObject(table.size() - 1);
	}

	/** Opens one tab of a filter bar and taps one of its rows. */
	/** Opens a filter tab and returns its options. */
	private static ListView options(ExpandTabView tabs, int tab) {
		// The click opens the tab's popup. The options ListView is taken as the first child of the
		// first child of the popup's content, so changing that layout breaks the cast.
		tabs.getChildAt(tab).performClick();
		ViewGroup container = (ViewGroup) popup().getContentView();
		return (ListView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
	}

	private static void pick(ExpandTabView tabs, int tab, int position) {
		ListView options = options(tabs, tab);
		// Clicks the row view built by getView, not ListView.performItemClick, so the selection
		// depends on the listener the options adapter sets on each row.
		options.getAdapter().getView(position, null, options).performClick();
	}

	private static PullToRefreshListView feed(Activity activity) {
		PullToRefreshListView list = activity.findViewById(R.id.activity_abroadlife_list);
		// The seeded feed has two posts. Any other count never satisfies the wait.
		Http.waitFor(() -> rows(list).getCount() == 2);
		return list;
	}

	@Test
	public void aLikeAndACommentChangeWhatTheFeedReturns() {
		Http.login(false, "13800000001");
		Activity_AbroadLife life = Robolectric.buildActivity(Activity_AbroadLife.class).setup().get();
		PullToRefreshListView list = feed(life);
		View newest = row(list, 0);
		assertEquals("刘雨", text(newest, R.id.abroadlife_name));
		assertEquals("英国", text(newest, R.id.abroadlife_nation));
		// The newest post starts out not yet liked.
		assertEquals("赞", text(newest, R.id.abroadlife_praise));

		newest.findViewById(R.id.abroadlife_praise).performClick();
		// The earlier view is not rebuilt, so the changed label is read from a fresh row(list, 0).
		Http.waitFor(() -> "已赞".equals(text(row(list, 0), R.id.abroadlife_praise)));
		// The stale row's comment button still works, because its listener was set when the row
		// was built.
		newest.findViewById(R.id.abroadlife_comment).performClick();
		idle();
		assertEquals(View.VISIBLE, life.findViewById(R.id.activity_abroadlife_comments).getVisibility());
		((EditText) life.findViewById(R.id.activity_abroadlife_commentsedit)).setText("真羡慕");
		life.findViewById(R.id.activity_abroadlife_commentssend).performClick();
		// A successful comment hides the comment box.
		Http.waitFor(() -> life.findViewById(R.id.activity_abroadlife_comments).getVisibility() == View.GONE);
		assertEquals("评论成功", toast());

		// A second, freshly built feed loads from the server, which shows that the like and the
		// comment were stored.
		View again = row(feed(Robolectric.buildActivity(Activity_AbroadLife.class).setup().get()), 0);
		assertEquals("已赞", text(again, R.id.abroadlife_praise));
		LinearLayout comments = again.findViewById(R.id.abroadlife_comments);
		Http.waitFor(() -> comments.getChildCount() == 1);
		// The comment is shown as the commenter's name, a full-width colon, then the text.
		assertEquals("李明：真羡慕", ((TextView) comments.getChildAt(0)).getText().toString());

		// the older post has a picture, which opens large
		View older = row(list, 1);
		// The picture view of the older post starts AbroadLife_BigPicture with the picture's URL
		// as the "image" extra.
		older.findViewById(R.id.abroadlife_picture).performClick();
		Intent big = shadowOf(life).getNextStartedActivity();
		assertEquals(AbroadLife_BigPicture.class.getName(), big.getComponent().getClassName());
		assertEquals("http://cdn.app.example:8080/fly/upload/life_1.jpg", big.getStringExtra("image"));
		// Only checks that the picture screen starts with that intent.
		Robolectric.buildActivity(AbroadLife_BigPicture.class, big).setup();
	}

	@Test
	public void aSecondLikeTakesItBackAndAnEmptyCommentOrAGuestIsTurnedAway() {
		// Without a login, liking starts LoginActivity and the feed hides its post button.
		Activity_AbroadLife guest = Robolectric.buildActivity(Activity_AbroadLife.class).setup().get();
		row(feed(guest), 0).findViewById(R.id.abroadlife_praise).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, actionButton(guest).getVisibility());

		Http.login(false, "13800000001");
		Activity_AbroadLife life = Robolectric.buildActivity(Activity_AbroadLife.class).setup().get();
		PullToRefreshListView list = feed(life);
		row(list, 0).findViewById(R.id.abroadlife_praise).performClick();
		// The lifeGoods table shows the like stored before the label changes. A second click
		// removes it again.
		Http.waitFor(() -> server.table("lifeGoods").size() == 1);
		Http.waitFor(() -> "已赞".equals(text(row(list, 0), R.id.abroadlife_praise)));
		row(list, 0).findViewById(R.id.abroadlife_praise).performClick();
		Http.waitFor(() -> "赞".equals(text(row(list, 0), R.id.abroadlife_praise)));
		assertEquals(0, server.table("lifeGoods").size());

		row(list, 0).findViewById(R.id.abroadlife_comment).performClick();
		idle();
		// Sending an empty comment is refused with a toast before any request.
		life.findViewById(R.id.activity_abroadlife_commentssend).performClick();
		assertEquals("请输入内容", toast());
		// Lets pending requests finish, so the zero count below cannot pass too early.
		Http.settle();
		assertEquals(0, server.table("lifeComments").size());
	}

	@Test
	public void theFeedFiltersByCountryAndSex() {
		Activity_AbroadLife life = Robolectric.buildActivity(Activity_AbroadLife.class).setup().get();
		PullToRefreshListView list = feed(life);
		ExpandTabView tabs = life.findViewById(R.id.activity_abroadlife_title);
		pick(tabs, 0, 1); // 美国; the sex tab's "性别" sends 男
		// Choosing a country sends the sex tab's default along with it, so one post matches.
		Http.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("张伟", text(row(list, 0), R.id.abroadlife_name));
		pick(tabs, 1, 2); // 女: nobody in the USA
		Http.waitFor(() -> rows(list).getCount() == 0);
		pick(tabs, 0, 2); // 英国, 女
		Http.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("刘雨", text(row(list, 0), R.id.abroadlife_name));
	}

	@Test
	public void moreThanAPageOfCountriesLoadsAFailedPullEndsAndANewFilterStartsAtItsFirstPage() {
		// Adds ids 6 to 25, twenty more nations, so the country options span more than one page.
		for (int id = 6; id <= 25; id++) {
			server.table("nations").add(new JSONObject().fluentPut("id", id).fluentPut("name", "国家" + id));
		}
		Activity_AbroadLife life = Robolectric.buildActivity(Activity_AbroadLife.class).setup().get();
		PullToRefreshListView list = feed(life);
		ExpandTabView tabs = life.findViewById(R.id.activity_abroadlife_title);
		ListView countries = options(tabs, 0);
		Http.waitFor(() -> countries.getAdapter().getCount() > 1);
		tabs.getChildAt(0).performClick();
		// With the server stopped, the pull fails. The list must still leave its refreshing state
		// and show the network-failure toast.
		FlyServer.stop();
		Http.pull(list, life, true);
		Http.waitFor(() -> !list.isRefreshing());
		assertEquals("网络连接失败，请检查网络", toast());

		server = Http.server();
		pick(tabs, 0, 1); // 美国
		Http.waitFor(() -> rows(list).getCount() == 1);
		// Two pull-ups while one post matches: the count stays 1, so no row is appended twice.
		life.onPullUpToRefresh(list);
		life.onPullUpToRefresh(list);
		Http.settle();
		assertEquals(1, rows(list).getCount());
		// Changing the sex filter reloads from the first page, not from the page the pull-ups
		// reached.
		pick(tabs, 1, 1); // 男, from the first page
		Http.waitFor(() -> rows(list).getCount() == 1 && "张伟".equals(text(row(list, 0), R.id.abroadlife_name)));
	}

	/** Takes a photo for WriteLife_Activity through its chooser and the camera, and waits until the grid shows it. */
	private static void takePhoto(ActivityController<WriteLife_Activity> controller) throws Exception {
		WriteLife_Activity write = controller.get();
		GridView grid = write.findViewById(R.id.noScrollgridview);
		// The grid's last cell is the add cell. Tapping it opens the chooser popup.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names the output file. The test writes a 40x30 JPEG there, as a camera
		// app would, before returning the result.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data, so the activity must read the file it named itself.
		shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
		// The grid updates only after pause and resume. Two cells then means the photo plus the
		// add cell.
		controller.pause().resume();
		Http.waitFor(() -> grid.getAdapter().getCount() == 2);
	}

	@Test
	public void aBuddysPostWithItsPictureReachesTheFeedAndAnEmptyOneIsRefused() throws Exception {
		Http.login(false, "13800000002");
		Activity_AbroadLife life = Robolectric.buildActivity(Activity_AbroadLife.class).setup().get();
		PullToRefreshListView list = feed(life);
		actionButton(life).performClick();
		ShadowActivity.IntentForResult toWrite = shadowOf(life).getNextStartedActivityForResult();
		assertEquals(WriteLife_Activity.class.getName(), toWrite.intent.getComponent().getClassName());

		ActivityController<WriteLife_Activity> controller = Robolectric.buildActivity(WriteLife_Activity.class, toWrite.intent).setup();
		WriteLife_Activity write = controller.get();
		// Posting with no text shows a toast and keeps the screen open.
		actionButton(write).performClick();
		assertEquals("请说点什么吧", toast());
		assertFalse(write.isFinishing());

		takePhoto(controller);
		((EditText) write.findViewById(R.id.writelife_edit)).setText("第一次在百老汇看音乐剧");
		actionButton(write).performClick();
		Http.waitFor(write::isFinishing);
		// Success is reported with result code 200, not RESULT_OK.
		assertEquals(200, shadowOf(write).getResultCode());
		JSONObject photo = last(server.table("lifePhotos"));
		assertTrue(photo.getIntValue("size") > 0);
		// The post row in lives references the photo stored in lifePhotos by its id.
		assertEquals(photo.getIntValue("id"), last(server.table("lives")).getIntValue("photoId"));

		// Passing the result back to the feed makes it reload, so the new post appears as row 0 of
		// three.
		shadowOf(life).receiveResult(toWrite.intent, 200, shadowOf(write).getResultIntent());
		Http.waitFor(() -> rows(list).getCount() == 3);
		View post = row(list, 0);
		assertEquals("第一次在百老汇看音乐剧", text(post, R.id.abroadlife_content));
		assertEquals("张伟", text(post, R.id.abroadlife_name));
		assertEquals(View.VISIBLE, post.findViewById(R.id.abroadlife_picture).getVisibility());
	}

	@Test
	public void aChosenPictureCanBeViewedAndDeleted() throws Exception {
		Http.login(false, "13800000002");
		ActivityController<WriteLife_Activity> controller = Robolectric.buildActivity(WriteLife_Activity.class).setup();
		WriteLife_Activity write = controller.get();
		takePhoto(controller);
		GridView grid = write.findViewById(R.id.noScrollgridview);
		// With one photo chosen, tapping the add cell at position 1 is refused, because only one
		// picture may be chosen.
		grid.performItemClick(null, 1, 0);
		assertEquals("最多选取一张图片", toast());

		grid.performItemClick(null, 0, 0);
		Intent view = shadowOf(write).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), view.getComponent().getClassName());
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, view).setup().get();
		// PhotoActivity's action button deletes the photo and finishes.
		actionButton(photo).performClick();
		assertTrue(photo.isFinishing());
		controller.pause().resume();
		// Bimp.drr is the static list of chosen pictures shared by both screens. After the resume
		// it is empty and the grid holds only the add cell.
		assertEquals(0, Bimp.drr.size());
		assertEquals(1, grid.getAdapter().getCount());
		write.finish();
	}

	@Test
	public void activitiesFilterByProvinceAndType() {
		Activitys_Activity activitys = Robolectric.buildActivity(Activitys_Activity.class).setup().get();
		PullToRefreshListView list = activitys.findViewById(R.id.activitys_list);
		ExpandTabView tabs = activitys.findViewById(R.id.activitys_tabView);
		// Waits for both the three seeded activities and the two filter tabs before picking.
		Http.waitFor(() -> rows(list).getCount() == 3 && tabs.getChildCount() == 2);
		pick(tabs, 0, 2); // 北京
		Http.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("加拿大签证讲座", text(row(list, 0), R.id.activitys_title));
		// Position 0 of each tab's options means no filter.
		pick(tabs, 0, 0); // 城市: all
		Http.waitFor(() -> rows(list).getCount() == 3);
		pick(tabs, 1, 2); // 留学展
		Http.waitFor(() -> rows(list).getCount() == 1);
		assertEquals("英澳留学展", text(row(list, 0), R.id.activitys_title));
	}

	/** Four more activities in 北京, so that the list has two pages of five. */
	private void moreActivities() {
		// Four more rows, ids 4 to 7, in the province with id 2, for seven activities in all: a
		// first page of five, then two.
		for (int id = 4; id <= 7; id++) {
			server.table("activities").add(new JSONObject().fluentPut("id", id).fluentPut("typeId", 41).fluentPut("provinceId", 2)
					.fluentPut("title", "北京讲座" + id).fluentPut("startTime", "2025-07-01 14:00"));
		}
	}

	@Test
	public void activitiesLoadWithAFewProvincesAndManyTypesAndPageOnAfterAFailureAndAFilter() {
		// Keeps provinces with ids up to 3 and adds 100 activity types, ids 100 to 199, so the
		// tabs load with few and with many options.
		server.table("provinces").removeIf(p -> ((JSONObject) p).getIntValue("id") > 3);
		for (int id = 100; id < 200; id++) {
			server.table("dictionaries").add(new JSONObject().fluentPut("id", id).fluentPut("type", "activity").fluentPut("name", "类型" + id));
		}
		moreActivities();
		Activitys_Activity activitys = Robolectric.buildActivity(Activitys_Activity.class).setup().get();
		PullToRefreshListView list = activitys.findViewById(R.id.activitys_list);
		ExpandTabView tabs = activitys.findViewById(R.id.activitys_tabView);
		Http.waitFor(() -> rows(list).getCount() == 5 && tabs.getChildCount() == 2);

		FlyServer.stop();
		Http.pull(list, activitys, false);
		Http.waitFor(() -> !list.isRefreshing());
		assertEquals("网络连接失败，请检查网络", toast());
		// The restarted server gets the extra rows again, so seven activities exist for the second
		// page.
		server = Http.server();
		moreActivities();
		// After the failed pull, the next pull-up still asks for the second page. Its two rows
		// bring the count to seven.
		activitys.onPullUpToRefresh(list); // the second page again
		Http.waitFor(() -> rows(list).getCount() == 7);

		// The province filter starts again at its first page: one seeded activity and the four
		// added give five rows.
		pick(tabs, 0, 2); // 北京, from its first page
		Http.waitFor(() -> rows(list).getCount() == 5);
		assertEquals("加拿大签证讲座", text(row(list, 0), R.id.activitys_title));
	}

	@Test
	public void signingUpWithThePhoneCodeListsTheActivityUnderMyActivities() {
		Http.login(false, "13800000001");
		Activitys_Activity activitys = Robolectric.buildActivity(Activitys_Activity.class).setup().get();
		PullToRefreshListView list = activitys.findViewById(R.id.activitys_list);
		Http.waitFor(() -> rows(list).getCount() == 3);
		// Position 1 is the first data row, because the header is counted. It opens the activity
		// with id 1.
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(activitys).getNextStartedActivity();
		assertEquals(1, detail.getIntExtra("activityId", 0));

		Activity_Details details = Robolectric.buildActivity(Activity_Details.class, detail).setup().get();
		Http.waitFor(() -> "地点：广州天河区".equals(text(details, R.id.details_address)));
		assertEquals("0报名", text(details, R.id.details_count));
		details.findViewById(R.id.details_apply).performClick();
		Intent apply = shadowOf(details).getNextStartedActivity();
		Apply_Actviity form = Robolectric.buildActivity(Apply_Actviity.class, apply).setup().get();
		((EditText) form.findViewById(R.id.editText1)).setText("李明");
		((EditText) form.findViewById(R.id.apply_edi)).setText("13800000001");
		form.findViewById(R.id.send_button).performClick();
		// FlyServer records the code it sent to each phone. The test reads the code from there
		// instead of from an SMS.
		Http.waitFor(() -> FlyServer.lastCode("13800000001") != null);
		((EditText) form.findViewById(R.id.editText2)).setText(FlyServer.lastCode("13800000001"));
		actionButton(form).performClick();
		Http.waitFor(form::isFinishing);
		assertEquals("报名成功", toast());

		My_Activitys mine = Robolectric.buildActivity(My_Activitys.class).setup().get();
		PullToRefreshListView myList = mine.findViewById(R.id.myactivitys_list);
		Http.waitFor(() -> rows(myList).getCount() == 1);
		assertEquals("美国名校申请讲座", text(row(myList, 0), R.id.activitys_title));
		// The sign-up count in My_Activitys shows this sign-up.
		assertEquals("1报名", text(row(myList, 0), R.id.activitys_apply));
		myList.getRefreshableView().performItemClick(null, 1, 0);
		Activity_Details signed = Robolectric.buildActivity(Activity_Details.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		// For an activity the account has already signed up for, the details screen hides the
		// apply button.
		assertEquals(View.GONE, signed.findViewById(R.id.details_apply).getVisibility());
	}

	@Test
	public void aWrongCodeOrMissingFieldsSignUpNobody() {
		// Starts the form directly with activityId 2 and no login.
		Intent intent = new Intent().putExtra("activityId", 2);
		Apply_Actviity form = Robolectric.buildActivity(Apply_Actviity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.editText1)).setText("李明");
		((EditText) form.findViewById(R.id.apply_edi)).setText("13800000001");
		// Submitting without a code is refused with a toast.
		actionButton(form).performClick();
		assertEquals("请用户完善信息", toast());

		form.findViewById(R.id.send_button).performClick();
		Http.waitFor(() -> FlyServer.lastCode("13800000001") != null);
		// Picks a code that is sure to differ from the one sent.
		String wrong = FlyServer.lastCode("13800000001").equals("000000") ? "111111" : "000000";
		((EditText) form.findViewById(R.id.editText2)).setText(wrong);
		actionButton(form).performClick();
		// A wrong code clears the form, shows a toast, keeps the screen open and stores no
		// sign-up.
		Http.waitFor(() -> text(form, R.id.editText1).isEmpty());
		assertEquals("验证码错误", toast());
		assertFalse(form.isFinishing());
		assertEquals(0, server.table("signups").size());

		// My_Activitys without a login ends with the data-error toast.
		Robolectric.buildActivity(My_Activitys.class).setup();
		Http.waitFor(() -> "数据错误".equals(toast()));
	}
}
