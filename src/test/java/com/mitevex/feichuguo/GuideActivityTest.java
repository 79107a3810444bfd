/*
 * Checks the first-run guide screen under Robolectric. On a first launch the pager holds three
 * pages with one indicator dot each, and paging moves the highlighted dot. Tapping the page that
 * carries a click listener starts MainActivity. A later launch within the same test goes through
 * WelcomActivity instead, which starts MainActivity only after the main looper has advanced two
 * seconds.
 */
package com.mitevex.feichuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;
import com.mitevex.feichuguo.activity.GuideActivity;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.activity.WelcomActivity;
import com.mitevex.feichuguo.overweioer.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/**
	 * Compares drawables by their ConstantState, which drawables loaded from the same resource
	 * share; so a dot showing point_1 matches a fresh load of point_1 even though the two Drawable
	 * objects differ.
	 */
	private static boolean showsDot(ImageView dot, int resId) {
		Context context = RuntimeEnvironment.getApplication();
		return dot.getDrawable().getConstantState() == context.getDrawable(resId).getConstantState();
	}

	@Test
	public void firstLaunchShowsThreePagesAndTheLastOpensMain() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		AutoScrollViewPager pager = guide.findViewById(R.id.guide);
		LinearLayout dots = guide.findViewById(R.id.container_dot);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(true, showsDot((ImageView) dots.getChildAt(0), R.drawable.point_1));

		// The dots are checked right after setCurrentItem without idling the looper, so the test
		// expects the dot update to happen during the call: point_1 moves to the current page and
		// the others show point_2.
		pager.setCurrentItem(1);
		assertEquals(true, showsDot((ImageView) dots.getChildAt(1), R.drawable.point_1));
		assertEquals(true, showsDot((ImageView) dots.getChildAt(0), R.drawable.point_2));

		pager.setCurrentItem(2);
		// Takes the pager child that has a click listener as the last page; if no child has one,
		// last stays null and performClick throws.
		ImageView last = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				last = (ImageView) pager.getChildAt(i);
			}
		}
		last.performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterLaunchGoesThroughWelcomeToMain() {
		// This first build only makes the next launch a later one, and its controller is dropped.
		Robolectric.buildActivity(GuideActivity.class).setup();
		ActivityController<GuideActivity> second = Robolectric.buildActivity(GuideActivity.class).setup();
		Intent welcome = shadowOf(second.get()).getNextStartedActivity();
		assertEquals(WelcomActivity.class.getName(), welcome.getComponent().getClassName());

		// The welcome screen is built from the exact intent the guide started.
		WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class, welcome).setup().get();
		// Nothing is started at once; the start of MainActivity only appears after the main looper
		// is idled for two seconds of its clock.
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}
}
