/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps.model). The map renderer
 * lives in Play services, which no machine here has, so this is a plain stand-in.
 */
package com.google.android.gms.maps.model;

/**
 * What a marker is made from (fluent).
 */
public final class MarkerOptions {

    public MarkerOptions position(LatLng latLng) {
        // Ignores the point, which Play services' MarkerOptions keeps for the marker it builds.
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor iconDescriptor) {
        return this;
    }
}
