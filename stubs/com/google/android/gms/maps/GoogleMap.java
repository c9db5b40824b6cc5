/*
 * Stand-in for the Google Play services Maps SDK class GoogleMap, which no package registry serves:
 * only the members this app calls. Nothing is drawn; the map keeps its markers (readable through
 * getMarkers) and its camera position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map shown by a {@link MapView}.
 */
public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);

    GoogleMap() {
    }

    /**
     * Removes all markers.
     */
    public void clear() {
        markers.clear();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /**
     * The markers added since the last {@link #clear()}, in the order they were added.
     */
    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
