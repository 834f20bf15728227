/*
 * Holds the string keys, feature flags, timings and styling values shared by the recommendation
 * popups and the "you might like" tooltip. Most values are compile-time or class-load constants,
 * except for one mutable static flag.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.utils;

import android.graphics.Color;
import android.graphics.Typeface;

public final class SmartRecommendationConstants {
    public static final String FROM_RECOMMENDATION = "FROM_RECOMMENDATION";
    public static final String FROM_SHOPPING_CART_RECOMMENDATION = "FROM_SHOPPING_CART_RECOMMENDATION";
    public static final String HIDE_PAIRING_AND_RECOMMENDATION = "HIDE_PAIRING_AND_RECOMMENDATION";

    public static final boolean TODAY_BEST_SELLER_POPUP_ENABLED = false;
    /**
     * Not final, so it is mutable state shared by the whole process; any code can flip it, and it
     * goes back to true only when the class reloads.
     */
    public static boolean IsFirstShoppingRecommendationCart = true;
    public static final boolean YOU_MIGHT_LIKE_TOOLTIP_OUTLINE = false;
    /**
     * Durations are in milliseconds, for use with timers or delays.
     */
    public static final long RECOMMENDATION_POPUP_CLOSE_TIME = 5000L;//5 seconds
    public static final long YOU_MIGHT_LIKE_TOOLTIP_CLOSE_TIME = 5000L;//5 seconds
    public static final String YOU_MIGHT_LIKE_TOOLTIP_TEXT_CUSTOM_FONT = "lato_bold";
    public static final String KEY_TODAY_BEST_SELLER_MENU_ID =
            "keys.KEY_TODAY_BEST_SELLER_MENU_ID";
    /**
     * Parsed once when the class loads. Color.parseColor throws IllegalArgumentException on a
     * malformed string, which would make the class fail to initialise. The tooltip fill, the
     * tooltip stroke and the popup stroke all reuse this value.
     */
    public static final int COLOR_PRIMARY = Color.parseColor("#c4925c");

    public static final int YOU_MIGHT_LIKE_TOOLTIP_FILL_COLOR = COLOR_PRIMARY;

    public static final int YOU_MIGHT_LIKE_TOOLTIP_STROKE_COLOR = YOU_MIGHT_LIKE_TOOLTIP_FILL_COLOR;
    public static final int YOU_MIGHT_LIKE_TOOLTIP_TEXT_COLOR =
            Color.parseColor("#000000");
    public static final int RECOMMENDATION_POPUP_STROKE_COLOR = COLOR_PRIMARY;
    //default typeface
    public static final Typeface YOU_MIGHT_LIKE_TOOLTIP_TEXT_TYPEFACE = Typeface.DEFAULT_BOLD;

    private SmartRecommendationConstants() {

    }
}
