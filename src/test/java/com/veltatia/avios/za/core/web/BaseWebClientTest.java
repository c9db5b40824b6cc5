/*
 * Exercises the WebViewClient that WebBasedActivity installs on its web view, calling
 * shouldOverrideUrlLoading directly. Each test checks the intent started, the URL loaded or the
 * toast shown. setUp loads the configuration and opens a web screen with the session listener off,
 * and the tests read started activities from that activity's shadow. A true answer means the
 * client handled the URL itself; false leaves it to the web view. The last two tests cover the
 * login links, which depend on parameters a newUserJoin link leaves in UrlHandler's static state.
 */
package com.veltatia.avios.za.core.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.view.CalculatorActivity;
import com.veltatia.avios.za.view.HomeActivity;
import com.veltatia.avios.za.view.MyAccountActivity;
import com.veltatia.avios.za.view.WebBasedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The links a page opens, through BaseWebClient and UrlHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWebClientTest {

	private WebBasedActivity web;
	private WebView view;
	private WebViewClient client;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		Context ctx = RuntimeEnvironment.getApplication();
		TestBackend.loadConfiguration();
		Intent intent = new Intent(ctx, WebBasedActivity.class).putExtra(WebBasedActivity.LOAD_URL_EXTRA, "http://127.0.0.1:18080/mw/faq")
				.putExtra("disable_session_listener", true);
		web = Robolectric.buildActivity(WebBasedActivity.class, intent).setup().get();
		view = web.findViewById(R.id.webview);
		// The client comes from the shadow, so the tests call the same instance the activity set
		// on the view.
		client = shadowOf(view).getWebViewClient();
	}

	@Test
	public void urlRulesMailTelExternalStopMobiAndDomainReplacement() {
		// A mailto link becomes an ACTION_SEND intent, with the address in EXTRA_EMAIL and the
		// subject query value in EXTRA_SUBJECT.
		assertTrue(client.shouldOverrideUrlLoading(view, "mailto:help@avios.example?subject=Card"));
		Intent mail = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "help@avios.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Card", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// Phone links, and web links carrying target=external or stop_mobi=yes, all leave the app
		// through ACTION_VIEW with the URL unchanged.
		for (String url : new String[] { "tel:0860123456", "http://127.0.0.1:18080/mw/partners/bp?target=external",
				"http://127.0.0.1:18080/mw/partners/bp?stop_mobi=yes" }) {
			assertTrue(client.shouldOverrideUrlLoading(view, url));
			Intent outside = shadowOf(web).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, outside.getAction());
			assertEquals(url, outside.getDataString());
		}

		// A URL on another host is rewritten to the backend's host and port and loaded in this
		// view, with the platform parameter appended after the existing query: ?lang=en becomes
		// ?lang=en&un_jtt_application_platform=android.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://www.avios.example/mw/terms?lang=en"));
		assertEquals("http://127.0.0.1:18080/mw/terms?lang=en&un_jtt_application_platform=android",
				shadowOf(view).getLastLoadedUrl());
		// A backend URL without any special marker is left to the web view, and nothing is
		// started.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/mw/privacy"));
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	@Test
	public void nativeLinksOpenTheirScreensAndUnknownOneShowsToast() {
		// Each pair is a native link and the activity it must start.
		Object[][] links = { { "aviosapp://home", HomeActivity.class }, { "aviosapp://myAccount", MyAccountActivity.class },
				{ "aviosapp://calculator", CalculatorActivity.class } };
		for (Object[] link : links) {
			assertTrue(client.shouldOverrideUrlLoading(view, (String) link[0]));
			assertEquals(((Class<?>) link[1]).getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		}
		// An unknown native path starts nothing and shows the open_default_error toast filled with
		// the scheme.
		client.shouldOverrideUrlLoading(view, "aviosapp://nowhere");
		assertEquals(web.getString(R.string.open_default_error, "aviosapp"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	@Test
	public void loginLinksBeforeJoinParametersLogNobodyIn() {
		// as on a fresh start, no new-user-join URL has given a username and password yet
		ReflectionHelpers.setStaticField(UrlHandler.class, "params", null);
		// Both links run with UrlHandler's params cleared, so neither may create a session or
		// start a screen.
		client.shouldOverrideUrlLoading(view, "aviosapp://backgroundLogin?js=afterJoin");
		client.shouldOverrideUrlLoading(view, "aviosapp://doLoginNativeSide");

		assertFalse(((AviosApplication) web.getApplication()).getSessionManager().hasSession());
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	@Test
	public void joinParametersServeBackgroundLoginThenNativeSideLogin() throws Exception {
		// newUserJoin keeps the username and password from its query for the login links that
		// follow.
		client.shouldOverrideUrlLoading(view, "aviosapp://newUserJoin?username=thandi&password=secret1");
		client.shouldOverrideUrlLoading(view, "aviosapp://backgroundLogin?js=afterJoin");
		// The background login ends by loading javascript:afterJoin() in the view, the function
		// name taken from the js parameter; the test waits for that before checking the session.
		TestBackend.waitFor(() -> "javascript:afterJoin()".equals(shadowOf(view).getLastLoadedUrl()));
		assertTrue(((AviosApplication) web.getApplication()).getSessionManager().hasSession());
		assertEquals("thandi", PreferencesHelper.getInstance().getLogin());

		client.shouldOverrideUrlLoading(view, "aviosapp://doLoginNativeSide");
		// doLoginNativeSide shows a managed progress dialog while it works; its id is kept so the
		// test can later check that the dialog was removed.
		int progressId = shadowOf(web).getLastShownDialogId();
		assertTrue(shadowOf(web).getDialogById(progressId) instanceof ProgressDialog);
		Intent[] account = new Intent[1];
		TestBackend.waitFor(() -> (account[0] = shadowOf(web).getNextStartedActivity()) != null);
		assertEquals(MyAccountActivity.class.getName(), account[0].getComponent().getClassName());
		// Once MyAccountActivity is started, the progress dialog is no longer among the managed
		// dialogs.
		assertNull(shadowOf(web).getDialogById(progressId));
	}
}
