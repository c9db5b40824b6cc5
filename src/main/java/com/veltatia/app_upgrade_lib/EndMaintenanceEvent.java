package com.veltatia.app_upgrade_lib;

/**
 * Posted on the EventBus once the configuration reports neither maintenance nor a version
 * message; it closes the maintenance screen with an OK result.
 */
public class EndMaintenanceEvent {
}
