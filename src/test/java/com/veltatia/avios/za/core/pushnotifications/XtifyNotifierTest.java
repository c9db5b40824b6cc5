/*
 * Follows a push notification click from the SDK broadcast to the screen that shows its URL. click
 * sends the broadcast to the app's own package and answers the activity the receiver started.
 * assertWebScreen then builds HomeActivity from that intent and checks the web screen it starts.
 * AsyncTasks go to a paused executor, so background work runs only when a test or tearDown calls
 * runAll. This lets the splash test pump tasks and the looper together until Home is started.
 */
package com.veltatia.avios.za.core.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.view.HomeActivity;
import com.veltatia.avios.za.view.SplashActivity;
import com.veltatia.avios.za.view.WebBasedActivity;
import com.xtify.sdk.api.XtifySDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A notification click broadcast reaches XtifyNotifier through the manifest, which opens
 * Home (or the splash, which hands the URL on to Home), and Home opens the URL in the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class XtifyNotifierTest {

	private static final String OFFER = "http://127.0.0.1:18080/mw/offers";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds every AsyncTask the app submits until runAll is called, so the test decides when
	 * background loads run.
	 */
	private final PausedExecutorService tasks = new PausedExecutorService();

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void tearDown() {
		// lets every started image load end, so the slider's shared state is idle for later tests
		do {
			// Idling can submit new tasks and running tasks can post to the looper, so both repeat
			// until runAll finds nothing left.
			shadowOf(Looper.getMainLooper()).idle();
		} while (tasks.runAll() > 0);
	}

	@Test
	public void clickBeforeConfigurationGoesThroughSplashAndHomeToWebScreen() throws Exception {
		// Without stored configuration the receiver opens the splash, which loads it and passes
		// the URL on to Home in the NOTIF_DATA_EXTRA extra.
		Intent splashIntent = click("com.xtify.sdk.OPEN_URL", OFFER, null);
		assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		Intent[] home = new Intent[1];
		// Each pass runs queued tasks, then looks for a started activity; waitFor idles the main
		// looper between passes so task results are delivered.
		TestBackend.waitFor(() -> {
			tasks.runAll();
			return (home[0] = shadowOf(splash).getNextStartedActivity()) != null;
		});
		assertEquals(OFFER, home[0].getStringExtra(XtifyNotifier.NOTIF_DATA_EXTRA));

		assertWebScreen(home[0]);
	}

	@Test
	public void clickWithKnownHomeOpensHomeWithDeepLink() throws Exception {
		// With configuration loaded the receiver goes straight to Home, and the link comes from
		// the data.url extra while the action data is empty.
		TestBackend.loadConfiguration();

		Intent home = click("com.xtify.sdk.CUSTOM_ACTION", "", OFFER);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
				home.getFlags());

		assertWebScreen(home);
	}

	@Test
	public void clickWithoutUrlOpensNothing() {
		// An OPEN_URL click with both action data and deep link null starts no activity.
		assertNull(click("com.xtify.sdk.OPEN_URL", null, null));
	}

	/**
	 * Sends the SDK's notification-click broadcast; answers the activity it started.
	 */
	private Intent click(String actionType, String actionData, String deepLink) {
		// setPackage limits the broadcast to this app's receivers, the ones the manifest declares.
		Intent click = new Intent(XtifySDK.ACTION_NOTIFICATION_CLICKED).setPackage(app.getPackageName())
				.putExtra("com.xtify.sdk.NOTIF_ACTION_TYPE", actionType)
				.putExtra("com.xtify.sdk.NOTIF_ACTION_DATA", actionData)
				.putExtra("data.url", deepLink);
		app.sendBroadcast(click);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private static void assertWebScreen(Intent homeIntent) {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
		Intent web = shadowOf(home.get()).getNextStartedActivity();
		home.pause();
		assertEquals(WebBasedActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(OFFER, web.getStringExtra("load_url"));
	}
}
