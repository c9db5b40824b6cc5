/*
 * Robolectric tests that drive LoginActivity through its username, password, remember-me and login
 * views against the local backend that TestBackend serves, then check the dialogs shown, the state
 * kept by PreferencesHelper and the activity started next. setUp loads the backend configuration
 * before each test so the service URLs resolve. The login answer arrives some time after the
 * click, so tests poll with TestBackend.waitFor rather than asserting at once. The static helpers
 * startSession and logIn are also used by the menu and account tests to get a logged-in user.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login against the backend, its warnings and its failure, remember me, the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Application context used to resolve the string resources that dialog texts are compared
	 * with.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestBackend.loadConfiguration();
	}

	/** Logs thandi in as LoginTask does: stores the backend's answer and starts the session. */
	static void startSession() throws Exception {
		// The login URL template takes the username and then the password as format arguments; it
		// only resolves once the configuration is loaded, which each caller's setUp does first.
		String url = String.format(PreferencesHelper.getInstance().getUrl(AviosUrlKeys.LOGIN_WS_URL), "thandi", "secret1");
		PreferencesHelper.getInstance().setLoginResponse(new HttpDataClient().getData(url));
		((AviosApplication) RuntimeEnvironment.getApplication()).getSessionManager().startUserSession();
	}

	/**
	 * Fills both fields and clicks login without waiting, so the caller must poll for the outcome
	 * itself.
	 */
	static void logIn(LoginActivity login, String username, String password) {
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btn_log_in).performClick();
	}

	@Test
	public void goodLoginStartsSessionRemembersUserAndOpensNextScreen() throws Exception {
		Intent intent = new Intent(ctx, LoginActivity.class).putExtra(LoginActivity.NEXT_ACTIVITY_EXTRA, MyAccountActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((CheckBox) login.findViewById(R.id.remember_me)).setChecked(true);
		logIn(login, "thandi", "secret1");
		// Checked straight after the click, before any wait, while the request is still
		// outstanding.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// isFinishing turning true marks a handled login, so polling it waits out the request.
		TestBackend.waitFor(login::isFinishing);

		assertEquals(MyAccountActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		PreferencesHelper prefs = PreferencesHelper.getInstance();
		assertTrue(prefs.isLoggedIn());
		assertEquals("Thandi Mokoena", prefs.getLoginResponse().getUser().getName());
		assertTrue(prefs.isRemembered());
		assertEquals("thandi", prefs.getLogin());

		// The remembered pair fills the next login screen.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// This screen gets no extra and nothing is typed into it, so both values can only come
		// from what the first login remembered.
		assertEquals("secret1", ((EditText) again.findViewById(R.id.password)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.remember_me)).isChecked());
	}

	@Test
	public void badPairShowsWrongCredentialsAndEmptyFieldsTheEmptyWarning() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "thandi", "");
		assertWarning(R.string.empty_credentials_dialog);
		clickOk();

		logIn(login, "thandi", "wrong");
		// The warning replaces the progress dialog, so waiting until the latest dialog is
		// something else waits for the backend's answer.
		TestBackend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertWarning(R.string.wrong_username_or_password_dialog_dialog);
		assertFalse(PreferencesHelper.getInstance().isLoggedIn());
		assertFalse(login.isFinishing());

		// closed with back, the next warning still shows its own message
		ShadowDialog.getLatestDialog().onBackPressed();
		// Runs the dismissal queued on the main looper before the next click.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		logIn(login, "", "wrong");
		assertWarning(R.string.empty_credentials_dialog);
	}

	@Test
	public void transportFailureShowsServerErrorDialog() throws Exception {
		// With the backend stopped the request fails in transport; the finally block restarts it
		// so later tests find it running.
		TestBackend.stop();
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			logIn(login, "thandi", "secret1");
			TestBackend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
			assertEquals(ctx.getString(R.string.server_error_occured_dialog_title),
					shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
			assertFalse(PreferencesHelper.getInstance().isLoggedIn());
		} finally {
			TestBackend.start();
		}
	}

	/**
	 * Checks that the newest dialog is showing and that its message equals the given string
	 * resource.
	 */
	private void assertWarning(int messageRes) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(ctx.getString(messageRes), shadowOf(dialog).getMessage().toString());
	}

	private static void clickOk() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idling runs the work the click queued on the main looper, so its effects are in place
		// before the caller goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
