/*
 * Stand-in for the Flurry analytics class com.flurry.android.FlurryAgent in the version this app
 * was written for (the served com.flurry.android:analytics has no onStartSession(Context, String)):
 * only the members this app calls. Analytics are not sent anywhere from here.
 */
package com.flurry.android;

import android.content.Context;

/**
 * Analytics sessions. Each screen opens one in onStart and ends it in onStop.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
