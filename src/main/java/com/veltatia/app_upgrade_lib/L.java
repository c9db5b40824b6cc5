package com.veltatia.app_upgrade_lib;

import android.util.Log;

/**
 * Logger of the upgrade library; the host application turns it on and off.
 */
public class L {

	public static boolean isLogEnable = false;

	public static void e(String tag, String msg, Throwable t) {
		if (isLogEnable) {
			Log.e(tag, msg, t);
		}
	}
}
