package com.mitevex.feichuguo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.mitevex.feichuguo.activity.BaseApplication;
import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.util.Constants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import flyserver.FlyServer;

/** Test helpers: the server replacement, and waiting for the app's HTTP callbacks on the main looper. */
public final class Http {

	private Http() {
	}

	/** Starts the server replacement with its seed data; nobody is logged in (statics outlive a test). */
	public static FlyServer server() {
		FlyServer.start();
		FlyServer.reset();
		BaseApplication.cookieStore = null;
		BaseApplication.MEM = "student";
		BaseApplication.refreshListFlag = "";
		Constants.REQUEST_TAG = "";
		return FlyServer.start();
	}

	/** Runs the main looper for a while, for requests whose answer must change nothing. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Logs in through LoginActivity with the seed password, as a student or (adviser) a consultant. */
	public static void login(boolean adviser, String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((ToggleButton) login.findViewById(R.id.mTogBtn)).setChecked(adviser);
		((EditText) login.findViewById(R.id.login_usertell_edv)).setText(phone);
		((EditText) login.findViewById(R.id.login_userpass_edv)).setText("123456");
		login.findViewById(R.id.activ_login).performClick();
		waitFor(() -> BaseApplication.cookieStore != null);
	}

	/** The activity that a screen started last. */
	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The rows of a list or grid, without a pull-to-refresh list's header. */
	public static ListAdapter rows(AdapterView<?> v) {
		Adapter a = v.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : (ListAdapter) a;
	}

	public static View row(AdapterView<?> v, int i) {
		return rows(v).getView(i, null, v);
	}

	/** Pulls a list down or up as a finger does: the list shows that it refreshes, and its listener is called. */
	public static <T extends View> void pull(PullToRefreshBase<T> list, OnRefreshListener2<T> listener, boolean down) {
		list.setRefreshing(false);
		if (down) {
			listener.onPullDownToRefresh(list);
		} else {
			listener.onPullUpToRefresh(list);
		}
	}

	/** Whether the list view was told of its adapter's rows as they are now (else its next layout throws). */
	public static boolean told(PullToRefreshBase<? extends AbsListView> list) {
		return list.getRefreshableView().getCount() == list.getRefreshableView().getAdapter().getCount();
	}

	/** The text of the app's latest toast (MineToast keeps one Toast whose view shows it). */
	public static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
	}

	/**
	 * Runs the main looper until the condition holds (the requests answer on other threads); a condition
	 * that throws, say on a list still being reloaded, counts as not yet.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		RuntimeException last = null;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				last = e;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		if (last != null) {
			throw last;
		}
		fail("timed out waiting");
	}
}
