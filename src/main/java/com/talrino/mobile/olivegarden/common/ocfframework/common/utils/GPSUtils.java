package com.talrino.mobile.olivegarden.common.ocfframework.common.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.talrino.mobile.olivegarden.utils.LOG;

/**
 * The device position as the system last knew it (no new fix is requested).
 */
public class GPSUtils {
    private static final String TAG = GPSUtils.class.getSimpleName();
    /**
     * Always the application context, so an instance never keeps an activity alive.
     */
    private final Context context;

    private GPSUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A new instance on every call; nothing is cached between calls.
     */
    public static GPSUtils getInstance(Context context) {
        return new GPSUtils(context);
    }

    /** The most recent last known location of the enabled providers; null when there is none. */
    public Location getCurrentLocation() {
        // Reads only cached fixes; no location update is ever requested here.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager == null) {
            return null;
        }
        try {
            // getProviders(true) lists only enabled providers. Without location permission, a
            // SecurityException is logged and the best fix found so far is returned.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newer timestamp wins. With a GPS fix at 10:00 and a network fix at 10:05,
                // the network fix is returned.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            LOG.e(TAG, "Error: ", e);
        }
        return best;
    }
}
