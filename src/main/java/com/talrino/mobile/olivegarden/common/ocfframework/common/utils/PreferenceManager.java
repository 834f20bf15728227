/*
 * Each constant's name() is its key in one preferences file named by
 * utils.Constants.BRAND_APP_PREF, so renaming a constant loses its stored value. Writes use apply,
 * which updates the in-memory copy at once and saves to disk in the background, so an immediate
 * read sees the new value. A key must be read with the same type it was written with, or
 * SharedPreferences throws ClassCastException.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrino.mobile.olivegarden.utils.Constants;

/**
 * Keys of the app's stored values. Each constant reads and writes its own entry in the app's
 * shared preferences; unset strings read as null, unset numbers as 0 and unset flags as false.
 */
public enum PreferenceManager {
    BACKGROUND_LOCATION_PERMISSION_SHOW_DIALOG,
    CARD_ACKNOWLEDGEMENT_SHOWN,
    CURRENT_RESTAURANT,
    CURRENT_RESTAURANT_ID,
    DATE_PICK,
    EP,
    IS_SOCIAL_LOGIN,
    IS_USER_LOGGED_IN,
    LAST_ORDER,
    LOGIN_SESSION_TIME,
    MENU_NOT_AVAILABLE,
    NEAREST_RESTAURANT_FOR_STATIC_ANALYTICS,
    ORDER_CACHE,
    ORDER_DETAIL_CACHE,
    ORDER_ID,
    PREFERENCE_RECOMMENDATION_IN_SHOPPING_CART,
    PREFERRED_RESTAURANT,
    PREF_USERID,
    SAVED_APP_COOKIE,
    SESSION_TIME_OUT,
    SHOULD_NAVIGATE_TO_HOME_PAGE,
    SITE_SETTINGS,
    SUID,
    TEMPORARY_CREDIT_CARD,
    TEMPORARY_GIFT_CARD,
    TIME_PICK,
    USER_EMAIL,
    USER_PROFILE;

    private static SharedPreferences getPreferences(Context context) {
        // The application context lets any Context be passed. MODE_PRIVATE keeps the file to this
        // app.
        return context.getApplicationContext().getSharedPreferences(Constants.BRAND_APP_PREF, Context.MODE_PRIVATE);
    }

    public String getStringValue(Context context) {
        // null when the key was never written or was removed.
        return getPreferences(context).getString(name(), null);
    }

    public void setStringValue(Context context, String value) {
        getPreferences(context).edit().putString(name(), value).apply();
    }

    public boolean getBooleanValue(Context context) {
        return getPreferences(context).getBoolean(name(), false);
    }

    public void setBooleanValue(Context context, boolean value) {
        getPreferences(context).edit().putBoolean(name(), value).apply();
    }

    public long getLongValue(Context context) {
        return getPreferences(context).getLong(name(), 0L);
    }

    public void setLongValue(Context context, long value) {
        getPreferences(context).edit().putLong(name(), value).apply();
    }

    public int getIntegerValue(Context context) {
        return getPreferences(context).getInt(name(), 0);
    }

    public void setIntegerValue(Context context, int value) {
        getPreferences(context).edit().putInt(name(), value).apply();
    }

    public void remove(Context context) {
        // After removal, each getter returns its default again.
        getPreferences(context).edit().remove(name()).apply();
    }
}
