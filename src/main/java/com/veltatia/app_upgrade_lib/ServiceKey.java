package com.veltatia.app_upgrade_lib;

/**
 * Keys of the maintenance and version-control fields in the configuration web service response.
 * VERSION_CONTROL holds an object keyed by app version whose entries hold SHOW_MESSAGE, MESSAGE,
 * FORCE_TO_UPGRADE and URL.
 */
public enum ServiceKey {
	MAINTENANCE("maintenance"),
	MAINTENANCE_MSG("maintenanceMessage"),
	VERSION_CONTROL("versionControl"),
	SHOW_MESSAGE("showMessage"),
	MESSAGE("message"),
	FORCE_TO_UPGRADE("forceToUpgrade"),
	URL("url");

	private final String key;

	private ServiceKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
