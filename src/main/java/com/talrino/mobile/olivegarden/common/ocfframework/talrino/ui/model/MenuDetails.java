/*
 * Serializable, cloneable details of one menu item: identity, calorie text, flags, SKU choices,
 * SKU prices, nutrition facts and option groups. The three lists start empty rather than null,
 * though setComplexOptions can replace one with null. catalogRefId is the one scalar that can
 * change after loading, so a screen can switch the SKU on a copy. clone() gives the copy its own
 * SKU-choice and price lists but shares their entries, the nutrition facts and the option-group
 * list.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Details of one menu item as the menu-details service returns them: SKU choices, prices,
 * nutrition and availability.
 */
public class MenuDetails implements Serializable, Cloneable {

    /**
     * The serial version has to stay the same while the field set remains compatible, or stored
     * details stop deserializing.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    /** SKU id currently selected for the item. */
    private String catalogRefId;
    private String calories;
    private boolean hasLunchPortion;
    private boolean greyOut;
    /** Error text of the service; null on success. */
    private String error;
    /**
     * Starts as an empty list, so a fresh object reports no SKU choices instead of null.
     */
    private List<ComplexOptionsList> complexOptions = new ArrayList<>();
    /**
     * Entries pair SKU ids with prices and match the keys that NutritionFacts.getCalories looks
     * up.
     */
    private List<SkuPrice> price = new ArrayList<>();
    private NutritionFacts nutritionFacts;
    /** Option groups of the item (pasta, toppings, ...). */
    private List<OptionsMenuList> options = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCatalogRefId() {
        return catalogRefId;
    }

    public void setCatalogRefId(String catalogRefId) {
        this.catalogRefId = catalogRefId;
    }

    public String getCalories() {
        return calories;
    }

    public boolean isHasLunchPortion() {
        return hasLunchPortion;
    }

    public boolean isGreyOut() {
        return greyOut;
    }

    public String getError() {
        return error;
    }

    public List<ComplexOptionsList> getComplexOptions() {
        return complexOptions;
    }

    public void setComplexOptions(List<ComplexOptionsList> complexOptions) {
        this.complexOptions = complexOptions;
    }

    public List<SkuPrice> getPrice() {
        return price;
    }

    public NutritionFacts getNutritionFacts() {
        return nutritionFacts;
    }

    public List<OptionsMenuList> getOptions() {
        return options;
    }

    /**
     * Copy whose SKU-choice and price lists are its own: changing those lists of the copy leaves
     * these details unchanged (the list entries themselves are shared).
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies every field as is, so at this point the two objects share all their
        // lists.
        final MenuDetails copy = (MenuDetails) super.clone();
        // The null check keeps a null list null in the copy instead of throwing; a list of two
        // choices becomes a new list holding the same two objects.
        copy.complexOptions = complexOptions == null ? null : new ArrayList<>(complexOptions);
        copy.price = price == null ? null : new ArrayList<>(price);
        // options was not re-created, so the copy and the original still share the option-group
        // list.
        return copy;
    }
}
