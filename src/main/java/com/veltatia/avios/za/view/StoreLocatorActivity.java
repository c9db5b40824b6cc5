/*
 * Lists the stores passed in the launch intent and can switch to a map with one marker per store.
 * A radio group flips a ViewSwitcher between the list (child 0) and the map (child 1). Google Play
 * services are checked on every resume, and until the map is initialised, choosing the map falls
 * back to the list and retries; missing or disabled services raise dialogs. currentMapCenter is
 * where the camera goes: it starts at the best known location, is refreshed from the camera when
 * leaving the map or saving state, and is set by a row's map button. For Tesco stores a background
 * task fills in missing details and refreshes the list.
 */
package com.veltatia.avios.za.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.async.AsyncTaskResult;
import com.veltatia.avios.za.core.async.SafeAsyncTask;
import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.client.IDataClient;
import com.veltatia.avios.za.core.exceptions.DataException;
import com.veltatia.avios.za.core.location.LocationObserver;
import com.veltatia.avios.za.core.parser.IParser;
import com.veltatia.avios.za.core.parser.JsonParser;
import com.veltatia.avios.za.core.utils.L;
import com.veltatia.avios.za.model.IStore;
import com.veltatia.avios.za.model.TescoStoreDetails;
import com.veltatia.avios.za.view.components.StoreListItem;

import java.util.ArrayList;
import java.util.List;

public class StoreLocatorActivity extends BaseActivity {
    public static final String STORES_EXTRA = "stores_extra";
    public static final String IS_TESCO_EXTRA = "is_tesco_extra";
    private static final int INIT_GOOGLE_SERVICES_RQ = 100;
    private static final String GOOGLE_ERROR_CODE_KEY = "google_error_code";
    private static final String CURRENT_MAP_CENTER_KEY = "map_center";
    private static final String UPDATED_STORES_KEY = "updated_stores";

    /**
     * True only once MapsInitializer succeeds; it gates switching to the map.
     */
    private boolean isGoogleServicesInited;
    private StoresAdapter adapter;
    /**
     * Mutated in place by saveMapCenter and by the adapter's map button, and read by
     * navigateToCurrentMapCenter.
     */
    private Location currentMapCenter;
    private MapView mapView;
    private RadioGroup group;
    private GoogleMap map;
    /**
     * The same list objects go to the adapter and the details task, so the task's setters show in
     * the list after notifyDataSetChanged.
     */
    private ArrayList<IStore> stores;
    private boolean isTesco;
    private ViewSwitcher switcher;
    private LoadTescoDetailsTask loadDetailsTask;
    private RadioButton switchList;
    private RadioButton switchMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_locator_screen);
        Bundle extras = getIntent().getExtras();
        // Extras must be present; a missing flag reads as false, so the list is treated as
        // non-Tesco.
        isTesco = extras.getBoolean(IS_TESCO_EXTRA);
        group = (RadioGroup) findViewById(R.id.radio_group);
        switchMap = (RadioButton) findViewById(R.id.switch_map);
        switchList = (RadioButton) findViewById(R.id.switch_list);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.switch_map) {
                    if (isGoogleServicesInited) {
                        navigateToCurrentMapCenter();
                        switcher.setDisplayedChild(1);
                    } else {
                        // Checking the list button fires this listener again with switch_list,
                        // which shows the list; the map is retried on a later selection or resume.
                        switchList.setChecked(true);
                        initGoogleServices();
                    }
                } else if (checkedId == R.id.switch_list) {
                    // map is null until services were initialised, so there is no camera to read
                    // yet.
                    if (map != null) {
                        saveMapCenter();
                    }
                    switcher.setDisplayedChild(0);
                }
            }
        });
        findViewById(R.id.btn_menu).setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map);
        switcher = (ViewSwitcher) findViewById(R.id.view_switcher);
        switcher.setDisplayedChild(0);

        if (savedInstanceState != null) {
            // Restored stores keep any details already fetched, so the Tesco task below skips
            // those that now have a phone.
            stores = (ArrayList<IStore>) savedInstanceState.getSerializable(UPDATED_STORES_KEY);
            // The key is removed before the bundle is handed to MapView.onCreate.
            savedInstanceState.remove(UPDATED_STORES_KEY);
            currentMapCenter = savedInstanceState.getParcelable(CURRENT_MAP_CENTER_KEY);
        } else {
            stores = (ArrayList<IStore>) extras.getSerializable(STORES_EXTRA);
            currentMapCenter = LocationObserver.getInstance().getCurrentBestLocation();
        }
        // MapView needs its lifecycle forwarded: onCreate here, plus onResume, onPause and
        // onDestroy below.
        mapView.onCreate(savedInstanceState);

        ListView list = (ListView) findViewById(R.id.list);
        adapter = new StoresAdapter(this, stores);
        list.setAdapter(adapter);
        if (isTesco) {
            loadDetailsTask = new LoadTescoDetailsTask(this);
            loadDetailsTask.execute(stores);
        }
    }

    private void initGoogleServices() {
        // Three outcomes: SUCCESS sets up the map, SERVICE_MISSING offers an install, and any
        // other code shows the library's error dialog for that code.
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (code == ConnectionResult.SUCCESS) {
            map = mapView.getMap();
            try {
                MapsInitializer.initialize(getApplicationContext());
                isGoogleServicesInited = true;
                initMap();
            } catch (GooglePlayServicesNotAvailableException e) {
                // The flag stays false, so onResume keeps the list selected.
                L.i("io", "Cannot initialize");
            }
        } else if (code == ConnectionResult.SERVICE_MISSING) {
            showDialog(R.id.google_service_missing_dialog);
        } else {
            L.i("io", "Code: " + code);
            Bundle args = new Bundle();
            args.putInt(GOOGLE_ERROR_CODE_KEY, code);
            showDialog(R.id.google_service_disabled_dialog, args);
        }
    }

    private void initMap() {
        // This runs on every successful initialisation, once per resume, so clearing first keeps
        // markers from stacking up.
        map.clear();
        for (IStore store : stores) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(store.getLatitude(), store.getLongitude()))
                    .title(store.getName())
                    .draggable(false)
            );
        }

        navigateToCurrentMapCenter();
    }

    private void navigateToCurrentMapCenter() {
        // Centres on currentMapCenter at zoom level 14.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentMapCenter.getLatitude(), currentMapCenter.getLongitude()), 14));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is only logged; availability is checked again in the next onResume.
        if (requestCode == INIT_GOOGLE_SERVICES_RQ) {
            L.i("io", "Result: " + resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case R.id.google_service_missing_dialog:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Google Play Services")
                        .setMessage("The map requires Google Play Services to be installed.")
                        .setCancelable(true)
                        .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                            // Tries the store app with the web URL, then the store app with a
                            // market: URI, and finally any app that handles the web URL.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    intent.setPackage("com.android.vending");
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        intent.setPackage("com.android.vending");
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException ex) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms"));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        startActivity(intent);
                                    }
                                }
                            }
                        })
                        .setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Removing the dialog instead of dismissing it makes the next
                                // showDialog build a fresh one.
                                removeDialog(R.id.google_service_missing_dialog);
                            }
                        });
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
            case R.id.google_service_disabled_dialog:
                // The error dialog's resolution comes back to onActivityResult under
                // INIT_GOOGLE_SERVICES_RQ.
                dialog = GooglePlayServicesUtil.getErrorDialog(args.getInt(GOOGLE_ERROR_CODE_KEY), this, INIT_GOOGLE_SERVICES_RQ);
                break;
            default:
                dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Checking on every resume lets the map work after the user installs or enables services
        // and returns.
        initGoogleServices();
        if (!isGoogleServicesInited) {
            switchList.setChecked(true);
        } else {
            // After recreation or return the radio may still read map, so the map view is shown
            // again.
            if (group.getCheckedRadioButtonId() == R.id.switch_map) {
                switcher.setDisplayedChild(1);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (map != null) {
            // Refreshes the centre from the camera so the restored map opens where the user left
            // it.
            saveMapCenter();
        }
        outState.putParcelable(CURRENT_MAP_CENTER_KEY, currentMapCenter);
        outState.putSerializable(UPDATED_STORES_KEY, stores);
    }

    private void saveMapCenter() {
        CameraPosition position = map.getCameraPosition();
        // currentMapCenter must be non-null here; only its coordinates are overwritten.
        currentMapCenter.setLatitude(position.target.latitude);
        currentMapCenter.setLongitude(position.target.longitude);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        if (loadDetailsTask != null) {
            // The task checks isCancelled between stores, so at most the current request finishes.
            loadDetailsTask.cancel(true);
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        super.onClick(v);
    }

    /**
     * Row adapter that reaches into the activity's currentMapCenter and switchMap for its map
     * button.
     */
    public static class StoresAdapter extends ArrayAdapter<IStore> {
        private final LayoutInflater layoutInflater;
        private final StoreLocatorActivity activity;

        public StoresAdapter(StoreLocatorActivity activity, List<IStore> stores) {
            super(activity, R.layout.store_item, stores);
            layoutInflater = LayoutInflater.from(getContext());
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.store_item, null);
            }

            // The row layout's root view must be a StoreListItem, or this cast fails.
            StoreListItem listItem = (StoreListItem) view;
            final IStore store = getItem(position);
            listItem.setDistance(getContext().getString(R.string.distance_template, store.getDistance()));
            listItem.setName(store.getName());
            listItem.setAddress(store.getFullAddress());
            listItem.setPhone(store.getPhone());

            listItem.setMapClickListerner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.currentMapCenter.setLatitude(store.getLatitude());
                    activity.currentMapCenter.setLongitude(store.getLongitude());
                    // Checking the map button fires the radio listener, which moves to the new
                    // centre or falls back to the list if services are not ready.
                    activity.switchMap.setChecked(true);
                }
            });
            listItem.setLeftInfoClickListerner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, StoreDetailsActivity.class);
                    intent.putExtra(StoreDetailsActivity.STORE_NAME_EXTRA, store.getName());
                    intent.putExtra(StoreDetailsActivity.STORE_ADDRESS_EXTRA, store.getFullAddress());
                    intent.putExtra(StoreDetailsActivity.STORE_PHONE_EXTRA, store.getPhone());
                    activity.startActivity(intent);
                }
            });
            return view;
        }

        @Override public boolean isEnabled(int position) {
            // Rows are not selectable as a whole; actions come only from the row's own buttons.
            return false;
        }
    }

    /**
     * Each progress value pairs a store with its fetched details; null details mark a failed
     * fetch.
     */
    private static class LoadTescoDetailsTask extends SafeAsyncTask<ArrayList<IStore>, Pair<IStore, TescoStoreDetails>, Void> {
        private static final String TAG = LoadTescoDetailsTask.class.getSimpleName();

        public LoadTescoDetailsTask(StoreLocatorActivity activity) {
            super(activity);
        }

        @Override protected AsyncTaskResult<Void> doInBackground(ArrayList<IStore>... params) {
            if (params == null || params.length != 1) {
                throw new IllegalArgumentException("Incorrect usage of task: list of stores must be provided.");
            }
            ArrayList<IStore> stores = params[0];
            IDataClient dataClient = new HttpDataClient();
            IParser parser = new JsonParser();
            for (IStore store : stores) {
                if (isCancelled()) {
                    break;
                }
                // Only stores without a phone are fetched, so stores already filled in are
                // skipped.
                if (TextUtils.isEmpty(store.getPhone())) {
                    try {
                        String detailsResponse = dataClient.getData(store.getDetailUrl());
                        TescoStoreDetails details = parser.getResponseEntity(detailsResponse, TescoStoreDetails.class);
                        publishProgress(new Pair<IStore, TescoStoreDetails>(store, details));
                    } catch (DataException e) {
                        L.e(TAG, e.getMessage(), e);
                        // A failed request still reports the store, with null details, so the list
                        // can show the failure label.
                        publishProgress(new Pair<IStore, TescoStoreDetails>(store, null));
                    }
                }
            }
            return null;
        }

        @Override protected void onProgressUpdate(Pair<IStore, TescoStoreDetails>... values) {
            super.onProgressUpdate(values);
            // Updates are dropped when the activity reference is null.
            if (activity != null) {
                for (Pair<IStore, TescoStoreDetails> pair : values) {
                    // On null or error details only the address is set to a failure label; the
                    // phone is left as it was.
                    if (pair.second != null && !pair.second.hasError()) {
                        pair.first.setFullAddress(pair.second.getAddress());
                        pair.first.setPhone(pair.second.getPhone());
                    } else {
                        pair.first.setFullAddress(activity.getString(R.string.cannot_display_details_label));
                    }
                }
                ((StoreLocatorActivity) activity).adapter.notifyDataSetChanged();
            }
        }

    }
}
