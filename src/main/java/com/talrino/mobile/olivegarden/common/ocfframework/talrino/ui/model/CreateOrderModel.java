/*
 * Mutable, serializable order holder. Items, order id and pricing summary each have a plain getter
 * and setter with no copying, so the list passed to setItems is the same list that getItems
 * returns.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order (cart) with its items and, once placed, its id and totals.
 */
public class CreateOrderModel implements Serializable {

    /**
     * Serializing an order also serializes its item lines and pricing summary, which are both
     * Serializable.
     */
    private static final long serialVersionUID = 1L;

    private List<MenuItemModel> items;
    /**
     * Stays null until setOrderId is called.
     */
    private String orderId;
    private PricingSummary pricingSummary;

    public List<MenuItemModel> getItems() {
        return items;
    }

    public void setItems(List<MenuItemModel> items) {
        this.items = items;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PricingSummary getPricingSummary() {
        return pricingSummary;
    }

    public void setPricingSummary(PricingSummary pricingSummary) {
        this.pricingSummary = pricingSummary;
    }
}
