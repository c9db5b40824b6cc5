/*
 * Base for screens that need a login. While resumed, it registers a Handler with the session
 * manager, and when an expiry message arrives it shows a session-expired dialog whose OK goes
 * home. The dialog also appears on resume if there is no session at all. The
 * disable_session_listener intent extra turns off both the check and the registration, and it is
 * read again in onNewIntent. touchSession forwards to the session manager.
 */
package com.veltatia.avios.za.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.session.SessionManager;

public class SessionBasedActivity extends BaseActivity {

    /*
     * Extra used by the activity to disable the listener of the session manager
     */
    public static final String EXTRA_DISABLE_SESSION_LISTENER = "disable_session_listener";

    /**
     * Whether the session listener is disabled
     */
    protected boolean disableListener;

    /**
     * Session listener
     */
    private Handler sessionListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

	// The flag and handler are set before super.onCreate runs, so both exist before any later
	// lifecycle step.
	disableListener = getIntent().getBooleanExtra(EXTRA_DISABLE_SESSION_LISTENER, false);

	sessionListener = new Handler() {

	    /*
	     * (non-Javadoc)
	     * 
	     * @see android.os.Handler#handleMessage(android.os.Message)
	     */
	    @Override
	    public void handleMessage(final Message msg) {

		if (msg.what == SessionManager.SESSION_EXPIRED) {
		    showDialog(R.id.session_expired_dialog);
		}

	    }

	};

	super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {

	super.onResume();

	// With the listener disabled, neither the session check nor registration happens, and onPause
	// likewise skips unregistering, so the two calls stay paired.
	if (!disableListener) {

	    if (sessionManager.hasSession()) {

		sessionManager.registerListener(sessionListener);

	    } else {

		// With no session on resume, the dialog is shown and no listener is registered.
		showDialog(R.id.session_expired_dialog);

	    }

	}

    }

    @Override
    protected void onPause() {

	super.onPause();

	if (!disableListener) {

	    sessionManager.unregisterListener(sessionListener);

	}

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.veltatia.avios.za.view.BaseActivity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(final Intent intent) {

	super.onNewIntent(intent);

	disableListener = getIntent().getBooleanExtra(EXTRA_DISABLE_SESSION_LISTENER, false);

    }

    protected void touchSession() {
	sessionManager.touchSession();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {

	Dialog dialog = null;

	switch (id) {

	case R.id.session_expired_dialog:

	    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

	    dialogBuilder.setTitle(R.string.warning_label);
	    dialogBuilder.setMessage(R.string.session_expired_dialog);
	    // The dialog cannot be dismissed by back or by tapping outside, so OK, which navigates
	    // home, is the only way out.
	    dialogBuilder.setCancelable(false);
	    dialogBuilder.setNeutralButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

		public void onClick(final DialogInterface dialog, final int id) {
		    navigateToHome();
		}
	    });
	    dialog = dialogBuilder.create();

	    break;

	default:

	    dialog = super.onCreateDialog(id);

	    break;

	}

	return dialog;

    }

}
