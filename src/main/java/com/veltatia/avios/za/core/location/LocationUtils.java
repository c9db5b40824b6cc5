/*
 * Computes straight-line distance between two coordinate pairs with Location.distanceTo, in
 * meters, miles or kilometers.
 */
package com.veltatia.avios.za.core.location;

import android.location.Location;

public class LocationUtils {

  public static final double METERS_TO_KILOMETERS = 1000.0;
  /**
   * Meters per mile, rounded to a whole meter.
   */
  public static final double MILES_TO_METERS = 1609.0;

  private static LocationUtils instance = new LocationUtils();

  private LocationUtils() {
  }

  public static LocationUtils getInstance() {

    return instance;
  }

  /**
   * x1 and x2 are the start and end latitudes, y1 and y2 the start and end longitudes, so pairs
   * are split across parameters.
   */
  public double getDistance(double x1, double x2, double y1, double y2) {

    Location startLocation = new Location("");
    startLocation.setLatitude(x1);
    startLocation.setLongitude(y1);

    Location endLocation = new Location("");
    endLocation.setLatitude(x2);
    endLocation.setLongitude(y2);
    // Meters
    return startLocation.distanceTo(endLocation);
  }

  public double getDistanceInMiles(double x1, double x2, double y1, double y2) {

    // Miles
    return getDistance(x1, x2, y1, y2) / MILES_TO_METERS;
  }

  public double getDistanceInKilometers(double x1, double x2, double y1, double y2) {

    return getDistance(x1, x2, y1, y2) / METERS_TO_KILOMETERS;
  }
}
