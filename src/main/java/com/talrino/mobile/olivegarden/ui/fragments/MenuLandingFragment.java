/*
 * Root screen of the Menu tab: it chooses a restaurant, loads its menu, lists sub-categories and
 * offers search. onTabResumed decides what to do. With no stored restaurant id it runs
 * findRestaurant; with a new id it runs loadMenu; otherwise it only redraws the list.
 * loadedRestaurantId and locating record what is already under way, so repeated resumes do not
 * start the same request twice. storeMenu keeps the sub-categories in memory and the items in
 * Realm, and showSuggestions queries those Realm items while the user types. Every screen opened
 * from here goes into the current tab with its arguments.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talrino.mobile.olivegarden.OliveGardenApplication;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.GPSUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItem;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemUnAvailability;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.RestaurantDetail;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SubCategory;
import com.talrino.mobile.olivegarden.network.services.LocationService;
import com.talrino.mobile.olivegarden.network.services.MenuService;
import com.talrino.mobile.olivegarden.ui.adapters.MenuSearchSuggestionAdapter;
import com.talrino.mobile.olivegarden.ui.adapters.MenuSubCategoryAdapter;
import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import io.realm.Case;
import io.realm.Sort;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Root of the Menu tab. Picks the current restaurant (the stored one, else the nearest to the
 * device, else the first listed), loads its menu (items kept in Realm for search, unavailable SKUs
 * under MENU_NOT_AVAILABLE) and lists its sub-categories, with the favourites entry first for a
 * logged-in user. The search field suggests items while typing and opens the search page.
 */
public class MenuLandingFragment extends OGBaseTabFragment {
    private static final String TAG = MenuLandingFragment.class.getSimpleName();
    /** Fewest typed characters that bring suggestions. */
    private static final int SUGGESTION_MIN_LENGTH = 2;

    private EditText searchField;
    private ListView subCategoryList;
    private ListView suggestionList;
    /**
     * Flattened from all categories by storeMenu; it does not include the favourites row.
     */
    private final List<SubCategory> subCategories = new ArrayList<>();
    /** Restaurant whose menu is shown or loading; null until a load starts or after it failed. */
    private String loadedRestaurantId;
    /**
     * True while a restaurant lookup is running; it keeps repeated resumes from starting another
     * lookup.
     */
    private boolean locating;

    /** Reply of the menu service. */
    private static class MenuReply {
        List<Category> categories;
    }

    private static class Category {
        List<SubCategory> subCategories;
    }

    /** Reply of the restaurant list service. */
    private static class RestaurantsReply {
        List<RestaurantDetail> restaurants;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_landing, container, false);
        searchField = view.findViewById(R.id.search_field);
        subCategoryList = view.findViewById(R.id.sub_category_list);
        suggestionList = view.findViewById(R.id.suggestion_list);
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                openSearch(v.getText().toString().trim());
                return true;
            }
            return false;
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showSuggestions(s.toString().trim());
            }
        });
        // The row's SubCategory decides the target; the favourites row has no id, and
        // openSubCategory handles that case.
        subCategoryList.setOnItemClickListener((parent, v, position, id) ->
                openSubCategory((SubCategory) parent.getItemAtPosition(position)));
        suggestionList.setOnItemClickListener((parent, v, position, id) ->
                openDetails((MenuItem) parent.getItemAtPosition(position)));
        return view;
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        setHeaderContent(true, getString(R.string.menu_title), false, false);
        setCartLayout(true);
        String restaurantId = PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(getActivity());
        // A null id means no restaurant was ever chosen, so one is looked up first; loadMenu runs
        // after the lookup succeeds.
        if (restaurantId == null) {
            if (!locating) {
                findRestaurant();
            }
        } else if (!restaurantId.equals(loadedRestaurantId)) {
            loadMenu(restaurantId);
        } else {
            // the login state may have changed, and with it the favourites entry
            showSubCategories();
        }
    }

    /** Stores the restaurant nearest to the device (the first listed without a position). */
    private void findRestaurant() {
        locating = true;
        final Location location = GPSUtils.getInstance(getActivity()).getCurrentLocation();
        showLoadingProgressDialog(getActivity());
        LocationService.getInstance().getRestaurants(getActivity(),
                location == null ? 0 : location.getLatitude(), location == null ? 0 : location.getLongitude(),
                new RetrofitCallBack<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Cleared before the isAdded check, so a later resume can look up again
                        // even if this reply is dropped.
                        locating = false;
                        if (!isAdded()) {
                            return;
                        }
                        dismissProgressDialog();
                        RestaurantsReply reply = response.isSuccessful()
                                ? CommonUtils.convertJsonToClass(response.body(), RestaurantsReply.class) : null;
                        // A failed status, a reply that does not convert, or an empty list all
                        // give null and show the service-off dialog.
                        RestaurantDetail restaurant = reply == null ? null : nearest(reply.restaurants, location);
                        if (restaurant == null) {
                            CommonUtils.showServiceOffDialog(getActivity());
                            return;
                        }
                        // Both the full restaurant JSON and its id are stored; onTabResumed reads
                        // the id on later resumes.
                        PreferenceManager.CURRENT_RESTAURANT.setStringValue(getActivity(), CommonUtils.convertClassToJson(restaurant));
                        PreferenceManager.CURRENT_RESTAURANT_ID.setStringValue(getActivity(), restaurant.getId());
                        // Site settings are loaded again for the newly chosen restaurant.
                        OliveGardenApplication.getInstance().loadSiteSettings();
                        loadMenu(restaurant.getId());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        locating = false;
                        onLoadFailed(t);
                    }
                });
    }

    private static RestaurantDetail nearest(List<RestaurantDetail> restaurants, Location location) {
        RestaurantDetail best = null;
        float bestDistance = Float.MAX_VALUE;
        float[] distance = new float[1];
        // An empty or missing list gives null; the caller shows the service-off dialog.
        if (restaurants == null || restaurants.isEmpty()) {
            return null;
        }
        if (location == null) {
            return restaurants.get(0);
        }
        for (RestaurantDetail restaurant : restaurants) {
            // distanceBetween writes the distance in metres into distance[0].
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    restaurant.getLatitude(), restaurant.getLongitude(), distance);
            // Strict less-than keeps the earlier restaurant on a tie. Example: distances 5000,
            // 1200, 1200 choose the second.
            if (distance[0] < bestDistance) {
                bestDistance = distance[0];
                best = restaurant;
            }
        }
        return best;
    }

    private void loadMenu(final String restaurantId) {
        loadedRestaurantId = restaurantId;
        // The menu and the unavailable list are requested at the same time; only the menu request
        // shows the dialog and reports errors.
        showLoadingProgressDialog(getActivity());
        MenuService.getInstance().getMenu(getActivity(), restaurantId, new RetrofitCallBack<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!isAdded()) {
                    return;
                }
                dismissProgressDialog();
                MenuReply menu = response.isSuccessful()
                        ? CommonUtils.convertJsonToClass(response.body(), MenuReply.class) : null;
                if (menu == null || menu.categories == null) {
                    // Reset so that the next resume tries this restaurant again instead of
                    // treating it as loaded.
                    loadedRestaurantId = null;
                    CommonUtils.showServiceOffDialog(getActivity());
                } else {
                    storeMenu(menu);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                onLoadFailed(t);
            }
        });
        MenuService.getInstance().getMenuNotAvailable(getActivity(), restaurantId, new RetrofitCallBack<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // This reply does not check isAdded. It is written whenever the activity is still
                // there and the reply has a skus86ed list; otherwise the value stored earlier
                // stays.
                MenuItemUnAvailability unavailable = response.isSuccessful()
                        ? CommonUtils.convertJsonToClass(response.body(), MenuItemUnAvailability.class) : null;
                if (unavailable != null && unavailable.getSkus86ed() != null && getActivity() != null) {
                    PreferenceManager.MENU_NOT_AVAILABLE.setStringValue(getActivity(), CommonUtils.convertClassToJson(unavailable));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure here is only logged; the menu still shows.
                LOG.e(TAG, "Error: ", t);
            }
        });
    }

    private void onLoadFailed(Throwable t) {
        LOG.e(TAG, "Error: ", t);
        // Clears the loading mark so the next resume retries; the dialog and error need an
        // attached fragment.
        loadedRestaurantId = null;
        if (isAdded()) {
            dismissProgressDialog();
            CommonUtils.showServiceOffDialog(getActivity());
        }
    }

    /** Keeps the sub-categories and replaces the searchable items in Realm with this menu's. */
    private void storeMenu(MenuReply menu) {
        // Cleared first, so a menu from another restaurant does not add to the old rows.
        subCategories.clear();
        final List<MenuItem> items = new ArrayList<>();
        for (Category category : menu.categories) {
            if (category.subCategories != null) {
                for (SubCategory subCategory : category.subCategories) {
                    subCategories.add(subCategory);
                    if (subCategory.getMenu() != null) {
                        items.addAll(subCategory.getMenu());
                    }
                }
            }
        }
        // Inside one transaction all stored MenuItems are deleted before this menu's items are
        // inserted, so search only finds items of the last loaded menu.
        realm.executeTransaction(store -> {
            store.delete(MenuItem.class);
            store.insert(items);
        });
        showSubCategories();
    }

    private void showSubCategories() {
        List<SubCategory> rows = new ArrayList<>();
        // The favourites row needs a logged-in user and a menu with at least one sub-category. It
        // has only a name, which is why its id is empty.
        if (isUserLoggedIn() && !subCategories.isEmpty()) {
            SubCategory favorites = new SubCategory();
            favorites.setName(getString(R.string.my_favorites));
            rows.add(favorites);
        }
        rows.addAll(subCategories);
        subCategoryList.setAdapter(new MenuSubCategoryAdapter(getActivity(), rows));
    }

    private void openSubCategory(SubCategory subCategory) {
        // An empty id marks the favourites row added by showSubCategories.
        if (CommonUtils.isEmptyTextOrNull(subCategory.getId())) {
            getTabFragmentManager().addFragmentInCurrentTab(new FavoriteMenuFragment());
            return;
        }
        // The chosen sub-category is also kept on the application object; the listing receives
        // only its id and name.
        OliveGardenApplication.getInstance().setMenuSubcategory(subCategory);
        Bundle bundle = new Bundle();
        bundle.putString("keys.KEY_RESTAURANT_ID", loadedRestaurantId);
        bundle.putString("keys.KEY_MENU_SUB_CATEGORY", subCategory.getId());
        bundle.putString("key.KEY_MENU_SUB_CATAGORY_NAME", subCategory.getName());
        open(new MenuItemListingFragment(), bundle);
    }

    private void openSearch(String keywords) {
        // An empty search does nothing and keeps the typed text.
        if (keywords.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("keys.KEY_SEARCH_SUGGESTION", keywords);
        // Clearing the field runs afterTextChanged with empty text, which hides the suggestion
        // list.
        searchField.setText("");
        open(new SearchResultFragment(), bundle);
    }

    private void showSuggestions(String typed) {
        List<MenuItem> matches = new ArrayList<>();
        if (typed.length() >= SUGGESTION_MIN_LENGTH) {
            // Case-insensitive substring match on the name, one row per item id, sorted by name.
            // Example: "pa" finds "Pasta" and "Alfredo Pappardelle".
            matches.addAll(realm.where(MenuItem.class).contains("name", typed, Case.INSENSITIVE)
                    .distinct("id").sort("name", Sort.ASCENDING));
        }
        suggestionList.setAdapter(new MenuSearchSuggestionAdapter(getActivity(), matches, false, typed));
        // The list is hidden when nothing matches or fewer than two characters are typed.
        suggestionList.setVisibility(matches.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openDetails(MenuItem menuItem) {
        Bundle bundle = new Bundle();
        bundle.putString("keys.KEY_RESTAURANT_ID", loadedRestaurantId);
        bundle.putString("keys.KEY_MENU_ID", menuItem.getId());
        // Clearing the field also hides the suggestions before the details screen opens.
        searchField.setText("");
        MenuItemDetailsFragment fragment = new MenuItemDetailsFragment();
        // With this target, an add to cart on the details screen comes back to onActivityResult
        // here.
        fragment.setTargetFragment(this, Constants.SHOW_TOAST_ADDED_CODE);
        open(fragment, bundle);
    }

    private void open(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        getTabFragmentManager().addFragmentInCurrentTab(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests with any other code are ignored here.
        if (requestCode == Constants.SHOW_TOAST_ADDED_CODE) {
            showAddedCartContent();
        }
    }
}
