package com.veltatia.app_upgrade_lib;

import android.content.Context;
import android.content.pm.PackageManager;

import de.greenrobot.event.EventBus;

/**
 * Version control helpers: the installed app version, and whether a version message is to be
 * shown. An item to show is handed on through the EventBus to the screen in front.
 */
public class VersionControlUtils {

	private static final String TAG = VersionControlUtils.class.getSimpleName();

	/**
	 * The versionName of the installed package, or null when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			L.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	public static boolean isVersionControl(VersionControlItem item) {
		boolean active = item != null && item.isShowMessage();
		if (active) {
			EventBus.getDefault().post(item);
		}
		return active;
	}
}
