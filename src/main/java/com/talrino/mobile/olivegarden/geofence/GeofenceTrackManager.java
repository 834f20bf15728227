/*
 * The single method works out the alert's lifetime from the pickup time and builds a PendingIntent
 * that targets GeofenceReceiver and carries the order id and push flag. It then hands both to
 * LocationManager, which later delivers the broadcast the receiver reads.
 */
package com.talrino.mobile.olivegarden.geofence;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import com.talrino.mobile.olivegarden.utils.LOG;

/**
 * Registers a curbside order's entry alert around its restaurant with the system LocationManager
 * (a proximity alert that lasts until the pickup time). Entering the area starts
 * GeofenceReceiver, which tells the guest to check in.
 */
public class GeofenceTrackManager {
    private static final String TAG = GeofenceTrackManager.class.getSimpleName();
    /**
     * Application context, so the manager does not keep the calling Activity alive.
     */
    private final Context context;

    private GeofenceTrackManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates a new instance on every call; nothing is cached.
     */
    public static GeofenceTrackManager getInstance(Activity activity) {
        return new GeofenceTrackManager(activity);
    }

    /**
     * Nothing is registered when the pickup time has passed or location access is refused. The
     * alert's intent is one per order, so registering an order again replaces its alert.
     */
    public void notifyWhenEnterRestaurant(String curbSideToken, double latitude, double longitude, float radius,
                                          String orderId, boolean isPushEnabled, long pickupTimestamp) {
        // Lifetime in milliseconds. A pickup 20 minutes away gives 20 × 60 × 1000 = 1,200,000 ms,
        // after which the system drops the alert by itself.
        long expiration = pickupTimestamp - System.currentTimeMillis();
        if (expiration <= 0) {
            LOG.d(TAG, "Pickup time has passed; no geofence for order " + orderId);
            return;
        }
        Intent intent = new Intent(context, GeofenceReceiver.class)
                .putExtra(GeofenceReceiver.EXTRA_ORDER_ID, orderId)
                .putExtra(GeofenceReceiver.EXTRA_PUSH_ENABLED, isPushEnabled);
        // FLAG_UPDATE_CURRENT lets a repeat registration replace the extras. From API 31 a
        // mutability flag is mandatory, and the intent must be mutable so the system can add
        // KEY_PROXIMITY_ENTERING.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, orderId == null ? 0 : orderId.hashCode(), intent, flags);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // radius is in metres and expiration in milliseconds from now.
            manager.addProximityAlert(latitude, longitude, radius, expiration, pendingIntent);
        } catch (SecurityException e) {
            // The call throws SecurityException without location permission. The PendingIntent is
            // then cancelled so no unused registration is left behind.
            LOG.e(TAG, "Error: ", e);
            pendingIntent.cancel();
        }
    }
}
