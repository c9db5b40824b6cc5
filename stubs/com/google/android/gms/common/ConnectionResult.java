/*
 * Stand-in for the Google Play services class ConnectionResult, which no package registry serves:
 * only the status codes this app compares against.
 */
package com.google.android.gms.common;

/**
 * Status codes returned by {@link GooglePlayServicesUtil#isGooglePlayServicesAvailable}.
 */
public class ConnectionResult {
    /** Play services are present and usable. */
    public static final int SUCCESS = 0;
    /** Play services are not installed. */
    public static final int SERVICE_MISSING = 1;
}
