package com.veltatia.avios.za;

/**
 * Permission names below begin with the application id com.veltatia.avios.za.
 */
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.veltatia.avios.za.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.veltatia.avios.za.permission.MAPS_RECEIVE";
	}
}
