/*
 * Tests the item grid of a menu sub-category. openSubCategory opens the Menu tab, writes site
 * settings that switch smart recommendations on or off with a threshold of 2 and a tooltip text,
 * then taps a sub-category, so each test starts on MenuItemListingFragment. The tests cover names
 * and prices with the hand-off to details and the cart, the apology for a greyed-out item, the
 * recommendation ribbon and its tracked tooltip, recommendations taken from the cached listing
 * map, the favourite mark, and image fallback in the grid adapter used on its own. Whether the
 * recommendations endpoint was called is judged by counting its requests before and after.
 */
package com.talrino.mobile.olivegarden.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.MobileCore;
import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItem;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.FormatUtils;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.ui.adapters.MenuGridViewAdapter;
import com.talrino.mobile.olivegarden.ui.fragments.MenuItemDetailsFragment;
import com.talrino.mobile.olivegarden.ui.fragments.MenuItemListingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A tall screen, so that the grid lays out every item of a sub-category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class MenuItemListingFragmentTest {
    /**
     * Exact request line, query included, that requestCount matches when checking whether
     * recommendations were fetched.
     */
    private static final String RECOMMENDATIONS = "POST /api/recommendations/you-might-like?conceptCode=YH&locale=en_US";
    /**
     * %s takes true or false from openSubCategory; the threshold 2 caps how many items get a
     * ribbon, and the tooltip text is what the ribbon popup must show.
     */
    private static final String SITE = "{\"enableMenuBrowserSmartRecommendationsThreshold\":%s,"
            + "\"menuBrowserSmartRecommendationsThreshold\":2,\"recMenuListToolTip\":\"Guests also liked\"}";
    private MainActivity activity;

    /** Opens a sub-category of the Menu tab with recommendations on or off. */
    private void openSubCategory(String name, boolean recommendations) throws Exception {
        activity = MenuTab.open();
        // Written after open() has waited for the start settings and before the tap, so the
        // listing opened by the tap sees this value.
        PreferenceManager.SITE_SETTINGS.setStringValue(activity, String.format(SITE, recommendations));
        MenuTab.tap(activity, R.id.sub_category_list, name);
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof MenuItemListingFragment);
    }

    private View cell(String itemName) {
        // Gives null when no visible cell shows the name, and the caller's findViewById then
        // throws.
        return MenuTab.row(activity, R.id.gridViewMenu, itemName);
    }

    @Test
    public void subCategoryItemsShowPricesAndOpenDetails() throws Exception {
        long before = AppTestSupport.requestCount(RECOMMENDATIONS);
        openSubCategory("Pasta", false);
        assertEquals("Pasta", MenuTab.title(activity));
        List<String> texts = AppTestSupport.visibleTexts(MenuTab.find(activity, R.id.gridViewMenu));
        // Texts alternate name then price: a cell whose price varies shows "Price Varies", a fixed
        // price shows dollars with two decimals, as in $12.50.
        assertEquals("Shrimp Linguine", texts.get(0));
        assertEquals("Price Varies", texts.get(1));
        assertEquals("Baked Ziti", texts.get(2));
        assertEquals("$12.50", texts.get(3));
        // With recommendations off, opening the listing sends no recommendations request.
        assertEquals(before, AppTestSupport.requestCount(RECOMMENDATIONS));

        MenuTab.tap(activity, R.id.gridViewMenu, "Baked Ziti");
        MenuItemDetailsFragment details = (MenuItemDetailsFragment) activity.getTabFragmentManager().getCurrentFragment();
        // Details receive restaurant 1234, the one stored when no position is known, plus the item
        // id and the sub-category name; a plain tap sets no FROM_RECOMMENDATION key.
        assertEquals("1234", details.getArguments().getString("keys.KEY_RESTAURANT_ID"));
        assertEquals("menu-202", details.getArguments().getString("keys.KEY_MENU_ID"));
        assertEquals("Pasta", details.getArguments().getString("key.KEY_MENU_CATAGORY_NAME"));
        assertFalse(details.getArguments().containsKey("FROM_RECOMMENDATION"));

        // adding the item to the cart brings the listing back with the added notice
        TextView name = details.getView().findViewById(R.id.details_name);
        // Waits until the details screen has filled in the name, meaning the item has loaded,
        // before pressing add to cart.
        AppTestSupport.await(() -> name.length() > 0);
        details.getView().findViewById(R.id.details_add_to_cart).performClick();
        // Idles so the return to the listing and the toast are done before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof MenuItemListingFragment);
        assertEquals(activity.getString(R.string.added_to_cart), ShadowToast.getTextOfLatestToast());
        // A single add makes the header cart counter read 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.header_cart_count)).getText().toString());
    }

    @Test
    public void greyedOutItemShowsApology() throws Exception {
        openSubCategory("Pasta", false);
        // Tapping this greyed-out item shows the apology alert and leaves the listing on top
        // instead of opening details.
        MenuTab.tap(activity, R.id.gridViewMenu, "Mushroom Ravioli");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.our_apologies), shadowOf(alert).getTitle().toString());
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof MenuItemListingFragment);
    }

    @Test
    public void recommendedItemsGetRibbonWhoseTooltipIsTracked() throws Exception {
        // Clears tracked events so modalEvent only finds those raised in this test.
        MobileCore.clearEvents();
        openSubCategory("Pasta", true);
        // the threshold (2) limits the server's recommendations to the first two items
        AppTestSupport.await(() -> cell("Shrimp Linguine").findViewById(R.id.you_might_like_ribbon).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cell("Baked Ziti").findViewById(R.id.you_might_like_ribbon).getVisibility());
        assertEquals(View.GONE, cell("Mushroom Ravioli").findViewById(R.id.you_might_like_ribbon).getVisibility());

        cell("Shrimp Linguine").findViewById(R.id.you_might_like_ribbon).performClick();
        // The tooltip is the application's latest popup window, and its content is a TextView with
        // the recMenuListToolTip text from SITE.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("Guests also liked", ((TextView) tooltip.getContentView()).getText().toString());
        // Showing the tooltip records a modal-displayed event for menu-201, the id of the tapped
        // Shrimp Linguine cell.
        assertEquals("menu-201", modalEvent("modaldisplayed").get("talrino.yh.orderToGo.item"));

        // Advancing the main looper five seconds closes the tooltip with no tap and records the
        // matching modal-closed event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(tooltip.isShowing());
        assertEquals("menu-201", modalEvent("modalclosed").get("talrino.yh.orderToGo.item"));

        MenuTab.tap(activity, R.id.gridViewMenu, "Baked Ziti");
        MenuItemDetailsFragment details = (MenuItemDetailsFragment) activity.getTabFragmentManager().getCurrentFragment();
        // A cell with a ribbon opens details with FROM_RECOMMENDATION true, the key that a plain
        // tap leaves out.
        assertTrue(details.getArguments().getBoolean("FROM_RECOMMENDATION"));
    }

    /** Data of the last "you might like" modal action carrying the flag. */
    private static Map<String, String> modalEvent(String flag) {
        // Scans every event and overwrites on each match, so the last match wins; gives null when
        // no event has this name with the flag set to "1".
        Map<String, String> found = null;
        for (Event event : MobileCore.getEvents()) {
            if ("recommendations|idea".equals(event.getName()) && "1".equals(event.getEventData().get("talrino.yh.traffic." + flag))) {
                found = event.getEventData();
            }
        }
        return found;
    }

    @Test
    public void cachedRecommendationsSkipTheNetwork() throws Exception {
        // Seeds the cached listing map under sr_ plus the sub-category id with a reply that
        // recommends menu-302, so opening Grill can use it without a request.
        FormatUtils.setMenuListingMap(AppTestSupport.context(), "sr_sub-grill",
                "{\"successResponse\":{\"content\":{\"recEntitiesResults\":[{\"id\":\"menu-302\"}]}}}");
        long before = AppTestSupport.requestCount(RECOMMENDATIONS);
        openSubCategory("Grill", true);
        // the network path would have shown its progress dialog right away
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the cached id gets a ribbon: Chicken Marsala shows it, Grilled Salmon does not, and
        // no recommendations request was sent.
        assertEquals(View.VISIBLE, cell("Chicken Marsala").findViewById(R.id.you_might_like_ribbon).getVisibility());
        assertEquals(View.GONE, cell("Grilled Salmon").findViewById(R.id.you_might_like_ribbon).getVisibility());
        assertEquals(before, AppTestSupport.requestCount(RECOMMENDATIONS));
    }

    @Test
    public void favoriteMarkShowsAndUnfavoritingStoresReturnedProfile() throws Exception {
        // The seeded profile lists Baked Ziti but not Shrimp Linguine as a favourite, so the marks
        // of the two cells differ.
        MenuTab.logInAsBen();
        openSubCategory("Pasta", false);
        assertEquals(View.VISIBLE, cell("Baked Ziti").findViewById(R.id.fav_logo).getVisibility());
        assertEquals(View.GONE, cell("Shrimp Linguine").findViewById(R.id.fav_logo).getVisibility());

        // Request log size before the click; the part of the log after it must hold the favourites
        // delete request.
        int before = AppTestSupport.server().requests().size();
        cell("Baked Ziti").findViewById(R.id.fav_logo).performClick();
        // The mark hides only after the reply, so the test polls and finds the cell again on each
        // check, because the grid may rebuild it.
        AppTestSupport.await(() -> cell("Baked Ziti").findViewById(R.id.fav_logo).getVisibility() == View.GONE);
        assertTrue(AppTestSupport.server().requests().subList(before, AppTestSupport.server().requests().size())
                .contains("POST /api/profile/favorites/delete"));
        String profile = PreferenceManager.USER_PROFILE.getStringValue(activity);
        assertTrue(profile.contains("\"userId\":\"U1002\""));
        assertFalse(profile.contains("fav-1"));
        // Only fav-1 was removed; fav-2 stays in the stored profile.
        assertTrue(profile.contains("fav-2"));
    }

    @Test
    public void gridImageFailureAndRecycledRowsShowTheDefaultInTheirOwnRow() throws Exception {
        // A bare host activity lets the adapter run without the app's screens, with one item whose
        // image URL fails on the stub server, one with no image and one with an app drawable.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<MenuItem> items = Arrays.asList(CommonUtils.convertJsonToClass("[{\"id\":\"menu-1\",\"name\":\"Missing\","
                + "\"imageURL\":\"" + AppTestSupport.server().getUrl() + "/images/missing.png\"},{\"id\":\"menu-2\",\"name\":\"Plain\"},"
                + "{\"id\":\"menu-3\",\"name\":\"Pictured\",\"imageURL\":\"" + MenuTab.imageUri("ic_vehicle_car") + "\"}]", MenuItem[].class));
        MenuGridViewAdapter adapter = new MenuGridViewAdapter(host, items, new ArrayList<>(), false);
        LinearLayout parent = new LinearLayout(host);
        parent.setOrientation(LinearLayout.VERTICAL);
        View failing = adapter.getView(0, null, parent);
        // The view made for the pictured item is then reused for the imageless one, so the test
        // checks that the pending load of item 2 does not land in the reused row.
        View recycled = adapter.getView(2, null, parent);
        adapter.getView(1, recycled, parent);
        parent.addView(failing);
        parent.addView(recycled);
        host.setContentView(parent); // laid out: the fitted loads start
        ImageView failingImage = failing.findViewById(R.id.grid_view_logo);
        // Waits for the failing load to set some drawable; at least a second passes either way,
        // giving the other row's load time to finish.
        MenuTab.loadImages(() -> failingImage.getDrawable() != null);
        // The failed load and the reused imageless row both end up with the default browse image.
        assertEquals(R.drawable.new_default_images_browse_menu, MenuTab.shownResource(failingImage));
        assertEquals(R.drawable.new_default_images_browse_menu, MenuTab.shownResource(recycled.findViewById(R.id.grid_view_logo)));
    }
}
