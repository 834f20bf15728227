/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps). The map renderer lives in
 * Play services, which no machine here has, so this is a plain stand-in: nothing is drawn.
 */
package com.google.android.gms.maps;

/**
 * A camera move, made by {@link CameraUpdateFactory}.
 */
public final class CameraUpdate {

    CameraUpdate() {
    }
}
