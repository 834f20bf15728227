/*
 * Mutable, serializable cart line in which every field has a plain getter and setter with no
 * validation, and lists are stored by reference. Because price is per unit and includes upcharges,
 * a line of quantity 2 at 12.99 comes to 25.98. Serializing a line also writes its option groups
 * and their nested options.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * One line of the cart / of an order being placed: item, quantity, price and chosen options.
 */
public class MenuItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Names the menu item, while catalogRefId picks its SKU, so two lines can share an id with
     * different SKUs.
     */
    private String id;
    private String name;
    /** Chosen SKU (portion) of the item. */
    private String catalogRefId;
    /**
     * Plain int with no bounds check, so 0 or a negative value is kept as set.
     */
    private int quantity;
    /** Unit price including the option upcharges. */
    private double price;
    /** Option groups holding only the selected options. */
    private List<OptionsMenuList> options;
    private String specialInstructions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatalogRefId() {
        return catalogRefId;
    }

    public void setCatalogRefId(String catalogRefId) {
        this.catalogRefId = catalogRefId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<OptionsMenuList> getOptions() {
        return options;
    }

    /**
     * Stores the given list itself, not a copy, so later edits to it show up in this line.
     */
    public void setOptions(List<OptionsMenuList> options) {
        this.options = options;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }
}
