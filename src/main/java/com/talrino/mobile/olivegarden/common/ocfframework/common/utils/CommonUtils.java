/*
 * Static helpers that screens and services share. The front activity is tracked through a weak
 * reference set by the application's lifecycle callbacks, and getWindowContext uses it so dialogs
 * get an activity window. Site settings and user data are read from and written to
 * PreferenceManager entries. JSON goes through one shared Gson instance, both for parsing replies
 * and for building request bodies. The protected constructor lets the app's own helper class
 * extend this one without making instances.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.SimpleCrypto;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.Address;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.RestaurantDetail;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SiteConfigModel;
import com.talrino.mobile.olivegarden.utils.LOG;

import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Shared helpers of the app framework: JSON, request bodies, stored site settings, login state,
 * dialogs and formatting. The app's own helpers (utils.ui.CommonUtils) extend this class.
 */
public class CommonUtils {
    protected static final String TAG = CommonUtils.class.getSimpleName();
    protected static final Gson GSON = new Gson();
    /**
     * A weak reference, so tracking the front activity does not keep a destroyed one in memory.
     * get() may return null once it has been collected, and it returns null before the first
     * setActivity.
     */
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    public enum LanguageType {
        ENGLISH, SPANISH
    }

    /**
     * Protected, so subclasses can extend the class, but code outside the package cannot create
     * instances.
     */
    protected CommonUtils() {
    }

    /** The activity in front, kept by the application as activities resume. */
    public static Activity getActivity() {
        return sActivity.get();
    }

    public static void setActivity(Activity activity) {
        // Each call replaces the reference. An earlier activity is no longer tracked even if it is
        // still alive.
        sActivity = new WeakReference<>(activity);
    }

    public static boolean isEmptyTextOrNull(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    /** Parses JSON into the class; null when the text is empty or not valid for it. */
    public static <T> T convertJsonToClass(String json, Class<T> tClass) {
        // Null or empty text returns null without calling Gson, so callers must null-check the
        // result.
        if (isEmptyTextOrNull(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, tClass);
        } catch (JsonParseException | IllegalStateException e) {
            LOG.e(TAG, "Error: ", e);
            return null;
        }
    }

    public static String convertClassToJson(Object object) {
        // Gson writes a null object as the text "null".
        return GSON.toJson(object);
    }

    public static RequestBody getRequestBody(Context context, Object model) {
        // The media type names UTF-8, so OkHttp encodes the JSON string with that charset.
        return RequestBody.create(convertClassToJson(model), MediaType.get("application/json; charset=utf-8"));
    }

    public static RequestBody getRequestBodyXML(Context context, String xml) {
        return RequestBody.create(xml, MediaType.get("text/xml; charset=utf-8"));
    }

    /** Decrypts a body the server sent encrypted, with the same key literal the services use. */
    public static String decryptMessage(String message, Context context) throws GeneralSecurityException {
        // Any failure of SimpleCrypto.decrypt propagates unchanged, including for null or empty
        // input. The message must be in the salt, IV, ciphertext, MAC form that SimpleCrypto
        // produces.
        return SimpleCrypto.getInstance().decrypt(context, "CRYPTO_PASSWORD_PLACEHOLDER", message);
    }

    /** The site settings stored at start, or null when none are stored. */
    public static SiteConfigModel getSiteConfig(Context context) {
        // Parsed again on every call. A stored text that does not fit SiteConfigModel also yields
        // null.
        return convertJsonToClass(PreferenceManager.SITE_SETTINGS.getStringValue(context), SiteConfigModel.class);
    }

    public static LanguageType getCurrentLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language part is compared, so es-MX and es-US both count as Spanish. Every
        // other language falls back to English.
        return "es".equalsIgnoreCase(locale.getLanguage()) ? LanguageType.SPANISH : LanguageType.ENGLISH;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both give false.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // From Android 9 there is one system switch for location. Below that, either the GPS
        // provider or the network provider being on counts as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** "Line one, City, ST 12345" from the restaurant's address; "" when it has none. */
    public static String getRestaurantAddress(RestaurantDetail restaurantDetail) {
        if (restaurantDetail == null || restaurantDetail.getAddress() == null) {
            return "";
        }
        Address address = restaurantDetail.getAddress();
        // The ZIP code goes through displayFormattedZipCode. For example, a ZIP of "123456789"
        // shows as "12345-6789".
        return address.getLineOne() + ", " + address.getCity() + ", " + address.getState() + " "
                + displayFormattedZipCode(address.getZipCode());
    }

    /** A nine-digit ZIP code is shown as 12345-6789; anything else as given. */
    public static String displayFormattedZipCode(String zipCode) {
        if (zipCode == null) {
            return "";
        }
        // Only exactly nine digits are split. "12345" and "12345-6789" are returned unchanged.
        return zipCode.matches("\\d{9}") ? zipCode.substring(0, 5) + "-" + zipCode.substring(5) : zipCode;
    }

    /** A ten-digit number is shown as (123) 456-7890; anything else as given. */
    public static String formatPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        // Non-digits are stripped before counting. "555.123.4567" gives 5551234567 and then "(555)
        // 123-4567". "1-555-123-4567" has eleven digits, so the original text is returned.
        String digits = phoneNumber.replaceAll("\\D", "");
        return digits.length() == 10
                ? "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6) : phoneNumber;
    }

    public static void showServiceOffDialog(Context context) {
        showMessageDialog(context, R.string.service_off_title, R.string.service_off_message);
    }

    /** Stored credentials could not be used: the user is logged out and asked to log in again. */
    public static void showForceLoginDialog(Context context) {
        // Data is cleared before the dialog appears, so the user is already logged out while the
        // message is on screen.
        resetDataAfterLogout(context);
        showMessageDialog(context, R.string.relogin_title, R.string.force_login_message);
    }

    /** Dialogs need an activity's window: a non-activity context is replaced by the activity in front, if any. */
    public static Context getWindowContext(Context context) {
        // An activity is returned as is. Any other context is replaced by the front activity, or
        // kept when none is recorded.
        return context instanceof Activity || getActivity() == null ? context : getActivity();
    }

    private static void showMessageDialog(Context context, int title, int message) {
        // A positive button with a null listener simply closes the dialog.
        new AlertDialog.Builder(getWindowContext(context))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok_btn, null)
                .show();
    }

    /** Clears everything stored for the logged-in user. */
    public static void resetDataAfterLogout(Context context) {
        // The flag is written as false while the other entries are removed; both read as false.
        // Removing SAVED_APP_COOKIE means later calls send no session cookie. The temporary card
        // entries are not touched here.
        PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(context, false);
        PreferenceManager.IS_SOCIAL_LOGIN.remove(context);
        PreferenceManager.USER_PROFILE.remove(context);
        PreferenceManager.PREF_USERID.remove(context);
        PreferenceManager.USER_EMAIL.remove(context);
        PreferenceManager.EP.remove(context);
        PreferenceManager.SUID.remove(context);
        PreferenceManager.SAVED_APP_COOKIE.remove(context);
        PreferenceManager.LOGIN_SESSION_TIME.remove(context);
        PreferenceManager.SESSION_TIME_OUT.remove(context);
        PreferenceManager.CARD_ACKNOWLEDGEMENT_SHOWN.remove(context);
    }
}
