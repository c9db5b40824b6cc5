/*
 * Turns a tapped push notification into an app screen. onReceive hands the intent's extras to
 * processOnNotificationClick. That method acts only on the custom-action and open-URL action
 * types. It takes the action data, or the deep-link data when the action data is empty, and starts
 * HomeActivity when a native home URL is stored, otherwise SplashActivity. The chosen string goes
 * to the started activity under NOTIF_DATA_EXTRA.
 */
package com.veltatia.avios.za.core.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.view.HomeActivity;
import com.veltatia.avios.za.view.SplashActivity;

/**
 * Xtify notification receiver
 */
public class XtifyNotifier extends BroadcastReceiver {

    /**
     * Extra key under which the chosen notification payload is passed to the started activity.
     */
    public static final String NOTIF_DATA_EXTRA = "notif_data";

    private static final String NOTIF_ACTION_TYPE = "com.xtify.sdk.NOTIF_ACTION_TYPE";
    private static final String NOTIF_ACTION_DATA = "com.xtify.sdk.NOTIF_ACTION_DATA";
    private static final String COM_XTIFY_SDK_CUSTOM_ACTION = "com.xtify.sdk.CUSTOM_ACTION";
    private static final String COM_XTIFY_SDK_OPEN_URL = "com.xtify.sdk.OPEN_URL";

    /**
     * Extras key read as a fallback when the action-data extra is null or empty.
     */
    private static final String DEEP_LINKING_NOTIF_ACTION_DATA = "data.url";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() can return null; processOnNotificationClick then does nothing.
        processOnNotificationClick(context, intent.getExtras());
    }

    public void processOnNotificationClick(Context context, Bundle extras) {
        if (extras != null) {
            String actionType = extras.getString(NOTIF_ACTION_TYPE);
            // The casts assume String values; any other type stored under these keys throws
            // ClassCastException.
            String actionData = (String) extras.get(NOTIF_ACTION_DATA);
            String deepLinkingData = (String) extras.get(DEEP_LINKING_NOTIF_ACTION_DATA);

            // Any other action type, including null, is ignored and no activity is started.
            if (COM_XTIFY_SDK_CUSTOM_ACTION.equals(actionType) || COM_XTIFY_SDK_OPEN_URL.equals(actionType)) {

                // TextUtils.isEmpty treats "" like null, so actionData "" with deepLinkingData "x"
                // gives "x".
                String data = TextUtils.isEmpty(actionData) ? deepLinkingData : actionData;

                // When both values are missing, nothing is launched.
                if (data == null) {
                    return;
                }

                Intent nIntent;
                // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP with
                // SINGLE_TOP reuses an existing HomeActivity rather than stacking a new one.
                if (PreferencesHelper.getInstance().getUrl(AviosUrlKeys.NATIVE_HOME_URL) != null) {
                    nIntent = new Intent(context, HomeActivity.class);
                    nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    nIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    nIntent = new Intent(context, SplashActivity.class);
                    nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                nIntent.putExtra(NOTIF_DATA_EXTRA, data);

                context.startActivity(nIntent);
            }
        }
    }
}
