/*
 * Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile). The SDK is
 * not served here, so this is a plain stand-in: nothing is sent anywhere; each call is kept as an
 * Event that a run or test can read through MobileCore.getEvents().
 */
package com.adobe.marketing.mobile;

import java.util.ArrayList;
import java.util.List;

/**
 * An order reported to Target.
 */
public final class TargetOrder {

    final String id;
    final double total;
    final List<String> purchasedProductIds;

    public TargetOrder(String id, double total, List<String> purchasedProductIds) {
        this.id = id;
        this.total = total;
        this.purchasedProductIds = purchasedProductIds == null ? null : new ArrayList<>(purchasedProductIds);
    }
}
