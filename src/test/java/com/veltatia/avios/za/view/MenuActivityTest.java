/*
 * Robolectric tests that click MenuActivity items with and without a logged-in session and check
 * the dialogs, the preferences and the intents started. A session comes from
 * LoginActivityTest.startSession. The login-for-result path is acted out by building LoginActivity
 * from the intent the menu started and handing its result back with receiveResult. Web pages are
 * expected to open with their URL, on the local backend's address, in the load_url extra.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The menu's logout through its two dialogs, booking through login without a session, the
 * social pages in the modal view and rate this app outside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Before
	public void setUp() throws Exception {
		// Loads the backend configuration so the menu's URLs and the login request resolve.
		TestBackend.loadConfiguration();
	}

	@Test
	public void logoutThroughBothDialogsEndsSessionAndGoesHome() throws Exception {
		LoginActivityTest.startSession();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		View logout = menu.findViewById(R.id.logout_container);
		View balance = menu.findViewById(R.id.header_balance_layout);
		assertEquals(View.VISIBLE, logout.getVisibility());
		assertEquals(View.VISIBLE, balance.getVisibility());
		// The expected balance shows a space between digit groups.
		assertEquals("12 450", ((TextView) menu.findViewById(R.id.header_balance)).getText().toString());

		menu.findViewById(R.id.logout).performClick();
		// The first dialog only asks for confirmation; the session survives it, and only the
		// second dialog's positive button ends it.
		clickPositive(menu, R.string.wrn_msg_log_out);
		assertTrue(PreferencesHelper.getInstance().isLoggedIn());
		clickPositive(menu, R.string.logged_out);

		assertFalse(PreferencesHelper.getInstance().isLoggedIn());
		assertEquals(View.GONE, logout.getVisibility());
		// Once logged out, the logout row is GONE, while the balance header is INVISIBLE and so
		// keeps its space in the layout.
		assertEquals(View.INVISIBLE, balance.getVisibility());
		assertEquals(HomeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bookFlightsWithoutSessionLogsInThenOpensThePage() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.book_flights).performClick();
		// Without a session, booking starts LoginActivity for a result instead of opening the
		// page.
		ShadowActivity.IntentForResult forLogin = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
		LoginActivityTest.logIn(login, "thandi", "secret1");
		TestBackend.waitFor(login::isFinishing);
		// Hands the login's result back as Android would; the menu is then expected to start the
		// booking page.
		shadowOf(menu).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(WebBasedActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/mw/redeem-flights", page.getStringExtra("load_url"));
		assertTrue(PreferencesHelper.getInstance().isLoggedIn());
	}

	@Test
	public void socialPagesOpenInModalViewAndRateOutside() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.twitter).performClick();
		// Social links open inside the app in ModalViewActivity rather than in a browser.
		Intent modal = shadowOf(menu).getNextStartedActivity();
		assertEquals(ModalViewActivity.class.getName(), modal.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/social/twitter", modal.getStringExtra("load_url"));

		menu.findViewById(R.id.rate_this_app).performClick();
		Intent rate = shadowOf(menu).getNextStartedActivity();
		// Rate this app leaves the app with an ACTION_VIEW market link for the package.
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.veltatia.avios.za", rate.getDataString());
	}

	/**
	 * Checks that the newest dialog shows the given message, clicks its positive button and idles
	 * the main looper so the click's effect is in place.
	 */
	private static void clickPositive(MenuActivity menu, int messageRes) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(messageRes), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
