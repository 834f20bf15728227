/*
 * Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile). The SDK is
 * not served here, so this is a plain stand-in: nothing is sent anywhere; each call is kept as an
 * Event that a run or test can read through MobileCore.getEvents().
 */
package com.adobe.marketing.mobile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call handed to the stand-in: its type (one of the TYPE_ constants), its name (the action,
 * state, URL or mbox) and its data.
 */
public final class Event {

    public static final String TYPE_ACTION = "action";
    public static final String TYPE_STATE = "state";
    public static final String TYPE_IDENTITY = "identity";
    public static final String TYPE_TARGET = "target";

    private final String type;
    private final String name;
    private final Map<String, String> eventData;

    Event(String type, String name, Map<String, String> eventData) {
        this.type = type;
        this.name = name;
        this.eventData = eventData == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(eventData));
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * The data handed with the call, never null, read-only.
     */
    public Map<String, String> getEventData() {
        return eventData;
    }

    @Override
    public String toString() {
        return type + " " + name + " " + eventData;
    }
}
