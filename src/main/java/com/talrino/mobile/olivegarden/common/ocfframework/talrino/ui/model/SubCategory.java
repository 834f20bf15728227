/*
 * Holds a menu sub-category as delivered by the menu reply: its id, display fields, a dine-in-only
 * flag, two image URLs and its MenuItem list. Only the name can change after parsing.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.util.List;

/**
 * A menu sub-category (e.g. "Soups") with its menu items.
 */
public class SubCategory {

    private String id;
    private String name;
    /** Name of the category the sub-category belongs to. */
    private String categoryName;
    private boolean dineInOnly;
    private String mobileAppImageURL;
    private String imageURL;
    /**
     * Null when the reply has no items; getMenu returns this same list, not a copy.
     */
    private List<MenuItem> menu;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** For the favourites entry the menu landing builds itself. */
    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isDineInOnly() {
        return dineInOnly;
    }

    public String getMobileAppImageURL() {
        return mobileAppImageURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public List<MenuItem> getMenu() {
        return menu;
    }
}
