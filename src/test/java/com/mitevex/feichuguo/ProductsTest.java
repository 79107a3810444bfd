/*
 * Robolectric tests that drive the app's home, product, favourite, car, exchange and web screens
 * against a FlyServer built by Http.server(). Where a test needs particular data it seeds the
 * server's tables with JSONObject rows; otherwise it relies on rows the server already holds. Each
 * test builds an activity and waits with Http.waitFor until asynchronous loads have filled its
 * views. It then taps views and checks the Intent taken from next, comparing the component class
 * and extras, and some tests read server tables back to confirm what a tap wrote. Static fields on
 * screen classes and on BaseApplication are set inside tests, because static state outlives any
 * one activity instance.
 */
package com.mitevex.feichuguo;

import static com.mitevex.feichuguo.Http.next;
import static com.mitevex.feichuguo.Http.row;
import static com.mitevex.feichuguo.Http.rows;
import static com.mitevex.feichuguo.Http.told;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.Supplier;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitevex.feichuguo.activity.ActivityMyLuckyMoney;
import com.mitevex.feichuguo.activity.ActivityProductLuckyMoney;
import com.mitevex.feichuguo.activity.Activity_Order_Detail;
import com.mitevex.feichuguo.activity.Activity_SeekCounselor;
import com.mitevex.feichuguo.activity.Activity_WEB_URL;
import com.mitevex.feichuguo.activity.Activitys_Activity;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.CarListActivity;
import com.mitevex.feichuguo.activity.Currency_List_Activity;
import com.mitevex.feichuguo.activity.DriverCityActivity;
import com.mitevex.feichuguo.activity.ExChangeActivity;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.activity.My_Favorite_Activity;
import com.mitevex.feichuguo.activity.ProductDetailActivity;
import com.mitevex.feichuguo.activity.ProductListActivity;
import com.mitevex.feichuguo.activity.QuestionAnswerListActivity;
import com.mitevex.feichuguo.activity.QuestionListActivity;
import com.mitevex.feichuguo.activity.StudyAbroadInfor_Activity;
import com.mitevex.feichuguo.overweioer.AutoTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import flyserver.FlyServer;

/** Home tab, product list, product detail and favourites, car rental, exchange rates and web pages. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	/**
	 * Set before every test by setUp; tests add rows to its named tables and read the tables back
	 * to check what the screens wrote.
	 */
	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	/**
	 * Returns the class name of the intent's explicit component; getComponent() is null for an
	 * implicit intent, so such an intent makes this throw and fails the test.
	 */
	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void homeShowsTheServersSlidesHotProductsAndQuestionsAndItsEntriesOpenTheirScreens() {
		// Seeds one question so the rotating quick-question view has a known text to show.
		server.table("questions").add(new JSONObject().fluentPut("id", 1).fluentPut("accountId", 1)
				.fluentPut("questionDetail", "英国硕士一年制值得读吗？").fluentPut("questionDateTime", "2025-05-01 10:00:00"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout hot = main.findViewById(R.id.lv_hot_list);
		// The slide pager is taken as the first child of the indicator container, so any other
		// first child there makes this cast fail.
		ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.indicator_default_circle)).getChildAt(0);
		AutoTextView question = main.findViewById(R.id.tv_quick_question);
		// Waits for three hot products, three slides and the seeded question; the products and
		// slides are not seeded here, so they come from rows the server already holds.
		Http.waitFor(() -> hot.getChildCount() == 3 && slides.getAdapter().getCount() == 3
				&& "英国硕士一年制值得读吗？".equals(((TextView) question.getCurrentView()).getText().toString()));
		assertEquals("美国本科申请全程服务", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_product_title)).getText());
		assertEquals("澳洲学生签证办理", ((TextView) hot.getChildAt(2).findViewById(R.id.tv_product_title)).getText());

		// Rows keep the server's order: row 0 shows product 1's title (as checked in the ordering
		// test) and row 2 shows product 3's (as in the favourites test), so the middle row opens
		// product 2.
		hot.getChildAt(1).performClick();
		Intent detail = next(main);
		assertEquals(ProductDetailActivity.class.getName(), target(detail));
		assertEquals(2L, detail.getLongExtra("productId", 0));

		// ViewPager creates its page views while measuring, so it is measured at a fixed 1080x432
		// before a page child can be clicked.
		slides.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(432, View.MeasureSpec.EXACTLY));
		slides.getChildAt(0).performClick();
		detail = next(main);
		assertEquals(ProductDetailActivity.class.getName(), target(detail));
		assertEquals(1L, detail.getLongExtra("productId", 0));

		// Jumping without animation to the third slide and measuring again creates pages around
		// it. Which child holds the web slide is not fixed, so every child is clicked and the last
		// web intent seen is kept; if none opens a web page, web stays null and the next line
		// throws.
		slides.setCurrentItem(2, false);
		slides.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(432, View.MeasureSpec.EXACTLY));
		Intent web = null;
		for (int i = 0; i < slides.getChildCount(); i++) {
			slides.getChildAt(i).performClick();
			Intent opened = next(main);
			web = Activity_WEB_URL.class.getName().equals(target(opened)) ? opened : web;
		}
		assertEquals("http://cdn.app.example:8080/fly/about.html", web.getStringExtra("url"));
		assertEquals("飞出国", web.getStringExtra("title"));

		// The study tile opens the product list with product_type 2, the same type the list test
		// seeds its products with.
		main.findViewById(R.id.home_study).performClick();
		Intent list = next(main);
		assertEquals(ProductListActivity.class.getName(), target(list));
		assertEquals(2, list.getIntExtra("product_type", 0));
		// Parallel arrays: each tile id must sit at the same index as the activity class it is
		// expected to open.
		int[] tiles = { R.id.home_car, R.id.home_exchange, R.id.home_activity, R.id.home_question, R.id.home_consultant };
		Class<?>[] screens = { CarListActivity.class, ExChangeActivity.class, Activitys_Activity.class,
				QuestionListActivity.class, Activity_SeekCounselor.class };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), target(next(main)));
		}
	}

	@Test
	public void theQuickQuestionOpensTheQuestionOnScreenAlsoAfterTheListWraps() {
		// Two questions make the rotating view move on from its first text, so the click below
		// must open whichever question is shown rather than a fixed one.
		String[] asked = { "英国硕士一年制值得读吗？", "澳洲读研要准备什么？" };
		for (int i = 0; i < asked.length; i++) {
			server.table("questions").add(new JSONObject().fluentPut("id", i + 1).fluentPut("accountId", 1)
					.fluentPut("questionDetail", asked[i]).fluentPut("questionDateTime", "2025-05-0" + (i + 1) + " 10:00:00"));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AutoTextView question = main.findViewById(R.id.tv_quick_question);
		Supplier<String> shown = () -> ((TextView) question.getCurrentView()).getText().toString();
		// Both seeded questions end with a full-width question mark, so this waits until one of
		// them is displayed.
		Http.waitFor(() -> shown.get().endsWith("？"));
		String first = shown.get();
		// Waits for a rotation to the other question; with only two questions, a second rotation
		// would wrap back to the first.
		Http.waitFor(() -> !first.equals(shown.get()));
		question.performClick();
		Intent opened = next(main);
		assertEquals(QuestionAnswerListActivity.class.getName(), target(opened));
		// Compares with the text shown at click time, so the click has to follow the rotation,
		// including after a wrap.
		assertEquals(shown.get(), opened.getStringExtra("questionDetail"));
	}

	/**
	 * Depth-first search of a view tree that returns the first WebView found, or null when there
	 * is none; it finds the dialog's web content without knowing its layout ids.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		// The instanceof check in the loop condition makes a plain View end the search after zero
		// iterations.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	@Test
	public void aCountryFilterChangesTheProductsAndPullUpLoadsTheNextPage() {
		// Twenty type-2 products of nation 1 with ids 100 to 119; the first load shows these 20,
		// and a pull-up adds 2 more type-2 products the server already holds, giving 22.
		for (int i = 0; i < 20; i++) {
			server.table("products").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("type", 2).fluentPut("nationId", 1)
					.fluentPut("title", "美国研究生申请 " + i).fluentPut("venderName", "王芳").fluentPut("discount", "1000"));
		}
		ActivityController<ProductListActivity> c = Robolectric.buildActivity(ProductListActivity.class,
				new Intent().putExtra("product_type", 2)).setup();
		ProductListActivity list = c.get();
		PullToRefreshGridView grid = list.findViewById(R.id.pull_refresh_grid);
		GridView cells = grid.getRefreshableView();
		Spinner filter = list.findViewById(R.id.spinner_filter);
		// The filter is ready once it holds 6 entries, with the all-countries entry first.
		Http.waitFor(() -> filter.getCount() == 6 && rows(cells).getCount() == 20);
		assertEquals("全部国家", filter.getItemAtPosition(0));
		list.onPullUpToRefresh(grid);
		Http.waitFor(() -> rows(cells).getCount() == 22);

		// setSelection with animate false picks the third entry; only one product then matches,
		// and it is product 2.
		filter.setSelection(2, false);
		Http.waitFor(() -> rows(cells).getCount() == 1);
		cells.performItemClick(row(cells, 0), 0, 0);
		Intent detail = next(list);
		assertEquals(ProductDetailActivity.class.getName(), target(detail));
		assertEquals(2L, detail.getLongExtra("productId", 0));
		// A pull-down after filtering keeps the filter, so the count stays at 1 instead of going
		// back to 22. settle lets pending loads finish first, since waitFor cannot wait for a
		// value that does not change.
		list.onPullDownToRefresh(grid);
		Http.settle();
		assertEquals(1, rows(cells).getCount());
	}

	@Test
	public void theLanguageAndWritTypesFilterByTheirDictionaryAndAnEmptyResultShowsTheEmptyPage() {
		// product_type 8 fills its filter from its own dictionary: 3 entries, with one product
		// matching the default selection.
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class,
				new Intent().putExtra("product_type", 8)).setup().get();
		GridView cells = ((PullToRefreshGridView) list.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		Spinner filter = list.findViewById(R.id.spinner_filter);
		Http.waitFor(() -> filter.getCount() == 3 && rows(cells).getCount() == 1);
		assertEquals("个人陈述", filter.getItemAtPosition(1));
		filter.setSelection(2, false);
		// The third entry matches nothing; the empty-page view becoming visible is the signal, and
		// the grid then has zero rows.
		Http.waitFor(() -> list.findViewById(R.id.lv_list_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(cells).getCount());

		ProductListActivity language = Robolectric.buildActivity(ProductListActivity.class,
				new Intent().putExtra("product_type", 4)).setup().get();
		Spinner languages = language.findViewById(R.id.spinner_filter);
		Http.waitFor(() -> languages.getCount() == 3);
		assertEquals("雅思", languages.getItemAtPosition(1));
	}

	@Test
	public void aStudentFavouritesAProductAndOrdersItThroughTheConfirmation() {
		// Logs in with this phone number; the stored order later records studentId 1 for this
		// account.
		Http.login(false, "13800000001");
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("productId", 1L)).setup().get();
		TextView title = detail.findViewById(R.id.txt_product_title);
		Button favourite = detail.findViewById(R.id.btn_favorite);
		Http.waitFor(() -> "美国本科申请全程服务".equals(title.getText().toString()));
		assertEquals("¥32800", ((TextView) detail.findViewById(R.id.txt_product_price)).getText().toString());
		assertEquals("收藏", favourite.getText().toString());
		favourite.performClick();
		Http.waitFor(() -> "已收藏".equals(favourite.getText().toString()));
		// The favourite row written to the server carries product 1.
		assertEquals(1, server.table("favorites").getJSONObject(0).getIntValue("productId"));

		detail.findViewById(R.id.btn_order).performClick();
		// Ordering opens an AlertDialog whose embedded WebView loads the pay-applying page for
		// this product id.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		WebView tip = webView(confirm.getWindow().getDecorView());
		assertEquals("http://cdn.app.example:8080/fly/serversRedirect.do?action=toPayApplying&productId=1", shadowOf(tip).getLastLoadedUrl());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming writes the order; waiting until an activity has started marks the point at
		// which the order row exists.
		Http.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent order = next(detail);
		assertEquals(Activity_Order_Detail.class.getName(), target(order));
		JSONObject stored = server.table("orders").getJSONObject(0);
		assertEquals(stored.getLongValue("id"), order.getLongExtra("orderId", 0));
		assertEquals(1, stored.getIntValue("productId"));
		assertEquals(1, stored.getIntValue("studentId"));
		// adviserId 2 is not passed by the test, so it comes from the server's data for product 1.
		// No voucher was picked, so redpacketId is absent.
		assertEquals(2, stored.getIntValue("adviserId"));
		assertTrue(stored.get("redpacketId") == null);
	}

	@Test
	public void aStudentPicksAVoucherForTheOrderAndItIsUsedUp() {
		Http.login(false, "13800000001");
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("productId", 1L)).setup().get();
		Http.waitFor(() -> ((TextView) detail.findViewById(R.id.txt_product_title)).length() > 0);
		detail.findViewById(R.id.btn_order).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView voucher = confirm.findViewById(R.id.txt_redpacket);
		voucher.performClick();
		Intent choose = next(detail);
		// The voucher picker is built from the intent the detail screen started. Its result is
		// handed back by hand with receiveResult, because separately built activities do not pass
		// results to each other.
		ActivityProductLuckyMoney pick = Robolectric.buildActivity(ActivityProductLuckyMoney.class, choose).setup().get();
		ListView vouchers = ((PullToRefreshListView) pick.findViewById(R.id.listView)).getRefreshableView();
		Http.waitFor(() -> rows(vouchers).getCount() == 1);
		row(vouchers, 0).performClick();
		shadowOf(detail).receiveResult(choose, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// The dialog's voucher line now shows the picked voucher's amount, 1000.
		assertEquals("代金券：¥1000", voucher.getText().toString());

		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Http.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		JSONObject order = server.table("orders").getJSONObject(0);
		// The order records voucher id 2. The first fragment of the user's voucher screen then
		// lists a single voucher with a different title.
		assertEquals(2, order.getIntValue("redpacketId"));
		ActivityMyLuckyMoney mine = Robolectric.buildActivity(ActivityMyLuckyMoney.class).setup().get();
		ListView unused = ((PullToRefreshListView) mine.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.listView)).getRefreshableView();
		Http.waitFor(() -> rows(unused).getCount() == 1);
		assertEquals("新人红包", ((TextView) row(unused, 0).findViewById(R.id.txt_title)).getText().toString());
	}

	@Test
	public void favouritingAgainRemovesItAndNobodyLoggedInIsSentToLogin() {
		// A favourite for product 2 owned by account 1; a guest must still see the plain favourite
		// label.
		server.table("favorites").add(new JSONObject().fluentPut("id", 1).fluentPut("accountId", 1).fluentPut("productId", 2));
		ProductDetailActivity guest = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("productId", 2L)).setup().get();
		Button guestFavourite = guest.findViewById(R.id.btn_favorite);
		Http.waitFor(() -> "收藏".equals(guestFavourite.getText().toString())
				&& ((TextView) guest.findViewById(R.id.txt_product_title)).length() > 0);
		// Ordering without a login opens LoginActivity instead of the confirmation dialog.
		guest.findViewById(R.id.btn_order).performClick();
		assertEquals(LoginActivity.class.getName(), target(next(guest)));

		Http.login(false, "13800000001");
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("productId", 2L)).setup().get();
		Button favourite = detail.findViewById(R.id.btn_favorite);
		// Logged in as account 1, the seeded favourite shows as favourited, and a second tap
		// removes its row from the server table.
		Http.waitFor(() -> "已收藏".equals(favourite.getText().toString()));
		favourite.performClick();
		Http.waitFor(() -> "收藏".equals(favourite.getText().toString()));
		assertTrue(server.table("favorites").isEmpty());
	}

	@Test
	public void favouritesListWhatTheUserFavouritedAndATapOpensTheProduct() {
		Http.login(false, "13800000001");
		// Only the account-1 row belongs to the logged-in user. The account-2 row must be left
		// out, leaving one row, for product 3.
		server.table("favorites").add(new JSONObject().fluentPut("id", 1).fluentPut("accountId", 1).fluentPut("productId", 3));
		server.table("favorites").add(new JSONObject().fluentPut("id", 2).fluentPut("accountId", 2).fluentPut("productId", 1));
		My_Favorite_Activity favourites = Robolectric.buildActivity(My_Favorite_Activity.class).setup().get();
		PullToRefreshListView pull = favourites.findViewById(R.id.favorite_list);
		ListView list = pull.getRefreshableView();
		Http.waitFor(() -> rows(list).getCount() == 1);
		View first = row(list, 0);
		assertEquals("澳洲学生签证办理", ((TextView) first.findViewById(R.id.txt_product_title)).getText().toString());
		first.performClick();
		Intent detail = next(favourites);
		assertEquals(ProductDetailActivity.class.getName(), target(detail));
		assertEquals(3L, detail.getLongExtra("productId", 0));

		// a pull-down tells the list of its emptied rows at once, and a refused answer ends it
		BaseApplication.cookieStore = null;
		Http.pull(pull, favourites, true);
		assertTrue(told(pull));
		// This wait ends only if the failure path also stops the refresh indicator.
		Http.waitFor(() -> !pull.isRefreshing());
	}

	@Test
	public void carRentalListsTheDriversOfTheCityPicked() {
		// The static city selection is cleared first, so no earlier choice narrows the list; with
		// no city picked, four drivers load.
		CarListActivity.cityId = 0;
		CarListActivity.cityName = "";
		ActivityController<CarListActivity> c = Robolectric.buildActivity(CarListActivity.class).setup();
		CarListActivity cars = c.get();
		PullToRefreshListView pull = cars.findViewById(R.id.favorite_list);
		ListView list = pull.getRefreshableView();
		Http.waitFor(() -> rows(list).getCount() == 4);
		// A pull-down reloads the same four drivers and notifies the list at once.
		Http.pull(pull, cars, true);
		assertTrue(told(pull));
		Http.waitFor(() -> rows(list).getCount() == 4);
		Button city = cars.findViewById(R.id.actionbar_button);
		city.performClick();
		assertEquals(DriverCityActivity.class.getName(), target(next(cars)));

		// The picker is built on its own; its first nation lists two cities, and tapping the first
		// one finishes the picker.
		DriverCityActivity picker = Robolectric.buildActivity(DriverCityActivity.class).setup().get();
		LinearLayout nations = picker.findViewById(R.id.lv_detail);
		Http.waitFor(() -> nations.getChildCount() == 3);
		ViewGroup usa = nations.getChildAt(0).findViewById(R.id.ll_driver_city_city);
		assertEquals("美国", ((TextView) nations.getChildAt(0).findViewById(R.id.tv_driver_city_nation)).getText().toString());
		assertEquals(2, usa.getChildCount());
		usa.getChildAt(0).performClick();
		assertTrue(picker.isFinishing());

		// Pausing and resuming the list makes it reload for the picked city, which narrows the
		// four drivers to two and updates the button text.
		c.pause().resume();
		Http.waitFor(() -> rows(list).getCount() == 2);
		assertEquals("纽约", city.getText().toString());
		assertEquals("张师傅", ((TextView) row(list, 0).findViewById(R.id.driver_name)).getText().toString());
	}

	@Test
	public void exchangeConvertsBothWaysAndPickingACurrencySwitchesTheRate() {
		// Static flag set to false before the screen is built, since any value left in it outlives
		// earlier tests.
		ExChangeActivity.doFlag = false;
		ActivityController<ExChangeActivity> c = Robolectric.buildActivity(ExChangeActivity.class).setup();
		ExChangeActivity exchange = c.get();
		EditText cny = exchange.findViewById(R.id.et_from_money);
		EditText foreign = exchange.findViewById(R.id.et_to_money);
		// The default pair shows 100 foreign units as 471.60 CNY, a rate of 4.716 per unit.
		Http.waitFor(() -> "471.60".equals(cny.getText().toString()));
		assertEquals("100", foreign.getText().toString());
		// A lone dot converts to 0 instead of failing to parse.
		foreign.setText(".");
		assertEquals("0", cny.getText().toString());
		// 200 × 4.716 = 943.20, written with two decimals.
		foreign.setText("200");
		assertEquals("943.20", cny.getText().toString());
		// Focus moves to the CNY field so that its edits drive the conversion the other way. 943.2
		// / 4.716 = 200, checked within 0.1 because the reverse result's format is not asserted.
		cny.requestFocus();
		cny.setText(".");
		assertEquals("0", foreign.getText().toString());
		cny.setText("943.2");
		assertEquals(200, Double.parseDouble(foreign.getText().toString()), 0.1);

		exchange.findViewById(R.id.rl_to_memo).performClick();
		assertEquals(Currency_List_Activity.class.getName(), target(next(exchange)));
		Currency_List_Activity currencies = Robolectric.buildActivity(Currency_List_Activity.class).setup().get();
		ListView list = ((PullToRefreshListView) currencies.findViewById(R.id.favorite_list)).getRefreshableView();
		// The first currency row is USD. After resume, 100 USD shows as 718.20 CNY, a rate of
		// 7.182.
		row(list, 0).performClick();
		assertTrue(currencies.isFinishing());
		c.pause().resume();
		assertEquals("USD", ((TextView) exchange.findViewById(R.id.tv_to_memo)).getText().toString());
		assertEquals("100", foreign.getText().toString());
		assertEquals("718.20", cny.getText().toString());
	}

	@Test
	public void webScreensLoadTheirUrl() {
		// With a title and a url, the page loads that url and shows the title in the action bar.
		Activity_WEB_URL page = Robolectric.buildActivity(Activity_WEB_URL.class, new Intent()
				.putExtra("title", "飞出国").putExtra("url", "http://cdn.app.example:8080/fly/about.html")).setup().get();
		assertEquals("http://cdn.app.example:8080/fly/about.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("飞出国", ((TextView) page.findViewById(R.id.actionbar_title)).getText().toString());
		// With type "1" and no url, the page loads the toServers redirect instead, and the
		// study-abroad info screen loads toApplying without any extras.
		Activity_WEB_URL terms = Robolectric.buildActivity(Activity_WEB_URL.class, new Intent().putExtra("type", "1")).setup().get();
		assertEquals("http://cdn.app.example:8080/fly/serversRedirect.do?action=toServers",
				shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
		StudyAbroadInfor_Activity info = Robolectric.buildActivity(StudyAbroadInfor_Activity.class).setup().get();
		assertEquals("http://cdn.app.example:8080/fly/serversRedirect.do?action=toApplying",
				shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
