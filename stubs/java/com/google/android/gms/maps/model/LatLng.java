/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps.model). The map renderer
 * lives in Play services, which no machine here has, so this is a plain stand-in.
 */
package com.google.android.gms.maps.model;

/**
 * A point in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored as given; Play services' LatLng clamps latitude to ±90 and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
