/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps.model). The map renderer
 * lives in Play services, which no machine here has, so this is a plain stand-in.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on the map, returned by GoogleMap.addMarker.
 */
public final class Marker {
}
