package com.mitevex.feichuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitevex.feichuguo.activity.CarListActivity;
import com.mitevex.feichuguo.activity.ExChangeActivity;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.activity.ProductDetailActivity;
import com.mitevex.feichuguo.activity.ProductListActivity;
import com.mitevex.feichuguo.overweioer.AutoTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flyserver.FlyServer;

/** Home tab, product list, product detail and favourites, car rental, exchange rates and web pages. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void homeShowsTheServersSlidesHotProductsAndQuestionsAndItsEntriesOpenTheirScreens() {
		server.table("questions").add(new JSONObject().fluentPut("id", 1).fluentPut("accountId", 1)
				.fluentPut("questionDetail", "英国硕士一年制值得读吗？").fluentPut("questionDateTime", "2025-05-01 10:00:00"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout hot = main.findViewById(R.id.lv_hot_list);
		ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.indicator_default_circle)).getChildAt(0);
		AutoTextView question = main.findViewById(R.id.tv_quick_question);
		Http.waitFor(() -> hot.getChildCount() == 3 && slides.getAdapter().getCount() == 3
				&& "英国硕士一年制值得读吗？".equals(((TextView) question.getCurrentView()).getText().toString()));
		assertEquals("美国本科申请全程服务", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_product_title)).getText());
		assertEquals("澳洲学生签证办理", ((TextView) hot.getChildAt(2).findViewById(R.id.tv_product_title)).getText());

		hot.getChildAt(1).performClick();
		Intent detail = next(main);
		assertEquals(ProductDetailActivity.class.getName(), target(detail));
		assertEquals(2L, detail.getLongExtra("productId", 0));

		slides.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(432, View.MeasureSpec.EXACTLY));
		slides.getChildAt(0).performClick();
		detail = next(main);
		assertEquals(ProductDetailActivity.class.getName(), target(detail));
		assertEquals(1L, detail.getLongExtra("productId", 0));

		main.findViewById(R.id.home_study).performClick();
		Intent list = next(main);
		assertEquals(ProductListActivity.class.getName(), target(list));
		assertEquals(2, list.getIntExtra("product_type", 0));
		main.findViewById(R.id.home_car).performClick();
		assertEquals(CarListActivity.class.getName(), target(next(main)));
		main.findViewById(R.id.home_exchange).performClick();
		assertEquals(ExChangeActivity.class.getName(), target(next(main)));
	}
}
