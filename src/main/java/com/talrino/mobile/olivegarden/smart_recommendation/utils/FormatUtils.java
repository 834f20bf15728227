/*
 * Caches recommendation replies. setMenuListingMap stores a reply's JSON string under a
 * caller-chosen key in a private preferences file. getMenuListingByCategory parses it back into a
 * RecommendationMenu and returns only the recommended entities.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.utils;

import android.content.Context;

import com.talrino.mobile.olivegarden.smart_recommendation.network.model.RecommendationMenu;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import java.util.List;

/**
 * Cache of "you might like" replies per menu listing, kept in shared preferences.
 */
public final class FormatUtils {
    private static final String PREFS = "SmartRecommendationCache";

    private FormatUtils() {
    }

    /** Stores the whole RecommendationMenu JSON under the key. */
    public static void setMenuListingMap(Context context, String key, String json) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }

    /** The recommended entities cached under the key; null when nothing usable is cached. */
    public static List<RecommendationMenu.Entity> getMenuListingByCategory(Context context, String key) {
        RecommendationMenu menu = CommonUtils.convertJsonToClass(
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null), RecommendationMenu.class);
        // A missing key hands null to the converter. Any null level on the way to the entity list
        // returns null, and the list itself may still be null or empty.
        if (menu == null || menu.getSuccessResponse() == null || menu.getSuccessResponse().getContent() == null) {
            return null;
        }
        return menu.getSuccessResponse().getContent().getRecEntitiesResults();
    }
}
