/*
 * Serializable map from SKU id to calorie text, read one SKU at a time through getCalories. The
 * map itself is never exposed or changed here.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Nutrition data of a menu item: calorie text per SKU id.
 */
public class NutritionFacts implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> calories;

    /**
     * @param skuId SKU id as in {@link SkuPrice#getSkuId()}
     * @return calorie text of that SKU, or null when unknown
     */
    public String getCalories(String skuId) {
        // Guards against both a null map and a null key, since some Map types throw on a null key.
        // An unknown id returns null, just like a missing map does.
        return calories == null || skuId == null ? null : calories.get(skuId);
    }
}
