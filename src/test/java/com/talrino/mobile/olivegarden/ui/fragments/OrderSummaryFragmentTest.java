/*
 * Opens the order summary fragment directly with the arguments the confirmation passes, against
 * orders placed on the stub server, and checks its rows. Because the test edits the server's
 * stored order JSON in place before opening, every row reflects those edits once the details
 * arrive; the fragment must be reopened to pick up later edits. Row values carry coloured spans,
 * read back through valueColor, and site settings rewritten in preferences switch rows on and off.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.stubserver.OrderApi;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderSummaryFragmentTest {
    private MainActivity activity;
    /**
     * Taken right after the add, so it relies on the add creating the fragment's view at once; a
     * later reopen replaces it.
     */
    private View view;

    /** Opens the summary of the order with the arguments the confirmation gives it. */
    private void openSummary(String orderId) {
        Bundle bundle = new Bundle();
        // These literal keys must match the ones the fragment reads its order id and email from.
        bundle.putString("keys.KEY_ORDER_ID", orderId);
        bundle.putString("keys.KEY_EMAIL_ID", OrderTestSupport.EMAIL);
        OrderSummaryFragment fragment = (OrderSummaryFragment) OrderSummaryFragment.instantiate(activity,
                OrderSummaryFragment.class.getName(), bundle);
        activity.getTabFragmentManager().addFragmentInCurrentTab(fragment);
        view = fragment.getView();
    }

    private void openLoadedSummary(String orderId) {
        openSummary(orderId);
        // The name row stays empty until the order details load, so a non-empty name marks the
        // summary as filled.
        AppTestSupport.await(() -> text(R.id.pick_up_name_field).length() > 0);
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return view.findViewById(id).getVisibility();
    }

    /** The colour of the row's value. */
    private int valueColor(int id) {
        Spanned text = (Spanned) ((TextView) view.findViewById(id)).getText();
        // Takes the first ForegroundColorSpan over the whole text; it throws if the row has no
        // colour span at all.
        return text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void curbsideOrderRowsFollowTheOrderAndSiteFlags() throws Exception {
        activity = OrderTestSupport.launchAt("1234");
        String site = PreferenceManager.SITE_SETTINGS.getStringValue(activity);
        // Turns the empty condiment list into a one-element list, so the site no longer reports it
        // empty while the rows are built.
        PreferenceManager.SITE_SETTINGS.setStringValue(activity, site.replace("\"condimentInfo\":[]", "\"condimentInfo\":[{}]"));
        String orderId = OrderTestSupport.placeOrder("1234", "12:00 PM");
        // The server's stored order object is edited in place, so the changes below are what the
        // fragment receives when it fetches the details.
        JsonObject order = AppTestSupport.server().area(OrderApi.class).order(orderId);
        JsonObject pickUp = order.getAsJsonObject("pickUpInfo");
        pickUp.addProperty("carType", "SUV");
        pickUp.addProperty("carColor", "Gray");
        pickUp.addProperty("includeSilverware", true);
        JsonObject instructions = order.getAsJsonObject("specialInstruction");
        instructions.addProperty("instructionText", "Extra napkins");
        instructions.addProperty("bread", "Yes");
        instructions.addProperty("condiments", "No");
        instructions.addProperty("cups", "4");
        instructions.addProperty("plates", "4");
        order.addProperty("catering", true);
        openLoadedSummary(orderId);

        assertEquals(orderId, text(R.id.order_confirmation_number));
        assertEquals("Curbside Pickup: Yes", text(R.id.car_side_pickup_field));
        assertEquals(View.VISIBLE, visibility(R.id.vehicle_layout));
        assertEquals("SUV", text(R.id.vehicle_type));
        // The order says "Gray" while the row shows "Grey", along with the grey colour icon.
        assertEquals("Grey", text(R.id.vehicle_color));
        assertEquals(R.drawable.ic_vehicle_suv, shadowOf(((ImageView) view.findViewById(R.id.img_vehicle_type_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_vehicle_color_grey, shadowOf(((ImageView) view.findViewById(R.id.img_vehicle_color)).getDrawable()).getCreatedFromResId());
        assertEquals("Silverware: Yes", text(R.id.silverware_info_label));
        // Yes values are expected in the green text colour and No values in red.
        assertEquals(color(R.color.green_color_text), valueColor(R.id.silverware_info_label));
        assertEquals("Bread: Yes", text(R.id.bread_info_label));
        assertEquals(color(R.color.green_color_text), valueColor(R.id.bread_info_label));
        assertEquals("Condiments: No", text(R.id.condiments_info_label));
        assertEquals(color(R.color.red_text), valueColor(R.id.condiments_info_label));
        assertEquals(View.VISIBLE, visibility(R.id.complimentary_layout));
        // Cups and plates both set and catering on give this line and its visible layout.
        assertEquals("Complimentary Items: Cups, Plates", text(R.id.complimentary_info));
        assertEquals(View.VISIBLE, visibility(R.id.special_instruction_field));
        assertEquals("Special Instructions: Extra napkins", text(R.id.special_instruction_field));
        // Two breadsticks at 5.0 come to 10.00 in items, so the $10.65 row includes more than the
        // item prices.
        assertTrue(AppTestSupport.visibleTexts(view.findViewById(R.id.paymentDetailsWidget)).contains("$10.65"));

        // no car details, no silverware, not catering, special instructions switched off
        pickUp.remove("carType");
        pickUp.remove("carColor");
        pickUp.addProperty("includeSilverware", false);
        order.addProperty("catering", false);
        // Built from the original site string, so this also puts condimentInfo back to an empty
        // list besides turning the approval rule off.
        PreferenceManager.SITE_SETTINGS.setStringValue(activity, site.replace("\"enableSplInstrsApprvlRule\":true", "\"enableSplInstrsApprvlRule\":false"));
        // The fragment reads its data when it opens, so it is left and opened again to see the
        // edited order and settings.
        activity.onBackPressed();
        openLoadedSummary(orderId);
        assertEquals("Curbside Pickup: No", text(R.id.car_side_pickup_field));
        assertEquals(color(R.color.red_text), valueColor(R.id.car_side_pickup_field));
        assertEquals(View.GONE, visibility(R.id.vehicle_layout));
        assertEquals(color(R.color.red_text), valueColor(R.id.silverware_info_label));
        assertEquals(View.GONE, visibility(R.id.complimentary_layout));
        assertEquals(View.GONE, visibility(R.id.special_instruction_field));
        assertEquals(View.GONE, visibility(R.id.bread_info_layout));
    }

    @Test
    public void orderDetailsErrorShowsServiceOff() throws Exception {
        activity = OrderTestSupport.launchAt("1234");
        // An id the server has no order for makes the details request fail.
        openSummary("999999");
        AppTestSupport.await(() -> activity.getString(R.string.service_off_title).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The number row comes from the arguments and is set even though the details failed, while
        // the name stays empty.
        assertEquals("999999", text(R.id.order_confirmation_number));
        assertEquals("", text(R.id.pick_up_name_field));
    }
}
