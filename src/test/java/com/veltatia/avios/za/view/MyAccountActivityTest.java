/*
 * Robolectric tests for MyAccountActivity: showing the stored login's user, opening the statement
 * page, and reacting when there is no session. The last test runs SessionExpireService beside the
 * open screen and steps the main looper. Because the clock does not move, it pushes the stored
 * last-access time back instead, to see the session end and the expired dialog appear. Tests that
 * need a user log in first through LoginActivityTest.startSession.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.session.SessionExpireService;
import com.veltatia.avios.za.core.session.SessionManager;
import com.veltatia.avios.za.core.utils.PreferencesHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * My Account from the stored login, its pages, and its need for a session; the
 * session ends after the inactivity interval and the open screen shows the expired dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.loadConfiguration();
	}

	@Test
	public void showsStoredUserAndOpensStatement() throws Exception {
		// A started session is needed here; without one the screen shows the expired dialog, as
		// the next test checks.
		LoginActivityTest.startSession();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();

		assertEquals("12 450", text(account, R.id.balance));
		assertEquals("Hello Thandi Mokoena", text(account, R.id.name));
		assertEquals("3081 5521 7740", text(account, R.id.account_number));
		// No dialog at all means the screen accepted the session.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		account.findViewById(R.id.view_recent_activity).performClick();
		Intent page = shadowOf(account).getNextStartedActivity();
		assertEquals(WebBasedActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/mw/my-account/statement", page.getStringExtra("load_url"));
		// The default of true makes this pass only when the extra is present and false.
		assertFalse(page.getBooleanExtra("disable_session_listener", true));
	}

	@Test
	public void withoutSessionShowsExpiredDialogAndOkGoesHome() throws Exception {
		// No startSession here, so the screen opens without a session.
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();

		clickExpiredOk(account);
	}

	@Test
	public void idleSessionExpiresAndOpenScreenShowsExpiredDialog() throws Exception {
		LoginActivityTest.startSession();
		SessionManager sessions = ((AviosApplication) RuntimeEnvironment.getApplication()).getSessionManager();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		// The service is created but never sent a start command; the finally block destroys it
		// even when an assertion fails.
		ServiceController<SessionExpireService> service = Robolectric.buildService(SessionExpireService.class).create();
		try {
			// A check a minute after the last touch leaves the session alive.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
			// Real time passes before idling again, so work finished outside the paused looper is
			// run before the asserts.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(sessions.hasSession());
			assertTrue(ShadowDialog.getShownDialogs().isEmpty());

			// The service reads the wall clock, which Robolectric does not move: the last touch is
			// put back by the inactivity interval instead.
			PreferencesHelper.getInstance().setLastSessionAccessTime(System.currentTimeMillis() - 15 * 60 * 1000);
			// Another minute of looper time lets the next check run and find the last access past
			// the limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
			TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			assertFalse(sessions.hasSession());
			clickExpiredOk(account);
		} finally {
			service.destroy();
		}
	}

	/**
	 * Checks the expired dialog, clicks its OK button and expects Home to be started next.
	 */
	private static void clickExpiredOk(MyAccountActivity account) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(account.getString(R.string.session_expired_dialog), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomeActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	private static String text(MyAccountActivity account, int id) {
		return ((TextView) account.findViewById(id)).getText().toString();
	}
}
