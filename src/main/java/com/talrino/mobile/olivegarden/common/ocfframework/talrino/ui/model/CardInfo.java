/*
 * Read-only pair of a card type string and a double amount, which stay null and 0.0 unless filled
 * from outside.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Card details of one payment of an order: card brand and the amount charged to it.
 */
public class CardInfo {

    private String type;
    private double amount;

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }
}
