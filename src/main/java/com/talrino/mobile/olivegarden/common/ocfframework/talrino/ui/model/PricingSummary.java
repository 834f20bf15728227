/*
 * Serializable, read-only order totals kept as floats: the total before tip, the tip and the tax.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;

/**
 * Totals of an order (placed order and order details share it).
 */
public class PricingSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Order total before the tip. */
    private float total;
    /**
     * Adding tip to total gives the amount with tip, for example 30.00 + 5.00 = 35.00, though
     * float rounding can show in such sums.
     */
    private float tip;
    private float tax;

    public float getTotal() {
        return total;
    }

    public float getTip() {
        return tip;
    }

    public float getTax() {
        return tax;
    }
}
