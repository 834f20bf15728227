/*
 * Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile). The SDK is
 * not served here, so this is a plain stand-in: nothing is sent anywhere; each call is kept as an
 * Event that a run or test can read through MobileCore.getEvents().
 */
package com.adobe.marketing.mobile;

/**
 * Visitor identity. The stand-in knows no visitor, so URLs come back unchanged.
 */
public final class Identity {

    private Identity() {
    }

    /**
     * Records the URL (event name) and calls back with it unchanged.
     */
    public static void appendVisitorInfoForURL(String baseURL, AdobeCallback<String> callback) {
        MobileCore.record(new Event(Event.TYPE_IDENTITY, baseURL, null));
        if (callback != null) {
            // The SDK calls back with visitor ID query parameters added to the URL; this stub
            // hands it back as given.
            callback.call(baseURL);
        }
    }
}
