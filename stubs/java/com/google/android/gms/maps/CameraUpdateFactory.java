/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps). The map renderer lives in
 * Play services, which no machine here has, so this is a plain stand-in: nothing is drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Makes {@link CameraUpdate}s.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Ignores both arguments and works without any setup, whereas Play services' factory
        // throws until maps are initialized.
        return new CameraUpdate();
    }
}
