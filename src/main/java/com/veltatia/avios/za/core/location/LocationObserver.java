package com.veltatia.avios.za.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veltatia.avios.za.core.utils.PreferencesHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that tracks the best fix from all providers, saves it through PreferencesHelper and
 * notifies listeners; init must be called before enable.
 */
public class LocationObserver {

  /**
   * Zero minimum time and, below, zero distance request every update a provider produces.
   */
  private static final int REQUEST_LOCATIONS_UPDATES_INTERVAL = 0;
  /**
   * 6000 ms, so a saved location older than 6 seconds needs an update.
   */
  private static final int OUTDATE_SAVED_LOCATION_INTERVAL = 6000;
  private static final int OUTDATE_INTERVAL = 1000 * 60 * 2; // 120 sec
  /**
   * Only used to remove the pending timeout in disable.
   */
  private static final int STOP_SEARCH_CODE = 100500;

  private static LocationObserver instance = new LocationObserver();
  private final List<LocationUpdatesListener> listeners = new CopyOnWriteArrayList<LocationUpdatesListener>();
  private final LocationListener locationListener = new LocationListener() {

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }

    // In single-update mode listeners are notified even when the fix is not better, then updates
    // stop.
    public void onLocationChanged(Location location) {
      boolean isBetter = isBetterLocation(location, currentBestLocation);
      if (isBetter) {
        currentBestLocation = location;
        PreferencesHelper.getInstance().setLocation(location);
        notifyListeners();
      }
      if (isSingleUpdate) {
        if (!isBetter) {
          notifyListeners();
        }
        disable();
      }
    }
  };
  /**
   * Created without a Looper argument, so it uses the looper of the thread that creates this
   * singleton.
   */
  private final Handler useLastLocationHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // When activeTime runs out, the current best fix becomes the single result and updates stop.
      Location location = getCurrentBestLocation();
      isSingleUpdate = true;
      locationListener.onLocationChanged(location);
      disable();
    }
  };
  private boolean isSingleUpdate;
  private Location currentBestLocation;
  private LocationManager locationManager;
  private Context context;

  private LocationObserver() {

  }

  public static LocationObserver getInstance() {
    return instance;
  }

  public void registerLocationUpdatesListener(LocationUpdatesListener listener) {
    listeners.add(listener);
  }

  public void unregirsterLocationUpdatesListener(LocationUpdatesListener listener) {
    listeners.remove(listener);
  }

  public void notifyListeners() {

    for (LocationUpdatesListener listener : listeners) {
      listener.onLocationUpdated();
    }
  }

  public void init(Context context) {
    this.context = context;
    this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public void enable(boolean isSingleUpdate, long activeTime) {
    this.isSingleUpdate = isSingleUpdate;
    // Seeding with the last known fix makes new readings compete against it.
    currentBestLocation = getLastKnownLocation();
    for (String provider : locationManager.getAllProviders()) {
      locationManager.requestLocationUpdates(provider, REQUEST_LOCATIONS_UPDATES_INTERVAL, 0,
          locationListener);
    }
    if (activeTime > 0) {
      // activeTime of zero or less means no timeout; updates run until disable.
      useLastLocationHandler.sendEmptyMessageDelayed(STOP_SEARCH_CODE, activeTime);
    }
  }

  public void disable() {
    locationManager.removeUpdates(locationListener);
    useLastLocationHandler.removeMessages(STOP_SEARCH_CODE);
    isSingleUpdate = false;
  }

  public boolean isLocationUpdateRequired() {
    Location location = PreferencesHelper.getInstance().getLocation();
    // With no saved location the time counts as 0, so an update is always required.
    return (System.currentTimeMillis() - (location != null ? location.getTime() : 0L)) > OUTDATE_SAVED_LOCATION_INTERVAL;
  }

  public synchronized Location getCurrentBestLocation() {

    if (currentBestLocation == null) {
      currentBestLocation = getLastKnownLocation();
    }
    return currentBestLocation;
  }

  /**
   * Determines whether one Location reading is better than the current Location fix
   *
   * @param location            The new Location that you want to evaluate
   * @param currentBestLocation The current Location fix, to which you want to compare the new one
   */
  protected boolean isBetterLocation(Location location, Location currentBestLocation) {
    boolean result = false;
    if (currentBestLocation == null) {
      // A new location is always better than no location
      result = true;

    } else {
      // Check whether the new location fix is newer or older
      long timeDelta = location.getTime() - currentBestLocation.getTime();
      // 120000 ms, so a fix more than two minutes newer wins regardless of accuracy.
      boolean isSignificantlyNewer = timeDelta > OUTDATE_INTERVAL;
      boolean isSignificantlyOlder = timeDelta < -OUTDATE_INTERVAL;
      boolean isNewer = timeDelta > 0;

      if (isSignificantlyNewer) {
        // If it's been more than two minutes since the current location,
        // use the new location
        // because the user has likely moved
        result = true;
      } else if (isSignificantlyOlder) {
        // If the new location is more than two minutes older, it must be worse
        result = false;
      } else {
        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // More than 200 m worse still wins only if newer, not less accurate, or from the same
        // provider.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(),
            currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
          result = true;
        } else if (isNewer && !isLessAccurate) {
          result = true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
          result = true;
        }
      }
    }
    return result;
  }

  /**
   * Checks whether two providers are the same
   */
  private boolean isSameProvider(String provider1, String provider2) {
    if (provider1 == null) {
      return provider2 == null;
    }
    return provider1.equals(provider2);
  }

  public boolean isAnyProviderAvailable() {

    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }

  public void clearCurrentBestLocation() {

    currentBestLocation = null;
  }

  /**
   * get location and check it with the saved location to get it closer. After that we save
   * location
   *
   * @return the best Location from all available providers
   */
  public Location getLastKnownLocation() {
    Location location = null;
    Location locationFromProvider;
    // Uses the context from init, so init must have been called first.
    LocationManager locationManager =
        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    for (String locProvider : locationManager.getAllProviders()) {
      locationFromProvider = locationManager.getLastKnownLocation(locProvider);
      // The first non-null fix always wins because the comparison against null returns true.
      if (locationFromProvider != null &&
          isBetterLocation(locationFromProvider, location)) {
        location = locationFromProvider;
      }
    }
    Location savedLocation = PreferencesHelper.getInstance().getLocation();
    // The saved location wins unless there is none or a provider fix beats it; only then is the
    // saved value replaced.
    if (location == null) {
      location = savedLocation;
    } else if (savedLocation == null ||
        isBetterLocation(location, savedLocation)) {
      PreferencesHelper.getInstance().setLocation(location);
    } else {
      location = savedLocation;
    }
    return location;
  }
}
