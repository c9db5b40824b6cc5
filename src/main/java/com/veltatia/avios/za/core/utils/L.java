/*
 * Wraps android.util.Log so logging can be switched off globally and filtered by level. Each
 * method forwards to the matching Log call only when isLogEnable is true and logLevel is at or
 * below that method's level. Otherwise the call returns without effect. With the defaults, nothing
 * is printed.
 */
package com.veltatia.avios.za.core.utils;

import android.util.Log;

/**
 * The L class works as wrapper to the android log utility class. It allows to turn on and off the logs and defines
 * the level in which logs are shown.
 * 
 */
public class L {

	/**
	 * Public mutable switch, false by default, so every call here is dropped until it is set to
	 * true at runtime.
	 */
	public static boolean isLogEnable = false;

    /**
     * Log levels rise from VERBOSE to ERROR. With logLevel set to Log.WARN, the v, d and i calls
     * are dropped while w and e still print.
     */
    public static int logLevel = Log.VERBOSE;

    public static void v(String tag, String msg) {
        if (isLogEnable && logLevel <= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLogEnable && logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLogEnable && logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLogEnable && logLevel <= Log.WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLogEnable && logLevel <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }

    /**
     * Throwable-only variant, used by MaintenanceService to log caught exceptions without a
     * message.
     */
    public static void w(String tag, Throwable tr) {
        if (isLogEnable && logLevel <= Log.WARN) {
            Log.w(tag, tr);
        }
    }

    public static void v(String tag, String msg, Throwable t) {
        if (isLogEnable && logLevel <= Log.VERBOSE) {
            Log.v(tag, msg, t);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (isLogEnable && logLevel <= Log.DEBUG) {
            Log.d(tag, msg, t);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (isLogEnable && logLevel <= Log.INFO) {
            Log.i(tag, msg, t);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (isLogEnable && logLevel <= Log.WARN) {
            Log.w(tag, msg, t);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isLogEnable && logLevel <= Log.ERROR) {
            Log.e(tag, msg, t);
        }
    }
}
