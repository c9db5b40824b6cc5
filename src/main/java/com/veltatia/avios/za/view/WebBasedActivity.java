package com.veltatia.avios.za.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.core.web.BaseWebChromeClient;
import com.veltatia.avios.za.core.web.BaseWebClient;

/**
 * Shows the url from LOAD_URL_EXTRA under the app header. Links are handled by the web client,
 * payment pages open in the modal view, and the page header is removed on the configured pages.
 * The session listener is on unless EXTRA_DISABLE_SESSION_LISTENER is set.
 */
public class WebBasedActivity extends SessionBasedActivity {

    /**
     * Extra holding the url to load
     */
    public static final String LOAD_URL_EXTRA = "load_url";

    /**
     * Extra that shows the basket and account buttons of the header
     */
    public static final String SHOW_MY_ACC_BASKET_EXTRA = "show_my_acc_basket";

    /**
     * Id of the Progress Dialog. UrlHandler shows the same id (100) while its native login runs on
     * this screen.
     */
    private static final int LOADING_WEB_PAGE_DIALOG_ID = 100;

    /**
     * Id of the Alert Dialog
     */
    private static final int LOADING_WEB_PAGE_FAILED_DIALOG_ID = 101;

    private static final String JAVASCRIPT_SCHEME = "javascript:";

    /**
     * Web view to show the url loaded
     */
    private WebView webView;

    /*
     * (non-Javadoc)
     * 
     * @see com.veltatia.avios.za.view.SessionBasedActivity#onCreate(android.os.Bundle)
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	setContentView(R.layout.mw_screen);

	// The header buttons are handled by BaseActivity.onClick.
	findViewById(R.id.btn_basket).setOnClickListener(this);
	findViewById(R.id.btn_account).setOnClickListener(this);
	findViewById(R.id.btn_menu).setOnClickListener(this);
	updateHeaderButtons();

	webView = (WebView) findViewById(R.id.webview);

	// The client shows the progress dialog (100) and failure dialog (101) created in
	// onCreateDialog.
	webView.setWebViewClient(new WebClient(this, LOADING_WEB_PAGE_DIALOG_ID, LOADING_WEB_PAGE_FAILED_DIALOG_ID));
	webView.setWebChromeClient(new BaseWebChromeClient());
	webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

	final WebSettings webSettings = webView.getSettings();
	webSettings.setJavaScriptEnabled(true);
	webSettings.setGeolocationEnabled(true);
	webSettings.setGeolocationDatabasePath("/data/data/" + getPackageName());

	// After recreation, the saved web history is restored instead of loading the url again.
	if (savedInstanceState != null) {
	    webView.restoreState(savedInstanceState);
	} else {
	    webView.loadUrl(getIntent().getStringExtra(LOAD_URL_EXTRA));
	}

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.veltatia.avios.za.view.SessionBasedActivity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(final Intent intent) {

	// Reached through the clear-top flags: the new intent becomes the current one first, so the
	// session flag, the header buttons and the url all come from it.
	setIntent(intent);

	super.onNewIntent(intent);

	updateHeaderButtons();

	webView.loadUrl(intent.getStringExtra(LOAD_URL_EXTRA));

    }

    /**
     * The basket and account buttons are shown only when the intent asks for them.
     */
    private void updateHeaderButtons() {

	final int visibility = getIntent().getBooleanExtra(SHOW_MY_ACC_BASKET_EXTRA, false) ? View.VISIBLE : View.GONE;

	findViewById(R.id.btn_basket).setVisibility(visibility);
	findViewById(R.id.btn_account).setVisibility(visibility);

    }

    /**
     * Runs the JavaScript function of the page, called by UrlHandler once its background login
     * has succeeded.
     * 
     * @param jsFunction
     *            name of the function
     */
    public void startJSFunction(final String jsFunction) {
	webView.loadUrl(JAVASCRIPT_SCHEME + jsFunction + "()");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

	switch (requestCode) {

	case LOGIN_RQ:
	    // LoginActivity returns the native login url it was started with. Without data the login
	    // did not happen and the page stays as it is.
	    if (data != null) {

		final String startUrl = data.getStringExtra(LoginActivity.START_URL_EXTRA);
		final String afterLoginUrl = TextUtils.isEmpty(startUrl) ? null : Uri.parse(startUrl).getQueryParameter(
			LoginActivity.AFTER_LOGIN_URL_PARAMETER);

		// For My Account, LoginActivity has already opened that screen.
		if (!TextUtils.isEmpty(afterLoginUrl) && !LoginActivity.MY_ACCOUNT_NATIVE_VALUE.equals(afterLoginUrl)) {
		    webView.loadUrl(afterLoginUrl);
		}

	    }
	    break;

	case BaseWebClient.REQUEST_CODE:
	    // The modal payment view returns the url to go on with: the back url reached, or the first
	    // back url on cancel. Closing it or going back returns no data.
	    if (data != null) {
		webView.loadUrl(data.getStringExtra(BaseWebClient.RESULT_URL));
	    }
	    break;

	default:
	    super.onActivityResult(requestCode, resultCode, data);
	    break;

	}

    }

    @Override
    public void onBackPressed() {
	// Back first walks the web history and leaves the screen only when no earlier page remains.
	if (webView.canGoBack()) {
	    webView.goBack();
	} else {
	    super.onBackPressed();
	}
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

	super.onSaveInstanceState(outState);

	webView.saveState(outState);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
	// Returning false suppresses the options menu.
	return false;
    }

    @Override
    protected Dialog onCreateDialog(final int id) {

	Dialog dialog = null;

	switch (id) {

	case LOADING_WEB_PAGE_DIALOG_ID:
	    final ProgressDialog progressDialog = new ProgressDialog(this);

	    progressDialog.setMessage(getString(R.string.loading_web_page_dialog_body));
	    // Back cannot simply hide this dialog. The key listener below handles back by stopping the
	    // load and closing the screen.
	    progressDialog.setCancelable(false);
	    progressDialog.setIndeterminate(true);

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

		    // Search is consumed so it does nothing while a page loads.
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
     * WebClient class that opens payment pages in the modal view, keeps the session alive while
     * pages load and removes the page header on the configured pages.
     */
    private class WebClient extends BaseWebClient {

	/**
	 * These values are read once, when the client is built.
	 */
	private final String cyberDomain;
	private final String[] removeHeaderLinks;
	private final String removeHeaderJs;

	public WebClient(final BaseActivity activity, final int progressDialogId, final int failedDialogId) {

	    super(activity, progressDialogId, failedDialogId);

	    final PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
	    cyberDomain = preferencesHelper.getCyberDomain();
	    removeHeaderLinks = preferencesHelper.getLinksArray(AviosUrlKeys.REMOVE_HEADER_LINKS);
	    removeHeaderJs = preferencesHelper.getUrl(AviosUrlKeys.REMOVE_HEADER_JS);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
	 * java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

	    boolean result;

	    if (url.contains(cyberDomain)) {

		// The modal view reports the outcome of the payment in onActivityResult.
		final Intent intent = new Intent(WebBasedActivity.this, ModalViewActivity.class);
		intent.putExtra(ModalViewActivity.LOAD_URL_EXTRA, url);
		startActivityForResult(intent, REQUEST_CODE);
		overridePendingTransition(R.anim.slide_to_top, R.anim.sleep);

		result = true;

	    } else {

		result = super.shouldOverrideUrlLoading(view, url);

	    }

	    return result;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String,
	 * android.graphics.Bitmap)
	 */
	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {

	    super.onPageStarted(view, url, favicon);

	    // Browsing counts as activity for the session timeout.
	    touchSession();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public void onPageFinished(final WebView view, final String url) {

	    super.onPageFinished(view, url);

	    // The app header replaces the page's own header on the configured pages.
	    for (final String removeHeaderLink : removeHeaderLinks) {

		// An empty configured list is stored as one empty entry, which matches nothing.
		if (!TextUtils.isEmpty(removeHeaderLink) && url.contains(removeHeaderLink)) {

		    view.loadUrl(JAVASCRIPT_SCHEME + removeHeaderJs);
		    break;

		}

	    }

	}

    }

}
