/*
 * Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile). The SDK is
 * not served here, so this is a plain stand-in: nothing is sent anywhere; each call is kept as an
 * Event that a run or test can read through MobileCore.getEvents().
 */
package com.adobe.marketing.mobile;

/**
 * Receives a value from the SDK.
 */
public interface AdobeCallback<T> {
    void call(T value);
}
