package com.veltatia.avios.za.core.session;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.veltatia.avios.za.R;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.core.web.CookieHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Session information container.
 * 
 */
public class SessionManager {
	
	/**
	 * The Message.what value sent to every registered listener.
	 */
	public static final int SESSION_EXPIRED = 100;
	
	
	/**
	 * Guards sessionListeners: registration takes the write lock, notification takes the read
	 * lock.
	 */
	private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private final Lock readLock = readWriteLock.readLock();
    private final Lock writeLock = readWriteLock.writeLock();
	
	/**
	 * A set, so a handler registered twice is notified once, and one unregister removes it.
	 */
	private final Set<Handler> sessionListeners = new HashSet<Handler>();
	

	private final Context context;

	/**
	 * Creates a new instance.
	 * 
	 * @param context
	 *            the context.
	 */
	public SessionManager(Context context) {
		this.context = context;

	}

	/**
	 * Sets the logged in flag to true, touches the session and starts the expiration monitor.
	 */
	public void startUserSession() {
		// The flag and access time are set before the monitor starts, so its first check does not
		// see a stale time.
		PreferencesHelper.getInstance().setLoggedIn(true);
		touchSession();
		context.startService(new Intent(context, SessionExpireService.class));
	}

	/**
	 * Sets the cookie helper's cookies on web view's cookie manager.
	 * 
	 */
	public void syncCookieManager() {
	    CookieSyncManager syncManager = CookieSyncManager.getInstance();
	    CookieManager cookieManager = CookieManager.getInstance();
	    
	    // Cookies are set only for the current_server URL.
	    String url = context.getString(R.string.current_server);
	    
	    for (String cookie: CookieHelper.getInstance().getCookiesRaw()) {
	    	cookieManager.setCookie(url, cookie);
	    }
	    
	    // Flushes the cookie changes to storage.
	    syncManager.sync();
	}

	/**
	 * Removes web view cookies, sets the logged in flag to false and stops the expiration monitor.
	 */
	public void endUserSession() {
		// Also runs from SessionExpireService on its handler thread when the session times out.
		removeWebViewCookies();
		PreferencesHelper.getInstance().setLoggedIn(false);
		context.stopService(new Intent(context, SessionExpireService.class));
	}

	/**
	 * Remove all cookies from web view's cookie manager.
	 * 
	 */
	public static void removeWebViewCookies() {
	    CookieSyncManager syncManager = CookieSyncManager.getInstance();
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.removeAllCookie();
	    syncManager.sync();
	}

	/**
	 * Returns true if the user is logged in. False if user has not logged in.
	 * 
	 * @return boolean
	 */
	public boolean hasSession() {
		return PreferencesHelper.getInstance().isLoggedIn();
	}

	/**
	 * Set the session last access time to current time.
	 */
	public void touchSession() {
		PreferencesHelper.getInstance().setLastSessionAccessTime(System.currentTimeMillis());
	}

	 /**
	  * Can be called from any thread; it waits while a notification is iterating.
	  */
	 public void registerListener(Handler handler) {
	        writeLock.lock();

	        try {
	        	sessionListeners.add(handler);
	        } finally {
	            writeLock.unlock();
	        }
	    }

	    public void unregisterListener(Handler handler) {
	        writeLock.lock();

	        try {
	        	sessionListeners.remove(handler);
	        } finally {
	            writeLock.unlock();
	        }
	    }
	    
	    /**
	     * Called by SessionExpireService. sendMessage only enqueues, so a listener that
	     * unregisters in its callback does not block on the read lock.
	     */
	    void notifySessionExpired() {
	        readLock.lock();

	        try {
	            for (Handler handler : sessionListeners) {
	            	Message m = handler.obtainMessage(SESSION_EXPIRED); 
	            	handler.sendMessage(m);
	            }
	        } finally {
	            readLock.unlock();
	        }
	    }
	
}
