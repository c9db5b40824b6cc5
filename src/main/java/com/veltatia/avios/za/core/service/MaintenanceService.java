/*
 * Checks in the background whether the server still reports maintenance or a forced version
 * change. Callers queue the work through startActionUpdate, and IntentService runs each queued
 * intent on one worker thread. handleActionUpdate fetches the URL built in onCreate and parses the
 * response together with the installed app version. It posts an EndMaintenanceEvent on the default
 * EventBus only when neither state is active. Failures are logged and swallowed, so nothing is
 * posted in that case.
 */
package com.veltatia.avios.za.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.veltatia.app_upgrade_lib.EndMaintenanceEvent;
import com.veltatia.app_upgrade_lib.MaintenanceItem;
import com.veltatia.app_upgrade_lib.MaintenanceUtils;
import com.veltatia.app_upgrade_lib.VersionControlItem;
import com.veltatia.app_upgrade_lib.VersionControlUtils;
import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.client.IDataClient;
import com.veltatia.avios.za.core.parser.IParser;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.utils.L;

import de.greenrobot.event.EventBus;

public class MaintenanceService extends IntentService {

    private static final String TAG = MaintenanceService.class.getSimpleName();
    /**
     * onHandleIntent ignores intents with any other action.
     */
    private static final String ACTION_UPDATE = "com.veltatia.avios.action.UPDATE";

    /**
     * appVersion and updateUrl are set in onCreate, which runs before any intent is handled.
     */
    private String appVersion;
    private String updateUrl;

    /**
     * Starts this service to perform action Update. If the service is already
     * performing a task this action will be queued.
     * 
     * @see IntentService
     */
    public static void startActionUpdate(Context context) {
        Intent intent = new Intent(context, MaintenanceService.class);
        intent.setAction(ACTION_UPDATE);
        context.startService(intent);
    }

    public MaintenanceService() {
        super("MaintenanceService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appVersion = VersionControlUtils.getAppVersion(this);
        // The update URL is the server string resource followed by the path string resource.
        updateUrl = getString(R.string.current_server) + getString(R.string.current_urls_path);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unknown action leaves the service doing nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPDATE.equals(action)) {
                handleActionUpdate();
            }
        }
    }

    /**
     * Handle action Update in the background thread: posts an
     * {@link EndMaintenanceEvent} once neither maintenance nor version control
     * is active.
     */
    private void handleActionUpdate() {
        try {
            IDataClient dataClient = new HttpDataClient();
            String message = dataClient.getData(updateUrl);
            IParser parser = new JsonParser();
            // The parser gets the installed version along with the raw response, so the
            // version-control item reflects this build.
            Pair<MaintenanceItem, VersionControlItem> items = parser.parseUrls(message, appVersion);
            // If either maintenance or version control is active, no event is posted and listeners
            // keep waiting.
            if (!MaintenanceUtils.isMaintenance(items.first) && !VersionControlUtils.isVersionControl(items.second)) {
                EventBus.getDefault().post(new EndMaintenanceEvent());
            }
        } catch (Exception e) {
            L.w(TAG, e);
        }
    }

}
