/*
 * Read-only, serializable line of a placed order: id, name, quantity, unit price, catering flag
 * and instruction text. Instructions have to be URL-decoded before they are shown.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;

/**
 * One line of a placed order as the order-details service returns it.
 */
public class OrderItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Primitive int, so it reads 0 when absent.
     */
    private int quantity;
    /** Unit price. */
    private Double price;
    private boolean isCateringItem;
    /** URL-encoded per-item instructions. */
    private String itemInstructions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Returns a boxed Double that can be null; unboxing it into a double without a check throws
     * NullPointerException.
     */
    public Double getPrice() {
        return price;
    }

    public boolean getIsCateringItem() {
        return isCateringItem;
    }

    public String getItemInstructions() {
        return itemInstructions;
    }
}
