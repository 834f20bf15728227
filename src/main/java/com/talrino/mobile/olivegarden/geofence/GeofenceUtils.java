package com.talrino.mobile.olivegarden.geofence;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialogs of the curbside geofence flow.
 */
public class GeofenceUtils {

    private GeofenceUtils() {
    }

    /** A two-button alert that only its buttons close. */
    public static void showAlertDialog(Activity activity, String title, String message,
                                       String positiveText, DialogInterface.OnClickListener positiveListener,
                                       String negativeText, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
