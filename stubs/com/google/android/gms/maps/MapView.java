/*
 * Stand-in for the Google Play services Maps SDK class MapView, which no package registry serves:
 * only the members this app calls, plus the constructors layout inflation needs. It is a plain
 * FrameLayout that draws no tiles; its GoogleMap keeps markers and camera position.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view holding a {@link GoogleMap}. The host forwards its lifecycle: the map exists from
 * {@link #onCreate(Bundle)} until {@link #onDestroy()}.
 */
public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the map. The bundle is not read: this view saves no state of its own.
     */
    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap();
    }

    /**
     * Nothing to restart: no tiles are loaded and nothing is drawn.
     */
    public void onResume() {
    }

    /**
     * Nothing to stop: no tiles are loaded and nothing is drawn.
     */
    public void onPause() {
    }

    /**
     * Releases the map.
     */
    public void onDestroy() {
        map = null;
    }

    /**
     * The map, or null outside onCreate..onDestroy.
     */
    public GoogleMap getMap() {
        return map;
    }
}
