package com.veltatia.avios.za.core.session;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.veltatia.avios.za.core.AviosApplication;
import com.veltatia.avios.za.core.utils.PreferencesHelper;

/**
 * {@link SessionExpireService} is responsible for managing session's time out.
 * <p>
 * It is started and stopped by the {@link SessionManager}.
 * <p>
 * Based on the time intervals set it will detect user inactivity, end the user's session and notify all the
 * listeners registered in the {@link SessionManager} that the session has expired.
 * 
 */
public class SessionExpireService extends Service {

    protected static final String TAG = SessionExpireService.class.getSimpleName();

    private static final String HANDLER_THREAD_NAME = "SessionExpirationMonitor";

    /** The time between session checks (1 minute). */
    private static final long INACTIVITY_CHECK_INTERVAL = 60000L;

    /** The amount of time without session interaction before a user's session will expire. (15 minutes). */
    private static final long INACTIVITY_INTERVAL = 900000L;

    private HandlerThread handlerThread;

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();

        final SessionManager sessionManager = ((AviosApplication) getApplication()).getSessionManager();
        handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        handlerThread.start();

        // Checks run on the handler thread, so ending the session and notifying listeners happen
        // off the main thread.
        Handler handler = new Handler(handlerThread.getLooper()) {

            /**
             * {@inheritDoc}
             */
            @Override
            public void handleMessage(Message msg) {
                // Elapsed time uses the wall clock, so changing the device time shifts expiry.
                long elapsedTime = System.currentTimeMillis() - PreferencesHelper.getInstance().getLastSessionAccessTime();

                // Expires once 15 minutes have passed since the last touch. Because checks run
                // each minute, expiry is seen 15 to 16 minutes after the last touch.
                if (!(elapsedTime < INACTIVITY_INTERVAL)) {
                    // The session is ended before listeners are told, so they already see the
                    // logged-out state.
                    sessionManager.endUserSession();
                    sessionManager.notifySessionExpired();
                    stopSelf();
                } else {
                    // Re-arms only while the session is live, so after expiry no further checks
                    // run.
                    sendEmptyMessageDelayed(0, INACTIVITY_CHECK_INTERVAL);
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, INACTIVITY_CHECK_INTERVAL);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it is recreated, and onCreate starts a fresh check
        // cycle.
        return START_STICKY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // Quitting the looper drops any pending check, so a stopped service cannot expire the
        // session later.
        handlerThread.quit();
        super.onDestroy();
    }
}
