/*
 * Tests the Menu tab's landing screen: which restaurant it stores and loads a menu for, the
 * sub-category list, the favourites row for a logged-in user, taps into sub-categories and
 * favourites, and the search box. The restaurant comes from a position set with MenuTab.locate,
 * from an id stored before launch, or from neither, and each case is checked after open() through
 * preferences and the stub server's request log. The last test drives MenuSubCategoryAdapter alone
 * to check that a recycled row shows the favourites image and not the result of a load started for
 * its earlier item.
 */
package com.talrino.mobile.olivegarden.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.OliveGardenApplication;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SubCategory;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.ui.adapters.MenuSubCategoryAdapter;
import com.talrino.mobile.olivegarden.ui.fragments.FavoriteMenuFragment;
import com.talrino.mobile.olivegarden.ui.fragments.MenuItemListingFragment;
import com.talrino.mobile.olivegarden.ui.fragments.MenuLandingFragment;
import com.talrino.mobile.olivegarden.ui.fragments.SearchResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuLandingFragmentTest {

    @Test
    public void listsSubCategoriesOfNearestRestaurant() throws Exception {
        MenuTab.locate(27.96, -82.45); // Tampa: the second restaurant of the seed
        // Request log size before launch; the requests of this launch are the part of the log
        // after it.
        int before = AppTestSupport.server().requests().size();
        MainActivity activity = MenuTab.open();

        // The position chooses restaurant 5678, Lakeside Commons, which is stored and whose menu
        // is then requested by id.
        assertEquals("5678", PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(activity));
        assertTrue(PreferenceManager.CURRENT_RESTAURANT.getStringValue(activity).contains("Lakeside Commons"));
        List<String> requests = AppTestSupport.server().requests().subList(before, AppTestSupport.server().requests().size());
        assertTrue(requests.contains("GET /api/menu/5678?conceptCode=YH&locale=en_US"));
        // The list of unavailable items arrives after the menu, so it is polled for; here it is an
        // empty skus86ed list, while restaurant 1234 lists one option.
        AppTestSupport.await(() -> PreferenceManager.MENU_NOT_AVAILABLE.getStringValue(activity) != null);
        assertEquals("{\"skus86ed\":[]}", PreferenceManager.MENU_NOT_AVAILABLE.getStringValue(activity));
        // the site settings are loaded again for the chosen restaurant
        AppTestSupport.await(() -> PreferenceManager.SITE_SETTINGS.getStringValue(activity).contains("\"enableGeoFence\":false"));

        // Pasta comes first, and without a login there is no favourites row.
        List<String> texts = AppTestSupport.visibleTexts(activity.findViewById(R.id.sub_category_list));
        assertEquals("Pasta", texts.get(0));
        assertTrue(texts.containsAll(Arrays.asList("Grill", "Appetizers", "Bar Bites", "Available for dine-in only")));
        assertFalse(texts.contains(activity.getString(R.string.my_favorites)));
    }

    @Test
    public void withoutPositionTheFirstRestaurantIsStored() throws Exception {
        MainActivity activity = MenuTab.open();
        // With no last known position, restaurant 1234 is stored.
        assertEquals("1234", PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(activity));
        AppTestSupport.await(() -> PreferenceManager.MENU_NOT_AVAILABLE.getStringValue(activity) != null);
        assertEquals("{\"skus86ed\":[\"opt-shrimp\"]}", PreferenceManager.MENU_NOT_AVAILABLE.getStringValue(activity));
    }

    @Test
    public void storedRestaurantWithLoggedInUserOffersFavoritesAndOpensSubCategories() throws Exception {
        // An id stored before launch is used as it is: no restaurants request is sent during this
        // launch.
        PreferenceManager.CURRENT_RESTAURANT_ID.setStringValue(AppTestSupport.context(), "5678");
        MenuTab.logInAsBen();
        int before = AppTestSupport.server().requests().size();
        MainActivity activity = MenuTab.open();
        for (String request : AppTestSupport.server().requests().subList(before, AppTestSupport.server().requests().size())) {
            assertFalse(request, request.startsWith("GET /api/restaurants"));
        }
        List<String> texts = AppTestSupport.visibleTexts(activity.findViewById(R.id.sub_category_list));
        // For a logged-in user the favourites row comes first, ahead of every sub-category.
        assertEquals(activity.getString(R.string.my_favorites), texts.get(0));

        MenuTab.tap(activity, R.id.sub_category_list, activity.getString(R.string.my_favorites));
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof FavoriteMenuFragment);
        // Back returns to the landing list so the next tap can find the Grill row.
        activity.onBackPressed();

        MenuTab.tap(activity, R.id.sub_category_list, "Grill");
        MenuItemListingFragment listing = (MenuItemListingFragment) activity.getTabFragmentManager().getCurrentFragment();
        // Tapping a sub-category stores it on the application object and passes its id and the
        // restaurant id to the listing.
        assertEquals("sub-grill", OliveGardenApplication.getInstance().getMenuSubcategory().getId());
        assertEquals("5678", listing.getArguments().getString("keys.KEY_RESTAURANT_ID"));
        assertEquals("sub-grill", listing.getArguments().getString("keys.KEY_MENU_SUB_CATEGORY"));
        assertEquals("Grill", MenuTab.title(activity));
    }

    @Test
    public void searchBoxOpensSearchPageUnlessEmpty() throws Exception {
        MainActivity activity = MenuTab.open();
        EditText search = activity.findViewById(R.id.search_field);
        // Whitespace-only text counts as empty: the search action leaves the landing screen on
        // top.
        search.setText("   ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof MenuLandingFragment);

        search.setText("ziti");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultFragment page = (SearchResultFragment) activity.getTabFragmentManager().getCurrentFragment();
        assertEquals("ziti", page.getArguments().getString("keys.KEY_SEARCH_SUGGESTION"));
        // The search page is opened with the trimmed-free query as typed and hides the footer.
        assertEquals(View.GONE, activity.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void rowRecycledFromALoadingImageKeepsTheFavouritesImage() {
        // The second sub-category has no id and no image, only the favourites name; row 0's view,
        // with its image load already started, is reused for it.
        List<SubCategory> subCategories = Arrays.asList(CommonUtils.convertJsonToClass("[{\"id\":\"sub-pasta\",\"name\":\"Pasta\","
                + "\"imageURL\":\"" + MenuTab.imageUri("ic_vehicle_van") + "\"},{\"name\":\"My Favorites\"}]", SubCategory[].class));
        MenuSubCategoryAdapter adapter = new MenuSubCategoryAdapter(AppTestSupport.context(), subCategories);
        FrameLayout parent = new FrameLayout(AppTestSupport.context());
        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);
        // The condition is always true, so this just waits the minimum second; the reused row must
        // still show fav_img and not the van image from the earlier load.
        MenuTab.loadImages(() -> true);
        assertEquals(R.drawable.fav_img, MenuTab.shownResource(row.findViewById(R.id.menu_image_preview)));
    }
}
