/*
 * Pairs one SKU id with its price as a double; the fixed serialVersionUID keeps serialized copies
 * readable as long as the fields stay unchanged.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;

/**
 * Price of one SKU (size/portion) of a menu item.
 */
public class SkuPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String skuId;
    private double price;

    public String getSkuId() {
        return skuId;
    }

    public double getPrice() {
        return price;
    }
}
