/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps). The map renderer lives in
 * Play services, which no machine here has, so this is a plain stand-in: nothing is drawn.
 */
package com.google.android.gms.maps;

/**
 * Receives the map from {@link SupportMapFragment#getMapAsync(OnMapReadyCallback)}.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
