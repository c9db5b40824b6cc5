/*
 * Stand-in for the Google Play services Maps SDK class MarkerOptions, which no package registry
 * serves: only the setters this app calls, with getters so the markers on a map can be read back.
 */
package com.google.android.gms.maps.model;

/**
 * Describes a marker to add to a map.
 */
public class MarkerOptions {
    private LatLng position;
    private String title;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
