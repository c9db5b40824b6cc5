/*
 * Robolectric tests that start SplashActivity against the backend that TestBackend serves and
 * check what the load leaves behind: Home with banners, stored URLs and domains, chain stores in
 * DiskCache, or an error dialog. Some tests stop the backend, delete config.json or overwrite it
 * with other JSON. tearDown writes the original bytes back and starts the backend again, so each
 * test begins with a served configuration. The load ends after setup returns, so tests poll with
 * TestBackend.waitFor or idle the main looper in a loop.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.cache.DiskCache;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.BannersResponse;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash loads the configuration, banners and chain stores and opens Home; its load
 * failures go through handleDataException.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private File config;
	/**
	 * Original config.json bytes, restored in tearDown after tests that delete or overwrite the
	 * file.
	 */
	private byte[] configData;

	@Before
	public void setUp() throws Exception {
		config = new File(TestBackend.start(), "config.json");
		configData = Files.readAllBytes(config.toPath());
	}

	@After
	public void tearDown() throws Exception {
		Files.write(config.toPath(), configData);
		TestBackend.start();
	}

	@Test
	public void loadsConfigurationBannersAndStoresThenOpensHome() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] home = new Intent[1];
		// Home is started only after the load, so the next started activity is polled until one
		// appears.
		TestBackend.waitFor(() -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);

		assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
		// The banners travel to Home as a serializable list, and the served configuration supplies
		// two of them.
		List<?> banners = (List<?>) home[0].getSerializableExtra("banners");
		assertEquals(2, banners.size());
		assertEquals("Collect Avios every day", ((BannersResponse.Banner) banners.get(0)).getTitle());
		assertTrue(splash.isFinishing());
		PreferencesHelper preferences = PreferencesHelper.getInstance();
		// The stored URLs and domains come from the served configuration; the cyber domain uses
		// localhost while the others use 127.0.0.1.
		assertEquals("http://127.0.0.1:18080/ws/banners", preferences.getUrl(AviosUrlKeys.BANNERS_WS_URL));
		assertEquals("127.0.0.1:18080", preferences.getAppDomain());
		assertEquals("localhost:18080", preferences.getCyberDomain());
		// Four chain stores are expected in the disk cache from the served data.
		assertEquals(4, DiskCache.getInstance().getChainStores().getStores().size());
	}

	@Test
	public void stoppedServerShowsServerErrorDialog() throws Exception {
		// The backend is stopped but the network flag is left untouched, so the server error title
		// is expected rather than the network one.
		TestBackend.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);

		assertDialog(R.string.server_error_occured_dialog_title);
		// The loading indicator is hidden once the error dialog shows.
		assertEquals(View.GONE, splash.findViewById(R.id.loading_progress).getVisibility());
	}

	@Test
	public void errorStatusShowsServerErrorDialog() throws Exception {
		// the backend answers 500 with its error text while it cannot read the configuration
		config.delete();
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);

		assertDialog(R.string.server_error_occured_dialog_title);
	}

	@Test
	public void backAfterTheLoadOpensNoHome() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// the clock stands still, so the minimum splash time is still to run when the load ends
		for (int i = 0; i < 500 && splash.asyncTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(AsyncTask.Status.FINISHED, splash.asyncTask.getStatus());
		// Back is pressed after the task has finished; three seconds of looper time then let any
		// delayed start fire, and none may.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void failureWithoutNetworkShowsConnectionFailureDialog() throws Exception {
		// With the backend stopped and the application's network flag set to false, the
		// network-disconnected title is expected instead of the server error one.
		TestBackend.stop();
		((AviosApplication) RuntimeEnvironment.getApplication()).isNetworkAvailable().set(false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);

		assertDialog(R.string.error_occured_cause_network_disconnected_dialog_title);
	}

	@Test
	public void answerThatIsNotTheConfigurationStopsTheLoadWithoutDialog() throws Exception {
		// served with status 200, but not the configuration
		Files.write(config.toPath(), "{\"page\": \"maintenance\"}".getBytes("UTF-8"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View progress = splash.findViewById(R.id.loading_progress);
		// The load ends when the progress view goes GONE; after that, no dialog, no started
		// activity and no finish may follow.
		TestBackend.waitFor(() -> progress.getVisibility() == View.GONE);

		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	/**
	 * Checks that the newest dialog is showing and is an AlertDialog titled with the given string
	 * resource; any other dialog type fails the cast.
	 */
	private static void assertDialog(int titleRes) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(titleRes),
				shadowOf((android.app.AlertDialog) dialog).getTitle().toString());
	}
}
