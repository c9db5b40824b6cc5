/*
 * Loads a URL passed in LOAD_URL_EXTRA into a full-screen WebView with a close button and a
 * slide-down exit animation. ModalClient tracks loading through progress and failure dialogs
 * identified by id. When the current page is on the configured cyber domain, it intercepts cyber
 * back and cancel URLs and finishes with a "result_url" extra. Closing by button while on that
 * domain sets result code 7 instead. WebView history is saved and restored across recreation, and
 * back first steps through page history.
 */
package com.veltatia.avios.za.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.core.web.BaseWebChromeClient;
import com.veltatia.avios.za.core.web.BaseWebClient;

public class ModalViewActivity extends BaseActivity {

    /**
     * Extra holding the url to load
     */
    public static final String LOAD_URL_EXTRA = "load_url";

    /**
     * Id of the Progress Dialog
     */
    private static final int LOADING_WEB_PAGE_DIALOG_ID = 200;

    /**
     * Id of the Alert Dialog
     */
    private static final int LOADING_WEB_PAGE_FAILED_DIALOG_ID = 201;

    /**
     * Web view to show the url loaded
     */
    private WebView webView;

    /*
     * (non-Javadoc)
     * 
     * @see com.veltatia.avios.za.view.BaseActivity#onCreate(android.os.Bundle)
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	// The extra is only loaded when there is no saved state; after recreation the restored history
	// takes its place.
	final String url = getIntent().getStringExtra(LOAD_URL_EXTRA);

	setContentView(R.layout.modal_view);

	findViewById(R.id.btn_close).setOnClickListener(this);

	webView = (WebView) findViewById(R.id.web_view);

	// The ids passed here must match the cases handled in onCreateDialog.
	webView.setWebViewClient(new ModalClient(this, LOADING_WEB_PAGE_DIALOG_ID, LOADING_WEB_PAGE_FAILED_DIALOG_ID));
	webView.setWebChromeClient(new BaseWebChromeClient());
	webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

	final WebSettings webSettings = webView.getSettings();
	webSettings.setJavaScriptEnabled(true);
	webSettings.setGeolocationEnabled(true);
	// The geolocation database path is the app's own data directory, "/data/data/" followed by the
	// package name.
	webSettings.setGeolocationDatabasePath("/data/data/" + getPackageName());

	if (savedInstanceState != null) {
	    webView.restoreState(savedInstanceState);
	} else {
	    webView.loadUrl(url);
	}

    }

    @Override
    public void onBackPressed() {
	// Back walks the WebView history first and leaves the activity only at its first page.
	if (webView.canGoBack()) {
	    webView.goBack();
	} else {
	    super.onBackPressed();
	}
    }

    @Override
    public void onClick(final View v) {

	switch (v.getId()) {

	case R.id.btn_close:
	    final String originalUrl = webView.getOriginalUrl();
	    // Both branches finish; they differ only in whether result code 7 is set first.
	    if (!TextUtils.isEmpty(originalUrl) && originalUrl.contains(PreferencesHelper.getInstance().getCyberDomain())) {
		// Result code 7: closed while on the cyber domain
		setResult(7);
		finish();
	    } else {
		finish();
	    }
	    break;

	default:
	    super.onClick(v);
	    break;

	}

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

	super.onSaveInstanceState(outState);

	// Pairs with restoreState in onCreate so that history survives recreation.
	webView.saveState(outState);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
	// Returning false means no options menu is shown.
	return false;
    }

    @Override
    public void finish() {

	super.finish();

	// Applied on every finish, including those from ModalClient and the progress dialog's back
	// key: no enter animation, and the screen slides to the bottom.
	overridePendingTransition(0, R.anim.slide_to_bottom);

    }

    @Override
    protected Dialog onCreateDialog(final int id) {

	Dialog dialog = null;

	switch (id) {

	case LOADING_WEB_PAGE_DIALOG_ID:
	    final ProgressDialog progressDialog = new ProgressDialog(this);

	    progressDialog.setMessage(getString(R.string.loading_web_page_dialog_body));
	    progressDialog.setCancelable(false);
	    progressDialog.setIndeterminate(true);

	    // Because the progress dialog is not cancelable, this listener handles keys itself: search
	    // is consumed, and back stops loading and closes the whole activity, not just the dialog.
	    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface
		 * , int, android.view.KeyEvent)
		 */
		@Override
		public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {

		    boolean result = false;

		    switch (keyCode) {

		    case KeyEvent.KEYCODE_SEARCH:
			result = true;
			break;

		    case KeyEvent.KEYCODE_BACK:

			webView.stopLoading();

			finish();

			result = true;

			break;

		    default:
			break;

		    }

		    return result;

		}
	    });

	    dialog = progressDialog;

	    break;

	case LOADING_WEB_PAGE_FAILED_DIALOG_ID:
	    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(R.string.unable_to_load_web_page_dialog_body);
	    builder.setTitle(R.string.unable_to_load_web_page_dialog_header);
	    builder.setCancelable(true);
	    // OK only dismisses the failure dialog; the activity stays open on whatever page the
	    // WebView holds.
	    builder.setNeutralButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

		public void onClick(final DialogInterface dialog, final int id) {
		    dialog.dismiss();
		}
	    });
	    dialog = builder.create();
	    break;

	default:

	    dialog = super.onCreateDialog(id);

	}

	return dialog;

    }

    /**
     * ModalClient class to override loading of the url
     */
    private class ModalClient extends BaseWebClient {

	/**
	 * The three cyber settings are read once in the constructor, so this client does not see later
	 * preference changes.
	 */
	private final String[] cyberBackUrls;
	private final String cyberDomain;
	private final String cyberCancelAbsUrl;

	public ModalClient(final BaseActivity activity, final int progressDialogId, final int failedDialogId) {

	    super(activity, progressDialogId, failedDialogId);

	    final PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
	    cyberBackUrls = preferencesHelper.getCyberBackUrlArray();
	    cyberDomain = preferencesHelper.getCyberDomain();
	    cyberCancelAbsUrl = preferencesHelper.getCyberCancelAbsUrl();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
	 * java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

	    boolean result = true;

	    final String originalUrl = view.getOriginalUrl();

	    // Outside the cyber domain, or before any page has loaded and the original URL is empty,
	    // the base client decides.
	    if (TextUtils.isEmpty(originalUrl) || !originalUrl.contains(cyberDomain)) {

		result = super.shouldOverrideUrlLoading(view, url);

	    } else {

		Intent intent;

		// Back URLs match by substring, while the cancel URL must match exactly. The cancel check
		// runs inside the loop, so it is reached only if the array is non-empty, and a cancel URL
		// is caught on the first pass unless it also contains the first back URL. The cancel
		// result reads cyberBackUrls[1], so the array must hold at least two entries.
		for (final String cyberBackUrl : cyberBackUrls) {

		    if (url.contains(cyberBackUrl)) {

			// The result of the activity is the url itself
			intent = new Intent();
			intent.putExtra("result_url", url);
			setResult(Activity.RESULT_OK, intent);

			finish();

			result = false;
			break;

		    } else if (url.equals(cyberCancelAbsUrl)) {

			// The result of the activity is a cancel callback
			intent = new Intent();
			intent.putExtra("result_url", cyberBackUrls[1]);
			setResult(Activity.RESULT_CANCELED, intent);

			finish();

			result = false;
			break;
		    }
		}

	    }

	    // On the cyber domain, a URL that matches neither check leaves result true, so the WebView
	    // does not load it.
	    return result;

	}

    }

}
