/*
 * Builds CollectActivity against the backend and checks its expandable list. Items are grouped by
 * title in first-seen order, and each partner logo is either loaded or left as a transparent
 * drawable. Only one group stays open at a time, and child text is rendered as HTML in a WebView.
 * A child click either runs the store finder or opens a web page. setUp clears the best location
 * so an earlier test's location does not carry over into the finder.
 */
package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.location.LocationObserver;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.IStore;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Collect items grouped by partner with logos, one group open at a time, HTML link text,
 * children opening the store finder or a page.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.loadConfiguration();
		LocationObserver.getInstance().clearCurrentBestLocation();
	}

	@Test
	public void groupsByTitleOpensOneGroupAtATimeAndChildrenOpenFinderOrPage() throws Exception {
		CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
		ExpandableListView list = activity.findViewById(R.id.exListView);
		// Three rows means the three groups are laid out; the progress dialog from the load is
		// still the latest dialog.
		TestBackend.waitFor(() -> list.getChildCount() == 3);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		// Titles Pick n Pay, BP, Pick n Pay, Avis: three groups in first-seen order.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("Pick n Pay", ((TextView) list.getChildAt(0).findViewById(R.id.ex_partner_name)).getText().toString());
		assertEquals("BP", ((TextView) list.getChildAt(1).findViewById(R.id.ex_partner_name)).getText().toString());
		// The logo is the right compound drawable, index 2, and it becomes a bitmap once
		// downloaded.
		TextView pnpLogo = list.getChildAt(0).findViewById(R.id.partner_image);
		TestBackend.waitFor(() -> pnpLogo.getCompoundDrawables()[2] instanceof BitmapDrawable);
		// The third partner's logo stays a ColorDrawable of colour 0, which is fully transparent.
		ColorDrawable avisLogo = (ColorDrawable) ((TextView) list.getChildAt(2).findViewById(R.id.partner_image)).getCompoundDrawables()[2];
		assertEquals(0, avisLogo.getColor());

		// Opening group 0 puts its two children at flat positions 1 and 2, so flat 3 is group 1;
		// clicking it closes group 0 and leaves one group open.
		clickFlat(list, 0);
		clickFlat(list, 3);
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.arrow_up).getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.arrow_up).getVisibility());
		// With group 0 closed, flat position 2 is group 1's first child.
		View bpChild = list.getChildAt(2);
		assertEquals("<b>Find a filling station</b> and collect 1 Avios per litre",
				shadowOf((android.webkit.WebView) bpChild.findViewById(R.id.ex_earn_rate)).getLastLoadDataWithBaseURL().data);

		// The BP link runs the BP store finder from a fresh saved location.
		Location here = new Location("gps");
		here.setLatitude(-33.92);
		here.setLongitude(18.40);
		// The timestamp is now, so the saved location is fresh when the finder reads it.
		here.setTime(System.currentTimeMillis());
		PreferencesHelper.getInstance().setLocation(here);
		bpChild.findViewById(R.id.child).performClick();
		// A one-element array lets the lambda keep the intent it read, because
		// getNextStartedActivity removes it from the queue.
		Intent[] started = new Intent[1];
		TestBackend.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(StoreLocatorActivity.class.getName(), started[0].getComponent().getClassName());
		// The default is true, so a missing extra fails this check.
		assertFalse(started[0].getBooleanExtra(StoreLocatorActivity.IS_TESCO_EXTRA, true));
		assertEquals("BP Buitengracht", ((List<IStore>) started[0].getSerializableExtra(StoreLocatorActivity.STORES_EXTRA)).get(0).getName());

		// A web link opens its page.
		clickFlat(list, 0);
		list.getChildAt(2).findViewById(R.id.child).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebBasedActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/mw/partners/pick-n-pay", page.getStringExtra("load_url"));
	}

	/**
	 * Clicks the row at a flat position with its adapter id, then waits for the relayout so
	 * getChildAt shows the new rows.
	 */
	private static void clickFlat(ExpandableListView list, int position) throws InterruptedException {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		TestBackend.waitFor(() -> !list.isLayoutRequested());
	}
}
