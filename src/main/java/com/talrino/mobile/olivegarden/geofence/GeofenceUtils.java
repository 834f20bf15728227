/*
 * Holds the static dialog helpers of the curbside flow; the private constructor prevents
 * instances.
 */
package com.talrino.mobile.olivegarden.geofence;

import android.app.Activity;
import android.content.DialogInterface;

import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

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
        // Passes every argument on but reorders them, because CommonUtils takes both button texts
        // before both listeners.
        CommonUtils.showDialog(activity, title, message, positiveText, negativeText, positiveListener, negativeListener);
    }
}
