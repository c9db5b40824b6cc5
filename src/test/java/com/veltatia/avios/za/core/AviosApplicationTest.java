/*
 * Checks that the application Robolectric builds from the manifest has its state wired before any
 * test code runs. That state covers the session manager, the network and storage flags, the cookie
 * sync manager, the preferences and disk cache singletons, and the push SDK's key and icon. Each
 * singleton gets a write followed by a read, so one left unready fails here rather than in a later
 * screen test.
 */
package com.veltatia.avios.za.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieSyncManager;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.cache.DiskCache;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.ChainStoresResponse;
import com.xtify.sdk.api.NotificationsPreference;
import com.xtify.sdk.api.XtifySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's application sets up storage, observers, session manager and push SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AviosApplicationTest {

	@Test
	public void applicationFromManifestSetsUpAppState() throws Exception {
		AviosApplication app = (AviosApplication) RuntimeEnvironment.getApplication();

		assertNotNull(app.getSessionManager());
		assertTrue(app.isNetworkAvailable().get());
		assertNotNull(app.isExternalStorageAvailable());
		assertNotNull(CookieSyncManager.getInstance());

		// The round trip passes only if the singleton answered by getInstance() is ready to store
		// and return a URL.
		PreferencesHelper.getInstance().setUrl(AviosUrlKeys.BANNERS_WS_URL, "http://127.0.0.1/banners");
		assertEquals("http://127.0.0.1/banners", PreferencesHelper.getInstance().getUrl(AviosUrlKeys.BANNERS_WS_URL));
		DiskCache.getInstance().saveChainStores(new ChainStoresResponse());
		assertNotNull(DiskCache.getInstance().getChainStores());

		// The SDK must hold the same key the string resource gives, which shows the application
		// handed the resource value to the SDK at start.
		assertEquals(app.getString(R.string.xtify_app_key), XtifySDK.getAppKey());
		assertEquals(R.drawable.ic_launcher, NotificationsPreference.getIcon(app));
	}
}
