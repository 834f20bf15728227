/*
 * Holds the site configuration read from the settings reply and from the stored SITE_SETTINGS
 * JSON. Every field is private and has only a getter, with no setter or constructor, so values
 * arrive only through reflective deserialization such as Gson, which the network client uses for
 * typed replies. With no field annotations, the JSON keys must match the field names exactly. A
 * key missing from the JSON leaves the Java default: false, 0, 0f or null.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.util.List;

/**
 * Site configuration (settings service reply, stored as JSON in SITE_SETTINGS): feature flags
 * and limits of the app.
 */
public class SiteConfigModel {

    private boolean complimentaryItemsEnabled;
    private List<UtensilsEnabled> utensilsEnabled;
    private List<CondimentInfo> condimentInfo;
    private boolean enableSplInstrsApprvlRule;
    private boolean enableGeoFence;
    /** Site-wide geofence radius in metres. */
    private float geoFenceLocationRadius;
    private int estimatedGeoFenceAlertThreshold;
    private boolean enableCCPAForApps;
    private String ccpaDoNotSellUrl;
    /** Failed mobile-pay attempts before a payment code is blocked; 0 means the default 3. */
    private int mPayAttemptsThreshold;
    private MobilePayConfig mobilePay;
    private boolean enableABTestForApp;
    /** Upsell candidate product ids, in order of preference. */
    private List<String> mappABTestupsellProducts;
    private boolean enableMenuBrowserSmartRecommendationsThreshold;
    /** Number of recommendations to request for a sub-category. */
    private int menuBrowserSmartRecommendationsThreshold;
    private String recMenuListToolTip;
    /** Session time-out in minutes. */
    private int sessionTimeOut;
    private boolean capmanEnabled;
    private String googleApiKey;
    private GooglePayConfig googlePayConfig;

    public boolean isComplimentaryItemsEnabled() {
        return complimentaryItemsEnabled;
    }

    /**
     * Returns the stored list itself rather than a copy; it is null when the reply has no utensil
     * list.
     */
    public List<UtensilsEnabled> getUtensilsEnabled() {
        return utensilsEnabled;
    }

    public List<CondimentInfo> getCondimentInfo() {
        return condimentInfo;
    }

    public boolean isEnableSplInstrsApprvlRule() {
        return enableSplInstrsApprvlRule;
    }

    public boolean isEnableGeoFence() {
        return enableGeoFence;
    }

    /**
     * A float because GeofenceTrackManager passes the radius to LocationManager.addProximityAlert,
     * which takes a float.
     */
    public float getGeoFenceLocationRadius() {
        return geoFenceLocationRadius;
    }

    public int getEstimatedGeoFenceAlertThreshold() {
        return estimatedGeoFenceAlertThreshold;
    }

    public boolean isEnableCCPAForApps() {
        return enableCCPAForApps;
    }

    public String getCcpaDoNotSellUrl() {
        return ccpaDoNotSellUrl;
    }

    /**
     * Returns the raw value, so a stored 0 comes back as 0; callers must apply the default of 3
     * themselves.
     */
    public int getmPayAttemptsThreshold() {
        return mPayAttemptsThreshold;
    }

    public MobilePayConfig getMobilePay() {
        return mobilePay;
    }

    public boolean isEnableABTestForApp() {
        return enableABTestForApp;
    }

    /**
     * The list is returned uncopied, so a caller's changes show in this model; it is null when the
     * reply lacks the key.
     */
    public List<String> getMappABTestupsellProducts() {
        return mappABTestupsellProducts;
    }

    public boolean isEnableMenuBrowserSmartRecommendationsThreshold() {
        return enableMenuBrowserSmartRecommendationsThreshold;
    }

    /**
     * Returns the count even when the matching enable flag is false, because this getter does not
     * consult that flag.
     */
    public int getMenuBrowserSmartRecommendationsThreshold() {
        return menuBrowserSmartRecommendationsThreshold;
    }

    public String getRecMenuListToolTip() {
        return recMenuListToolTip;
    }

    /**
     * Minutes, as on UserProfileModel; the two values are held separately and are not reconciled
     * here.
     */
    public int getSessionTimeOut() {
        return sessionTimeOut;
    }

    public boolean isCapmanEnabled() {
        return capmanEnabled;
    }

    public String getGoogleApiKey() {
        return googleApiKey;
    }

    public GooglePayConfig getGooglePayConfig() {
        return googlePayConfig;
    }
}
