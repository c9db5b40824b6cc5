/*
 * Receives connectivity broadcasts, passes them on to registered NetworkListener callbacks, and
 * answers queries about the active network through the Context it holds. The first broadcast
 * received is swallowed. Each later broadcast with the connectivity action calls networkChanged on
 * every listener, in the order they were added. Listeners must not add or remove themselves from
 * inside networkChanged, because the for-each iterator over the ArrayList would then fail.
 */
package com.veltatia.avios.za.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkObserver extends BroadcastReceiver{

	private final List<NetworkListener> listeners = new ArrayList<NetworkObserver.NetworkListener>();
	/**
	 * Starts true so that the first onReceive call only clears it; nothing sets it back, so every
	 * later broadcast is checked for the connectivity action.
	 */
	private boolean isAppStarting = true;
	private Context ctx;
	
	public NetworkObserver(Context ctx){
		this.ctx = ctx;
	}
	
	public void clearListeners(){
		listeners.clear();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
			if (!isAppStarting) {
				// Takes the broadcast's context only when none was given to the constructor; an
				// existing ctx is kept.
				if (context != null && ctx == null) {
					ctx = context;
				}
				if (intent != null && intent.getAction() != null
						&& ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
								.getAction())) {
					notifyWithChanges();
				}
			} else {
				// The first broadcast arrives on registration, not on a real change
				isAppStarting = false;
			}
	}

	/**
	 * Returns false when no context is held or there is no active network; otherwise reports
	 * whether the active network is connected.
	 */
	public boolean isAnyConnectionAvailable() {
		boolean isConnected = false;
		if (ctx != null) {
			ConnectivityManager connMan = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connMan.getActiveNetworkInfo();
			isConnected = info != null && info.isConnected();
		}
		return isConnected;
	}
	
	/**
	 * Same lookup as above, but the active network must also be of Wi-Fi type, so a connected
	 * mobile network gives false.
	 */
	public boolean isWifiAvailable(){
		boolean isOnWiFi = false;
		if (ctx != null) {
			ConnectivityManager connMan = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connMan.getActiveNetworkInfo();
			isOnWiFi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
		}
		return isOnWiFi;
	}
	
	/**
	 * Duplicates are allowed: a listener added twice is notified twice, and removeListener takes
	 * out only its first copy.
	 */
	public void addListener(NetworkListener listenerToAdd){
		listeners.add(listenerToAdd);
	}
	
	public void removeListener(NetworkListener listenerToRemove){
		listeners.remove(listenerToRemove);
	}
	
	private void notifyWithChanges() {
		for(NetworkListener listener : listeners){
			listener.networkChanged();
		}
	}

	public interface NetworkListener{
		public void networkChanged();
	}
}
