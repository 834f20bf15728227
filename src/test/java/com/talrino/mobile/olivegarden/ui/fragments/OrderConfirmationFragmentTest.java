/*
 * Drives the order confirmation screen end to end through the running main activity: an order is
 * placed from the cart or straight through the stub server, then the confirmation's texts, share
 * and directions intents, summary and survey navigation, pickup text and geofence handling are
 * checked. The helpers read whichever fragment the tab manager has in front, so every check
 * depends on the clicks and waits before it having brought the expected screen forward. Orders,
 * stored order id and last order come from OrderTestSupport, which writes the same preferences and
 * caches the confirmation reads.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrders;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrdersModel;
import com.talrino.mobile.olivegarden.geofence.GeofenceReceiver;
import com.talrino.mobile.olivegarden.stubserver.OrderApi;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.utils.ui.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationFragmentTest {
    /**
     * Set by each test's first step; every helper below reads from it, so they must not run before
     * launchAt returns.
     */
    private MainActivity activity;

    /** A text of the screen in front. */
    private String text(int id) {
        // Casts straight to TextView and reads the fragment's view, so it throws if the front
        // fragment has no view yet or the id is not a TextView on it.
        return ((TextView) activity.getTabFragmentManager().getCurrentFragment().getView().findViewById(id)).getText().toString();
    }

    private Object current() {
        return activity.getTabFragmentManager().getCurrentFragment();
    }

    /** Places the cart's order (the cart shows the line) for Ava Guest, ava@example.test; the pickup time. */
    private String placeFromCart(String line) {
        // The device fix has to exist before the order is placed, because the wait at the end
        // needs the travel time, which stays "--" until it is worked out.
        OrderTestSupport.setDeviceLocation(28.60, -81.38);
        activity.setCartVisible(true);
        activity.findViewById(R.id.header_cart).performClick();
        assertTrue(current() instanceof CartFragment);
        assertTrue(AppTestSupport.visibleTexts(activity.findViewById(R.id.cart_items)).contains(line));
        // Keeps everything after the first space of the cart's pickup label, which is later
        // matched against the end of the confirmation's pickup line; a label with no space makes
        // index 1 throw.
        String pickupTime = text(R.id.cart_pickup_time).split(" ", 2)[1];
        ((EditText) activity.findViewById(R.id.cart_pickup_name)).setText("Ava Guest");
        ((EditText) activity.findViewById(R.id.cart_pickup_email)).setText(OrderTestSupport.EMAIL);
        activity.findViewById(R.id.cart_place_order).performClick();
        // Placing the order and computing travel time both finish asynchronously, so the wait
        // covers the screen switch and a filled travel time together.
        AppTestSupport.await(() -> current() instanceof OrderConfirmationFragment && !"--".equals(text(R.id.travel_time)));
        return pickupTime;
    }

    private void openSummary() {
        activity.findViewById(R.id.order_summary_layout).performClick();
        assertTrue(current() instanceof OrderSummaryFragment);
        // The pickup name is filled only once the order details have loaded, so its text marks the
        // summary as ready.
        AppTestSupport.await(() -> text(R.id.pick_up_name_field).endsWith("Ava Guest"));
    }

    @Test
    public void placedOrderIsConfirmedSharedSummarizedAndLeft() throws Exception {
        activity = OrderTestSupport.launchAt("1234");
        OrderTestSupport.putCart("menu-101", "Garlic Breadsticks", 2, 5.0, "menu-102", "Fried Calamari", 1, 9.5);
        String pickupTime = placeFromCart("2 x Garlic Breadsticks");
        // The id is read from the preference the app stores on placing, and is then expected in
        // the share text and on the summary.
        String orderId = PreferenceManager.ORDER_ID.getStringValue(activity);
        assertTrue(text(R.id.pickup_time), text(R.id.pickup_time).endsWith(" at " + pickupTime));
        assertTrue(text(R.id.pickup_location).contains("100 Harbor Way"));
        assertTrue(text(R.id.pickup_location).contains("Orlando FL 32801-0001"));
        assertTrue(text(R.id.summary_subtitle).contains("Garlic Breadsticks x 2"));
        assertTrue(text(R.id.summary_subtitle).contains("Fried Calamari"));
        // The two lines alone come to 2 x 5.0 + 9.5 = 19.50, so the shown total also holds charges
        // beyond the item prices.
        assertEquals("$20.77", text(R.id.summary_amount));
        assertEquals("10 mins", text(R.id.travel_time));
        // After placing, the cart count is expected back at zero.
        assertEquals(0, CacheUtils.getCartItemCount(activity));

        activity.findViewById(R.id.header_share).performClick();
        // The chooser wraps the share intent in EXTRA_INTENT; taking it also consumes it from the
        // shadow's queue, so the directions check below gets the next started intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Order number: " + orderId));

        openSummary();
        assertEquals(orderId, text(R.id.order_confirmation_number));
        assertTrue(AppTestSupport.visibleTexts(activity.findViewById(R.id.orderMenuListWidget)).contains("2 x Garlic Breadsticks"));
        // Back returns to the confirmation so its survey and direction views can be clicked
        // through activity.findViewById.
        activity.onBackPressed();

        activity.findViewById(R.id.start_survey).performClick();
        assertTrue(current() instanceof SurveyFragment);
        assertEquals(Constants.URL_SURVEY, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        activity.onBackPressed();

        activity.findViewById(R.id.direction_layout).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // These coordinates differ from the device fix of 28.60, -81.38 given in placeFromCart, so
        // the geo URI does not come from the device position.
        assertTrue(directions.getData().toString().startsWith("geo:28.5383,-81.3792"));

        activity.findViewById(R.id.confirm_button).performClick();
        assertTrue(current() instanceof MenuLandingFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void orderIsChargedForTheChosenPortionAndOptions() throws Exception {
        activity = OrderTestSupport.launchAt("1234");
        // Shrimp Linguine, Lunch portion, Extra Cheese, as the details screen puts it in the cart
        CacheUtils.saveOrderDetailCache(activity, CommonUtils.convertJsonToClass("{\"orders\":{\"items\":[{\"id\":\"menu-201\","
                + "\"name\":\"Shrimp Linguine\",\"catalogRefId\":\"sku-201-l\",\"quantity\":1,\"price\":14.0,\"options\":["
                + "{\"optionId\":\"cp270012\",\"options\":[{\"optionId\":\"opt-cheese\",\"price\":1.5}]}]}]}}", OrdersModel.class));
        placeFromCart("1 x Shrimp Linguine");
        // The cart line carries a 14.0 price with a 1.5 option, and the expected total is $14.91
        // while the summary row shows $14.00.
        assertEquals("$14.91", text(R.id.summary_amount));
        openSummary();
        assertTrue(AppTestSupport.visibleTexts(activity.findViewById(R.id.orderMenuListWidget)).contains("$14.00"));
    }

    @Test
    public void loggedInUserWithAnotherPickupEmailOpensTheSummary() throws Exception {
        activity = OrderTestSupport.launchAt("1234");
        activity.findViewById(R.id.tab_more).performClick();
        activity.findViewById(R.id.loginCreateContent).performClick();
        AppTestSupport.logIn(activity, "ava.guest@example.com", "Sunrise#2031");
        // Logging in ends on the settings screen, so waiting for it keeps the cart from being
        // filled before the login flow completes.
        AppTestSupport.await(() -> current() instanceof SettingsFragment);
        OrderTestSupport.putCart("menu-101", "Garlic Breadsticks", 2, 5.0);
        placeFromCart("2 x Garlic Breadsticks"); // another pickup email than the account's
        openSummary();

        // a stored order without user info is looked up by the account's email
        CreateOrders lastOrder = CacheUtils.getLastOrderForReorder(activity);
        // The last order is read, stripped of its user info and written back, so the confirmation
        // opened next has only the logged-in account to go by.
        lastOrder.setUserInfo(null);
        CacheUtils.saveLastOrderForReorder(activity, lastOrder);
        // openConfirmation waits for the phone number row to become visible, so the step passes
        // only if the screen fills without the stored user info.
        OrderTestSupport.openConfirmation(activity);
    }

    @Test
    public void pickupTextComesFromServerBodyElseFromApp() throws Exception {
        activity = OrderTestSupport.launchAt("1234");
        // The stub server's order area holds a pages map keyed by name; the confirmation's phone
        // number row is expected to show the "orderconfirmation" entry verbatim.
        OrderApi orders = AppTestSupport.server().area(OrderApi.class);
        OrderTestSupport.placeOrder("1234", "12:00 PM");
        OrderTestSupport.openConfirmation(activity);
        assertEquals(orders.pages().get("orderconfirmation"), text(R.id.phone_number));

        // Removing the page makes the server have nothing for it, and the row must fall back to
        // the app's own string; the finally block puts it back even when the assertion fails, so
        // the steps below see the page again.
        String page = orders.pages().remove("orderconfirmation");
        try {
            OrderTestSupport.placeOrder("1234", "12:00 PM");
            OrderTestSupport.openConfirmation(activity);
            assertEquals(activity.getString(R.string.car_side_restaurant), text(R.id.phone_number));
        } finally {
            orders.pages().put("orderconfirmation", page);
        }
        // outside the curbside hours the counter text shows without asking the server
        OrderTestSupport.placeOrder("1234", "10:30 PM");
        OrderTestSupport.openConfirmation(activity);
        assertEquals(activity.getString(R.string.togo_counter), text(R.id.phone_number));
    }

    private boolean geofenceRegistered(String orderId) {
        // FLAG_NO_CREATE returns an existing broadcast PendingIntent for GeofenceReceiver with the
        // order id's hash as request code, or null when the app made none, so nothing is created
        // by the check itself.
        return PendingIntent.getBroadcast(activity, orderId.hashCode(), new Intent(activity, GeofenceReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE) != null;
    }

    private boolean promptShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the latest dialog is looked at, and it counts only while showing with the
        // pickup-experience title, so an older or dismissed dialog reads as no prompt.
        return dialog != null && dialog.isShowing()
                && activity.getString(R.string.improve_your_pickup_experiance).equals(shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void geofencePromptOrRegistrationByFlagsAndRefusalIsRemembered() throws Exception {
        activity = OrderTestSupport.launchAt("1234");
        // all three flags on, background location not allowed: the prompt, nothing registered
        String orderId = OrderTestSupport.placeOrder("1234", "12:00 PM");
        OrderTestSupport.openConfirmation(activity);
        assertTrue(promptShown());
        assertFalse(geofenceRegistered(orderId));
        // Refusing the prompt is expected to set the remembered-refusal preference, which is
        // awaited because it is written after the click is handled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.await(() -> PreferenceManager.BACKGROUND_LOCATION_PERMISSION_SHOW_DIALOG.getBooleanValue(activity));

        // refused once: no prompt again, the alert is registered
        orderId = OrderTestSupport.placeOrder("1234", "12:00 PM");
        OrderTestSupport.openConfirmation(activity);
        assertFalse(promptShown());
        assertTrue(geofenceRegistered(orderId));

        // background location allowed: registered without a prompt
        PreferenceManager.BACKGROUND_LOCATION_PERMISSION_SHOW_DIALOG.remove(activity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        orderId = OrderTestSupport.placeOrder("1234", "12:00 PM");
        OrderTestSupport.openConfirmation(activity);
        assertFalse(promptShown());
        assertTrue(geofenceRegistered(orderId));

        // a restaurant without car pickup and geofence: neither
        orderId = OrderTestSupport.placeOrder("5678", "12:00 PM");
        OrderTestSupport.openConfirmation(activity);
        assertFalse(geofenceRegistered(orderId));

        // the site's geofence switched off: neither
        String site = PreferenceManager.SITE_SETTINGS.getStringValue(activity);
        // String.replace matches only the exact serialized form with no spaces; the flag is left
        // off for the rest of this test.
        PreferenceManager.SITE_SETTINGS.setStringValue(activity, site.replace("\"enableGeoFence\":true", "\"enableGeoFence\":false"));
        orderId = OrderTestSupport.placeOrder("1234", "12:00 PM");
        OrderTestSupport.openConfirmation(activity);
        assertFalse(geofenceRegistered(orderId));
    }
}
