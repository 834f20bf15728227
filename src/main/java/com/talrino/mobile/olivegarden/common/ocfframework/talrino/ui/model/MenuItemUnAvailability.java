/*
 * Read-only list of SKU ids that cannot be served. getSkus86ed returns the list itself, or null
 * when none was given.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.util.List;

/**
 * SKUs the restaurant cannot serve right now ("86ed"), stored as JSON in MENU_NOT_AVAILABLE.
 */
public class MenuItemUnAvailability {

    private List<String> skus86ed;

    public List<String> getSkus86ed() {
        return skus86ed;
    }
}
