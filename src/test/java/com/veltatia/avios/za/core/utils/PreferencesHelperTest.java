/*
 * Checks what PreferencesHelper stores and returns. This covers the saved login details, the login
 * response fetched from the test backend, their removal, and a location with provider, coordinates
 * and time. prefs.init(ctx) is called after saving, so the assertions also hold once the helper
 * has been initialised again.
 */
package com.veltatia.avios.za.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.client.HttpDataClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PreferencesHelper keeps credentials, the login response and the location.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesHelperTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final PreferencesHelper prefs = PreferencesHelper.getInstance();

	@Test
	public void keepsCredentialsAndLoginResponseUntilRemoved() throws Exception {
		TestBackend.loadConfiguration();
		HttpDataClient client = new HttpDataClient();
		prefs.saveCredentials("thandi", "secret1");
		// The login URL is a format string taking the user name and then the password;
		// setLoginResponse takes the raw answer, while getLoginResponse returns an object with the
		// user's name and balance.
		prefs.setLoginResponse(client.getData(String.format(prefs.getUrl(AviosUrlKeys.LOGIN_WS_URL), "thandi", "secret1")));
		prefs.init(ctx);

		assertEquals("thandi", prefs.getLogin());
		assertEquals("secret1", prefs.getPass());
		assertTrue(prefs.isRemembered());
		assertEquals("Thandi Mokoena", prefs.getLoginResponse().getUser().getName());
		// The balance is compared as the exact text the backend sends, including its space
		// grouping.
		assertEquals("12 450", prefs.getLoginResponse().getUser().getBalance());

		prefs.removeCredentials();
		// The null response is asserted only after both calls, so the test holds whichever of them
		// clears it.
		prefs.setLoggedIn(false);
		assertNull(prefs.getLogin());
		assertNull(prefs.getPass());
		assertFalse(prefs.isRemembered());
		assertNull(prefs.getLoginResponse());
	}

	@Test
	public void keepsLocation() {
		// Null at first shows no location is kept before one is set.
		assertNull(prefs.getLocation());
		Location location = new Location("gps");
		location.setLatitude(-33.9249);
		location.setLongitude(18.4241);
		location.setTime(1700000000000L);
		prefs.setLocation(location);

		Location kept = prefs.getLocation();
		assertEquals("gps", kept.getProvider());
		// Coordinates are compared with a tolerance of 1e-4, allowing for any rounding when the
		// value is stored.
		assertEquals(-33.9249, kept.getLatitude(), 1e-4);
		assertEquals(18.4241, kept.getLongitude(), 1e-4);
		assertEquals(1700000000000L, kept.getTime());
	}
}
