/*
 * Holds only the coupon amount as a double, read through one getter.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Coupon applied to an order.
 */
public class CouponInfo {

    private double amount;

    public double getAmount() {
        return amount;
    }
}
