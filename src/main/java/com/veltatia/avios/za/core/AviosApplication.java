/*
 * Application-wide setup and shared state. On creation it configures logging, initialises the
 * singleton stores, and registers broadcast receivers for connectivity and external storage
 * changes. It keeps two AtomicBoolean flags that listeners update in place, so every holder of the
 * same instance sees the current value. It also sorts the device's memory class for image handling
 * and starts the push SDK. It keeps a registry of running SafeAsyncTask objects keyed by activity
 * class name: tasks add and remove themselves, and attach and detach rebind them to an activity
 * instance.
 */
package com.veltatia.avios.za.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.webkit.CookieSyncManager;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.async.SafeAsyncTask;
import com.veltatia.avios.za.core.cache.DiskCache;
import com.veltatia.avios.za.core.image.ImageLoader;
import com.veltatia.avios.za.core.image.ImageUtils;
import com.veltatia.avios.za.core.image.slider.ImageSlidingManager;
import com.veltatia.avios.za.core.location.LocationObserver;
import com.veltatia.avios.za.core.network.NetworkObserver;
import com.veltatia.avios.za.core.session.SessionManager;
import com.veltatia.avios.za.core.utils.L;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.core.web.CookieHelper;
import com.xtify.sdk.api.NotificationsPreference;
import com.xtify.sdk.api.XtifySDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AviosApplication extends Application {

	//Memory class for image utils and performance mode.
	public static enum MemoryClass {
		LOW, NORMAL, HIGH
	}

	/**
	 * Megabyte thresholds as reported by ActivityManager.getMemoryClass. A value of 30 or less is
	 * LOW, 40 or more is HIGH, and anything between, such as 32, is NORMAL.
	 */
	private static final int MAX_MEMORY_CLASS_FOR_LOW_PERFORMANCE_MODE = 30;
	private static final int MIN_MEMORY_CLASS_FOR_HIGH_PERFORMANCE_MODE = 40;

	//Informs about app external storage state.
	private ExternalStorageObserver externalStorageObserver;
	private NetworkObserver networkObserver;
	private AtomicBoolean isAnyConnectionAvailable;
	private AtomicBoolean isExternalStorageAvailable;
	/**
	 * Stays LOW until initImageUtils runs near the end of onCreate.
	 */
	private MemoryClass memoryClass = MemoryClass.LOW;

	private SessionManager sessionManager;

	//Listens net work changes.
	private final NetworkObserver.NetworkListener networkListener = new NetworkObserver.NetworkListener() {

		@Override
		public void networkChanged() {
			// Wi-Fi and any other connection both count as available. The flag is only set, never
			// replaced, so code holding it sees the change.
			if (networkObserver.isWifiAvailable()) {
				isAnyConnectionAvailable.set(true);
			} else if (networkObserver.isAnyConnectionAvailable()) {
				isAnyConnectionAvailable.set(true);
			} else {
				isAnyConnectionAvailable.set(false);
			}
		}
	};

	/**
	 * Keyed by canonical class name rather than by instance, so a task started by one activity
	 * instance can be handed to a recreated instance of the same class.
	 */
	private final Map<String, List<SafeAsyncTask<?, ?, ?>>> activityTaskMap = new HashMap<String, List<SafeAsyncTask<?, ?, ?>>>();

	@Override
	public void onCreate() {
		super.onCreate();
		L.isLogEnable = getResources().getBoolean(R.bool.log_enable);

		//Logger for client upgrade library
		com.veltatia.app_upgrade_lib.L.isLogEnable = getResources().getBoolean(R.bool.log_enable); 

		//Initialize storages
		PreferencesHelper.getInstance().init(this);
		DiskCache.getInstance().init(this);
		LocationObserver.getInstance().init(this);

		//Initialize cookie store
		CookieHelper.getInstance().init(this);

		//Initialize observers
		registerNetworkObserver();
		// Both observers are created inside these register calls, so this must come before the
		// addListener calls and the isStorageAvailable and isAnyConnectionAvailable reads below.
		registerExternalStorageMonitor();

		networkObserver.addListener(networkListener);
		externalStorageObserver.addListener(new ExternalStorageObserver.ExternalStorageListener() {

			@Override
			public void externalStorageChanged() {
				//Change app state according to external storage state.
				isExternalStorageAvailable.set(externalStorageObserver.isStorageAvailable());
			}
		});

		//Initialize app state
		isExternalStorageAvailable = new AtomicBoolean(externalStorageObserver.isStorageAvailable());
		// Seeds both flags from the observers' current state; from then on the listeners update
		// these same instances.
		isAnyConnectionAvailable = new AtomicBoolean(networkObserver.isAnyConnectionAvailable());

		//Initialize loaders
		ImageSlidingManager.getInstance().init(isExternalStorageAvailable);
		// Both loaders receive the very AtomicBoolean that the storage listener sets, not a copy
		// of its value.
		ImageLoader.getInstance().init(isExternalStorageAvailable, BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading));

		sessionManager = new SessionManager(getApplicationContext());

		//Create the cookie sync manager.
		CookieSyncManager.createInstance(getApplicationContext());

		initImageUtils();
		// The SDK key and project number come from string resources.
		XtifySDK.start(getApplicationContext(),
				getString(R.string.xtify_app_key),
				getString(R.string.google_project_number));
		NotificationsPreference.setIcon(this, R.drawable.ic_launcher);
	}

	public AtomicBoolean isNetworkAvailable() {
		return isAnyConnectionAvailable;
	}

	public AtomicBoolean isExternalStorageAvailable() {
		return isExternalStorageAvailable;
	}

	public NetworkObserver getNetworkObserver() {
		return networkObserver;
	}

	/**
	 * Finds the task by identity and removes its first match from each list. When a list becomes
	 * empty, its key is dropped and the method returns at once. This stops the entry-set loop from
	 * going on over a map it has just changed.
	 */
	public void removeTask(final SafeAsyncTask<?, ?, ?> task) {
		final Set<Map.Entry<String, List<SafeAsyncTask<?, ?, ?>>>> taskEntries = activityTaskMap.entrySet();
		for (final Map.Entry<String, List<SafeAsyncTask<?, ?, ?>>> entry : taskEntries) {
			final List<SafeAsyncTask<?, ?, ?>> tasks = entry.getValue();

			for (int i = 0; i < tasks.size(); i++) {
				if (tasks.get(i) == task) {
					tasks.remove(i);
					break;
				}
			}

			if (tasks.size() == 0) {
				activityTaskMap.remove(entry.getKey());
				return;
			}
		}
	}

	/**
	 * Creates the list for a class on first use. Adding the same task twice stores it twice.
	 */
	public void addTask(final Class<? extends Activity> activityClass, final SafeAsyncTask<?, ?, ?> task) {
		final String key = activityClass.getCanonicalName();

		List<SafeAsyncTask<?, ?, ?>> tasks = activityTaskMap.get(key);

		if (tasks == null) {
			tasks = new ArrayList<SafeAsyncTask<?, ?, ?>>();
			activityTaskMap.put(key, tasks);
		}
		tasks.add(task);
	}

	/**
	 * Clears the activity of each task registered under this activity's class, which fires each
	 * task's detach hook. The registry is unchanged, so the tasks stay tracked for a later attach.
	 */
	public void detach(final Activity activity) {
		final List<SafeAsyncTask<?, ?, ?>> tasks = activityTaskMap.get(activity.getClass().getCanonicalName());

		if (tasks != null) {
			for (final SafeAsyncTask<?, ?, ?> task : tasks) {
				task.setActivity(null);
			}
		}
	}

	/**
	 * Hands this instance to every task registered under its class name, for example after the
	 * activity is recreated. Does nothing if none are registered.
	 */
	public void attach(final Activity activity) {
		final List<SafeAsyncTask<?, ?, ?>> tasks = activityTaskMap.get(activity.getClass().getCanonicalName());
		if (tasks != null) {
			for (final SafeAsyncTask<?, ?, ?> task : tasks) {
				task.setActivity(activity);
			}
		}
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	private void registerNetworkObserver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		networkObserver = new NetworkObserver(this);
		registerReceiver(networkObserver, filter);
	}

	private void registerExternalStorageMonitor() {
		final IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry a file URI, and a filter without this scheme would not match
		// intents that have data. The scheme applies to every action added here.
		filter.addDataScheme("file");
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		filter.addAction(Intent.ACTION_UMS_CONNECTED);
		filter.addAction(Intent.ACTION_UMS_DISCONNECTED);
		externalStorageObserver = new ExternalStorageObserver();
		registerReceiver(externalStorageObserver, filter);
	}

	private void initImageUtils() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Example: a memory class of 24 gives LOW, 36 gives NORMAL and 48 gives HIGH.
		final int memoryClass = activityManager.getMemoryClass();
		if (memoryClass <= MAX_MEMORY_CLASS_FOR_LOW_PERFORMANCE_MODE) {
			this.memoryClass = MemoryClass.LOW;
		} else if (memoryClass >= MIN_MEMORY_CLASS_FOR_HIGH_PERFORMANCE_MODE) {
			this.memoryClass = MemoryClass.HIGH;
		} else {
			this.memoryClass = MemoryClass.NORMAL;
		}
		ImageUtils.setMemoryClass(this.memoryClass);
	}
}
