/*
 * Serializable wrapper around one CreateOrderModel, with a getter and setter, so a cached cart can
 * be stored and replaced as a single object. The wrapped order may be null.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;

/**
 * Cached cart order (the order-detail cache holds one of these).
 */
public class OrdersModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private CreateOrderModel orders;

    public CreateOrderModel getOrders() {
        return orders;
    }

    public void setOrders(CreateOrderModel orders) {
        this.orders = orders;
    }
}
