/*
 * Robolectric tests for the maintenance screen opened over SplashActivity or HomeActivity when the
 * backend configuration turns maintenance on or carries a version message for this app version.
 * Each test edits config.json in the backend's folder through editConfig, and tearDown writes the
 * original bytes back. Robolectric does not run the activity stack on its own, so helpers act it
 * out: maintenanceScreenOver catches the start-for-result and builds the screen, runStartedService
 * runs the MaintenanceService start that a click or a return to the foreground asks for,
 * returnResult hands the screen's result back to the opener, and waitForStart then finds what the
 * opener started.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veltatia.app_upgrade_lib.BaseMaintenanceFragmentActivity;
import com.veltatia.app_upgrade_lib.VersionControlUtils;
import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.service.MaintenanceService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Maintenance and version messages from the backend's configuration open MaintenanceActivity
 * over the screen in front, whose result lets the app go on or leave.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceActivityTest {

	/**
	 * Exact text in the stored configuration that editConfig swaps to turn maintenance on; if the
	 * spacing in config.json differed, the swap would match nothing.
	 */
	private static final String MAINTENANCE_OFF = "\"maintenance\": false";
	private static final String MAINTENANCE_ON = "\"maintenance\": true";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every service controller built here, kept so tearDown can destroy it.
	 */
	private final List<ServiceController<MaintenanceService>> services = new ArrayList<>();
	private File config;
	/**
	 * Original config.json bytes read in setUp; every edit starts from them and tearDown restores
	 * them.
	 */
	private byte[] configData;
	/**
	 * Intent the opener started the maintenance screen with, set by maintenanceScreenOver and
	 * handed back in returnResult.
	 */
	private Intent request;

	@Before
	public void setUp() throws Exception {
		// TestBackend.start returns the folder it serves from; config.json there is the
		// configuration the app loads.
		config = new File(TestBackend.start(), "config.json");
		configData = Files.readAllBytes(config.toPath());
	}

	@After
	public void tearDown() throws Exception {
		Files.write(config.toPath(), configData);
		// Services are destroyed after the configuration is restored, so none outlives its test.
		for (ServiceController<MaintenanceService> service : services) {
			service.destroy();
		}
	}

	@Test
	public void maintenanceStaysUntilAReloadFindsItEndedThenSplashGoesHome() throws Exception {
		editConfig(MAINTENANCE_OFF, MAINTENANCE_ON);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		ActivityController<MaintenanceActivity> screen = maintenanceScreenOver(splash);
		MaintenanceActivity maintenance = screen.get();
		TextView message = maintenance.findViewById(R.id.message);
		View progress = maintenance.findViewById(R.id.progressBar);
		assertEquals("The Avios app is being updated. Please try again shortly.", message.getText().toString());

		// Still on at the reload: the backend's current message, the progress ends.
		editConfig(MAINTENANCE_OFF, MAINTENANCE_ON, "Please try again shortly.", "Back at noon.");
		reload(maintenance);
		// Right after the reload click the progress bar shows; it goes GONE once the service's
		// load has finished.
		assertEquals(View.VISIBLE, progress.getVisibility());
		TestBackend.waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals("The Avios app is being updated. Back at noon.", message.getText().toString());
		assertFalse(maintenance.isFinishing());

		// With no pairs, editConfig writes the original bytes, so maintenance is off again.
		editConfig();
		reload(maintenance);
		TestBackend.waitFor(maintenance::isFinishing);
		// The screen closes with RESULT_OK once a reload finds maintenance ended.
		assertEquals(Activity.RESULT_OK, shadowOf(maintenance).getResultCode());
		// The splash only acts on the result once returnResult delivers it.
		returnResult(splash, screen);
		waitForStart(opens(HomeActivity.class));
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void versionMessageCancelReturnsOkAndSplashGoesHome() throws Exception {
		ActivityController<SplashActivity> splash = splashWithVersionMessage(false);
		ActivityController<MaintenanceActivity> screen = maintenanceScreenOver(splash);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Please upgrade.", shadowOf(dialog).getMessage().toString());

		// Cancel on a non-forced message finishes the screen at once with RESULT_OK.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
		returnResult(splash, screen);
		waitForStart(opens(HomeActivity.class));
	}

	@Test
	public void forcedVersionMessageHasNoCancelAndCannotBeDismissed() throws Exception {
		ActivityController<SplashActivity> splash = splashWithVersionMessage(true);
		ActivityController<MaintenanceActivity> screen = maintenanceScreenOver(splash);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// A forced upgrade hides the negative button, and back leaves the dialog showing.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		// Upgrade opens the URL and leaves without an OK result: the splash closes.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// Upgrade starts an implicit ACTION_VIEW intent, which has no component, so it is matched
		// by its action.
		Intent upgrade = waitForStart(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertTrue(upgrade.getDataString().endsWith("/mw/upgrade?target=external"));
		// RESULT_CANCELED is what makes the splash close instead of going home.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).getResultCode());
		returnResult(splash, screen);
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void backInForegroundRechecksAndCancelledMaintenanceGoesToMain() throws Exception {
		// Robolectric keeps static state between tests, and earlier tests leave screens started.
		for (String name : new String[] {"startedCount", "wasInBackground"}) {
			// Resets two static fields of the base activity through reflection: startedCount to 0
			// and wasInBackground to false.
			Field field = BaseMaintenanceFragmentActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("startedCount") ? 0 : false);
		}
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(app, HomeActivity.class).putExtra(HomeActivity.BANNERS_EXTRA, new ArrayList<>())).setup();
		// Pausing and stopping, then restarting and resuming, takes the app through the background
		// and back; the test expects that return to ask for a MaintenanceService run.
		home.pause().stop();
		editConfig(MAINTENANCE_OFF, MAINTENANCE_ON);
		home.restart().resume();
		runStartedService();

		ActivityController<MaintenanceActivity> screen = maintenanceScreenOver(home);
		// Back on the maintenance screen gives RESULT_CANCELED, after which home is expected to
		// start SplashActivity with FLAG_ACTIVITY_CLEAR_TOP and finish.
		screen.get().onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).getResultCode());
		returnResult(home, screen);
		Intent main = waitForStart(opens(SplashActivity.class));
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(home.get().isFinishing());
	}

	/**
	 * Applies (old, new) pairs in order to the original configuration text and writes the result.
	 * Every call starts from configData, so earlier edits are dropped. String.replace changes
	 * every match, and an odd count of arguments throws ArrayIndexOutOfBoundsException at the last
	 * one. Example: editConfig(MAINTENANCE_OFF, MAINTENANCE_ON) turns "maintenance": false into
	 * "maintenance": true.
	 */
	private void editConfig(String... replacements) throws Exception {
		String json = new String(configData, StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			json = json.replace(replacements[i], replacements[i + 1]);
		}
		Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	private ActivityController<SplashActivity> splashWithVersionMessage(boolean forced) throws Exception {
		// The URL keeps the {host} placeholder as written; the forced test checks only its path
		// and query.
		String entry = "{\"showMessage\": true, \"message\": \"Please upgrade.\", \"forceToUpgrade\": " + forced
				+ ", \"url\": \"http://{host}/mw/upgrade?target=external\"}";
		// Puts an entry keyed by the installed app version first in the versionControl object; the
		// comma after it relies on that object already holding an entry.
		editConfig("\"versionControl\": {", "\"versionControl\": {\"" + VersionControlUtils.getAppVersion(app) + "\": " + entry + ",");
		return Robolectric.buildActivity(SplashActivity.class).setup();
	}

	/**
	 * Waits for the opener to start the maintenance screen for its result, then brings that screen
	 * in front as Android does.
	 */
	private ActivityController<MaintenanceActivity> maintenanceScreenOver(ActivityController<? extends Activity> opener)
			throws Exception {
		// A one-element array lets the polling lambda keep the intent it found.
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		TestBackend.waitFor(() -> (started[0] = shadowOf(opener.get()).getNextStartedActivityForResult()) != null);
		// The test expects the opener to use request code 10001 and to target MaintenanceActivity.
		assertEquals(10001, started[0].requestCode);
		assertEquals(MaintenanceActivity.class.getName(), started[0].intent.getComponent().getClassName());
		request = started[0].intent;
		// The opener is paused as Android does when another screen comes to the front;
		// returnResult resumes it.
		opener.pause();
		return Robolectric.buildActivity(MaintenanceActivity.class, request).setup();
	}

	private void reload(MaintenanceActivity maintenance) {
		maintenance.findViewById(R.id.reload).performClick();
		runStartedService();
	}

	/**
	 * Runs the MaintenanceService start request as Android does; its worker thread loads the
	 * configuration.
	 */
	private void runStartedService() {
		// Takes the next service start the application asked for, which must be
		// MaintenanceService.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(MaintenanceService.class.getName(), intent.getComponent().getClassName());
		// create followed by startCommand with flags 0 and start id 1 runs the start as the system
		// would; the controller is kept for tearDown.
		services.add(Robolectric.buildService(MaintenanceService.class, intent).create().startCommand(0, 1));
	}

	private void returnResult(ActivityController<? extends Activity> opener, ActivityController<MaintenanceActivity> screen) {
		ShadowActivity result = shadowOf(screen.get());
		// The order follows Android's: the screen pauses, the opener receives the result and
		// resumes, then the screen stops and is destroyed.
		screen.pause();
		shadowOf(opener.get()).receiveResult(request, result.getResultCode(), result.getResultIntent());
		opener.resume();
		screen.stop().destroy();
	}

	private Intent waitForStart(Predicate<Intent> wanted) throws Exception {
		Intent[] found = new Intent[1];
		TestBackend.waitFor(() -> {
			// Drains the started-activity queue; intents that don't match are consumed and not
			// seen again.
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
				if (wanted.test(i)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static Predicate<Intent> opens(Class<?> activity) {
		// Implicit intents have no component, so they never match here.
		return i -> i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName());
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the work the click queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
