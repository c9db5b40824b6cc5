/*
 * Covers LocatorChooserActivity's rows and the screens a store search leads to. setUp starts the
 * backend and runs SplashActivity until it launches its next screen. It then clears the best
 * location, builds the chooser and waits for its four rows. A search starts from a location saved
 * in preferences, a fix simulated through the shadow LocationManager, or the manager's last known
 * fix. The resulting StoreLocatorActivity intent carries the stores list, and tests start that
 * intent to check the list, the map and the details screen. tearDown starts the backend again
 * because one test stops it.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.location.LocationObserver;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.IStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The chooser's targets, the store finder from the device location, the store list
 * with its details, map and details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorChooserActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private LocatorChooserActivity chooser;
	/**
	 * The chooser's rows, in order: the store finder, a second finder, a link outside the app, and
	 * a web page.
	 */
	private ListView rows;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// The splash loads the configuration and saves the chain stores the chooser reads.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A started intent from the splash marks the point at which its loading has finished.
		TestBackend.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
		// Cleared so a location left by another test does not feed this search.
		LocationObserver.getInstance().clearCurrentBestLocation();
		chooser = Robolectric.buildActivity(LocatorChooserActivity.class).setup().get();
		rows = chooser.findViewById(R.id.list);
		TestBackend.waitFor(() -> rows.getChildCount() == 4);
	}

	@After
	public void tearDown() throws Exception {
		TestBackend.start();
	}

	@Test
	public void targetsRunTheFinderLeaveTheAppOrOpenTheWebScreen() {
		// Row 1 starts detecting, and with no location available the progress dialog stays up.
		assertEquals("BP stores", text(rows.getChildAt(1)));
		rows.getChildAt(1).performClick();
		assertEquals(ctx.getString(R.string.detecting_your_location), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());

		// Row 2 leaves the app through ACTION_VIEW, carrying the URL as data.
		rows.getChildAt(2).performClick();
		Intent external = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, external.getAction());
		assertEquals("http://127.0.0.1:18080/mw/partners/car-rental?target=external", external.getDataString());

		rows.getChildAt(3).performClick();
		Intent web = shadowOf(chooser).getNextStartedActivity();
		assertEquals(WebBasedActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/mw/partners/sothebys", web.getStringExtra("load_url"));
	}

	@Test
	public void searchFromSavedLocationListsStoresNearestFirstWithDetailsMapAndDetailsScreen() throws Exception {
		// Searching from the saved point returns three stores ordered by rising distance.
		Intent found = searchPickNPay(-33.92, 18.40);
		List<IStore> stores = (List<IStore>) found.getSerializableExtra(StoreLocatorActivity.STORES_EXTRA);
		assertEquals(3, stores.size());
		assertEquals("Pick n Pay Sea Point", stores.get(0).getName());
		assertTrue(stores.get(0).getDistance() < stores.get(1).getDistance() && stores.get(1).getDistance() < stores.get(2).getDistance());

		// The search intent is started as a real activity to check the list it shows.
		ActivityController<StoreLocatorActivity> controller = Robolectric.buildActivity(StoreLocatorActivity.class, found).setup();
		StoreLocatorActivity locator = controller.get();
		ListView list = locator.findViewById(R.id.list);
		// Sea Point has no phone: its details URL gives address and phone.
		TestBackend.waitFor(() -> list.getChildCount() == 3 && "021 434 5678".equals(text(list.getChildAt(0), R.id.phone)));
		View seaPoint = list.getChildAt(0);
		assertEquals("Pick n Pay Sea Point", text(seaPoint, R.id.name));
		assertEquals("Adelphi Centre, Main Road, Sea Point, Cape Town", text(seaPoint, R.id.address));
		// The distance text is distance_template filled with the store's own distance.
		assertEquals(ctx.getString(R.string.distance_template, stores.get(0).getDistance()), text(seaPoint, R.id.distance));

		// The map button switches the view switcher to the map, child 1.
		list.getChildAt(1).findViewById(R.id.btn_map).performClick();
		// The map stays shown when the screen comes back to the front.
		controller.pause().resume();
		assertEquals(1, ((ViewSwitcher) locator.findViewById(R.id.view_switcher)).getDisplayedChild());
		GoogleMap map = ((MapView) locator.findViewById(R.id.map)).getMap();
		// One marker per store.
		assertEquals(3, map.getMarkers().size());
		assertEquals(-33.9333, map.getCameraPosition().target.latitude, 1e-6);
		assertEquals(18.4167, map.getCameraPosition().target.longitude, 1e-6);

		seaPoint.findViewById(R.id.left_info).performClick();
		// left_info starts StoreDetailsActivity; its intent is built into an activity to read the
		// fields it shows.
		StoreDetailsActivity details = Robolectric.buildActivity(StoreDetailsActivity.class, shadowOf(locator).getNextStartedActivity()).setup().get();
		assertEquals("Pick n Pay Sea Point", ((TextView) details.findViewById(R.id.store_name)).getText().toString());
		assertEquals("021 434 5678", ((TextView) details.findViewById(R.id.store_phone)).getText().toString());
	}

	@Test
	public void detailsThatCannotBeLoadedShowTheLabel() throws Exception {
		Intent found = searchPickNPay(-33.92, 18.40);
		// The backend stops after the search, so each store's details request fails.
		TestBackend.stop();
		ActivityController<StoreLocatorActivity> controller = Robolectric.buildActivity(StoreLocatorActivity.class, found).setup();
		StoreLocatorActivity locator = controller.get();
		ListView list = locator.findViewById(R.id.list);
		String label = ctx.getString(R.string.cannot_display_details_label);
		// With details unavailable, the address shows the cannot_display_details label and the
		// phone is left empty.
		TestBackend.waitFor(() -> list.getChildCount() == 3 && label.equals(text(list.getChildAt(0), R.id.address)));
		assertEquals("", text(list.getChildAt(0), R.id.phone));
	}

	@Test
	public void detectingWarnsWithoutAFixAndSearchesWithOne() throws Exception {
		// With nothing saved and no fix, 16 s of shadow time passes and detection gives up with
		// the warning.
		rows.getChildAt(0).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertWarning(R.string.cannot_determine_location);

		// A second detection is fed a simulated fix and searches from it.
		rows.getChildAt(0).performClick();
		Location fix = fix(-33.98, 18.46);
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Intent[] found = new Intent[1];
		TestBackend.waitFor(() -> (found[0] = shadowOf(chooser).getNextStartedActivity()) != null);
		assertEquals("Pick n Pay Claremont", ((List<IStore>) found[0].getSerializableExtra(StoreLocatorActivity.STORES_EXTRA)).get(0).getName());
		// One fix, one search: the first detection's listener is gone.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(chooser).getNextStartedActivity());
	}

	@Test
	public void detectingWithNothingSavedUsesAndKeepsTheDevicesLastFix() throws Exception {
		Location fix = fix(-33.98, 18.46);
		// Only the manager's last known GPS fix is available; once the 16 s pass, the search uses
		// it.
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		rows.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		Intent[] found = new Intent[1];
		TestBackend.waitFor(() -> (found[0] = shadowOf(chooser).getNextStartedActivity()) != null);

		assertEquals("Pick n Pay Claremont", ((List<IStore>) found[0].getSerializableExtra(StoreLocatorActivity.STORES_EXTRA)).get(0).getName());
		// The fix used is also saved into preferences.
		assertEquals(-33.98, PreferencesHelper.getInstance().getLocation().getLatitude(), 1e-4);
	}

	@Test
	public void unreadableStoresCacheListsNothing() throws Exception {
		// An empty stores file in the app's stores directory cannot be read as a store cache.
		new FileOutputStream(new File(ctx.getDir("stores", Context.MODE_PRIVATE), "stores")).close();
		// A paused executor makes the list load run only at runAll(), so the empty check follows a
		// finished load rather than a wait for rows that never come.
		PausedExecutorService loader = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loader);
		LocatorChooserActivity emptied = Robolectric.buildActivity(LocatorChooserActivity.class).setup().get();
		loader.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, ((ListView) emptied.findViewById(R.id.list)).getChildCount());
	}

	@Test
	public void noStoresNearWarns() throws Exception {
		// A saved location for which the search finds no store.
		saveLocation(51.50, -0.12);
		rows.getChildAt(0).performClick();
		// Waits for the progress dialog to give way to the warning.
		TestBackend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertWarning(R.string.cannot_locate_stores);
	}

	/**
	 * Saves the point, clicks row 0 and returns the StoreLocatorActivity intent the search starts.
	 */
	private Intent searchPickNPay(double lat, double lng) throws InterruptedException {
		saveLocation(lat, lng);
		rows.getChildAt(0).performClick();
		Intent[] found = new Intent[1];
		TestBackend.waitFor(() -> (found[0] = shadowOf(chooser).getNextStartedActivity()) != null);
		assertEquals(StoreLocatorActivity.class.getName(), found[0].getComponent().getClassName());
		// The default is false, so a missing flag extra fails this check.
		assertTrue(found[0].getBooleanExtra(StoreLocatorActivity.IS_TESCO_EXTRA, false));
		return found[0];
	}

	private static void saveLocation(double lat, double lng) {
		PreferencesHelper.getInstance().setLocation(fix(lat, lng));
	}

	/** A GPS fix taken now. */
	private static Location fix(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	/**
	 * The latest dialog must be showing and must be an AlertDialog with the given message.
	 */
	private void assertWarning(int messageRes) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(ctx.getString(messageRes), shadowOf((AlertDialog) dialog).getMessage().toString());
	}

	private static String text(View row) {
		return ((TextView) row).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
