/*
 * Realm-persisted menu item with private fields read through getters and nothing set here, so the
 * values come from Realm. Queries name the fields as strings, so renaming a field breaks searches
 * that use it, even where a getter hides the name.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A menu item as stored in Realm and listed in a sub-category. The search queries Realm on the
 * field names "id", "name", "longDescriptionText" and "keywordsString".
 */
public class MenuItem extends RealmObject {

    private String id;
    private String name;
    /** URL-encoded HTML description. */
    private String longDescriptionText;
    /** Search keywords; only queried, never read through a getter. */
    private String keywordsString;
    /**
     * Three separate image sources with no fallback between them; each may be null.
     */
    private String mobileAppSmallImage;
    private String mobileAppLargeImage;
    private String imageURL;
    /**
     * Read as is; nothing here decides when an item is greyed out.
     */
    private boolean greyOut;
    private String calories;
    /** Prices of the item's SKUs, lowest first; more than one shows "Price Varies". */
    private RealmList<Double> price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter name differs from the field name, so queries must still use longDescriptionText.
     */
    public String getLongDescription() {
        return longDescriptionText;
    }

    public String getMobileAppSmallImage() {
        return mobileAppSmallImage;
    }

    public String getMobileAppLargeImage() {
        return mobileAppLargeImage;
    }

    public String getImageURL() {
        return imageURL;
    }

    public boolean isGreyOut() {
        return greyOut;
    }

    public String getCalories() {
        return calories;
    }

    /**
     * For an object managed by Realm, this is the live list tied to its Realm and thread rather
     * than a snapshot.
     */
    public RealmList<Double> getPrice() {
        return price;
    }
}
