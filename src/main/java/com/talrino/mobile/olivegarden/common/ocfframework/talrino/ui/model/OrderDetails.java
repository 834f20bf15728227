/*
 * Read-only view of a placed order: order id, restaurant name, catering flag, loyalty points,
 * curbside token, and nested pickup, instruction, item, pricing, coupon and payment objects. Only
 * the order id has a setter, so it is the only value that can change after loading. Nested objects
 * and lists are returned as stored and may be null.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.util.List;

/**
 * A placed order as the order-details service returns it.
 */
public class OrderDetails {

    private String orderId;
    private String restaurantName;
    private boolean catering;
    /**
     * Primitive int, so it reads 0 when no estimate was given.
     */
    private int estimatedLoyaltyPoints;
    /** Token the geofence entry alert sends for curbside pickup. */
    private String curbSidePickUpToken;
    private PickUpInfo pickUpInfo;
    private SpecialInstruction specialInstruction;
    private List<OrderItemModel> items;
    private PricingSummary pricingSummary;
    private CouponInfo couponInfo;
    /**
     * One order can be paid in parts, so card amounts are summed across entries; for example,
     * 20.00 and 15.50 add up to 35.50.
     */
    private List<PaymentInfo> paymentInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public boolean isCatering() {
        return catering;
    }

    public int getEstimatedLoyaltyPoints() {
        return estimatedLoyaltyPoints;
    }

    public String getCurbSidePickUpToken() {
        return curbSidePickUpToken;
    }

    public PickUpInfo getPickUpInfo() {
        return pickUpInfo;
    }

    public SpecialInstruction getSpecialInstruction() {
        return specialInstruction;
    }

    public List<OrderItemModel> getItems() {
        return items;
    }

    public PricingSummary getPricingSummary() {
        return pricingSummary;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public List<PaymentInfo> getPaymentInfo() {
        return paymentInfo;
    }
}
