/*
 * Checks MobilePayUtils: per-code failure counts kept in a Room table that block a code at the
 * site threshold and expire after a day, the threshold and authenticated flag read from site
 * settings, payment code validation and dash formatting, and the alerts and browser launch it
 * shows on the activity in front. Tests that read the table open the same named database the
 * utility uses, so they see its rows.
 */
package com.talrino.mobile.olivegarden.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.room.Room;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.network.model.BlockedPaymentCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MobilePayUtilsTest {
    /**
     * Two twelve-digit codes, so failures of one can be checked not to block the other.
     */
    private static final String CODE = "123456789012";
    private static final String OTHER = "999999999999";
    private final Context context = AppTestSupport.context();

    /**
     * Each call records one failure for the code, so count calls raise its error count by count.
     */
    private void failures(String code, int count) {
        for (int i = 0; i < count; i++) {
            MobilePayUtils.setErrorMobilePayToDatabase(context, code);
        }
    }

    private boolean blocked(String code) {
        return MobilePayUtils.isPaymentCodeBlocked(context, code);
    }

    /**
     * Trace at the default threshold of 3: two failures leave the code usable, a third blocks it,
     * and the other code with one failure stays open.
     */
    @Test
    public void thirdFailureBlocksCodeUntilItIsADayOld() {
        failures(CODE, 2);
        failures(OTHER, 1);
        assertFalse(blocked(CODE));
        failures(CODE, 1);
        assertTrue(blocked(CODE));
        assertFalse(blocked(OTHER));

        // Opening the database by the same name reaches the table the utility writes; main-thread
        // queries are allowed so rows can be read and changed inside the test.
        BlockedPaymentCodeDAO dao = Room.databaseBuilder(context, AppDatabase.class, "blocked-payment-code")
                .allowMainThreadQueries().build().blockedPaymentCodeDAO();
        BlockedPaymentCode row = dao.loadByCode(CODE);
        assertEquals(3, row.errorCount);
        // Backdating the last error by a day plus one minute puts it just past the one-day window.
        row.errorTime = Calendar.getInstance().getTimeInMillis() - MobilePayUtils.ONE_DAY_IN_MILLIS - 60000;
        dao.update(row);
        assertFalse(blocked(CODE));
        // The blocked check on an expired row deletes it, while the other code's row keeps its
        // count of 1.
        assertNull(dao.loadByCode(CODE));
        assertEquals(1, dao.loadByCode(OTHER).errorCount);
    }

    @Test
    public void siteSettingsGiveThresholdAndAuthenticatedFlag() {
        assertEquals(3, MobilePayUtils.getAttemptThreshold(context));
        assertTrue(MobilePayUtils.isAuthenticatedEnabled(context));
        PreferenceManager.SITE_SETTINGS.setStringValue(context,
                "{\"mPayAttemptsThreshold\":0,\"mobilePay\":{\"enabledForAuthenticated\":false}}");
        // A threshold of 0 is not taken; the default of 3 still holds.
        assertEquals(3, MobilePayUtils.getAttemptThreshold(context));
        assertFalse(MobilePayUtils.isAuthenticatedEnabled(context));
        PreferenceManager.SITE_SETTINGS.setStringValue(context,
                "{\"mPayAttemptsThreshold\":2,\"mobilePay\":{\"enabledForAuthenticated\":true}}");
        assertTrue(MobilePayUtils.isAuthenticatedEnabled(context));
        // With the threshold at 2, two failures already block the code.
        failures(CODE, 2);
        assertTrue(blocked(CODE));
    }

    @Test
    public void paymentCodeRules() {
        // Ten and twelve digits pass; nine digits, spaces anywhere, a letter or only blanks fail.
        assertTrue(MobilePayUtils.validatePaymentCode("0123456789"));
        assertTrue(MobilePayUtils.validatePaymentCode(CODE));
        assertFalse(MobilePayUtils.validatePaymentCode("123456789"));
        assertFalse(MobilePayUtils.validatePaymentCode(" 0123456789"));
        assertFalse(MobilePayUtils.validatePaymentCode("01234 56789"));
        assertFalse(MobilePayUtils.validatePaymentCode("01234a56789"));
        assertFalse(MobilePayUtils.validatePaymentCode("   "));
        // Digits go in groups of three joined by dashes, with a short last group for ten digits,
        // while thirteen digits come back unchanged.
        assertEquals("123-456-789-012", MobilePayUtils.formatPaymentCode(CODE));
        assertEquals("123-456-789-0", MobilePayUtils.formatPaymentCode("1234567890"));
        assertEquals("1234567890123", MobilePayUtils.formatPaymentCode("1234567890123"));
    }

    /**
     * Checks the latest dialog's title, message and OK text with no negative button, then clicks
     * OK and idles the main looper so the dismissal is processed before it is checked.
     */
    private static void shown(String title, String message, String button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals(button, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertsAndBrowserOpenOnActivityInFront() throws Exception {
        // Starts the stub server before launch so the app has it when it starts.
        AppTestSupport.server();
        Activity activity = AppTestSupport.launchApp();
        // These calls take no activity; the dialogs appear on the launched activity in front.
        MobilePayUtils.showPaymentCheckedAlert();
        shown(activity.getString(R.string.payment_checked_title), activity.getString(R.string.payment_checked_message),
                activity.getString(R.string.ok_got_it_btn));
        MobilePayUtils.paymentCodeLockedAlert();
        // This alert has an empty title, so the check compares against "".
        shown("", activity.getString(R.string.mobile_pay_charge_back_error_message), activity.getString(R.string.ok_button));
        MobilePayUtils.showAlertDialog("Check", "Paid in full");
        shown("Check", "Paid in full", activity.getString(R.string.ok_btn));

        MobilePayUtils.startBrowserMobilePay(CODE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The browser opens the web payment URL with the raw, unformatted code appended.
        assertEquals(Constants.WEB_PAYMENT_URL + CODE, intent.getDataString());
    }
}
