/*
 * Shows the splash screen while a background task loads the app's startup data, then opens
 * HomeActivity. The task fetches a URL-configuration response from the server address built from
 * two string resources and parses it with the app version into a maintenance / version-control
 * pair. It then fetches banners and chain stores from addresses read from PreferencesHelper and
 * saves the stores to DiskCache. When neither maintenance nor version control applies, the home
 * launch is scheduled so the splash stays up for at least MIN_SPLASH_TIME. Otherwise HomeActivity
 * opens only through onMaintenanceOk, after the maintenance screen reports back.
 */
package com.veltatia.avios.za.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.veltatia.app_upgrade_lib.EndMaintenanceEvent;
import com.veltatia.app_upgrade_lib.MaintenanceItem;
import com.veltatia.app_upgrade_lib.MaintenanceUtils;
import com.veltatia.app_upgrade_lib.VersionControlItem;
import com.veltatia.app_upgrade_lib.VersionControlUtils;
import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.async.AsyncTaskResult;
import com.veltatia.avios.za.core.async.SafeAsyncTask;
import com.veltatia.avios.za.core.cache.DiskCache;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.client.IDataClient;
import com.veltatia.avios.za.core.exceptions.DataException;
import com.veltatia.avios.za.core.parser.IParser;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.BannersResponse;
import com.veltatia.avios.za.model.ChainStoresResponse;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseDataReceivingActivity {
    /**
     * Minimum splash time in milliseconds; processResult waits only for the part not already spent
     * loading.
     */
    private static final long MIN_SPLASH_TIME = 2000;
    private static final String TAG = SplashActivity.class.getSimpleName();

    private View progress;
    private ViewSwitcher switcher;
    /**
     * Set by the task on success and handed to HomeActivity under the "banners" extra.
     */
    private List<BannersResponse.Banner> imageBanners;
    private String appVersion;
    private View expiredOverlay;
    private TextView expiredMsg;
    private String url;
    /**
     * Holds the pending launch message so onBackPressed can remove it; each endLauncherDelayed
     * call replaces it.
     */
    private Handler launcherHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        appVersion = VersionControlUtils.getAppVersion(this);
        progress = findViewById(R.id.loading_progress);
        switcher = (ViewSwitcher) findViewById(R.id.switcher);
        expiredOverlay = findViewById(R.id.expired_overlay);
        expiredOverlay.setOnClickListener(this);
        expiredMsg = (TextView) findViewById(R.id.expired_msg);
        loadData();
    }

    @Override
    public void loadData() {
        progress.setVisibility(View.VISIBLE);
        // asyncTask is inherited from the base class and kept so onBackPressed can cancel it; the
        // request URL is the server string followed by the path string.
        asyncTask = new LoadingConfigurationTask(this, appVersion);
        asyncTask.execute(getString(R.string.current_server) + getString(R.string.current_urls_path));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing on the splash screen.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Cancelling stops the load, and removing the pending launch stops a finished one, so
        // neither can open HomeActivity after the user has left.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        if (launcherHandler != null) {
            launcherHandler.removeMessages(0);
        }
        super.onBackPressed();
    }

    @Override
    public void onGoToForeground() {
        // ignore
    }

    @Override
    protected void startMaintenanceActivity(MaintenanceItem maintenanceItem) {
        Intent intent = MaintenanceActivity.prepareIntent(SplashActivity.this, maintenanceItem, null);
        // Both maintenance and version-control screens use request code 10001, so the code alone
        // cannot tell them apart.
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void startVersionControlActivity(VersionControlItem versionControlItem) {
        Intent intent = MaintenanceActivity.prepareIntent(SplashActivity.this, null, versionControlItem);
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void onMaintenanceOk() {
        // No minimum wait here: once the maintenance screen reports success, home opens at once.
        endLauncherDelayed(0);
    }

    @Override
    protected void onMaintenanceCanceled() {
        finish();
    }

    private void endLauncherDelayed(long delay) {
        // Handler() binds to the calling thread's looper, the main thread on every shown path.
        // Message what 0 matches removeMessages(0) in onBackPressed.
        launcherHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                goToHomeScreen();
            }
        };

        launcherHandler.sendEmptyMessageDelayed(0, delay);
    }

    private void goToHomeScreen() {
        Intent startDashboard = new Intent(getApplicationContext(), HomeActivity.class);
        startDashboard.putExtra("banners", (Serializable) imageBanners);

        // getIntent().getExtras() can be null, so each step is checked before the notification
        // payload is forwarded unchanged.
        if (getIntent() != null && getIntent().getExtras() != null &&
            getIntent().getExtras().containsKey("notif_data")) {
            String url = (String) getIntent().getExtras().get("notif_data");
            startDashboard.putExtra("notif_data", url);
        }

        startActivity(startDashboard);
        // Finishing removes the splash from the back stack, so back from home does not return
        // here.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expired_overlay:
                // Tapping the expired overlay opens url in a viewer only when it is non-empty, and
                // the screen finishes either way.
                if (!TextUtils.isEmpty(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).
                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                finish();
                break;
        }
    }

    /**
     * Static, so it reaches the screen only through the activity reference held by SafeAsyncTask
     * and cast in onPostExecute.
     */
    private static class LoadingConfigurationTask extends SafeAsyncTask<String, Void, List<BannersResponse.Banner>> {
        private final String appVersion;
        private long startTime;
        private PreferencesHelper helper = PreferencesHelper.getInstance();
        private String url;
        /**
         * Written in doInBackground and read on the main thread in processResult.
         */
        Pair<MaintenanceItem, VersionControlItem> maintenance;

        public LoadingConfigurationTask(SplashActivity activity, String appVersion) {
            super(activity);
            this.appVersion = appVersion;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Taken before the background work starts, so the measured time includes all three
            // requests.
            startTime = System.currentTimeMillis();
        }

        @Override
        protected AsyncTaskResult<List<BannersResponse.Banner>> doInBackground(String... params) {
            // Exactly one URL is required; zero or several is a programming error, not a data
            // error.
            if (params == null || params.length != 1) {
                throw new IllegalArgumentException("Incorrect usage of task: URL must be provided.");
            }
            url = params[0];
            AsyncTaskResult<List<BannersResponse.Banner>> result;
            try {
                IDataClient dataClient = new HttpDataClient();
                String urlsResponse = dataClient.getData(url);
                IParser parser = new JsonParser();
                // The URL response is parsed first; the banner and store requests that follow take
                // their addresses from PreferencesHelper.
                maintenance = parser.parseUrls(urlsResponse, appVersion);
                // load banners info
                String bannersUrl = helper.getUrl(AviosUrlKeys.BANNERS_WS_URL);
                String bannersResponse = dataClient.getData(bannersUrl);
                BannersResponse banners = parser.getResponseEntity(bannersResponse, BannersResponse.class);
                // loading stores info
                String storesResponse = dataClient.getData(helper.getUrl(AviosUrlKeys.STORE_WS_URL));
                ChainStoresResponse stores = parser.getResponseEntity(storesResponse, ChainStoresResponse.class);
                // save result
                DiskCache.getInstance().saveChainStores(stores);
                // A missing banner payload still counts as success, with an empty list in place of
                // null.
                if (banners != null && banners.getBanners() != null) {
                    result = new AsyncTaskResult<List<BannersResponse.Banner>>(banners.getBanners());
                } else {
                    result = new AsyncTaskResult<List<BannersResponse.Banner>>(new ArrayList<BannersResponse.Banner>());
                }
            } catch (Exception e) {
                // Any exception, including runtime ones, becomes a DataException, so onPostExecute
                // handles one error type; an existing DataException is passed through unwrapped.
                DataException ex = (e instanceof DataException) ? (DataException) e : new DataException(e.getMessage(), e);
                result = new AsyncTaskResult<List<BannersResponse.Banner>>(ex);
            }

            return result;
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<List<BannersResponse.Banner>> result) {
            SplashActivity activity = (SplashActivity) this.activity;
            // Nothing is shown when the activity is null or already finishing, for example after
            // the user pressed back.
            if (activity != null && !activity.isFinishing()) {
                DataException error = (DataException) result.getError();
                if (error == null) {
                    processResult(activity, result);
                } else {
                    // Progress is hidden only on error; on success it stays visible until home
                    // opens.
                    activity.progress.setVisibility(View.GONE);
                    activity.handleDataException(error);
                }
            }
            super.onPostExecute(result);
        }

        private void processResult(SplashActivity activity, AsyncTaskResult<List<BannersResponse.Banner>> result) {
            activity.imageBanners = result.getResult();
            // Example: a load of 1500 ms gives diff 500, so home opens 500 ms later; a load of
            // 2500 ms gives -500, clamped to 0 below.
            long diff = MIN_SPLASH_TIME - (System.currentTimeMillis() - startTime);
            // When either check is true, no launch is scheduled here.
            if (!MaintenanceUtils.isMaintenance(maintenance.first) && !VersionControlUtils.isVersionControl(maintenance.second)) {
                EventBus.getDefault().post(new EndMaintenanceEvent());
                activity.endLauncherDelayed(diff > 0 ? diff : 0);
            }
        }
    }
}
