/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps). The map renderer lives in
 * Play services, which no machine here has, so this is a plain stand-in: nothing is drawn.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map handed to {@link OnMapReadyCallback}. Nothing is drawn, so the camera, the markers and
 * the info-window adapter it is given have no effect.
 */
public final class GoogleMap {

    /**
     * Supplies the views of a marker's info window.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        // no camera on a map that is not drawn
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        // no info windows on a map that is not drawn
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }
}
