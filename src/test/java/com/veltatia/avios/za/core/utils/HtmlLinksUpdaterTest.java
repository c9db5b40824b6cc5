/*
 * Checks that HtmlLinksUpdater replaces each URLSpan of an HTML text with a clickable span of its
 * own and leaves the text unchanged. Clicking the span over the native link starts the matching
 * screen. Clicking the span over the web link starts WebBasedActivity with the URL and the session
 * listener disabled. Configuration is loaded first, so the stored URL settings are in place when
 * the links are handled.
 */
package com.veltatia.avios.za.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;

import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.view.CalculatorActivity;
import com.veltatia.avios.za.view.WebBasedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Links in HTML text open natively or in the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlLinksUpdaterTest {

	@Test
	public void nativeLinkOpensItsScreenAndWebLinkTheWebScreen() throws Exception {
		TestBackend.loadConfiguration();
		// A plain Activity is enough as the context that starts the screens, and its shadow
		// records each one.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Spanned html = Html.fromHtml("Try the <a href=\"aviosapp://calculator\">calculator</a> or the "
				+ "<a href=\"http://127.0.0.1:18080/mw/terms\">terms</a>.");

		SpannableStringBuilder text = HtmlLinksUpdater.updateLinks(activity, html);
		assertEquals(html.toString(), text.toString());
		assertEquals(0, text.getSpans(0, text.length(), URLSpan.class).length);

		// The range before " or" lies on the native link; onClick gets a null view, so the test
		// relies on the span not using its argument.
		text.getSpans(0, text.toString().indexOf(" or"), ClickableSpan.class)[0].onClick(null);
		assertEquals(CalculatorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The range ending just before the final period falls inside the second link's text.
		text.getSpans(text.length() - 2, text.length() - 1, ClickableSpan.class)[0].onClick(null);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebBasedActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/mw/terms", web.getStringExtra(WebBasedActivity.LOAD_URL_EXTRA));
		assertTrue(web.getBooleanExtra("disable_session_listener", false));
	}
}
