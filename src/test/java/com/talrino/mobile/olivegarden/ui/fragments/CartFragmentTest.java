/*
 * Tests the cart screen of the ordering flow. setUp launches the app at restaurant 1234 through
 * OrderTestSupport and clears recorded MobileCore events. openCart makes the header cart icon
 * visible and clicks it, and trackedLinks reads the link names of action events. One test accepts
 * an upsell offer and then, on a fresh visit, declines another. The other checks that an order
 * without a pickup name is refused before any submit request, and that a logged-in profile fills
 * the pickup fields.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.MobileCore;
import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.utils.UpsellManager;
import com.talrino.mobile.olivegarden.utils.ui.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = OrderTestSupport.launchAt("1234");
        MobileCore.clearEvents();
    }

    private void openCart() {
        // The icon is made visible before the click; the assertion confirms the click pushed
        // CartFragment.
        activity.setCartVisible(true);
        activity.findViewById(R.id.header_cart).performClick();
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof CartFragment);
    }

    private List<String> trackedLinks() {
        List<String> links = new ArrayList<>();
        // Only action events are read for link names; state events are skipped, and an action
        // event without that key adds null.
        for (Event event : MobileCore.getEvents()) {
            if (Event.TYPE_ACTION.equals(event.getType())) {
                links.add(event.getEventData().get("talrino.yh.traffic.linkName"));
            }
        }
        return links;
    }

    @Test
    public void upsellOfferAddsOnAcceptAndClosesOnDecline() throws Exception {
        OrderTestSupport.putCart("menu-201", "Shrimp Linguine", 1, 16.5);
        openCart();
        // A ProgressDialog is also an AlertDialog, so the wait skips it until the offer dialog
        // itself is the latest.
        AppTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is upsell_message formatted with the offered item's name and its price as
        // $5.00.
        assertEquals(activity.getString(R.string.upsell_message, "Garlic Breadsticks", "$5.00"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting adds the offered item, so the one linguine plus the breadsticks gives a count
        // of 2.
        AppTestSupport.await(() -> CacheUtils.getCartItemCount(activity) == 2);
        assertTrue(AppTestSupport.visibleTexts(activity.findViewById(R.id.cart_items)).contains("1 x Garlic Breadsticks"));
        assertTrue(trackedLinks().contains("accept upsell"));
        // Both the accept link and the add-to-cart link are recorded.
        assertTrue(trackedLinks().contains("add to card"));

        // a new cart visit after an order: breadsticks are in the cart, so calamari is offered
        activity.onBackPressed();
        // The second visit is set up by clearing UpsellManager's already-suggested flag before the
        // cart is reopened.
        UpsellManager.setIsAlreadySuggest(false);
        openCart();
        // Waiting for a dialog other than the first keeps the earlier one from satisfying the
        // check.
        AppTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(second).getMessage().toString().contains("Fried Calamari"));
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.await(() -> !second.isShowing());
        // Declining adds nothing, so the count stays at 2.
        assertEquals(2, CacheUtils.getCartItemCount(activity));
        assertTrue(trackedLinks().contains("decline upsell"));
    }

    @Test
    public void orderWithoutNameIsRefusedAndProfileIsPrefilled() throws Exception {
        // putCart takes id, name, quantity and price for each item; here there are two items.
        OrderTestSupport.putCart("menu-101", "Garlic Breadsticks", 1, 5.0, "menu-102", "Fried Calamari", 1, 9.5);
        openCart();
        ((EditText) activity.findViewById(R.id.cart_pickup_email)).setText(OrderTestSupport.EMAIL);
        // The email is filled but the name is empty, so placing the order sets the required-field
        // error on the name field.
        activity.findViewById(R.id.cart_place_order).performClick();
        assertEquals(activity.getString(R.string.cart_field_required), ((EditText) activity.findViewById(R.id.cart_pickup_name)).getError());
        // Gives queued work a pass before the server's request log is checked for an order submit.
        AppTestSupport.await(() -> true);
        assertFalse(AppTestSupport.server().requests().stream().anyMatch(r -> r.startsWith("POST /api/orders/submit")));
        activity.onBackPressed();

        // The profile is written while the cart is closed, so reopening the cart reads it.
        PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(activity, true);
        PreferenceManager.USER_PROFILE.setStringValue(activity,
                "{\"userId\":\"U1\",\"userInfo\":{\"firstName\":\"Ava\",\"lastName\":\"Guest\",\"email\":\"ava@example.test\"}}");
        openCart();
        // The name field joins the profile's first and last names.
        assertEquals("Ava Guest", ((EditText) activity.findViewById(R.id.cart_pickup_name)).getText().toString());
        // The email field is expected to hold OrderTestSupport.EMAIL, the value typed on the first
        // visit.
        assertEquals(OrderTestSupport.EMAIL, ((EditText) activity.findViewById(R.id.cart_pickup_email)).getText().toString());
    }
}
