/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps). The map renderer lives in
 * Play services, which no machine here has, so this is a plain stand-in: nothing is drawn, and the
 * map keeps what the app gives it so that a run can read it back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move, made by {@link CameraUpdateFactory}.
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
