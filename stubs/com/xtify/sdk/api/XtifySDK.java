/*
 * Stand-in for the Xtify push SDK class com.xtify.sdk.api.XtifySDK, which no package registry
 * serves: only the member this app calls and the action of the broadcast the SDK sends when a
 * notification is clicked, which the manifest names. It registers with no push service (no
 * network); it records the application key it was started with.
 */
package com.xtify.sdk.api;

import android.content.Context;

/**
 * Entry point of the push SDK.
 */
public final class XtifySDK {
    /**
     * Action of the broadcast sent when the user clicks a notification; its extras carry the
     * notification's action type and data.
     */
    public static final String ACTION_NOTIFICATION_CLICKED = "com.xtify.sdk.NOTIFICATION_CLICKED";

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
