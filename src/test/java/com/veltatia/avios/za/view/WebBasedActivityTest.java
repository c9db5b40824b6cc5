package com.veltatia.avios.za.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.TestBackend;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.core.web.BaseWebChromeClient;
import com.veltatia.avios.za.core.web.BaseWebClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web screen with its header, dialogs, session touch and header removal; the
 * native login round trip; the modal view's results on the cyber domain.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBasedActivityTest {

	private static final String PAGE = "http://127.0.0.1:18080/mw/basket";
	private static final String PAY = "http://localhost:18080/cyber/pay";

	@Before
	public void setUp() throws Exception {
		TestBackend.loadConfiguration();
	}

	@Test
	public void pageLoadsUnderHeaderWithDialogsSessionTouchHeaderRemovalAndHistory() {
		WebBasedActivity web = start(PAGE, true);
		WebView view = web.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(view);
		assertEquals(PAGE, shadow.getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertTrue(shadow.getWebChromeClient() instanceof BaseWebChromeClient);
		for (int id : new int[] { R.id.btn_menu, R.id.btn_basket, R.id.btn_account }) {
			assertEquals(View.VISIBLE, web.findViewById(id).getVisibility());
		}

		PreferencesHelper.getInstance().setLastSessionAccessTime(0);
		WebViewClient client = shadow.getWebViewClient();
		client.onPageStarted(view, PAGE, null);
		int loadingId = shadowOf(web).getLastShownDialogId();
		Dialog loading = shadowOf(web).getDialogById(loadingId);
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		assertTrue(PreferencesHelper.getInstance().getLastSessionAccessTime() > 0);
		client.onPageFinished(view, PAGE);
		assertNull(shadowOf(web).getDialogById(loadingId));
		assertEquals("javascript:" + PreferencesHelper.getInstance().getUrl(AviosUrlKeys.REMOVE_HEADER_JS),
				shadow.getLastLoadedUrl());

		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", PAGE);
		assertEquals(web.getString(R.string.unable_to_load_web_page_dialog_header),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

		shadow.pushEntryToHistory(PAGE);
		shadow.pushEntryToHistory(PAGE + "/next");
		web.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(web.isFinishing());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void nativeLoginRoundTripLoadsAfterLoginUrl() throws Exception {
		WebBasedActivity web = start(PAGE, false);
		assertEquals(View.GONE, web.findViewById(R.id.btn_basket).getVisibility());
		WebView view = web.findViewById(R.id.webview);
		String next = "http://127.0.0.1:18080/mw/redeem-flights";

		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "aviosapp://login?afterLoginUrl=" + next));
		IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(BaseActivity.LOGIN_RQ, started.requestCode);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("thandi");
		((EditText) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.btn_log_in).performClick();
		TestBackend.waitFor(login::isFinishing);

		shadowOf(web).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(next, shadowOf(view).getLastLoadedUrl());
		assertTrue(((AviosApplication) web.getApplication()).getSessionManager().hasSession());
	}

	@Test
	public void cyberPageOpensModalViewWhoseBackUrlIsLoaded() {
		WebBasedActivity web = start(PAGE, false);
		WebView view = web.findViewById(R.id.webview);
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PAY));
		IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(BaseWebClient.REQUEST_CODE, started.requestCode);
		assertEquals(ModalViewActivity.class.getName(), started.intent.getComponent().getClassName());

		ModalViewActivity modal = Robolectric.buildActivity(ModalViewActivity.class, started.intent).setup().get();
		WebView modalView = modal.findViewById(R.id.web_view);
		assertEquals(PAY, shadowOf(modalView).getLastLoadedUrl());
		String back = "http://localhost:18080/cyber/back?order=7";
		assertFalse(shadowOf(modalView).getWebViewClient().shouldOverrideUrlLoading(modalView, back));
		assertTrue(modal.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(modal).getResultCode());

		shadowOf(web).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(modal).getResultIntent());
		assertEquals(back, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void modalViewCancelAndCloseResults() {
		ModalViewActivity cancelled = modal(PAY);
		WebView view = cancelled.findViewById(R.id.web_view);
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost:18080/cyber/cancel"));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertEquals("http://localhost:18080/cyber/cancelled",
				shadowOf(cancelled).getResultIntent().getStringExtra(BaseWebClient.RESULT_URL));

		ModalViewActivity closed = modal(PAY);
		closed.findViewById(R.id.btn_close).performClick();
		assertTrue(closed.isFinishing());
		assertEquals(7, shadowOf(closed).getResultCode());
		assertEquals(R.anim.slide_to_bottom, shadowOf(closed).getPendingTransitionExitAnimationResourceId());

		ModalViewActivity social = modal("http://127.0.0.1:18080/social/twitter");
		social.findViewById(R.id.btn_close).performClick();
		assertTrue(social.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(social).getResultCode());
		assertNull(shadowOf(social).getResultIntent());
	}

	private static WebBasedActivity start(String url, boolean header) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBasedActivity.class)
				.putExtra(WebBasedActivity.LOAD_URL_EXTRA, url).putExtra(SessionBasedActivity.EXTRA_DISABLE_SESSION_LISTENER, true);
		if (header) {
			intent.putExtra(WebBasedActivity.SHOW_MY_ACC_BASKET_EXTRA, true);
		}
		return Robolectric.buildActivity(WebBasedActivity.class, intent).setup().get();
	}

	private static ModalViewActivity modal(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModalViewActivity.class)
				.putExtra(ModalViewActivity.LOAD_URL_EXTRA, url);
		return Robolectric.buildActivity(ModalViewActivity.class, intent).setup().get();
	}
}
