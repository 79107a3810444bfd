/*
 * Tests MainActivity's bottom tabs, the popup and upgrade dialog it shows after its startup
 * requests, and its exit dialog on the back key. The fragment a tab shows is read from the
 * R.id.ly_content container, and it depends on whether a student or a consultant is logged in.
 * With nobody logged in, the order, message and me tabs start LoginActivity and leave the home
 * fragment in place. Each test starts from Http.server(), so the server data and the login statics
 * begin fresh.
 */
package com.mitevex.feichuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mitevex.feichuguo.activity.LoginActivity;
import com.mitevex.feichuguo.app.DemoContext;
import com.mitevex.feichuguo.activity.MainActivity;
import com.mitevex.feichuguo.fragment.Fragment_Adviser_Order;
import com.mitevex.feichuguo.fragment.Fragment_CounselorCenter;
import com.mitevex.feichuguo.fragment.Fragment_Home;
import com.mitevex.feichuguo.fragment.Fragment_Message;
import com.mitevex.feichuguo.fragment.Fragment_Student_Order;
import com.mitevex.feichuguo.fragment.Fragment_StudentsCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import flyserver.FlyServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Lets a test change the version the server offers for upgrade.
	 */
	private FlyServer server;

	@Before
	public void setUp() {
		server = Http.server();
	}

	/**
	 * Returns the fragment now in the content container, or null before one is committed.
	 */
	private static Object shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.ly_content);
	}

	/**
	 * Fragment transactions are committed through the main looper, so it is idled after the click;
	 * otherwise shown() could still return the previous tab's fragment.
	 */
	private static void tap(MainActivity main, int tab) {
		main.findViewById(tab).performClick();
		shadowOf(main.getMainLooper()).idle();
	}

	@Test
	public void eachTabShowsItsFragmentForAStudentAndAConsultant() {
		// The login comes before MainActivity is built, so the activity sets up the student's
		// fragments.
		Http.login(false, "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main) instanceof Fragment_Home);
		assertTrue(main.findViewById(R.id.tab_menu_home).isSelected());
		tap(main, R.id.tab_menu_order);
		assertTrue(shown(main) instanceof Fragment_Student_Order);
		assertTrue(main.findViewById(R.id.tab_menu_order).isSelected());
		assertFalse(main.findViewById(R.id.tab_menu_home).isSelected());
		tap(main, R.id.tab_menu_message);
		assertTrue(shown(main) instanceof Fragment_Message);
		tap(main, R.id.tab_menu_me);
		assertTrue(shown(main) instanceof Fragment_StudentsCenter);
		assertTrue(main.findViewById(R.id.tab_menu_me).isSelected());
		tap(main, R.id.tab_menu_home);
		assertTrue(shown(main) instanceof Fragment_Home);

		// a consultant gets the consultant tabs, and "target" opens a tab
		Http.login(true, "13900000001");
		// The ME target opens the me tab directly, and for a consultant that tab holds
		// Fragment_CounselorCenter rather than the student's center.
		Intent intent = new Intent().putExtra("target", MainActivity.ViewerState.ME);
		MainActivity adviser = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertTrue(shown(adviser) instanceof Fragment_CounselorCenter);
		assertTrue(adviser.findViewById(R.id.tab_menu_me).isSelected());
		tap(adviser, R.id.tab_menu_order);
		assertTrue(shown(adviser) instanceof Fragment_Adviser_Order);
	}

	@Test
	public void tabsThatNeedAnAccountOpenLoginWhenNobodyIsLoggedIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The started intent is popped on each pass, so every pass reads only what its own tab
		// started.
		for (int tab : new int[] { R.id.tab_menu_order, R.id.tab_menu_message, R.id.tab_menu_me }) {
			tap(main, tab);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(shown(main) instanceof Fragment_Home);
		}
	}

	@Test
	public void theServersPopupIsShownOnce() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The popup appears only after the server's answer, so the test waits for a dialog before
		// looking at it.
		Http.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertNotNull(popup.findViewById(R.id.popup_image));
		popup.findViewById(R.id.rl_popup_close).performClick();
		assertFalse(popup.isShowing());

		// Clearing the recorded dialogs means a null latest dialog after the second launch shows
		// the popup was not shown again.
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		Http.settle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aNewerVersionShowsTheUpgradeDialogAndTheSameVersionNone() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// With the seed version, no shown dialog (the popup included) may be the upgrade dialog,
		// which is told apart by its version_desc view.
		Http.settle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertNull(d.findViewById(R.id.version_desc));
		}

		server.setUpgrade(2, "修复了一些问题", "http://cdn.app.example:8080/fly/app.apk");
		// Clears the tipDate preference before the relaunch that is expected to show the upgrade
		// dialog.
		DemoContext.getInstance().getSharedPreferences().edit().remove("tipDate").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The latest dialog may be the popup for a while, so the wait holds out for one that has
		// version_desc.
		Http.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.version_desc) != null);
		TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.version_desc);
		assertEquals("修复了一些问题", desc.getText().toString());
	}

	@Test
	public void backOpensTheExitDialogAndCancelKeepsTheAppRunning() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The dialog showing at start is kept, so that after the volume key the test can show no
		// new dialog was opened.
		Dialog shown = ShadowDialog.getLatestDialog();
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertSame(shown, ShadowDialog.getLatestDialog());
		// Back opens the exit dialog. Cancelling dismisses it, and the activity is not finishing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.exit_cancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
	}
}
