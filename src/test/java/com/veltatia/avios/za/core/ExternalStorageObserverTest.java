/*
 * Drives the application's storage observer with simulated media broadcasts and checks that its
 * flag follows each one. Unmounted comes first, so the mounted step shows a real change back to
 * true.
 */
package com.veltatia.avios.za.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The media broadcasts keep the application's storage flag, the one the image loaders read.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalStorageObserverTest {

	@Test
	public void mediaBroadcastsKeepStorageFlag() {
		AviosApplication app = (AviosApplication) RuntimeEnvironment.getApplication();

		mediaChanged(app, Intent.ACTION_MEDIA_UNMOUNTED, Environment.MEDIA_UNMOUNTED);
		assertFalse(app.isExternalStorageAvailable().get());

		mediaChanged(app, Intent.ACTION_MEDIA_MOUNTED, Environment.MEDIA_MOUNTED);
		assertTrue(app.isExternalStorageAvailable().get());
	}

	/**
	 * The state is set before the broadcast, so a receiver that queries Environment sees the same
	 * value the action implies. Idling the main looper delivers the broadcast before the caller
	 * asserts.
	 */
	private static void mediaChanged(AviosApplication app, String action, String state) {
		ShadowEnvironment.setExternalStorageState(state);
		app.sendBroadcast(new Intent(action, Uri.parse("file:///storage/emulated/0")));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
