/*
 * Wraps the SDK's MobileCore, Target and Identity calls in static helpers. The tracking helpers
 * copy the caller's context data into a new map, add their own keys and send one action, so the
 * caller's map is left unchanged. Timed actions pair a start with an end through a synchronized
 * start map. Lifetime value accumulates in a lock-guarded BigDecimal. The Target helpers build
 * TargetParameters and report the mbox as displayed.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.utils;

import android.location.Location;
import android.os.SystemClock;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetOrder;
import com.adobe.marketing.mobile.TargetParameters;
import com.talrino.mobile.olivegarden.utils.LOG;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one door to the analytics and targeting SDK. Location, timed actions and lifetime value
 * are tracked as actions whose context data carries the values under the keys below. Timed-action
 * starts and the lifetime total live in memory for the life of the process.
 */
public final class AEPUtils {

    private static final String TAG = AEPUtils.class.getSimpleName();

    /**
     * Keys of the data sent by trackLocation; a caller's own entries under these keys are
     * overwritten.
     */
    public static final String ACTION_LOCATION = "location";
    public static final String KEY_LATITUDE = "location.lat";
    public static final String KEY_LONGITUDE = "location.lon";

    /** Value "start" or "end" on a timed action; the end also carries the elapsed whole seconds. */
    public static final String KEY_TIMED_ACTION = "timedaction";
    public static final String KEY_TIMED_ACTION_SECONDS = "timedaction.seconds";

    public static final String ACTION_LIFETIME_VALUE = "lifetime value increase";
    public static final String KEY_LIFETIME_INCREASE = "lifetimevalue.increase";
    public static final String KEY_LIFETIME_TOTAL = "lifetimevalue.total";

    /** Mbox parameter that carries the state given to {@link #target}. */
    public static final String KEY_TARGET_STATE = "state";

    /** Start times (SystemClock.elapsedRealtime) of the open timed actions, by action id. */
    private static final Map<String, Long> TIMED_ACTION_STARTS = new HashMap<>();
    private static BigDecimal lifetimeValue = BigDecimal.ZERO;

    private AEPUtils() {
    }

    /**
     * Passes straight to MobileCore with no copy and no null handling, unlike the helpers below.
     */
    public static void trackAction(String action, Map<String, String> contextData) {
        MobileCore.trackAction(action, contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        MobileCore.trackState(state, contextData);
    }

    /**
     * Tracks the location's latitude and longitude plus the given data (which may be null).
     */
    public static void trackLocation(Location location, Map<String, String> contextData) {
        if (location == null) {
            LOG.d(TAG, "trackLocation: no location");
            return;
        }
        Map<String, String> data = copy(contextData);
        // Added after the copy, so these values replace any location.lat or location.lon the
        // caller passed. String.valueOf writes each double as Java prints it, e.g. 41.5 becomes
        // "41.5".
        data.put(KEY_LATITUDE, String.valueOf(location.getLatitude()));
        data.put(KEY_LONGITUDE, String.valueOf(location.getLongitude()));
        MobileCore.trackAction(ACTION_LOCATION, data);
    }

    /**
     * Remembers when the action started (a second start restarts the clock) and tracks the start.
     */
    public static void trackTimedActionStart(String action, Map<String, String> contextData) {
        synchronized (TIMED_ACTION_STARTS) {
            // elapsedRealtime counts from boot and does not jump when the wall clock is changed,
            // so the measured time is not thrown off by clock changes.
            TIMED_ACTION_STARTS.put(action, SystemClock.elapsedRealtime());
        }
        Map<String, String> data = copy(contextData);
        // The start is tracked under the caller's action name, not a fixed one, with "start"
        // marking it.
        data.put(KEY_TIMED_ACTION, "start");
        MobileCore.trackAction(action, data);
    }

    /**
     * Tracks the end of a started action with the whole seconds since its start. An action that
     * was not started (or has already ended) tracks nothing.
     */
    public static void trackTimedActionEnd(String action) {
        Long start;
        synchronized (TIMED_ACTION_STARTS) {
            // Removing inside the lock means only the first end finds the start. A second end, or
            // an end for an action never started, sees null.
            start = TIMED_ACTION_STARTS.remove(action);
        }
        if (start == null) {
            LOG.d(TAG, "trackTimedActionEnd: no start for " + action);
            return;
        }
        // A fresh map: the context data given at the start is not sent again with the end.
        Map<String, String> data = new HashMap<>();
        data.put(KEY_TIMED_ACTION, "end");
        // Integer division truncates: a start at 10000 ms and an end at 12999 ms report 2 seconds,
        // and anything under a second reports 0.
        data.put(KEY_TIMED_ACTION_SECONDS, String.valueOf((SystemClock.elapsedRealtime() - start) / 1000));
        MobileCore.trackAction(action, data);
    }

    /**
     * Adds the amount to the running lifetime total and tracks both. A null amount tracks nothing.
     */
    public static void trackLifetimeValueIncrease(BigDecimal amount, Map<String, String> contextData) {
        if (amount == null) {
            LOG.d(TAG, "trackLifetimeValueIncrease: no amount");
            return;
        }
        BigDecimal total;
        // Adding and reading the total under one lock means each call reports the total that
        // includes its own amount, even when calls overlap. For example, amounts 12.50 then 3.25
        // report totals 12.50 and 15.75.
        synchronized (AEPUtils.class) {
            lifetimeValue = lifetimeValue.add(amount);
            total = lifetimeValue;
        }
        Map<String, String> data = copy(contextData);
        // toPlainString avoids exponent form, so a BigDecimal of 1E+3 is sent as "1000".
        data.put(KEY_LIFETIME_INCREASE, amount.toPlainString());
        data.put(KEY_LIFETIME_TOTAL, total.toPlainString());
        MobileCore.trackAction(ACTION_LIFETIME_VALUE, data);
    }

    public static String getVersion() {
        // This is the SDK core's version string, not the app's.
        return MobileCore.extensionVersion();
    }

    /**
     * Notifies Target that the mbox was reached, with the profile parameters (may be null) and the
     * state as an mbox parameter (left out when null).
     */
    public static void target(String mbox, Map<String, String> profileParams, String state) {
        Map<String, String> mboxParams = new HashMap<>();
        // With a null state, the mbox parameters go out as an empty map.
        if (state != null) {
            mboxParams.put(KEY_TARGET_STATE, state);
        }
        TargetParameters parameters = new TargetParameters.Builder()
                .parameters(mboxParams)
                .profileParameters(profileParams)
                .build();
        Target.locationsDisplayed(Collections.singletonList(mbox), parameters);
    }

    /**
     * Reports an order to Target under the mbox.
     */
    public static void targetOrder(String mbox, String orderId, float total, List<String> productIds) {
        // Through the float's decimal text, so 12.34f is reported as 12.34, not 12.3400001525...
        TargetOrder order = new TargetOrder(orderId, Double.parseDouble(Float.toString(total)), productIds);
        // Only the order is set; no mbox or profile parameters go with it.
        TargetParameters parameters = new TargetParameters.Builder().order(order).build();
        Target.locationsDisplayed(Collections.singletonList(mbox), parameters);
    }

    /**
     * Hands the URL to the identity service, which appends the visitor's ids; the result is logged.
     */
    public static void appendToURL(String url) {
        Identity.appendVisitorInfoForURL(url, new AdobeCallback<String>() {
            @Override
            public void call(String urlWithVisitorInfo) {
                // The appended URL is not handed back to the caller; it appears only in this log
                // line.
                LOG.d(TAG, "URL with visitor info: " + urlWithVisitorInfo);
            }
        });
    }

    /**
     * Each value by String.valueOf, so Integer 1 and "1" both become "1". Null values are dropped;
     * a null map gives an empty map.
     */
    public static Map<String, String> convertObjectMapToStringMap(Map<String, Object> map) {
        Map<String, String> result = new HashMap<>();
        if (map == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Entries with a null value are skipped rather than sent as the text "null".
            if (entry.getValue() != null) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    private static Map<String, String> copy(Map<String, String> contextData) {
        // A new map each time, so helpers can add keys without touching the caller's map, and a
        // null map needs no check at each call site.
        return contextData == null ? new HashMap<String, String>() : new HashMap<>(contextData);
    }
}
