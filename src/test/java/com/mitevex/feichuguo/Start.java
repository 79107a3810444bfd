/*
 * Drives the app under Robolectric: it builds the launcher activity, taps the guide's clickable
 * pages, builds the activity that tap started and pumps the main looper, and print and collect
 * dump the visible text of each screen between steps. FlyServer is started before the first
 * activity is built and stopped after the last print.
 */
package com.mitevex.feichuguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.mitevex.feichuguo.overweioer.AutoScrollViewPager;

import flyserver.FlyServer;

/**
 * The start example: starts the server replacement, launches the manifest's launcher activity as
 * Android would, follows the activities it starts and prints what each screen shows.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		FlyServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start and resume, and the class built is
		// whichever one the launch intent's component names.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		print(activity);
		// the guide: tap the last page
		AutoScrollViewPager pager = activity.findViewById(R.id.guide);
		pager.setCurrentItem(2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		// This is null if the taps started nothing, and then the build below throws.
		Intent next = shadowOf(activity).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// This waits about one second in 20 ms steps, and each pass runs pending main-thread
		// messages, such as the callbacks HttpUtils posts from its worker threads.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		print(main);
		FlyServer.stop();
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		System.out.println(text);
	}

	private static void collect(View view, StringBuilder text) {
		// A hidden or gone view ends the walk there, so none of its children's text is printed
		// either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Non-empty texts are appended in depth-first order, each followed by " | ", so two labels
		// give "A | B | ".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
