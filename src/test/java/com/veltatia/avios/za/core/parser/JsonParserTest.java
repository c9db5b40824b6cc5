/*
 * Tests JsonParser against real answers from the test backend. setUp starts the backend and
 * downloads the raw configuration once per test. Tests that need other endpoints first run
 * parseUrls on it, which stores the service URLs in PreferencesHelper, and then fetch through
 * those URLs. The last test feeds malformed or wrongly shaped input to each parsing method and
 * expects ParserException from every one, so callers can rely on a single exception type for bad
 * data.
 */
package com.veltatia.avios.za.core.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import com.veltatia.app_upgrade_lib.MaintenanceItem;
import com.veltatia.app_upgrade_lib.VersionControlItem;
import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.exceptions.ParserException;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.ChainStoresResponse;
import com.veltatia.avios.za.model.CollectItem;
import com.veltatia.avios.za.model.PickAndPayStore;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * JsonParser on the backend's answers, and bad input as ParserException.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	private final JsonParser parser = new JsonParser();
	private final HttpDataClient client = new HttpDataClient();
	private final PreferencesHelper prefs = PreferencesHelper.getInstance();
	/**
	 * Raw configuration JSON, kept unparsed so each test can parse it with its own version or
	 * alter it before parsing.
	 */
	private String config;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		Context ctx = RuntimeEnvironment.getApplication();
		// The server and path come from the app's string resources, the same pair
		// loadConfiguration uses, so this fetch reaches the same document.
		config = client.getData(ctx.getString(R.string.current_server) + ctx.getString(R.string.current_urls_path));
	}

	@Test
	public void parseUrlsStoresConfigurationAndAnswersEntryOfThisVersion() throws Exception {
		// The second argument is the app version; the answered pair holds the maintenance state
		// and the version-control entry picked for that version.
		Pair<MaintenanceItem, VersionControlItem> state = parser.parseUrls(config, "0.9");

		assertEquals(5000, prefs.getCalcValue());
		assertArrayEquals(new String[] {"http://localhost:18080/cyber/back", "http://localhost:18080/cyber/cancelled"},
				prefs.getCyberBackUrlArray());
		assertArrayEquals(new String[] {"127.0.0.1:18080/mw/"}, prefs.getLinksArray(AviosUrlKeys.REMOVE_HEADER_LINKS));
		assertEquals("aviosapp://newUserJoin", prefs.getUrlWithoutParams(AviosUrlKeys.NATIVE_NEW_USER_JOIN));
		assertFalse(state.first.isMaintenance());
		assertEquals("The Avios app is being updated. Please try again shortly.", state.first.getMessage());
		assertTrue(state.second.isShowMessage());
		assertEquals("http://127.0.0.1:18080/mw/upgrade?target=external", state.second.getUrl());

		// For version 1.0 the answered entry does not ask to show a message, so the flag follows
		// the version passed, not the document alone.
		assertFalse(parser.parseUrls(config, "1.0").second.isShowMessage());
	}

	@Test
	public void storeListsOfFinderAnswers() throws Exception {
		// A null version still stores the URLs, which is all these tests need.
		parser.parseUrls(config, null);
		// The finder URL is a format string; the two empty strings and the coordinates fill its
		// placeholders in order, and the second finder's URL takes one more empty placeholder.
		List<PickAndPayStore> pnp = parser.getPickAndPayStores(client.getData(String.format(
				prefs.getUrl(AviosUrlKeys.PICK_N_PAY_STORE_FINDER_WS_URL), "", "", "-33.93", "18.42")));
		assertEquals(3, pnp.size());
		assertEquals("Pick n Pay Gardens", pnp.get(0).getName());
		assertNull(pnp.get(1).getPhone());
		assertEquals("http://127.0.0.1:18080/ws/stores/details?chain=pnp&id=pnp-2", pnp.get(1).getDetailUrl());
		assertEquals("BP Buitengracht", parser.getBPStores(client.getData(String.format(
				prefs.getUrl(AviosUrlKeys.BP_STORE_FINDER_WS_URL), "", "", "-33.93", "18.42", ""))).get(0).getName());
		// These two parsers get literal JSON instead of backend data; the first expects an object
		// wrapping a list, the second a bare array.
		assertEquals("Tesco Metro", parser.getTescoStoresResponse(
				"{\"tesco_stores\": [{\"placeName\": \"Tesco Metro\", \"lat\": 51.5}]}").get(0).getPlaceName());
		assertEquals("Shell Strand", parser.getShellStoresResponse("[{\"name\": \"Shell Strand\"}]").get(0).getName());
	}

	@Test
	public void collectVersionControlAndEntityFromStream() throws Exception {
		parser.parseUrls(config, null);
		List<CollectItem> collect = parser.getCollectResponse(client.getData(prefs.getUrl(AviosUrlKeys.NEW_COLLECT_WS_URL)));
		assertEquals(4, collect.size());
		assertEquals("aviosapp://storeFinder/bp", collect.get(1).getLink());

		// getVersionControlResponse parses the same configuration again and keys its entries by
		// version string.
		assertEquals("A new version of the app is available.",
				parser.getVersionControlResponse(config).getVersionControl().get("0.9").getMessage());

		// Reading straight from an InputStream covers the parse path that does not go through
		// HttpDataClient; openStream reaches the running backend through the stored URL.
		ChainStoresResponse stores = parser.getEntinyFromInputStream(
				new URL(prefs.getUrl(AviosUrlKeys.STORE_WS_URL)).openStream(), ChainStoresResponse.class);
		assertEquals("Sotheby's", stores.getStores().get(3).getLabel());
	}

	@Test
	public void badInputGivesParserException() {
		String noResults = "{\"status\": \"error\"}";
		// Renaming the appDomain key makes parseUrls fail, so that key is required.
		assertThrows(ParserException.class, () -> parser.parseUrls(config.replace("\"appDomain\"", "\"domain\""), "0.9"));
		assertThrows(ParserException.class, () -> parser.getResponseEntity("<html></html>", ChainStoresResponse.class));
		assertThrows(ParserException.class, () -> parser.getPickAndPayStores(noResults));
		assertThrows(ParserException.class, () -> parser.getBPStores(noResults));
		assertThrows(ParserException.class, () -> parser.getCollectResponse(noResults));
		assertThrows(ParserException.class, () -> parser.getTescoStoresResponse(noResults));
		assertThrows(ParserException.class, () -> parser.getShellStoresResponse(noResults));
		// A JSON array where an object is expected must fail as well, not only text that is not
		// JSON.
		assertThrows(ParserException.class, () -> parser.getVersionControlResponse("[1, 2]"));
		assertThrows(ParserException.class, () -> parser.getEntinyFromInputStream(
				new ByteArrayInputStream("<html></html>".getBytes()), ChainStoresResponse.class));
	}
}
