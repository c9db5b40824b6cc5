/*
 * Stand-in for the Google Play services Maps SDK class CameraPosition, which no package registry
 * serves: only the members this app uses, plus the zoom the camera updates carry.
 */
package com.google.android.gms.maps.model;

/**
 * Where the map camera points and how far it is zoomed.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
