/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps.model). The map renderer
 * lives in Play services, which no machine here has, so this is a plain stand-in.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes {@link BitmapDescriptor}s.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // Ignores the bitmap and needs no setup; Play services' factory throws until maps are
        // initialized.
        return new BitmapDescriptor();
    }
}
