/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps.model). The map renderer
 * lives in Play services, which no machine here has, so this is a plain stand-in.
 */
package com.google.android.gms.maps.model;

/**
 * Where the camera of a map looks.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
