/*
 * Stand-in for the Xtify push SDK class com.xtify.sdk.api.NotificationsPreference, which no package
 * registry serves: only the member this app calls, with a getter for what it keeps.
 */
package com.xtify.sdk.api;

import android.content.Context;

/**
 * How the SDK shows notifications.
 */
public final class NotificationsPreference {
    private static int icon;

    private NotificationsPreference() {
    }

    /**
     * Sets the drawable resource used as the notification icon.
     */
    public static void setIcon(Context context, int iconResId) {
        icon = iconResId;
    }

    /**
     * The icon set by {@link #setIcon}, 0 before it.
     */
    public static int getIcon(Context context) {
        return icon;
    }
}
