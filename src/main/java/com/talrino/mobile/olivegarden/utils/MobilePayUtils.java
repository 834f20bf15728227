package com.talrino.mobile.olivegarden.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.room.Room;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SiteConfigModel;
import com.talrino.mobile.olivegarden.network.model.BlockedPaymentCode;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Utils class for MobilePay operations
 */

public class MobilePayUtils {

    private static final String TAG = MobilePayUtils.class.getSimpleName();

    /**
     * Constant One day in Milliseconds
     */
    public static final long ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Show the Error Message Alert dialog when the user have checkout the order
     */
    public static void showPaymentCheckedAlert() {
        final Context mContext = CommonUtils.getActivity();
        com.talrino.mobile.olivegarden.utils.ui.CommonUtils.showErrorDialog(mContext, mContext.getString(R.string.payment_checked_title), mContext.getString(R.string.payment_checked_message),
                mContext.getString(R.string.ok_got_it_btn), null);
    }

    /**
     * Show the alert of failed attempts error
     */
    public static void paymentCodeLockedAlert() {
        final Context mContext = CommonUtils.getActivity();
        com.talrino.mobile.olivegarden.utils.ui.CommonUtils.showErrorDialog(mContext, "", mContext.getString(R.string.mobile_pay_charge_back_error_message),
                mContext.getString(R.string.ok_button), "");
    }

    /**
     * Set error on the payment code if the user provide the invalid payment code
     */
    public static void setErrorMobilePayToDatabase(Context context, String paymentCode) {
        // Every call builds a database instance on the name "blocked-payment-code" and may run its
        // queries on the main thread.
        final AppDatabase db = Room.databaseBuilder(context, AppDatabase.class, "blocked-payment-code").allowMainThreadQueries().build();
        BlockedPaymentCode blockedPaymentCode = db.blockedPaymentCodeDAO().loadByCode(paymentCode);
        if (blockedPaymentCode != null) {
            // A repeat failure increments the count and moves errorTime to now, so the one-day
            // window restarts from the latest failure.
            blockedPaymentCode.errorCount++;
            blockedPaymentCode.errorTime = Calendar.getInstance().getTimeInMillis();
            db.blockedPaymentCodeDAO().update(blockedPaymentCode);
        } else {
            blockedPaymentCode = new BlockedPaymentCode();
            blockedPaymentCode.code = paymentCode;
            blockedPaymentCode.errorCount = 1;
            blockedPaymentCode.errorTime = Calendar.getInstance().getTimeInMillis();
            db.blockedPaymentCodeDAO().insert(blockedPaymentCode);
        }
        db.close();
    }

    /**
     * Delete the expired payment codes from database and check if the given code is blocked.
     *
     * @param context    Context available from the activity
     * @param paymentCode Payment code for verification
     * @return true if it is blocked and false otherwise.
     */
    public static boolean isPaymentCodeBlocked(Context context, String paymentCode) {
        final AppDatabase db = Room.databaseBuilder(context, AppDatabase.class, "blocked-payment-code").allowMainThreadQueries().build();
        // Records are purged with now minus one day as the cutoff before the lookup, so the block
        // state depends on recent failures only.
        db.blockedPaymentCodeDAO().deleteExpiredCode(Calendar.getInstance().getTimeInMillis() - ONE_DAY_IN_MILLIS);
        final BlockedPaymentCode blockedPaymentCode = db.blockedPaymentCodeDAO().loadByCode(paymentCode);
        db.close();
        // With the default threshold of 3, the third recorded failure blocks the code.
        return blockedPaymentCode != null && blockedPaymentCode.errorCount >= getAttemptThreshold(context);
    }

    /**
     * Get the number of attempts threshold
     *
     * @param context Context available from the activity
     * @return The  number of attempts
     */
    public static int getAttemptThreshold(Context context) {
        SiteConfigModel siteConfig = com.talrino.mobile.olivegarden.utils.ui.CommonUtils.getSiteConfig(context);
        // A missing site config or a threshold of 0 both fall back to 3.
        return siteConfig != null && siteConfig.getmPayAttemptsThreshold() != 0 ? siteConfig.getmPayAttemptsThreshold() : 3;
    }

    /**
     * Show the alert with the detail of the error or information message.
     */
    public static void showAlertDialog(String title, String message) {
      com.talrino.mobile.olivegarden.utils.ui.CommonUtils.showDialog(CommonUtils.getActivity(), title, message, CommonUtils.getActivity().getString(R.string.ok_btn), null,
                (dialogInterface, i) -> {

                }, null);
    }

    public static boolean validatePaymentCode(String paymentCode) {
        // paymentCode must be non-null, because trim() is called on it directly.
        return !TextUtils.isEmpty(paymentCode.trim()) && validate(paymentCode);
    }

    public static boolean validate(String paymentCode) {
        // The pattern matches only strings of 10 or more digits, with no spaces. Example:
        // "0123456789" matches and "123456789" does not. The untrimmed value is matched.
        return !TextUtils.isEmpty(paymentCode.trim()) && isPatternValid(paymentCode, Pattern.compile("^([0-9]+){10}$"));
    }

    public static boolean isPatternValid(String eText, Pattern pattern) {
        return pattern.matcher(eText).matches();
    }

    /**
     * Open the mobile pay page for the given code in the external browser.
     * @param validationCode Validation code
     */
    public static void startBrowserMobilePay(String validationCode) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.restaurant.example/mobile-pay/" + validationCode));
        CommonUtils.getActivity().startActivity(i);
    }


    /**
     * Check if the authenticated user is enabled in the flow.
     * @param mContext Context available from activity
     * @return true if the feature is enabled.
     */
    public static boolean isAuthenticatedEnabled(Context mContext) {
        SiteConfigModel siteConfig = com.talrino.mobile.olivegarden.utils.ui.CommonUtils.getSiteConfig(mContext);
        // A missing site config counts as enabled. When a config is present, getMobilePay() must
        // return a non-null value.
        return  siteConfig == null || siteConfig.getMobilePay().isEnabledForAuthenticated();
    }

    /**
     * Formatted the payment code with the format 123-123-123-123
     * @param code Code to format
     * @return Formatted code
     */
    public static String formatPaymentCode(String code) {
        MessageFormat form = new MessageFormat("{0}-{1}-{2}-{3}");
        // Example: "123456789012" becomes "123-456-789-012". Codes longer than 12 characters are
        // returned unchanged, and the input must have at least 9 characters for substring to
        // succeed.
        return  (code.length() <= 12) ? form.format(new String[]{code.substring(0, 3), code.substring(3, 6), code.substring(6, 9), code.substring(9)}) : code;
    }

}
