/*
 * Follows one connection loss and return through the app. Simulated connectivity broadcasts set
 * the application's network flag, and the splash, started while the backend is stopped, shows the
 * connection-failure dialog. Once the backend runs and the network returns, the dialog goes away
 * and the splash's retried load starts Home. connectivityChanged sets the active network on the
 * shadow ConnectivityManager before broadcasting, so a receiver that queries the manager sees the
 * same state as the extra. tearDown restarts the backend, so later tests find it running even if
 * this one fails midway.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.AviosApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Connection changes reach the application's flag and the open screens through
 * NetworkObserver; a load that failed is retried when the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDataReceivingActivityTest {

	private final AviosApplication app = (AviosApplication) RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		TestBackend.start();
	}

	@Test
	public void failedLoadWhileOfflineShowsConnectionDialogAndReloadsWhenNetworkReturns() throws Exception {
		// Android delivers the sticky connectivity broadcast on registration; the observer skips it.
		connectivityChanged(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// A null network with EXTRA_NO_CONNECTIVITY true is the offline case, and the flag turns
		// false.
		connectivityChanged(null);
		assertFalse(app.isNetworkAvailable().get());

		// With the backend stopped, the splash's configuration load fails, which is what opens the
		// dialog.
		TestBackend.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The load runs in the background, so the test waits, idling the looper, until the dialog
		// is registered under its id.
		TestBackend.waitFor(() -> shadowOf(splash).getDialogById(R.id.connection_failure_dialog) != null);
		AlertDialog dialog = (AlertDialog) shadowOf(splash).getDialogById(R.id.connection_failure_dialog);
		assertEquals(app.getString(R.string.error_occured_cause_network_disconnected_dialog_title),
				shadowOf(dialog).getTitle().toString());

		TestBackend.start();
		// A second connected broadcast, this time on Wi-Fi, is the actual change back to online
		// that triggers the retry.
		connectivityChanged(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(app.isNetworkAvailable().get());
		// Android's removeDialog dismisses the managed dialog and forgets it; Robolectric's only forgets it.
		assertNull(shadowOf(splash).getDialogById(R.id.connection_failure_dialog));

		Intent[] home = new Intent[1];
		// Home starts only after the retried load gets its answer from the restarted backend.
		TestBackend.waitFor(() -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
	}

	/**
	 * Idling the main looper delivers the broadcast before the caller asserts.
	 */
	private void connectivityChanged(NetworkInfo active) {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(active);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, active == null));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
