/*
 * Receives an argument-free notice whenever the location observer notifies its registered
 * listeners.
 */
package com.veltatia.avios.za.core.location;

public interface LocationUpdatesListener {

  void onLocationUpdated();
}
