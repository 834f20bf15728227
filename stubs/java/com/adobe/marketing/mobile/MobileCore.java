/*
 * Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile). The SDK is
 * not served here, so this is a plain stand-in: nothing is sent anywhere; each call is kept as an
 * Event that a run or test can read through MobileCore.getEvents().
 */
package com.adobe.marketing.mobile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Analytics tracking. Each call becomes an {@link Event}, kept in order.
 */
public final class MobileCore {

    /** Reported as the SDK's version; says that this is the stand-in. */
    private static final String VERSION = "0.0.0-standin";

    private static final List<Event> EVENTS = new ArrayList<>();

    private MobileCore() {
    }

    public static String extensionVersion() {
        return VERSION;
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        record(new Event(Event.TYPE_ACTION, action, contextData));
    }

    public static void trackState(String state, Map<String, String> contextData) {
        record(new Event(Event.TYPE_STATE, state, contextData));
    }

    /**
     * Stand-in only (not in the SDK): for reading what was tracked. A copy of the events handed so
     * far, oldest first.
     */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /**
     * Stand-in only (not in the SDK): for reading what was tracked. Forgets every event.
     */
    public static void clearEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }

    static void record(Event event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }
}
