/*
 * Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile). The SDK is
 * not served here, so this is a plain stand-in: nothing is sent anywhere; each call is kept as an
 * Event that a run or test can read through MobileCore.getEvents().
 */
package com.adobe.marketing.mobile;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Target (mbox) notifications. The stand-in returns no content; each mbox becomes an
 * {@link Event} of type {@link Event#TYPE_TARGET} named after the mbox, whose data holds the mbox
 * parameters as given, each profile parameter as "profile.&lt;key&gt;", and an order as
 * "orderId", "orderTotal" and "productPurchasedId" (ids joined with commas), Target's own names.
 */
public final class Target {

    private Target() {
    }

    public static void locationsDisplayed(List<String> mboxNames, TargetParameters targetParameters) {
        Map<String, String> data = new LinkedHashMap<>();
        if (targetParameters != null) {
            data.putAll(targetParameters.parameters);
            for (Map.Entry<String, String> entry : targetParameters.profileParameters.entrySet()) {
                data.put("profile." + entry.getKey(), entry.getValue());
            }
            TargetOrder order = targetParameters.order;
            if (order != null) {
                data.put("orderId", order.id);
                data.put("orderTotal", String.valueOf(order.total));
                if (order.purchasedProductIds != null) {
                    data.put("productPurchasedId", String.join(",", order.purchasedProductIds));
                }
            }
        }
        for (String mboxName : mboxNames) {
            MobileCore.record(new Event(Event.TYPE_TARGET, mboxName, data));
        }
    }
}
