/*
 * Drives a WebView for a BaseActivity: it routes link clicks, shows a loading dialog while a page
 * loads and an error dialog when loading fails. The constructor reads the replacement domains and
 * the app domain from PreferencesHelper once, so PreferencesHelper.init must already have run and
 * later changes there do not reach an existing client. shouldOverrideUrlLoading sends mail, phone,
 * native-scheme and external links to UrlHandler, and rewrites http(s) URLs on a replacement
 * domain to the app domain with the platform parameter added. The pageLoading flag pairs each
 * shown loading dialog with one removal in finishProgress.
 */
package com.veltatia.avios.za.core.web;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.L;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.view.BaseActivity;

public class BaseWebClient extends WebViewClient {

	private static final String TAG = BaseWebClient.class.getSimpleName();
	/**
	 * True from showing the loading dialog until finishProgress removes it, so repeated
	 * onPageStarted calls show it once.
	 */
	private boolean pageLoading;
	protected BaseActivity activity;

	public static final String RESULT_URL = "result_url";
	public static final int REQUEST_CODE = 12;

	private static final String APP_PLATFORM_PARAM = "un_jtt_application_platform=android";
	private static final String QUESTION = "?";
	private static final String AMP = "&";

	/** Resource of the dialog that is to be shown while page loading */
	private final int loadingDialogId;

	/**
	 * Resource of the dialog that is to be shown when error on page loading
	 * occurs
	 */
	private final int errorDialogId;

	private final String[] replaceDomainsForRequest;
	private final String appDomain;
	private final String cyberDomain;

	private static final String SCHEME_HTTP = "http:";

	private static final String SCHEME_HTTPS = "https:";

	private static final String SCHEME_AVIOS_NATIVE = "aviosapp:";

	public BaseWebClient(BaseActivity activity, int loadingDialogId,
			int errorDialogId) {
		this.activity = activity;
		this.loadingDialogId = loadingDialogId;
		this.errorDialogId = errorDialogId;
		PreferencesHelper prefManager = PreferencesHelper.getInstance();
		// Requires a URL list stored under REPLACE_DOMAIN_FOR_REQUEST, split on spaces.
		this.replaceDomainsForRequest = prefManager
				.getLinksArray(AviosUrlKeys.REPLACE_DOMAIN_FOR_REQUEST);
		
		this.appDomain = prefManager.getAppDomain();
		this.cyberDomain = prefManager.getCyberDomain();
	}

	public static String addApplicationPlatform(String url) {
		if (!url.contains(APP_PLATFORM_PARAM)) {
			return url + (url.contains(QUESTION) ? AMP : QUESTION)
					+ APP_PLATFORM_PARAM;
		} else {
			return url;
		}
	}

	/**
	 * Returning true stops the WebView from loading the URL itself; the checks run in order, so a
	 * mailto link holding the external marker still opens mail.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// to handle AVIOS NATIVE links from internet
		if (url.startsWith("mailto:")) {
			UrlHandler.openMailActivity(activity, url);
		} else if (url.startsWith("tel:")) {
			UrlHandler.call(activity, url);
		} else if (url.startsWith(SCHEME_AVIOS_NATIVE)) {
			UrlHandler.handleNativeUrl(activity, url);
		} else if(url.contains(activity.getApplicationContext().getString(R.string.stop_mobi_param))){
			UrlHandler.openDefaultActivity(activity, url);
		} else if (url.contains(activity.getString(R.string.target_external))) {
			UrlHandler.openDefaultActivity(activity, url);
		} else {
			if (url.startsWith(SCHEME_HTTP) || url.startsWith(SCHEME_HTTPS)) {
				for (String domainForReplace : replaceDomainsForRequest) {
					if (url.contains(domainForReplace)) {
						url = addApplicationPlatform(url);

						view.loadUrl(url.replace(domainForReplace, appDomain));
						
						return true;
					}
				}
				return false;
			} else {

				// Any other scheme is handed to the default activity.
				UrlHandler.openDefaultActivity(activity, url);
			}

		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A page carrying the external marker is opened outside and the activity backs out instead
		// of showing the loading dialog.
		if (!hasExternal(url)) {
			if (!pageLoading && activity != null && !activity.isFinishing()) {
				pageLoading = true;

				activity.showDialog(loadingDialogId);
			}
		} else {
			activity.onBackPressed();
		}
	}

	/**
	 * On a match this already opens the URL through UrlHandler before returning true.
	 */
	private boolean hasExternal(String url) {
		if (url.contains(activity.getString(R.string.target_external))) {
			UrlHandler.openDefaultActivity(activity, url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		finishProgress();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		L.w(TAG, description);
		// The loading dialog is removed before the error dialog is shown, so both never stay up
		// together.
		finishProgress();
		if (activity != null && !activity.isFinishing()) {
			activity.showDialog(errorDialogId);
		}
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		// Declines to resend form data and navigates back instead.
		view.goBack();
	}

	/**
	 * Remove the progress dialog and set pageLoading flag to false
	 */
	private void finishProgress() {
		if (pageLoading) {
			pageLoading = false;
			activity.removeDialog(loadingDialogId);
		}
	}

}
