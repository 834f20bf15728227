/*
 * Read-only pair of a payment type string and its card details, which may be null.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * One payment of an order (several entries mean a split payment).
 */
public class PaymentInfo {

    private String type;
    private CardInfo cardInfo;

    public String getType() {
        return type;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }
}
