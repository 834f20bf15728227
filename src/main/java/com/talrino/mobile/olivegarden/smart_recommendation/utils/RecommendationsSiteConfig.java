/*
 * Each getter fetches the site config anew through CommonUtils.getSiteConfig and falls back to a
 * default when it is null.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.utils;

import android.content.Context;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SiteConfigModel;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

/**
 * The "you might like" settings of the stored site settings (off, 0 and the default tooltip text
 * while none are stored).
 */
public final class RecommendationsSiteConfig {

    private RecommendationsSiteConfig() {
    }

    public static boolean isEnableMenuBrowserSmartRecommendationsThreshold(Context context) {
        SiteConfigModel config = CommonUtils.getSiteConfig(context);
        // Without a stored config, the feature counts as off.
        return config != null && config.isEnableMenuBrowserSmartRecommendationsThreshold();
    }

    /** Number of recommendations to request for a menu listing. */
    public static int getMenuBrowserSmartRecommendationsThreshold(Context context) {
        SiteConfigModel config = CommonUtils.getSiteConfig(context);
        // Returns 0 when no config is stored.
        return config == null ? 0 : config.getMenuBrowserSmartRecommendationsThreshold();
    }

    public static String getRecMenuListToolTip(Context context) {
        SiteConfigModel config = CommonUtils.getSiteConfig(context);
        // Both a missing config and a null or empty tooltip text fall back to the you_might_like
        // string resource.
        return config == null || CommonUtils.isEmptyTextOrNull(config.getRecMenuListToolTip())
                ? context.getString(R.string.you_might_like) : config.getRecMenuListToolTip();
    }
}
