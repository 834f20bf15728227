/*
 * Holds the app-level helpers on top of the framework CommonUtils: site-config flags, stored user
 * profile fields, curbside time checks, formatting, intents, and dialogs. Stored data is read from
 * PreferenceManager and parsed through the inherited JSON helpers on every call, so nothing is
 * cached between calls. Deep copies round-trip through the inherited GSON instance.
 */
package com.talrino.mobile.olivegarden.utils.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.reflect.TypeToken;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OptionsMenuList;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.RestaurantDetail;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SiteConfigModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserProfileModel;
import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.utils.LOG;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's helpers. It extends the framework CommonUtils, so both names reach the framework's
 * members.
 */
public class CommonUtils extends com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils {

    /**
     * No instances; all members are static.
     */
    private CommonUtils() {
    }

    /**
     * False when getSiteConfig gives null, so a missing config turns the feature off.
     */
    public static boolean isCapmanEnable(Context context) {
        SiteConfigModel siteConfig = getSiteConfig(context);
        return siteConfig != null && siteConfig.isCapmanEnabled();
    }

    /** True when the current restaurant is no longer the one given. */
    public static boolean isRestaurantChanged(Context context, String restaurantId) {
        // TextUtils.equals treats two nulls as equal, so no stored restaurant with a null id means
        // no change, while a stored id against null means a change.
        return !TextUtils.equals(PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(context), restaurantId);
    }

    private static UserInfoModel getUserInfo(Context context) {
        // Parses the stored profile on every call, so getUserName parses it twice, once for each
        // name part.
        UserProfileModel profile = convertJsonToClass(PreferenceManager.USER_PROFILE.getStringValue(context), UserProfileModel.class);
        return profile == null ? null : profile.getUserInfo();
    }

    public static String getEmail(Context context) {
        UserInfoModel userInfo = getUserInfo(context);
        return userInfo == null ? null : userInfo.getEmail();
    }

    public static String getUserFirstName(Context context) {
        UserInfoModel userInfo = getUserInfo(context);
        return userInfo == null ? null : userInfo.getFirstName();
    }

    public static String getUserLastName(Context context) {
        UserInfoModel userInfo = getUserInfo(context);
        return userInfo == null ? null : userInfo.getLastName();
    }

    /** "First Last" of the stored profile; "" when no profile is stored. */
    public static String getUserName(Context context) {
        String firstName = getUserFirstName(context);
        String lastName = getUserLastName(context);
        // Missing parts become "" and trim drops the joining space: a first name "A" with no last
        // name gives "A".
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public static RestaurantDetail convertJsonToRestaurantDetail(Context context, String json) {
        return convertJsonToClass(json, RestaurantDetail.class);
    }

    /**
     * True when the restaurant offers curbside pickup and the pickup time ("MM/dd/yyyy",
     * "h:mm a") falls within its curbside hours ("HH:mm"); a restaurant without hours allows any
     * time.
     */
    public static boolean isCurbSidePickupTimeAvailable(Context context, RestaurantDetail restaurantDetail, String pickupDate, String pickupTime) {
        // A null detail counts as not offering curbside, and so does a restaurant without car
        // pickup.
        if (restaurantDetail == null || !restaurantDetail.isCarPickup()) {
            return false;
        }
        if (isEmptyTextOrNull(restaurantDetail.getCurbsideStartTime()) || isEmptyTextOrNull(restaurantDetail.getCurbsideEndTime())) {
            // If either bound is missing, the hours set no limit.
            return true;
        }
        try {
            SimpleDateFormat hours = new SimpleDateFormat("HH:mm", Locale.US);
            // Date and time are parsed as one text, then reduced to 24-hour "HH:mm". Zero-padded
            // fixed width makes text order match time order, so "2:30 PM" becomes "14:30", which
            // falls between "11:00" and "21:00".
            String pickup = hours.format(new SimpleDateFormat(Constants.DATE_FORMATTING + " " + Constants.DATE_TIME_FORMATTING_H_MM_A, Locale.US).parse(pickupDate + " " + pickupTime));
            // Both bounds are inclusive; if the start is after the end, no time can satisfy both
            // tests.
            return pickup.compareTo(restaurantDetail.getCurbsideStartTime()) >= 0
                    && pickup.compareTo(restaurantDetail.getCurbsideEndTime()) <= 0;
        } catch (ParseException | NullPointerException e) {
            // A pickup text that cannot be parsed is logged and counts as not available.
            LOG.e(TAG, "Error: ", e);
            return false;
        }
    }

    public static String formatUSAmount(float amount) {
        // 12.5f gives "$12.50".
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    public static String getGoogleApiKey(Context context) {
        SiteConfigModel siteConfig = getSiteConfig(context);
        // Never returns null: a missing config or key gives "".
        return siteConfig == null || siteConfig.getGoogleApiKey() == null ? "" : siteConfig.getGoogleApiKey();
    }

    /** A map intent to the given place, labelled with its address. */
    public static Intent getDirectionsIntent(Context context, double latitude, double longitude, String address) {
        // The coordinates go in twice, as the map point and as the query, and the encoded address
        // in parentheses labels the pin; for example 40.0, -75.0 gives
        // "geo:40.0,-75.0?q=40.0,-75.0(...)".
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(address) + ")");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static int getPixelsFromDp(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 is 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Green track when checked, grey when not. */
    public static void setSwitchTrackColor(boolean isChecked, SwitchCompat switchCompat, Context context) {
        int color = ContextCompat.getColor(context, isChecked ? R.color.green_color_text : android.R.color.darker_gray);
        // A switch without a track drawable is left untouched.
        if (switchCompat.getTrackDrawable() != null) {
            DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.getTrackDrawable()), ColorStateList.valueOf(color));
        }
    }

    public static String getCurrentAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing versionName becomes "", so callers never get null.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(TAG, "Error: ", e);
            return "";
        }
    }

    /** The option groups that can be shown: present and holding at least one option. */
    public static List<OptionsMenuList> getValidMoreOptions(List<OptionsMenuList> moreOptions) {
        List<OptionsMenuList> validOptions = new ArrayList<>();
        if (moreOptions != null) {
            for (OptionsMenuList optionsMenuList : moreOptions) {
                // Drops null groups and groups whose options are null or empty; the others keep
                // their order.
                if (optionsMenuList != null && optionsMenuList.getOptions() != null && !optionsMenuList.getOptions().isEmpty()) {
                    validOptions.add(optionsMenuList);
                }
            }
        }
        return validOptions;
    }

    /** A deep copy, made through JSON. */
    public static <T> T cloneObject(T object, Class<T> tClass) {
        // Round trip through GSON, so the copy shares no references, but only fields that Gson
        // serializes survive.
        return object == null ? null : GSON.fromJson(GSON.toJson(object), tClass);
    }

    public static <T> List<T> cloneArray(List<T> list, Class<T> tClass) {
        if (list == null) {
            return new ArrayList<>();
        }
        // TypeToken.getParameterized builds the List type of tClass at runtime, so the elements
        // come back as tClass objects; a null list gives a new empty list, not null.
        return GSON.fromJson(GSON.toJson(list), TypeToken.getParameterized(List.class, tClass).getType());
    }

    /** An error alert with one button; a second (dismissing) button when its text is given. */
    public static void showErrorDialog(Context context, String title, String message, String buttonText, String secondButtonText) {
        // Both listeners are null, so either button only closes the dialog.
        showDialog(context, title, message, buttonText, secondButtonText, null, null);
    }

    /** An alert; a button is added only when its text is given. */
    public static void showDialog(Context context, String title, String message, String positiveText, String negativeText,
                                  DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Not cancelable: back presses and outside taps do not dismiss it, so it closes only
        // through a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
        if (!isEmptyTextOrNull(title)) {
            builder.setTitle(title);
        }
        if (!isEmptyTextOrNull(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!isEmptyTextOrNull(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // AlertDialog.show needs a context that can host a window, such as an Activity.
        builder.show();
    }
}
