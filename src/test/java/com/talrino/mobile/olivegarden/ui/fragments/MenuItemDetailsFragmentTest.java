/*
 * Exercises the menu item details screen and the option screens it opens. setUp launches the app,
 * waits for the Menu tab to store its unavailable SKUs, overwrites them so that only opt-shrimp is
 * out, and pushes a ResultTarget that plays the opener. openDetails then pushes the details screen
 * with the listing's arguments and ResultTarget as its target under request code 1603. Helpers
 * find views by text, tap option rows by index past the list header, send real touches, and drain
 * the looper after each action so the assertions see updated views. Tests cover single, nested,
 * multi-select and portion choices, adding to the cart, and refused items.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OptionsMenuList;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrdersModel;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.utils.ui.CacheUtils;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuItemDetailsFragmentTest {
    private MainActivity activity;
    /**
     * Its requestCode stays -1 until a result arrives, which lets tests prove that no result was
     * sent.
     */
    private ResultTarget target;

    /** Stands where the listing stands: the screen that opens the details and gets its result. */
    public static class ResultTarget extends OGBaseTabFragment {
        /**
         * -1 means no result yet; any call to onActivityResult overwrites it.
         */
        int requestCode = -1;
        int resultCode;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty view is enough, because the target only has to sit in the tab and receive
            // results.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        activity = (MainActivity) AppTestSupport.launchApp();
        // the Menu tab stores its restaurant's 86'd SKUs when they arrive: set them after that
        AppTestSupport.await(() -> PreferenceManager.MENU_NOT_AVAILABLE.getStringValue(activity) != null);
        // Tests that need other unavailable SKUs overwrite this value again before calling
        // openDetails.
        PreferenceManager.MENU_NOT_AVAILABLE.setStringValue(activity, "{\"skus86ed\":[\"opt-shrimp\"]}");
        target = new ResultTarget();
        // The target is pushed first, so a details screen that finishes with a result returns the
        // tab to it, which the add-to-cart test checks with assertSame.
        activity.getTabFragmentManager().addFragmentInCurrentTab(target);
    }

    /** Pushes the details screen into the Menu tab as the listing does and waits for the item. */
    private View openDetails(String menuId, boolean fromRecommendation) {
        Bundle bundle = new Bundle();
        bundle.putString("keys.KEY_RESTAURANT_ID", "1234");
        bundle.putString("keys.KEY_MENU_ID", menuId);
        bundle.putString("key.KEY_MENU_CATAGORY_NAME", "Pasta");
        if (fromRecommendation) {
            // The flag is only put when it is true, so its absence stands for false.
            bundle.putBoolean("FROM_RECOMMENDATION", true);
        }
        Fragment details = Fragment.instantiate(activity, MenuItemDetailsFragment.class.getName(), bundle);
        // Request code 1603 is the value the add-to-cart test expects to come back in
        // ResultTarget.
        details.setTargetFragment(target, 1603);
        activity.getTabFragmentManager().addFragmentInCurrentTab(details);
        TextView name = details.getView().findViewById(R.id.details_name);
        // The wait ends when the name is filled or no progress dialog is the latest. The second
        // exit covers items that fail to load, such as menu-999, where another dialog replaces the
        // progress one.
        AppTestSupport.await(() -> name.length() > 0 || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return details.getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        return activity.getTabFragmentManager().getCurrentFragment();
    }

    /** Taps the details row that shows the text; returns the opened screen's list. */
    private ListView openChoice(View details, String heading) {
        View view = find(details, heading);
        // The matched text usually sits inside a clickable row, so the loop climbs parents until
        // one has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        // The click pushes an option screen, and its list is read from the tab's new current
        // fragment.
        return current().getView().findViewById(R.id.menu_option_selection_list);
    }

    private static View find(View root, String text) {
        // Depth-first search, children in order, returning the first TextView whose text equals
        // the string exactly, or null if none matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the option at the index (the list's header comes first), scrolled into view. */
    private static View row(ListView list, int index) {
        // The adapter position is index + 1 because the header sits at 0. If that position is off
        // screen, setSelection scrolls to it and the looper is drained so the children get laid
        // out.
        if (index + 1 < list.getFirstVisiblePosition() || index + 1 > list.getLastVisiblePosition()) {
            list.setSelection(index + 1);
            idle();
        }
        // Child indexes count from the first visible position. For example, index 2 is position 3,
        // and with the first visible position at 0 that is getChildAt(3).
        return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
    }

    private static void tapRow(ListView list, int index) {
        // Passes the row view, its adapter position index + 1, and the option index as the id.
        list.performItemClick(row(list, index), index + 1, index);
        idle();
    }

    /** A finger tap (down, up) as a user gives it. */
    private static void touch(View view) {
        // Down and up share one timestamp and the point (1,1), giving a tap through the view's
        // touch handling rather than through performClick.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static boolean checked(ListView list, int index) {
        // A row counts as chosen when its check icon is visible.
        return row(list, index).findViewById(R.id.check_icon).getVisibility() == View.VISIBLE;
    }

    private static CompoundButton toggle(ListView list, int index) {
        return row(list, index).findViewById(R.id.option_switch);
    }

    private void save() {
        // Saves the current option screen; the idle lets any return to the details screen finish.
        current().getView().findViewById(R.id.save_button).performClick();
        idle();
    }

    private String addOrRemoveAll() {
        // The bulk button's label switches between Add All and Remove All with the toggles' state,
        // as the multi-select test traces.
        return ((TextView) current().getView().findViewById(R.id.button_add_and_remove_all)).getText().toString();
    }

    private static List<String> texts(View view) {
        return AppTestSupport.visibleTexts(view);
    }

    @Test
    public void singleSelectReplacesChoiceAndSaveReturnsIt() {
        View details = openDetails("menu-201", false);
        // The details show the name, description, base price, and each option heading with its
        // current choice.
        assertTrue(texts(details).containsAll(List.of("Shrimp Linguine", "Linguine with garlic shrimp", "$16.50",
                "Choose Your Portion", "Dinner", "Choose Your Pasta", "Linguine", "Toppings", "Leave Off")));

        ListView list = openChoice(details, "Choose Your Pasta");
        assertTrue(current() instanceof MenuDetailsOptionSelectionFragment);
        // The first option, Linguine, is preselected; tapping index 1 moves the single check to
        // it.
        assertTrue(checked(list, 0));
        tapRow(list, 1);
        assertTrue(checked(list, 1));
        assertFalse(checked(list, 0));

        save();
        assertTrue(current() instanceof MenuItemDetailsFragment);
        // After save, the details show the new choice Penne in place of Linguine.
        assertTrue(texts(details).contains("Penne"));
        assertFalse(texts(details).contains("Linguine"));
    }

    @Test
    public void nestedOptionsExpandOnTappedRowOnlyAndUnavailableOptionsCannotBeChosen() {
        // Penne is made unavailable as well, so row 1 shows out of stock and tapping it leaves
        // Linguine chosen.
        PreferenceManager.MENU_NOT_AVAILABLE.setStringValue(activity, "{\"skus86ed\":[\"opt-shrimp\",\"opt-penne\"]}");
        View details = openDetails("menu-201", false);
        ListView list = openChoice(details, "Choose Your Pasta");

        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.option_out_of_stock).getVisibility());
        tapRow(list, 1);
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));

        tapRow(list, 2);
        assertTrue(checked(list, 2));
        // Only the tapped row expands its sub-options; row 0 keeps them hidden.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.option_sub_options).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.option_sub_options).getVisibility());
        ListView protein = row(list, 2).findViewById(R.id.options_group_list);
        // Nested rows are read from the inner list's children in order: Chicken at 0 and Shrimp at
        // 1.
        View chicken = protein.getChildAt(0);
        View shrimp = protein.getChildAt(1);
        assertEquals(View.VISIBLE, chicken.findViewById(R.id.check_icon).getVisibility());
        assertEquals(View.VISIBLE, shrimp.findViewById(R.id.out_of_stock_txt).getVisibility());
        assertEquals(View.VISIBLE, shrimp.findViewById(R.id.view_grey_out_row).getVisibility());
        // A real touch on the greyed Shrimp row leaves Chicken checked and Shrimp's icon
        // invisible.
        touch(shrimp.findViewById(R.id.more_option_row));
        assertEquals(View.VISIBLE, chicken.findViewById(R.id.check_icon).getVisibility());
        assertEquals(View.INVISIBLE, shrimp.findViewById(R.id.check_icon).getVisibility());

        // Choosing row 0 collapses row 2's sub-options. Tapping row 2 again before save brings
        // Chicken back as the protein.
        tapRow(list, 0);
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.option_sub_options).getVisibility());
        tapRow(list, 2);
        save();
        // With the protein the price is $19.50, against the $16.50 shown when the details opened.
        assertTrue(texts(details).containsAll(List.of("Add a Protein (Chicken)", "$19.50")));
    }

    @Test
    public void availableNestedOptionBesideAnUnavailableOneCanBeChosen() {
        View details = openDetails("menu-201", false);
        ListView list = openChoice(details, "Choose Your Pasta");
        tapRow(list, 2);
        ListView protein = row(list, 2).findViewById(R.id.options_group_list);
        View chicken = protein.getChildAt(0);
        View shrimp = protein.getChildAt(1);
        // With only Shrimp unavailable, Chicken is neither greyed nor marked out of stock, and its
        // row is enabled.
        assertEquals(View.GONE, chicken.findViewById(R.id.view_grey_out_row).getVisibility());
        assertEquals(View.GONE, chicken.findViewById(R.id.out_of_stock_txt).getVisibility());
        assertTrue(chicken.findViewById(R.id.more_option_row).isEnabled());
        assertEquals(View.VISIBLE, shrimp.findViewById(R.id.out_of_stock_txt).getVisibility());

        // Touching Shrimp first does not block a later choice, so Chicken ends up chosen.
        touch(shrimp.findViewById(R.id.more_option_row));
        touch(chicken.findViewById(R.id.more_option_row));
        assertEquals(View.VISIBLE, chicken.findViewById(R.id.check_icon).getVisibility());
        assertEquals(View.INVISIBLE, shrimp.findViewById(R.id.check_icon).getVisibility());
        save();
        assertTrue(texts(details).containsAll(List.of("Add a Protein (Chicken)", "$19.50")));
    }

    @Test
    public void nestedChoiceWithUnavailableDefaultTakesTapsAndOpensOnlyTheChosenSubOptions() {
        PreferenceManager.MENU_NOT_AVAILABLE.setStringValue(activity, "{\"skus86ed\":[\"opt-chicken\"]}");
        View details = openDetails("menu-201", false);
        ListView list = openChoice(details, "Choose Your Pasta");
        tapRow(list, 2);
        ListView protein = row(list, 2).findViewById(R.id.options_group_list);
        // the default (Chicken) is unavailable, so nothing is chosen before Shrimp is tapped
        touch(protein.getChildAt(1).findViewById(R.id.more_option_row));
        assertEquals(View.VISIBLE, protein.getChildAt(1).findViewById(R.id.check_icon).getVisibility());

        // Tapping the third protein opens its next-level choices, Mild and Spicy. Going back to
        // Shrimp closes them again, so only the chosen row's sub-options stay open.
        touch(protein.getChildAt(2).findViewById(R.id.more_option_row));
        View sausageStyle = protein.getChildAt(2).findViewById(R.id.menu_list_next_level_layout);
        assertEquals(View.VISIBLE, sausageStyle.getVisibility());
        assertTrue(texts(sausageStyle).containsAll(List.of("Mild", "Spicy")));
        touch(protein.getChildAt(1).findViewById(R.id.more_option_row));
        assertEquals(View.GONE, protein.getChildAt(2).findViewById(R.id.menu_list_next_level_layout).getVisibility());
        save();
        assertTrue(texts(details).contains("Add a Protein (Shrimp)"));
    }

    @Test
    public void optionScreenWithoutSelectedDataIgnoresSave() {
        Bundle bundle = new Bundle();
        // Option data is built by hand with no selection state; saving such a screen does nothing,
        // so it stays current and the target gets no result.
        bundle.putSerializable("key.KEY_MENU_OPTION_DATA", CommonUtils.convertJsonToClass("{\"optionId\":\"cp100\","
                + "\"heading\":\"Choose Your Pasta\",\"options\":[{\"optionId\":\"opt-penne\",\"name\":\"Penne\"}]}", OptionsMenuList.class));
        Fragment options = Fragment.instantiate(activity, MenuDetailsOptionSelectionFragment.class.getName(), bundle);
        // The request code is irrelevant here: the check is that onActivityResult never runs, so
        // requestCode stays -1.
        options.setTargetFragment(target, 1);
        activity.getTabFragmentManager().addFragmentInCurrentTab(options);
        save();
        assertSame(options, current());
        assertEquals(-1, target.requestCode);
    }

    @Test
    public void multiSelectAddAllAndRemoveAllInvertedForTypeNo() {
        View details = openDetails("menu-201", false);
        ListView toppings = openChoice(details, "Toppings");
        // The toppings start off, so the button offers Add All. After adding all it flips to
        // Remove All, and switching one off flips it back.
        assertEquals("Add All", addOrRemoveAll());
        current().getView().findViewById(R.id.button_add_and_remove_all).performClick();
        idle();
        assertTrue(toggle(toppings, 0).isChecked() && toggle(toppings, 1).isChecked());
        assertEquals("Remove All", addOrRemoveAll());
        toggle(toppings, 1).performClick();
        assertEquals("Add All", addOrRemoveAll());
        save();
        // Only Extra Cheese remains on, and the price rises from $16.50 to $18.00.
        assertTrue(texts(details).containsAll(List.of("Extra Cheese", "$18.00")));

        ListView leaveOff = openChoice(details, "Leave Off");
        // Leave Off is inverted: its toggles start on and the button starts as Remove All, so
        // pressing it turns both toggles off.
        assertEquals("Remove All", addOrRemoveAll());
        assertTrue(toggle(leaveOff, 0).isChecked() && toggle(leaveOff, 1).isChecked());
        current().getView().findViewById(R.id.button_add_and_remove_all).performClick();
        idle();
        assertFalse(toggle(leaveOff, 0).isChecked() || toggle(leaveOff, 1).isChecked());
        assertEquals("Add All", addOrRemoveAll());
        save();
        // With both Leave Off toggles off, the details show "No Bread, No Salad".
        assertTrue(texts(details).contains("No Bread, No Salad"));
    }

    @Test
    public void portionScreenListsPricedPortionsPreselectsAndSaves() {
        View details = openDetails("menu-201", false);
        ListView portions = openChoice(details, "Choose Your Portion");
        assertTrue(current() instanceof MenuDetailsMultipleOptionsFragment);
        // The adapter count minus the header gives two portions; Family Size is not listed.
        assertEquals(2, portions.getAdapter().getCount() - 1);
        assertFalse(texts(portions).contains("Family Size"));
        assertTrue(checked(portions, 0));
        // Each portion row shows its name, calories and price.
        assertTrue(texts(row(portions, 1)).containsAll(List.of("Lunch", "560 cal", "$12.50")));

        tapRow(portions, 1);
        save();
        assertTrue(texts(details).containsAll(List.of("Lunch", "$12.50")));

        portions = openChoice(details, "Choose Your Portion");
        // Reopening shows the saved portion checked rather than the first row.
        assertTrue(checked(portions, 1));
        assertFalse(checked(portions, 0));
    }

    @Test
    public void addToCartStoresItemWithOptionsAndTellsTheOpener() {
        // The cart cache starts with one item, so the added item lands at index 1.
        CacheUtils.saveOrderDetailCache(activity, CommonUtils.convertJsonToClass(
                "{\"orders\":{\"items\":[{\"id\":\"menu-101\",\"quantity\":1}]}}", OrdersModel.class));
        // The details are opened as a recommendation, so the item's id is later found in the
        // recommendation preference.
        View details = openDetails("menu-201", true);
        // Plus raises the quantity from 1 to 2.
        details.findViewById(R.id.details_quantity_plus).performClick();
        details.findViewById(R.id.details_add_to_cart).performClick();
        idle();

        List<MenuItemModel> items = CacheUtils.getOrderDetailCache(activity).getOrders().getItems();
        assertEquals(2, items.size());
        MenuItemModel item = items.get(1);
        assertEquals("menu-201", item.getId());
        assertEquals(2, item.getQuantity());
        // The stored catalog ref id and price belong to the item as opened, and its single option
        // group cp100 holds the default opt-linguine.
        assertEquals("sku-201-d", item.getCatalogRefId());
        assertEquals(16.5, item.getPrice(), 0.001);
        assertEquals(1, item.getOptions().size());
        assertEquals("cp100", item.getOptions().get(0).getOptionId());
        assertEquals("opt-linguine", item.getOptions().get(0).getOptions().get(0).getOptionId());
        assertEquals("menu-201", PreferenceManager.PREFERENCE_RECOMMENDATION_IN_SHOPPING_CART.getStringValue(activity));
        // Adding sends RESULT_OK with code 1603 to the target and pops the tab back to it.
        assertEquals(1603, target.requestCode);
        assertEquals(Activity.RESULT_OK, target.resultCode);
        assertSame(target, current());
    }

    @Test
    public void greyedOutOrUnknownItemIsRefused() {
        // menu-203 loads as unavailable: add to cart is disabled and the not-available label
        // shows.
        View details = openDetails("menu-203", false);
        View addToCart = details.findViewById(R.id.details_add_to_cart);
        assertFalse(addToCart.isEnabled());
        assertEquals(View.VISIBLE, details.findViewById(R.id.details_not_available).getVisibility());
        // performClick runs the listener even on a disabled view, so this checks the screen's own
        // refusal: a dialog shows, the cart cache stays null, no result is sent, and the details
        // stay current.
        addToCart.performClick();
        idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(CacheUtils.getOrderDetailCache(activity));
        assertEquals(-1, target.requestCode);
        assertTrue(current() instanceof MenuItemDetailsFragment);

        // Clears recorded dialogs so the showing dialog checked below belongs to the unknown item
        // menu-999.
        ShadowAlertDialog.reset();
        details = openDetails("menu-999", false);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(details.findViewById(R.id.details_add_to_cart).isEnabled());
    }
}
