/*
 * Base for store-finder screens. findStores uses the observer's best location at once, or, when an
 * update is required, shows a detection dialog and waits for one location update. handleLocation
 * then shows a warning for a null location or starts GetStoresTask with the URL chosen by
 * isPickNPay. The task fetches and parses the stores in the background, sets each store's distance
 * from the current best location and sorts them nearest first. onPostExecute then warns when the
 * list is empty, opens StoreLocatorActivity with the list, or passes the error to
 * handleDataException. Detection is stopped in onStop, on Back in the detection dialog, on the
 * first update and before each fetch.
 */
package com.veltatia.avios.za.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.async.AsyncTaskResult;
import com.veltatia.avios.za.core.async.DialogSafeAsyncTask;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.client.IDataClient;
import com.veltatia.avios.za.core.exceptions.DataException;
import com.veltatia.avios.za.core.location.LocationObserver;
import com.veltatia.avios.za.core.location.LocationUpdatesListener;
import com.veltatia.avios.za.core.location.LocationUtils;
import com.veltatia.avios.za.core.parser.IParser;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.IStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class BaseAviosStoresLocatorActivity extends BaseDataReceivingActivity {

    /**
     * 15 * 1000 = 15000 ms, passed to observer.enable as the update interval.
     */
    private static final int SEARCH_LOCATION_INTERVAL = 15 * 1000;

    private LocationObserver observer;

    /**
     * Selects the store-finder URL, the number of format arguments, the parser and the boolean
     * extra sent to StoreLocatorActivity.
     */
    protected boolean isPickNPay;

    /**
     * The most recently started fetch; Back on R.id.progress_dialog cancels it.
     */
    private GetStoresTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observer = LocationObserver.getInstance();
    }

    /**
     * Returns true when detection was started, so the caller must wait for the listener; false
     * means the observer's current best location can be used now.
     */
    private boolean startLocationServiceIfNeeded() {
        boolean isUpdateRequired = observer.isLocationUpdateRequired();
        if (isUpdateRequired) {
            showDialog(R.id.detecting_location_dialog);
            observer.registerLocationUpdatesListener(listener);
            observer.enable(true, SEARCH_LOCATION_INTERVAL);
        }
        return isUpdateRequired;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here removes the detection dialog and disables location updates whenever the
        // screen leaves view, including mid-detection.
        forceStopLocationService();
    }

    /**
     * Reached from onStop, Back in the detection dialog, the listener's first update and
     * startGetStoresTask. It drops the dialog, unregisters the listener and disables the observer
     * in one step.
     */
    private void forceStopLocationService() {
        removeDialog(R.id.detecting_location_dialog);
        observer.unregirsterLocationUpdatesListener(listener);
        observer.disable();
    }

    public void findStores() {
        if (!startLocationServiceIfNeeded()) {
            handleLocation(observer.getCurrentBestLocation());
        }
    }

    /**
     * Back in the detection dialog stops detection without fetching. Back in the loading dialog
     * cancels the task and removes the dialog but, unlike BaseActivity.createAsyncTaskProgress,
     * keeps the activity open.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case R.id.detecting_location_dialog:
                ProgressDialog progress = new ProgressDialog(this);
                progress.setCancelable(false);
                progress.setIndeterminate(true);
                progress.setMessage(getString(R.string.detecting_your_location));
                progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                forceStopLocationService();
                                return true;
                            case KeyEvent.KEYCODE_SEARCH:
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                dialog = progress;
                break;
            case R.id.progress_dialog:
                ProgressDialog loadingProgress = new ProgressDialog(this);
                loadingProgress.setCancelable(false);
                loadingProgress.setIndeterminate(true);
                loadingProgress.setMessage(getString(R.string.loading_dialog_body));
                loadingProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (task != null) {
                                    task.cancel(true);
                                }
                                removeDialog(R.id.progress_dialog);
                                return true;
                            case KeyEvent.KEYCODE_SEARCH:
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                dialog = loadingProgress;
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Detection is stopped first so its dialog is gone before the loading dialog appears. The id
     * handed to the task is the one whose Back handler cancels this task.
     */
    private void startGetStoresTask(Location location) {
        forceStopLocationService();
        PreferencesHelper helper = PreferencesHelper.getInstance();
        String url;
        if (isPickNPay) {
            url = helper.getUrl(AviosUrlKeys.PICK_N_PAY_STORE_FINDER_WS_URL);
        } else {
            url = helper.getUrl(AviosUrlKeys.BP_STORE_FINDER_WS_URL);
        }
        task = new GetStoresTask(R.id.progress_dialog, this, location, isPickNPay);
        task.execute(url);
    }

    protected void handleLocation(Location location) {
        // A null location shows a warning with the default title instead of starting a fetch.
        if (location == null) {
            Bundle bundle = new Bundle();
            bundle.putCharSequence(DIALOG_MESSAGE_KEY, getString(R.string.cannot_determine_location));
            showDialog(R.id.warning_dialog, bundle);
        } else {
            startGetStoresTask(location);
        }
    }

    @Override
    public void loadData() {}

    /**
     * Static, so the task holds no implicit reference to the activity; the activity comes from the
     * superclass's activity field and is null-checked in onPostExecute.
     */
    private static class GetStoresTask extends DialogSafeAsyncTask<String, Void, ArrayList<? extends IStore>> {

        private final Location location;
        private final boolean isPickNPay;

        private String url;

        public GetStoresTask(int dialogId, BaseAviosStoresLocatorActivity activity,
                final Location location, boolean isPickNPay) {
            super(dialogId, activity);
            this.location = location;
            this.isPickNPay = isPickNPay;
        }

        @Override
        protected AsyncTaskResult<ArrayList<? extends IStore>> doInBackground(String... params) {
            AsyncTaskResult<ArrayList<? extends IStore>> result;
            // Exactly one URL is required; any other count throws before any network work.
            if (params == null || params.length != 1)
                throw new IllegalArgumentException("Incorrect usage of task: URL must be provided.");
            url = params[0];
            try {
                IDataClient dataClient = new HttpDataClient();
                if (isPickNPay) {
                    // The URL template gets two empty strings, then the latitude and longitude of
                    // the requested location, plus a trailing empty string for the non-isPickNPay
                    // template. For example, latitude -33.9 becomes "-33.9".
                    url = String.format(url, "", "", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                } else {
                    url = String.format(url, "", "", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), "");
                }
                String response = dataClient.getData(url);
                ArrayList<? extends IStore> stores;
                IParser parser = new JsonParser();
                if (isPickNPay) {
                    stores = parser.getPickAndPayStores(response);
                } else {
                    stores = parser.getBPStores(response);
                }
                // Distances are measured from the observer's best location at the time the task
                // runs, not from the location the query was built from. The helper takes its
                // arguments as lat1, lat2, lon1, lon2.
                Location currentLoc = LocationObserver.getInstance().getCurrentBestLocation();
                LocationUtils utils = LocationUtils.getInstance();
                for (IStore store : stores) {
                    store.setDistance(utils.getDistanceInKilometers(currentLoc.getLatitude(),
                                      store.getLatitude(), currentLoc.getLongitude(), store.getLongitude()));
                }
                // Ascending order by distance, so a store at 1.2 km comes before one at 3.5 km.
                Collections.sort(stores, new Comparator<IStore>() {
                    @Override
                    public int compare(IStore lhs, IStore rhs) {
                        return Double.compare(lhs.getDistance(), rhs.getDistance());
                    }
                });
                result = new AsyncTaskResult<ArrayList<? extends IStore>>(stores);
            } catch (DataException e) {
                result = new AsyncTaskResult<ArrayList<? extends IStore>>(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<ArrayList<? extends IStore>> result) {
            BaseAviosStoresLocatorActivity activity = (BaseAviosStoresLocatorActivity)this.activity;
            // The activity may be gone by the time the task finishes; the result is then dropped,
            // but super.onPostExecute still runs.
            if (activity != null) {
                DataException error = null;
                if ((error = (DataException)result.getError()) == null) {
                    final ArrayList<? extends IStore> response = result.getResult();
                    // An empty list gives a warning instead of opening an empty store screen.
                    if (response.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence(DIALOG_MESSAGE_KEY, activity.getString(R.string.cannot_locate_stores));
                        activity.showDialog(R.id.warning_dialog, bundle);
                    } else {
                        Intent intent = new Intent(activity.getApplicationContext(), StoreLocatorActivity.class);
                        intent.putExtra("is_tesco_extra", isPickNPay);
                        intent.putExtra("stores_extra", response);
                        activity.startActivity(intent);
                    }
                } else {
                    activity.handleDataException(error);
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Handles the first update after detection starts: it stops detection and unregisters this
     * listener, with or without a fix, so one detection leads to at most one fetch.
     */
    private final LocationUpdatesListener listener = new LocationUpdatesListener() {
        @Override
        public void onLocationUpdated() {
            forceStopLocationService();
            // The best location may still be null after the update, and handleLocation then shows
            // the cannot-determine-location warning.
            Location location = observer.getCurrentBestLocation();
            handleLocation(location);
        }
    };

    /**
     * Must be set before findStores to take effect, because the flag is copied into the URL choice
     * and the task when the fetch starts.
     */
    public void setPickNPay(boolean isPickNPay) {
        this.isPickNPay = isPickNPay;
    }

}
