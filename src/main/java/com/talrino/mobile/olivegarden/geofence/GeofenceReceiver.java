/*
 * Handles the broadcast fired by the proximity alert that GeofenceTrackManager registers, and
 * turns an entry into a high-importance notification on the curbside channel. The intent extras
 * form the contract between the two classes: GeofenceTrackManager writes EXTRA_ORDER_ID and
 * EXTRA_PUSH_ENABLED, and the system adds KEY_PROXIMITY_ENTERING.
 */
package com.talrino.mobile.olivegarden.geofence;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talrino.mobile.olivegarden.R;

/**
 * Receives the proximity alert of a curbside order: on entering the restaurant's area it shows a
 * notification, when the restaurant sends push notifications.
 */
public class GeofenceReceiver extends BroadcastReceiver {
    /**
     * Package-private so GeofenceTrackManager can write the same keys this receiver reads.
     */
    static final String EXTRA_ORDER_ID = "geofence.ORDER_ID";
    static final String EXTRA_PUSH_ENABLED = "geofence.PUSH_ENABLED";
    private static final String CHANNEL_ID = "curbside";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Exits when the guest leaves the area (entering is false) or when push is off; a missing
        // extra counts as false.
        if (!intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)
                || !intent.getBooleanExtra(EXTRA_PUSH_ENABLED, false)) {
            return;
        }
        String orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating an existing channel id again leaves it in
        // place, so repeating this on every alert is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.geofence_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        // The id is the order id's hash, or 0 for null, so a repeated alert for the same order
        // replaces its notification instead of stacking a second one.
        manager.notify(orderId == null ? 0 : orderId.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_pinned_map)
                .setContentTitle(context.getString(R.string.geofence_arrived_title))
                .setContentText(context.getString(R.string.geofence_arrived_text, orderId))
                .setAutoCancel(true)
                .build());
    }
}
