/*
 * Stand-in for the Google Play services Maps SDK class MapsInitializer, which no package registry
 * serves: only the member this app calls, keeping its checked exception.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/**
 * Prepares the maps classes for use.
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * Always succeeds: the stand-in maps classes load nothing from Play services, so there is
     * nothing to set up.
     */
    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
    }
}
