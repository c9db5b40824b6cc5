/*
 * Stand-in for the Google Play services class GooglePlayServicesNotAvailableException, which no
 * package registry serves: the checked exception MapsInitializer.initialize declares.
 */
package com.google.android.gms.common;

/**
 * Thrown when Play services cannot be used.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
