/*
 * Starts HomeActivity with the banners answer fetched and parsed in the test, then checks the
 * banner slider, banner clicks, and the buttons and header with and without a session. AsyncTasks
 * go to a paused executor, so image loads run only when step() or tearDown call runAll(); this
 * lets tests see the placeholder before any image arrives. Every controller startHome builds is
 * kept in homes so tearDown can pause each one and drain pending work. banners.json is snapshotted
 * and restored because two tests rewrite it.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.image.slider.ImageSlidingManager;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.BannersResponse;
import com.veltatia.avios.za.view.components.PageControl;
import com.veltatia.avios.za.view.components.TimerCircularGallery;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Home's banner slider with the backend's banners, banner clicks and the home buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Base of the backend; every expected page URL is built from it.
	 */
	private static final String HOST = "http://127.0.0.1:18080";

	private final Context app = RuntimeEnvironment.getApplication();
	private final PreferencesHelper prefs = PreferencesHelper.getInstance();
	/**
	 * Holds AsyncTask work until runAll(); it is installed in setUp.
	 */
	private final PausedExecutorService loader = new PausedExecutorService();
	/**
	 * Every controller startHome built, so tearDown can pause each one.
	 */
	private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();
	private File banners;
	private byte[] bannersData;

	@Before
	public void setUp() throws Exception {
		banners = new File(TestBackend.start(), "banners.json");
		bannersData = Files.readAllBytes(banners.toPath());
		TestBackend.loadConfiguration();
		// Installed before any activity is built, so its loads queue here rather than running at
		// once.
		ShadowPausedAsyncTask.overrideExecutor(loader);
	}

	@After
	public void tearDown() throws Exception {
		Files.write(banners.toPath(), bannersData);
		// stops each slider, then lets the image loads end, so the shared slider state is idle for
		// later tests
		for (ActivityController<HomeActivity> home : homes) {
			home.pause();
		}
		// Repeats until a pass runs no loads while the main looper is idle.
		step(() -> loader.runAll() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void slidesBackendBannersAndOpensTheClickedOne() throws Exception {
		// Storage is marked mounted and the mount is broadcast, so the cache files checked below
		// can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
		HomeActivity home = startHome().get();
		TimerCircularGallery gallery = home.findViewById(R.id.slider_gallery);
		PageControl dots = home.findViewById(R.id.pager);

		assertEquals(2, dots.getChildCount());
		assertDot(dots, 0);
		ImageView image = gallery.getSelectedView().findViewById(R.id.image);
		// No load has run yet, so the selected banner still shows the ic_loading placeholder.
		assertEquals(R.drawable.ic_loading, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("Collect Avios every day", ((TextView) gallery.getSelectedView().findViewById(R.id.title)).getText());

		// both images arrive, cached under temp_home_gallery_dir; the slider then moves on by itself
		int first = gallery.getSelectedItemPosition();
		// Runs loads and steps the clock until the slider has moved one place by itself and all
		// work has settled.
		assertTrue(step(() -> loader.runAll() == 0 && gallery.getSelectedItemPosition() == first + 1
				&& shadowOf(Looper.getMainLooper()).isIdle()));
		// Each cache file name is the image URL's hashCode in the temp_home_gallery_dir template
		// under external storage.
		for (String name : new String[] {"banner1", "banner2"}) {
			String url = HOST + "/images/" + name + ".png";
			assertTrue(new File(app.getString(R.string.temp_home_gallery_dir, Environment.getExternalStorageDirectory(),
					app.getPackageName(), "cachedBanners", url.hashCode())).length() > 0);
		}
		assertDot(dots, 1);
		image = gallery.getSelectedView().findViewById(R.id.image);
		// The selected banner now shows a drawable other than the placeholder.
		assertTrue(shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_loading);

		// The click opens the page of the banner now selected, the second one.
		gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebBasedActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(HOST + "/mw/redeem-flights", web.getStringExtra("load_url"));
	}

	@Test
	public void atTheLastOfFiveBannersTheFirstLoadsAsTheNext() throws Exception {
		// Five banners share one image with a different query each, so every one has its own URL,
		// and all of them link to the calculator.
		StringBuilder five = new StringBuilder("{\"banners\": [");
		for (int i = 0; i < 5; i++) {
			five.append(i > 0 ? ", " : "").append("{\"image\": \"" + HOST + "/images/banner1.png?n=" + i
					+ "\", \"title\": \"Banner " + i + "\", \"url\": \"aviosapp://calculator\"}");
		}
		Files.write(banners.toPath(), five.append("]}").toString().getBytes("UTF-8"));
		HomeActivity home = startHome().get();
		TimerCircularGallery gallery = home.findViewById(R.id.slider_gallery);
		// Jumps four places ahead to the last of the five banners.
		gallery.setSelection(gallery.getSelectedItemPosition() + 4);

		// ImageSlidingManager is a shared singleton; a current position of 4 with a next bitmap
		// ready shows the first banner loaded as the one after the last.
		assertTrue(step(() -> loader.runAll() == 0 && ImageSlidingManager.getInstance().getCurrentImagePosition() == 4
				&& ImageSlidingManager.getInstance().isNextBitmapAvailable()));
	}

	@Test
	public void bannerClickOpensNativeScreenOrOutsideApp() throws Exception {
		// Only the second banner's link is rewritten to carry target=external.
		String external = HOST + "/mw/partner-offer?target=external";
		Files.write(banners.toPath(), new String(bannersData, "UTF-8")
				.replace("http://{host}/mw/redeem-flights", external).getBytes("UTF-8"));
		HomeActivity home = startHome().get();
		TimerCircularGallery gallery = home.findViewById(R.id.slider_gallery);
		int first = gallery.getSelectedItemPosition();

		// A null view is accepted, so the click is resolved by position alone; the first banner
		// opens the calculator screen inside the app.
		gallery.performItemClick(null, first, 0);
		assertEquals(CalculatorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The rewritten link leaves the app through ACTION_VIEW with the URL as data.
		gallery.performItemClick(null, first + 1, 0);
		Intent outside = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(external, outside.getDataString());
	}

	@Test
	public void buttonsWithoutSession() throws Exception {
		HomeActivity home = startHome().get();

		// Without a session the sublabel invites login and the balance header is hidden.
		assertEquals(app.getString(R.string.my_account_login_or_join), text(home, R.id.my_acc_sublabel));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.header_balance_layout).getVisibility());
		assertWebPage(home, R.id.btn_basket, "/mw/basket");
		assertWebPage(home, R.id.activate_my_card, "/mw/activate-card");
		// Both account buttons go to login, with MyAccountActivity passed as the screen to open
		// afterwards.
		for (int button : new int[] {R.id.btn_account, R.id.my_account}) {
			Intent login = click(home, button);
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertEquals(MyAccountActivity.class, login.getSerializableExtra(LoginActivity.NEXT_ACTIVITY_EXTRA));
		}
		assertEquals(CollectActivity.class.getName(), click(home, R.id.collect).getComponent().getClassName());
		assertEquals(MenuActivity.class.getName(), click(home, R.id.btn_menu).getComponent().getClassName());

		// book flights: login for a result, then the redeem-flights page
		home.findViewById(R.id.book_flights).performClick();
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Book flights starts login for a result, passing the flights page as the start URL.
		assertEquals(HomeActivity.REQUEST_BOOK_FLIGHTS, login.requestCode);
		assertEquals(HOST + "/mw/redeem-flights", login.intent.getStringExtra(LoginActivity.START_URL_EXTRA));
		// Delivering REQUEST_BOOK_FLIGHTS_RESULT for that request makes home open the page itself.
		shadowOf(home).receiveResult(login.intent, HomeActivity.REQUEST_BOOK_FLIGHTS_RESULT, new Intent());
		assertEquals(HOST + "/mw/redeem-flights", shadowOf(home).getNextStartedActivity().getStringExtra("load_url"));
	}

	@Test
	public void buttonsAndHeaderWithSession() throws Exception {
		// Logs in through the backend's login service and starts a session before home is built,
		// so the screen starts signed in.
		prefs.setLoginResponse(new HttpDataClient().getData(String.format(prefs.getUrl(AviosUrlKeys.LOGIN_WS_URL), "thandi", "secret1")));
		((AviosApplication) app).getSessionManager().startUserSession();
		ActivityController<HomeActivity> controller = startHome();
		HomeActivity home = controller.get();

		assertEquals(View.VISIBLE, home.findViewById(R.id.header_balance_layout).getVisibility());
		// The balance from the login answer, shown with a space as the thousands separator.
		assertEquals("12 450", text(home, R.id.header_balance));
		assertEquals(app.getString(R.string.you_and_your_avios_label), text(home, R.id.my_acc_sublabel));
		assertEquals(MyAccountActivity.class.getName(), click(home, R.id.my_account).getComponent().getClassName());
		assertEquals(MyAccountActivity.class.getName(), click(home, R.id.btn_account).getComponent().getClassName());
		// With a session, book flights opens the page directly instead of going through login.
		assertWebPage(home, R.id.book_flights, "/mw/redeem-flights");

		((AviosApplication) app).getSessionManager().endUserSession();
		// The header is checked after a pause and resume, the point at which it shows the ended
		// session.
		controller.pause().resume();
		assertEquals(app.getString(R.string.my_account_login_or_join), text(home, R.id.my_acc_sublabel));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.header_balance_layout).getVisibility());
	}

	/**
	 * Fetches the banners answer with the app's own client and parser, then passes the list in
	 * BANNERS_EXTRA; the cast is needed for the Serializable extra.
	 */
	private ActivityController<HomeActivity> startHome() throws Exception {
		BannersResponse response = new JsonParser().getResponseEntity(new HttpDataClient()
				.getData(prefs.getUrl(AviosUrlKeys.BANNERS_WS_URL)), BannersResponse.class);
		Intent intent = new Intent(app, HomeActivity.class)
				.putExtra(HomeActivity.BANNERS_EXTRA, (Serializable) response.getBanners());
		// Recorded so tearDown can pause this controller.
		homes.add(Robolectric.buildActivity(HomeActivity.class, intent).setup());
		return homes.get(homes.size() - 1);
	}

	/**
	 * Runs the image loads and the main thread, the clock going on, until the condition holds (10 s
	 * at most). The main looper goes a task at a time, not idle(): a Gallery scroll posts its next
	 * step at the same clock time, so it only ends when the clock moves between steps.
	 */
	private static boolean step(BooleanSupplier condition) throws InterruptedException {
		// The deadline is in wall-clock time because the loop moves the shadow clock itself.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Sleeps in real time, then moves the shadow clock by the same 10 ms so delayed main
			// looper posts come due.
			Thread.sleep(10);
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			// At most 100 tasks per pass, so a looper that keeps posting still lets the condition
			// and the deadline be checked.
			for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		return true;
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns the intent the click started, removing it from the queue.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertWebPage(Activity activity, int id, String path) {
		Intent web = click(activity, id);
		assertEquals(WebBasedActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(HOST + path, web.getStringExtra("load_url"));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertDot(PageControl dots, int selected) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The selected dot must come from white_dot and every other dot from blue_dot.
			int expected = i == selected ? R.drawable.white_dot : R.drawable.blue_dot;
			assertEquals(expected, shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
	}
}
