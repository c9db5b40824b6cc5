/*
 * Fetches the chain store list from the test backend, through the URL that loadConfiguration
 * stores in PreferencesHelper. It saves the list into the DiskCache singleton and reads it back.
 * The cache must be empty first, so the values read later can only come from this save.
 */
package com.veltatia.avios.za.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.ChainStoresResponse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DiskCache saves the backend's chain stores and reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

	@Test
	public void chainStoresRoundTrip() throws Exception {
		TestBackend.loadConfiguration();
		HttpDataClient client = new HttpDataClient();
		JsonParser parser = new JsonParser();
		ChainStoresResponse stores = parser.getResponseEntity(
				client.getData(PreferencesHelper.getInstance().getUrl(AviosUrlKeys.STORE_WS_URL)), ChainStoresResponse.class);
		DiskCache cache = DiskCache.getInstance();
		assertNull(cache.getChainStores());

		cache.saveChainStores(stores);
		List<ChainStoresResponse.ChainStore> kept = cache.getChainStores().getStores();
		// The count, label, target and URL come from the backend's stub data, so editing that data
		// means updating these expected values.
		assertEquals(4, kept.size());
		assertEquals("Avis", kept.get(2).getLabel());
		assertEquals("external", kept.get(2).getTarget());
		assertEquals("http://127.0.0.1:18080/mw/partners/car-rental?target=external", kept.get(2).getUrl());
	}
}
