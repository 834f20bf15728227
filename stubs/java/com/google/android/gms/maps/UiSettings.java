/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps). The map renderer lives in
 * Play services, which no machine here has, so this is a plain stand-in: nothing is drawn.
 */
package com.google.android.gms.maps;

/**
 * Gesture settings of a {@link GoogleMap}. The stand-in map draws nothing and takes no touches, so
 * the settings have no effect.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        // no gestures on a map that is not drawn
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        // no gestures on a map that is not drawn
    }
}
