/*
 * Starts CalculatorResultsActivity directly, with the intent the calculator screen sends: the
 * calculator web service URL filled with seven slider amounts, plus the total. The backend answers
 * from calculator.json, which setUp snapshots and tearDown restores because the error test
 * overwrites it. The first test walks the results gallery, checks that images are cached and
 * follows every link. The second checks the error dialog, a details click with no results, and a
 * reload after rotation.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The results the calculated values reach, with their images, links, join and collect.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorResultsActivityTest {

	/**
	 * The application; the first test also casts it to AviosApplication to mark external storage
	 * as available.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private File data;
	private byte[] dataBytes;

	@Before
	public void setUp() throws Exception {
		// Resolves the answer file in the directory the backend serves from, and keeps its bytes
		// for tearDown.
		data = new File(TestBackend.start(), "calculator.json");
		dataBytes = Files.readAllBytes(data.toPath());
		TestBackend.loadConfiguration();
	}

	@After
	public void tearDown() throws Exception {
		Files.write(data.toPath(), dataBytes);
	}

	@Test
	public void showsTheResultsForTheTotalWithImagesAndLinks() throws Exception {
		((AviosApplication) context).isExternalStorageAvailable().set(true);
		// groceries 500 and flights 10000 reach 750 + 5000 points: the cinema and Durban results
		CalculatorResultsActivity activity = start(5750, "500", "", "", "", "10000", "", "").get();
		// The gallery has a selected view only once the results have been filled in.
		Gallery gallery = activity.findViewById(R.id.slider_gallery);
		TestBackend.waitFor(() -> gallery.getSelectedView() != null);

		// Header total with thousands separator: 5750 shows as 5,750.
		assertEquals("With this spending you could collect 5,750 Avios a year", text(activity, R.id.header));
		// Two results for this total, with one pager dot each.
		assertEquals(2, gallery.getCount());
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.pager)).getChildCount());
		assertEquals("Cinema tickets", ((TextView) gallery.getSelectedView().findViewById(R.id.name)).getText().toString());
		assertEquals("Details: cinema tickets", text(activity, R.id.details_link));
		assertEquals(View.GONE, activity.findViewById(R.id.left_arrow).getVisibility());
		// The image URL as built from current_server; the cache file name puts its hashCode into
		// the temp_calc_results_dir template under external storage.
		String image = context.getString(R.string.current_server) + "/images/result_cinema.png";
		File cached = new File(context.getString(R.string.temp_calc_results_dir, Environment.getExternalStorageDirectory(),
				context.getPackageName(), "calc_results", image.hashCode()));
		ImageView imageView = gallery.getSelectedView().findViewById(R.id.image);
		// the loaded image replaces the loader's placeholder drawable
		TestBackend.waitFor(() -> imageView.getDrawable().getClass() == BitmapDrawable.class);
		// The file exists once the bitmap is shown, so the download was written to the cache.
		assertTrue(cached.isFile());

		// Moves to the second result, which is the last one, so the right arrow hides.
		activity.findViewById(R.id.right_arrow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals("Details: flights to Durban", text(activity, R.id.details_link));
		assertEquals(View.GONE, activity.findViewById(R.id.right_arrow).getVisibility());
		activity.findViewById(R.id.details_link).performClick();
		assertOpened(activity, WebBasedActivity.class, "/mw/spend/durban");
		// A click on the gallery item opens the same page as the details link for the selected
		// result.
		gallery.performItemClick(gallery.getSelectedView(), 1, 0);
		assertOpened(activity, WebBasedActivity.class, "/mw/spend/durban");

		assertEquals(View.VISIBLE, activity.findViewById(R.id.join_avios).getVisibility());
		activity.findViewById(R.id.join_avios).performClick();
		assertOpened(activity, WebBasedActivity.class, PreferencesHelper.getInstance().getUrl(AviosUrlKeys.JOIN_AVIONS_NEW_MW_URL));
		// The collect screen is opened without load_url, so only its class is checked.
		activity.findViewById(R.id.see_all_ways_2_collect).performClick();
		assertOpened(activity, CollectActivity.class, null);
	}

	@Test
	public void errorAnswerShowsServerErrorDialog() throws Exception {
		// An error status with empty sliders and results; tearDown restores the real answer.
		Files.write(data.toPath(), "{\"status\": \"error\", \"sliders\": [], \"results\": []}".getBytes("UTF-8"));
		ActivityController<CalculatorResultsActivity> controller = start(15000, "2000", "10000", "", "", "", "", "");
		TestBackend.waitFor(() -> TestBackend.isAlertShown());

		assertEquals(context.getString(R.string.server_error_occured_dialog_title),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		// with no results the details link opens nothing
		controller.get().findViewById(R.id.details_link).performClick();
		// The click left no started intent behind.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		// with no results kept, a rotation loads them again
		CalculatorResultsActivity rotated = controller.recreate().get();
		// Waits for an alert owned by the recreated activity, not the one shown before rotation.
		TestBackend.waitFor(() -> TestBackend.isAlertShown()
				&& ShadowDialog.getLatestDialog().getOwnerActivity() == rotated);
	}

	/**
	 * The amounts fill the CALCULATOR_WS_URL format's placeholders in order, so seven values are
	 * passed; an empty string leaves that parameter blank.
	 */
	private ActivityController<CalculatorResultsActivity> start(int total, Object... values) {
		String url = String.format(PreferencesHelper.getInstance().getUrl(AviosUrlKeys.CALCULATOR_WS_URL), values);
		Intent intent = new Intent(context, CalculatorResultsActivity.class)
				.putExtra(CalculatorResultsActivity.URL_EXTRA, url)
				.putExtra(CalculatorResultsActivity.TOTAL_EXTRA, total);
		return Robolectric.buildActivity(CalculatorResultsActivity.class, intent).setup();
	}

	private static void assertOpened(CalculatorResultsActivity activity, Class<?> screen, String urlEnd) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// A null urlEnd skips the load_url check, for screens opened without one.
		if (urlEnd != null) {
			// The actual URL is the failure message, so a mismatch shows what was opened.
			assertTrue(intent.getStringExtra("load_url"), intent.getStringExtra("load_url").endsWith(urlEnd));
		}
	}

	private static String text(CalculatorResultsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
