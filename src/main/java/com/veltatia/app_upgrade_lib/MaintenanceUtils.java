package com.veltatia.app_upgrade_lib;

import de.greenrobot.event.EventBus;

/**
 * Tells whether maintenance is active. An active item is handed on through the EventBus to the
 * screen in front, which opens the maintenance screen.
 */
public class MaintenanceUtils {

	public static boolean isMaintenance(MaintenanceItem item) {
		boolean active = item != null && item.isMaintenance();
		if (active) {
			EventBus.getDefault().post(item);
		}
		return active;
	}
}
