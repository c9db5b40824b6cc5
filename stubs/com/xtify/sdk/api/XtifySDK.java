/*
 * Stand-in for the Xtify push SDK class com.xtify.sdk.api.XtifySDK, which no package registry
 * serves: only the member this app calls. It registers with no push service (no network); it
 * records the application key it was started with.
 */
package com.xtify.sdk.api;

import android.content.Context;

/**
 * Entry point of the push SDK.
 */
public final class XtifySDK {
    private static String appKey;

    private XtifySDK() {
    }

    /**
     * Starts the SDK for the given Xtify application key and GCM sender id (project number).
     */
    public static void start(Context context, String appKey, String senderId) {
        XtifySDK.appKey = appKey;
    }

    /**
     * The application key passed to {@link #start}, null before it.
     */
    public static String getAppKey() {
        return appKey;
    }
}
