/*
 * Listeners added through addListener are notified once per addition, in the order they were
 * added, each time the receiver gets a broadcast. Which broadcasts arrive depends on how the
 * receiver is registered.
 */
package com.veltatia.avios.za.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * Relays external storage broadcasts to registered listeners and answers whether the external
 * storage is mounted for writing.
 */
public class ExternalStorageObserver extends BroadcastReceiver {

	/**
	 * Duplicates are kept, so a listener added twice is called twice per broadcast.
	 */
	private final List<ExternalStorageListener> listeners = new ArrayList<ExternalStorageObserver.ExternalStorageListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action is not checked, so every broadcast the receiver gets triggers all
		// listeners.
		for (ExternalStorageListener listener : listeners) {
			listener.externalStorageChanged();
		}
	}

	public boolean isStorageAvailable() {
		// Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public void addListener(ExternalStorageListener listenerToAdd) {
		listeners.add(listenerToAdd);
	}

	public interface ExternalStorageListener {
		public void externalStorageChanged();
	}
}
