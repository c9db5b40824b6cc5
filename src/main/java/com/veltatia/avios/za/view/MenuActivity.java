/*
 * Shows the navigation menu and routes each tap to another screen, a configured web page or the
 * logout flow. Every entry is wired to this activity's click handler, which looks up target URLs
 * in PreferencesHelper by key. While the menu is resumed, a Handler is registered with the session
 * manager, and an expiry message hides the balance header and the logout row. Booking flights or
 * hotels without a session goes through LoginActivity first, and onActivityResult picks up the
 * booking URL it returns. Logout runs through two dialogs: a warning, then a confirmation whose OK
 * or cancel ends the session.
 */
package com.veltatia.avios.za.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.session.SessionManager;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.core.web.UrlHandler;

/**
 * The activity is both the View click listener for every menu entry and the DialogInterface
 * listener for the logout dialog buttons; the two onClick overloads are told apart by parameter
 * type.
 */
public class MenuActivity extends BaseActivity implements DialogInterface.OnClickListener {

    /**
     * HTTP prefix
     */
    private static final String HTTP_PREFIX = "http://";

    /**
     * URL of the links Previous Page
     */
    public static String PREVIOUS_PAGE_URL;

    /**
     * View for the logout item in the menu
     */
    private View logoutContainer;

    /**
     * Session listener
     */
    private Handler sessionListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	setContentView(R.layout.menu_screen);

	// Each id must exist in menu_screen, since findViewById returns null for a missing id and the
	// setOnClickListener call would then throw.
	findViewById(R.id.btn_menu).setOnClickListener(this);
	findViewById(R.id.btn_basket).setOnClickListener(this);
	findViewById(R.id.btn_account).setOnClickListener(this);
	findViewById(R.id.book_flights).setOnClickListener(this);
	findViewById(R.id.book_hotels).setOnClickListener(this);
	findViewById(R.id.avios_calculator).setOnClickListener(this);
	findViewById(R.id.collect_avios).setOnClickListener(this);
	findViewById(R.id.store_locator).setOnClickListener(this);
	findViewById(R.id.my_account).setOnClickListener(this);
	findViewById(R.id.basket).setOnClickListener(this);
	findViewById(R.id.contact_us).setOnClickListener(this);
	findViewById(R.id.faq).setOnClickListener(this);
	findViewById(R.id.twitter).setOnClickListener(this);
	findViewById(R.id.facebook).setOnClickListener(this);
	findViewById(R.id.where_we_fly).setOnClickListener(this);
	findViewById(R.id.home).setOnClickListener(this);
	findViewById(R.id.terms).setOnClickListener(this);
	findViewById(R.id.privacy).setOnClickListener(this);
	findViewById(R.id.rate_this_app).setOnClickListener(this);
	findViewById(R.id.about_us).setOnClickListener(this);
	findViewById(R.id.logout).setOnClickListener(this);
	// Kept in a field because the session listener, onResume and endUserSession all toggle its
	// visibility.
	logoutContainer = findViewById(R.id.logout_container);

	// Built in onCreate on the main thread, so messages are handled on the UI thread; codes other
	// than SESSION_EXPIRED are ignored.
	sessionListener = new Handler() {

	    /*
	     * (non-Javadoc)
	     * 
	     * @see android.os.Handler#handleMessage(android.os.Message)
	     */
	    @Override
	    public void handleMessage(final Message msg) {

		if (msg.what == SessionManager.SESSION_EXPIRED) {

		    // INVISIBLE keeps the header's space in the layout, while GONE removes the logout row
		    // entirely.
		    headerBalanceLayout.setVisibility(View.INVISIBLE);
		    logoutContainer.setVisibility(View.GONE);

		}

	    }

	};
    }

    @Override
    protected void onResume() {

	super.onResume();

	// Registered here and unregistered in onPause, so only a visible menu reacts to expiry
	// messages.
	sessionManager.registerListener(sessionListener);

	// Visibility is recomputed on every resume because the session can start or end while another
	// activity is in front.
	if (sessionManager.hasSession()) {

	    logoutContainer.setVisibility(View.VISIBLE);

	} else {

	    logoutContainer.setVisibility(View.GONE);

	}

    }

    @Override
    protected void onPause() {

	super.onPause();

	sessionManager.unregisterListener(sessionListener);

    }

    @Override
    public void onClick(final View v) {

	final PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();

	switch (v.getId()) {

	case R.id.btn_menu:
	    finish();
	    break;

	case R.id.my_account:
	    startSessionBasedActivity(MyAccountActivity.class, true);
	    break;

	// With a session the flights URL opens at once; without one, LoginActivity receives the URL
	// and a result code as extras, which onActivityResult matches to open the URL after login.
	case R.id.book_flights:

	    final boolean isLogged = ((AviosApplication) getApplication()).getSessionManager().hasSession();

	    if (isLogged) {

		startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.REDEEM_FLIGHTS_MW_URL), true, true, true);

	    } else {

		final Intent loginActivity = new Intent(this, LoginActivity.class);

		loginActivity.putExtra("start_url_extra", preferencesHelper.getUrl(AviosUrlKeys.REDEEM_FLIGHTS_MW_URL));
		loginActivity.putExtra("request_extra", HomeActivity.REQUEST_BOOK_FLIGHTS_RESULT);

		startActivityForResult(loginActivity, HomeActivity.REQUEST_BOOK_FLIGHTS);

	    }

	    break;

	case R.id.home:
	    navigateToHome();
	    break;

	case R.id.book_hotels:

	    final boolean isUserLogged = ((AviosApplication) getApplication()).getSessionManager().hasSession();

	    if (isUserLogged) {

		startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.REDEEM_HOTELS_MW_URL), false, true, true);

	    } else {

		final Intent loginActivity = new Intent(this, LoginActivity.class);

		loginActivity.putExtra("start_url_extra", preferencesHelper.getUrl(AviosUrlKeys.REDEEM_HOTELS_MW_URL));
		loginActivity.putExtra("request_extra", HomeActivity.REQUEST_BOOK_HOTELS_RESULT);

		startActivityForResult(loginActivity, HomeActivity.REQUEST_BOOK_HOTELS);

	    }

	    break;

	case R.id.avios_calculator:
	    navigateTo(CalculatorActivity.class);
	    break;

	case R.id.where_we_fly:
	    startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.WHERE_WE_FLY_MW_URL), false, true, true);
	    break;

	case R.id.collect_avios:
	    navigateTo(CollectActivity.class);
	    break;

	case R.id.store_locator:
	    navigateTo(LocatorChooserActivity.class);
	    break;

	case R.id.basket:
	    startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.BASKET_MW_URL), false, true, true);
	    break;

	case R.id.contact_us:
	    startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.CONTACT_US_MW_URL), false, true, true);
	    break;

	case R.id.faq:
	    startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.FAQ_TOOL_MW_URL), false, true, true);
	    break;

	case R.id.twitter:
	    openModalView( HTTP_PREFIX + preferencesHelper.getUrl(AviosUrlKeys.TWITTER_URL));
	    break;

	case R.id.facebook:
	    openModalView( HTTP_PREFIX + preferencesHelper.getUrl(AviosUrlKeys.FACEBOOK_URL));
	    break;

	case R.id.logout:
	    // Logout never ends the session directly; it starts the warning dialog built in
	    // onCreateDialog.
	    showDialog(R.id.warning_log_out);
	    break;

	case R.id.terms:
	    startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.TERMS_MW_URL), false, true, true);
	    break;

	case R.id.privacy:
	    startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.PRIVACYS_MW_URL), false, true, true);
	    break;

	case R.id.about_us:
	    startWebBasedActivity( preferencesHelper.getUrl(AviosUrlKeys.ABOUT_MW_URL), false, true, true);
	    break;

	case R.id.rate_this_app:
	    UrlHandler.openDefaultActivity(this, preferencesHelper.getUrl(AviosUrlKeys.RATE_THIS_APP_URL));
	    break;

	// Buttons registered above without a case here, such as btn_basket and btn_account, are
	// handled by BaseActivity.
	default:

	    super.onClick(v);

	}

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

	// && binds tighter than ||, so this reads (flights request with flights result) or (hotels
	// request with hotels result); any other pair, a cancelled login included, is ignored. A
	// matching result must carry an Intent holding start_url_extra, since data is read directly.
	if (requestCode == HomeActivity.REQUEST_BOOK_FLIGHTS
	    && resultCode == HomeActivity.REQUEST_BOOK_FLIGHTS_RESULT
	    || requestCode == HomeActivity.REQUEST_BOOK_HOTELS
	    && resultCode == HomeActivity.REQUEST_BOOK_HOTELS_RESULT) {

	    final String url = data.getStringExtra("start_url_extra");

	    startWebBasedActivity(url, false, true, true);

	}

    }

    @Override
    protected Dialog onCreateDialog(final int id) {

	Dialog dialog = null;

	final AlertDialog.Builder builder = new AlertDialog.Builder(this);

	switch (id) {

	case R.id.warning_log_out:
	    builder.setMessage(R.string.wrn_msg_log_out);
	    builder.setCancelable(true);
	    // The Cancel button goes to this activity's dialog onClick, which acts only on
	    // BUTTON_POSITIVE, so it just closes the warning.
	    builder.setNeutralButton(R.string.btn_cancel, this);
	    builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

		@Override
		public void onClick(final DialogInterface dialogInterface, final int which) {
		    // Removing the warning drops its cached instance so it is built afresh on the next
		    // logout.
		    removeDialog(R.id.warning_log_out);
		    showDialog(R.id.confirmation_log_out);
		}

	    });

	    dialog = builder.create();

	    break;

	case R.id.confirmation_log_out:
	    builder.setMessage(R.string.logged_out);
	    builder.setCancelable(true);
	    builder.setPositiveButton(R.string.btn_ok, this);

	    dialog = builder.create();

	    // OK ends the session through this activity's listener; back and outside taps cancel the
	    // dialog, which ends it here.
	    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(final DialogInterface dialogInterface) {
		    endUserSession();
		}

	    });

	    // The message TextView is looked up after show(), then centred.
	    dialog.show();

	    final TextView text = (TextView) dialog.findViewById(android.R.id.message);
	    text.setGravity(Gravity.CENTER);

	    break;

	default:
	    dialog = super.onCreateDialog(id);
	    break;

	}

	return dialog;
    }

    /**
     * Only BUTTON_POSITIVE, the OK of the confirmation dialog, ends the session; the warning's
     * neutral Cancel button falls through to the default.
     */
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {

	switch (which) {

	case AlertDialog.BUTTON_POSITIVE:
	    endUserSession();
	    break;

	default:
	    break;

	}

    }

    /**
     * Reached from both the confirmation OK and its cancel; it ends the session, hides the balance
     * header and logout row, goes home, and removes the confirmation so that a later logout builds
     * it again.
     */
    private void endUserSession() {

	sessionManager.endUserSession();
	headerBalanceLayout.setVisibility(View.INVISIBLE);
	logoutContainer.setVisibility(View.GONE);
	navigateToHome();
	removeDialog(R.id.confirmation_log_out);

    }

}
