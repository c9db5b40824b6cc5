/*
 * Stand-in for the Google Play services class GooglePlayServicesUtil, which no package registry
 * serves: only the members this app calls. There are no Play services on the machines this runs
 * on; the stand-in classes play their part, so they are always available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Availability check and its error dialog.
 */
public class GooglePlayServicesUtil {

    /**
     * Always {@link ConnectionResult#SUCCESS}: the stand-in maps classes need nothing installed.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * A dialog telling the user Play services cannot be used, with the error code. The request code
     * is kept for the vendor's signature; there is no resolution activity to start for it.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play Services")
                .setMessage("Google Play Services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
