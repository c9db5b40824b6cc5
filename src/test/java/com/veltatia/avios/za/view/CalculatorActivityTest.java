/*
 * Drives CalculatorActivity under Robolectric against the local test backend, whose
 * calculator.json answer a test may edit before the screen loads. setUp snapshots that file's
 * bytes and parses them into an editable tree. A test changes the tree, calls write() to store it,
 * and only then builds the activity. tearDown writes the snapshot back so later tests see the
 * unedited answer. loaded() waits for the slider bar to be filled in, and bar() reads it from the
 * seekbar container.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;

import java.io.File;
import java.nio.file.Files;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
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
 * The calculator loads its sliders; the seek bar steps set the counts, the total and the
 * unlock switch; calculate opens the results.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

	/**
	 * The answer file on disk; each test's edits to it are undone in tearDown from dataBytes.
	 */
	private File data;
	private byte[] dataBytes;
	/**
	 * Editable copy of the answer; write() serialises it back over data.
	 */
	private ObjectNode calculator;

	@Before
	public void setUp() throws Exception {
		// start() yields the parent directory the answer file is resolved against.
		data = new File(TestBackend.start(), "calculator.json");
		dataBytes = Files.readAllBytes(data.toPath());
		calculator = (ObjectNode) new ObjectMapper().readTree(dataBytes);
		Context context = RuntimeEnvironment.getApplication();
		TestBackend.loadConfiguration();
	}

	@After
	public void tearDown() throws Exception {
		// Restores the original bytes even after a test rewrote the file, so edited answers never
		// carry into the next test.
		Files.write(data.toPath(), dataBytes);
	}

	@Test
	public void seekBarStepsSetCountsTotalAndSwitchThenCalculateOpensResults() throws Exception {
		// The controller is kept so the rotation at the end can recreate this same activity.
		ActivityController<CalculatorActivity> controller = Robolectric.buildActivity(CalculatorActivity.class).setup();
		CalculatorActivity activity = loaded(controller);
		SeekBar bar = bar(activity);

		// Seven pager dots, one per slider in the unedited answer; the car hire row shows because
		// that slider is present.
		assertEquals(7, ((ViewGroup) activity.findViewById(R.id.pager)).getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.car_hire_row).getVisibility());
		// The first slider has five steps, numbered 0 to 4.
		assertEquals(4, bar.getMax());
		assertEquals("0 Avios", text(activity, R.id.total_avios));

		// Step 3 on the groceries slider is R2,000, which with its points gives 3,000 Avios; the
		// gallery's description only updates once the main looper runs its posted work, hence
		// idle() before that check.
		bar.setProgress(3);
		assertEquals("R2,000", text(activity, R.id.grocery_count));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("I spend 2,000 a month on groceries",
				((TextView) gallery(activity).getSelectedView().findViewById(R.id.description)).getText().toString());
		assertEquals("3,000 Avios", text(activity, R.id.total_avios));
		// At 3,000 the switcher still shows child 0; it flips to child 1 once the total reaches
		// 15,000 further down.
		assertEquals(0, ((ViewSwitcher) activity.findViewById(R.id.calculate_switcher)).getDisplayedChild());

		// The right arrow selects slider 1 and reveals the left arrow; the same bar now edits that
		// slider, so step 4 sets the credit cards amount.
		activity.findViewById(R.id.right_arrow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((Gallery) activity.findViewById(R.id.cover_flow)).getSelectedItemPosition());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.left_arrow).getVisibility());
		bar.setProgress(4);
		assertEquals("R10,000", text(activity, R.id.credit_cards_count));
		// The total sums both sliders: 3,000 from groceries plus 12,000 from credit cards gives
		// 15,000.
		assertEquals("15,000 Avios", text(activity, R.id.total_avios));
		assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.calculate_switcher)).getDisplayedChild());

		activity.findViewById(R.id.btn_calculate).performClick();
		Intent results = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalculatorResultsActivity.class.getName(), results.getComponent().getClassName());
		// Every slider's amount goes into the query, with 0 for the untouched ones, while the
		// total travels separately as an int extra.
		assertTrue(results.getStringExtra("url_extra").endsWith(
				"/ws/calculator?groceries=2000&creditCards=10000&fuel=0&onlineShopping=0&flights=0&holidays=0&carHire=0"));
		assertEquals(15000, results.getIntExtra("total_extra", 0));

		activity.findViewById(R.id.terms_and_conditions).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("load_url").endsWith("/mw/calculator-terms"));

		// a rotation keeps the sliders, the selected slider and the chosen steps without a new load
		activity = controller.recreate().get();
		// These checks run straight after recreate(), with no loaded() wait in between.
		assertEquals("15,000 Avios", text(activity, R.id.total_avios));
		assertEquals("R2,000", text(activity, R.id.grocery_count));
		assertEquals(4, bar(activity).getProgress());
	}

	@Test
	public void unknownSliderIsSkippedAndWithoutPointsTheFactorCountsWithCarHireFloor() throws Exception {
		// Edits the answer before any activity is built: holidays goes, two sliders lose their
		// points so their factor applies, and a slider with an unknown id is appended.
		ArrayNode sliders = (ArrayNode) calculator.get("sliders");
		sliders.remove(5); // holidays
		((ObjectNode) sliders.get(0)).remove("points"); // groceries: 1.5 a rand
		((ObjectNode) sliders.get(5)).remove("points"); // car hire: 0.1 a rand, at least 500
		// An id the activity does not know; the pager count below shows it gets no slider.
		sliders.add(new ObjectMapper().readTree("{\"id\": \"totalBooks\", \"param\": \"books\", \"values\": [\"0\", \"10\"]}"));
		write();
		CalculatorActivity activity = loaded(Robolectric.buildActivity(CalculatorActivity.class).setup());

		// Seven sliders minus holidays, with the unknown one skipped, leaves 6 dots; the holidays
		// row hides.
		assertEquals(6, ((ViewGroup) activity.findViewById(R.id.pager)).getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.holidays_row).getVisibility());
		// Step 1 on groceries is R500, and at 1.5 a rand that gives 750 Avios.
		bar(activity).setProgress(1);
		assertEquals("750 Avios", text(activity, R.id.total_avios));
		// Index 5 is now car hire, the last slider, so the right arrow hides.
		gallery(activity).setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.right_arrow).getVisibility());
		bar(activity).setProgress(1);
		assertEquals("R1,000", text(activity, R.id.car_hire_count));
		// R1,000 at 0.1 a rand is only 100, so the floor of 500 applies: 750 plus 500 gives 1,250.
		assertEquals("1,250 Avios", text(activity, R.id.total_avios));
	}

	@Test
	public void errorAnswerShowsServerErrorDialog() throws Exception {
		// An error status makes the activity raise the server error alert.
		calculator.put("status", "error");
		write();
		Robolectric.buildActivity(CalculatorActivity.class).setup();
		TestBackend.waitFor(() -> TestBackend.isAlertShown());

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_error_occured_dialog_title),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	/**
	 * Tests call this before building the activity, so the edited answer is the one that loads.
	 */
	private void write() throws Exception {
		Files.write(data.toPath(), new ObjectMapper().writeValueAsBytes(calculator));
	}

	private static CalculatorActivity loaded(ActivityController<CalculatorActivity> controller) throws Exception {
		CalculatorActivity activity = controller.get();
		// The tests take more than one child in the seekbar container as the sign that the answer
		// arrived and the bar was built.
		TestBackend.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.seekbar)).getChildCount() > 1);
		return activity;
	}

	private static Gallery gallery(CalculatorActivity activity) {
		return (Gallery) activity.findViewById(R.id.slider_gallery);
	}

	private static SeekBar bar(CalculatorActivity activity) {
		// The SeekBar is the container's first child.
		return (SeekBar) ((ViewGroup) activity.findViewById(R.id.seekbar)).getChildAt(0);
	}

	private static String text(CalculatorActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
