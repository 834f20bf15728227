/*
 * Shows one sub category's menu items in a grid, opens a detail screen when an item is tapped,
 * removes favorites through the profile service, and marks recommended items with a ribbon.
 * onCreate reads the restaurant id and sub category name from the arguments and takes the sub
 * category and its menu from the application object. onCreateView builds the grid, and
 * onTabResumed later reloads the stored user profile, rebuilds the adapter with the user's
 * favorites and records page analytics. Recommended ids come from a cached list keyed by the sub
 * category id, or from the recommendation service when that cache is empty. They are kept in
 * youMightLikeMenuIds, which the adapter and the click handler both read. Ribbon taps open a
 * tooltip whose display and close events are tracked against the tapped menu id.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talrino.mobile.olivegarden.OliveGardenApplication;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItem;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.NameModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.ProfileForFavMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SubCategory;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoFavoriteMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoForFavMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserProfileModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils.TalrinoAnalyticUtils;
import com.talrino.mobile.olivegarden.network.services.ProfileService;
import com.talrino.mobile.olivegarden.smart_recommendation.network.model.RecommendationMenu;
import com.talrino.mobile.olivegarden.smart_recommendation.network.model.RecommendationMenuPayload;
import com.talrino.mobile.olivegarden.smart_recommendation.network.services.SmartRecommendationService;
import com.talrino.mobile.olivegarden.smart_recommendation.ui.interfaces.OnYouMightLikeRibbonClickListener;
import com.talrino.mobile.olivegarden.smart_recommendation.ui.interfaces.OnYouMightLikeTooltipListener;
import com.talrino.mobile.olivegarden.smart_recommendation.ui.view.YouMightLikeTooltip;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.FormatUtils;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.RecommendationsSiteConfig;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.SmartRecommendationAnalytics;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.SmartRecommendationConstants;
import com.talrino.mobile.olivegarden.ui.adapters.MenuGridViewAdapter;
import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * MenuItemListingFragment displays the menu items of a sub category.
 */

public class MenuItemListingFragment extends OGBaseTabFragment implements AdapterView.OnItemClickListener, OnYouMightLikeRibbonClickListener, OnYouMightLikeTooltipListener {

    private static final String TAG = MenuItemListingFragment.class.getSimpleName();
    /**
     * Items shown in the grid, taken from the application's current sub category; stays null when
     * there is none, and then setMenuList builds no adapter.
     */
    private List<MenuItem> menu;
    private GridView gridViewMenu;
    private MenuGridViewAdapter mAdapter;
    private int selectedMenuPosition;
    private String title = "";
    private String subCategoryId;
    private SubCategory subCategory;
    private String subCategoryName;
    /**
     * Favorites handed to the adapter; null until onTabResumed or a successful unfavorite fills it
     * from the stored profile.
     */
    private List<UserInfoFavoriteMenu> favoriteMenuListUser;
    private UserProfileModel userProfileModel;
    private String mRestaurantId;
    private String pageName;
    private boolean isFromDeepLink;

    /**
     * Ids of recommended items. The same list instance is always handed to the adapter, and
     * onYouMightLike clears and refills it in place rather than replacing it.
     */
    private final List<String> youMightLikeMenuIds = new ArrayList<>();
    /**
     * Menu id of the last ribbon tapped; set on the tap and cleared when the tooltip closes, so
     * the display and close analytics both refer to that item.
     */
    private String youMightLikeRibbonClickMenuId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // The restaurant id is kept so onTabResumed can detect a restaurant change and item taps
        // can forward it to the detail screen.
        mRestaurantId = args.getString("keys.KEY_RESTAURANT_ID");
        subCategoryId = args.getString("keys.KEY_MENU_SUB_CATEGORY");
        subCategoryName = args.getString("key.KEY_MENU_SUB_CATAGORY_NAME");
        subCategory = OliveGardenApplication.getInstance().getMenuSubcategory();
        // The deep link flag is read once and then reset on the application object, so it counts
        // only for this opening of the screen.
        isFromDeepLink = OliveGardenApplication.getInstance().isDeepLink();
        OliveGardenApplication.getInstance().setDeeplink(false);

        // Without a sub category, menu stays null and the grid is left without an adapter.
        if (subCategory != null) {
            menu = subCategory.getMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu_item_listing, container, false);
        gridViewMenu = v.findViewById(R.id.gridViewMenu);
        gridViewMenu.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Builds the adapter before favorites are loaded; onTabResumed builds it again once the
        // profile has been read.
        setMenuList();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists so that a cached result, applied synchronously, finds
        // mAdapter already set and can attach the ribbons.
        configYouMightLike();
    }

    /**
     * Adds tracking state.
     */
    private void setTrackStateAnalytic() {
        // menuType falls back to an empty string when the sub category or its name is missing.
        String menuType = "";
        if (subCategory != null && subCategory.getName() != null) {
            menuType= subCategory.getName();
        }
        // Example: subCategoryName "Pasta" and sub category name "Dinner" give "order
        // togo|menu|Pasta|Dinner"; an empty subCategoryName gives "order togo|menu|Dinner".
        if (!TextUtils.isEmpty(subCategoryName)) {
            pageName = "order togo|menu|" + subCategoryName + "|" + menuType;
        } else {
            pageName = "order togo|menu|" + menuType;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("talrino.yh.orderToGo.menuType", menuType);
        map.put("talrino.yh.orderToGo.menuTypeSubcategory", subCategoryName);
        // The capacity management flag is sent as "yes" or "no".
        map.put("talrino.yh.orderToGo.capacitymgmt",CommonUtils.isCapmanEnable(getActivity())?"yes":"no");
        TalrinoAnalyticUtils.setTrackingForState(getActivity(), pageName, "order togo", map);
    }

    /**
     * Sets up the grid adapter for the menu items.
     */
    private void setMenuList() {
        // A new adapter replaces the old one on every call, so the recommendation ids and ribbon
        // listener are attached again through setupForYouMightLike, keeping the ribbons after a
        // rebuild.
        if (menu != null) {
            mAdapter = new MenuGridViewAdapter(getActivity(), menu, favoriteMenuListUser, false);
            gridViewMenu.setAdapter(mAdapter);
            mAdapter.setMenuFragment(MenuItemListingFragment.this);
            gridViewMenu.setOnItemClickListener(this);
            setupForYouMightLike();
        }
    }

    /****
     * this method will be called when the tab is resumed
     */
    @Override
    public void onTabResumed() {
        super.onTabResumed();
        // Skips the work when the fragment is not attached, since the calls below need an
        // activity.
        if (getActivity() != null && isAdded()) {
            // When the current restaurant differs from the one this listing was opened for, the
            // screen is left with a back press instead of showing the old menu.
            if(CommonUtils.isRestaurantChanged(getContext(),mRestaurantId)){
                getActivity().onBackPressed();
            }
            else {
                // title keeps its previous value, or "" on first use, when the sub category or its
                // name is missing.
                try {
                    if (subCategory != null && subCategory.getName()!=null) {
                        title = subCategory.getName();
                    }} catch (IllegalStateException ex) {
                    LOG.e(TAG, "Error: ", ex);
                }
                setHeaderContent(true, title, true, false);

                // The favorites list is derived from the profile JSON stored in preferences, and
                // must be set before setMenuList so the new adapter receives it.
                String userProfile = PreferenceManager.USER_PROFILE.getStringValue(getActivity());
                userProfileModel = CommonUtils.convertJsonToClass(userProfile, UserProfileModel.class);
                favoriteMenuListUser = getFavoriteMenuList();
                setMenuList();
                setCartLayout(true);
                setTrackStateAnalytic();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final MenuItem menuItem = (MenuItem) parent.getItemAtPosition(position);
        // Greyed out items open no detail screen and show an apology alert instead.
        if (!menuItem.isGreyOut()) {
            // Example: with recommended ids ["12", "40"], tapping item "40" gives true, which
            // sends the recommendation click analytics and adds FROM_RECOMMENDATION to the detail
            // screen's arguments.
            final boolean shouldFlagRecommendationProduct = youMightLikeMenuIds.stream().anyMatch(Predicate.isEqual(menuItem.getId()));
            if (shouldFlagRecommendationProduct) {
                trackActionForRecommendationProductOnClick();
            }
            final Bundle bundle = new Bundle();
            bundle.putString("keys.KEY_RESTAURANT_ID", mRestaurantId);
            bundle.putString("keys.KEY_MENU_ID", menuItem.getId());
            bundle.putString("key.KEY_MENU_SUB_CATAGORY_NAME", subCategoryName);
            // The sub category's own name is passed under the category name key.
            bundle.putString("key.KEY_MENU_CATAGORY_NAME", subCategory.getName());
            if (shouldFlagRecommendationProduct) {
                bundle.putBoolean("FROM_RECOMMENDATION", true);
            }
            selectedMenuPosition = position;
            MenuItemDetailsFragment fragment = (MenuItemDetailsFragment) instantiate(getActivity(), MenuItemDetailsFragment.class.getName(), bundle);
            // The target fragment and request code let the detail screen report back to
            // onActivityResult, which shows the added cart content for this code.
            fragment.setTargetFragment(this, Constants.SHOW_TOAST_ADDED_CODE);
            getTabFragmentManager().addFragmentInCurrentTab(fragment);
        } else {
            showAlert(getResources().getString(R.string.our_apologies), "", null);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; any result code shows the added cart content.
        if (requestCode == Constants.SHOW_TOAST_ADDED_CODE)
            showAddedCartContent();
    }

    /**
     * UnFavorites menu item.
     *
     * @param position the position
     * @param favMenu  the fav menu
     */
    public void unFavoriteMenu(final int position, UserInfoFavoriteMenu favMenu) {
        // A null favorite or a negative position sends no request.
        if (favMenu != null && position >= 0) {
            ProfileForFavMenu profileForFavMenu = new ProfileForFavMenu();
            profileForFavMenu.setUserId(PreferenceManager.PREF_USERID.getStringValue(getActivity()));
            UserInfoForFavMenu userInfoForFavMenu = new UserInfoForFavMenu();
            userInfoForFavMenu.setEmail(CommonUtils.getEmail(getActivity()));
            userInfoForFavMenu.setConceptCode("YH");
            userInfoForFavMenu.setLocale("en_US");
            NameModel nameModel = new NameModel();
            String firstName = CommonUtils.getUserFirstName(getActivity());
            String lastName = CommonUtils.getUserLastName(getActivity());
            nameModel.setFirstName(firstName);
            nameModel.setLastname(lastName);
            // The request carries a new favorite holding only the id, gift list id and the
            // "delete" action, wrapped with the user's id, email and name.
            UserInfoFavoriteMenu favoriteMenu = new UserInfoFavoriteMenu();
            favoriteMenu.setId(favMenu.getId());
            favoriteMenu.setAction("delete");
            favoriteMenu.setGiftListId(favMenu.getGiftListId());
            userInfoForFavMenu.setName(nameModel);
            userInfoForFavMenu.setFavoriteMenu(favoriteMenu);
            profileForFavMenu.setUserInfo(userInfoForFavMenu);
            callServiceUnFavoriteMenu(position, profileForFavMenu);
        }
    }

    /**
     * Calls service to remove favorite menu.
     *
     * @param position          the position
     * @param profileForFavMenu the profile for fav menu
     */
    private void callServiceUnFavoriteMenu(final int position, ProfileForFavMenu profileForFavMenu) {

        // The progress dialog shown here is dismissed on every path of the callback and in the
        // catch below.
        showLoadingProgressDialog(getActivity());
        try {
            ProfileService.getInstance().deleteFavoriteMenu(getActivity(), profileForFavMenu, new RetrofitCallBack<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CommonUtils.showServiceOffDialog(MenuItemListingFragment.this.getContext());
                    MenuItemListingFragment.this.dismissProgressDialog();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The body is first parsed as plain JSON; on a JSONException it is decrypted
                    // and parsed again, and any failure leaves res null, which shows the
                    // service-off dialog.
                    if (response.isSuccessful()) {
                        JSONObject res = null;
                        MenuItemListingFragment.this.dismissProgressDialog();
                        try {
                            res = new JSONObject(response.body());
                            MenuItemListingFragment.this.dismissProgressDialog();
                        } catch (JSONException je) {
                            LOG.e(TAG, "Error: ", je);
                            try {
                                String decryptedBody = CommonUtils.decryptMessage(response.body(), MenuItemListingFragment.this.getActivity());
                                res = new JSONObject(decryptedBody);
                            } catch (Exception e1) {
                                LOG.e(TAG, "Error: ", e1);
                            }
                        } catch (Exception e) {
                            LOG.e(TAG, "Error: ", e);
                        }
                        if (res == null) {
                            MenuItemListingFragment.this.dismissProgressDialog();
                            CommonUtils.showServiceOffDialog(MenuItemListingFragment.this.getActivity());


                        } else {
                            // The returned profile becomes the stored USER_PROFILE, and the
                            // favorites list is rebuilt from it.
                            PreferenceManager.USER_PROFILE.setStringValue(MenuItemListingFragment.this.getActivity(), res.toString());
                            userProfileModel = CommonUtils.convertJsonToClass(res.toString(), UserProfileModel.class);
                            favoriteMenuListUser = getFavoriteMenuList();

                            // The position is checked against the adapter's current count, because
                            // the list may have been rebuilt while the request was pending;
                            // out-of-range positions leave the grid unchanged.
                            if(mAdapter.getCount()>position) {
                                mAdapter.removeFavMenu(position);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        MenuItemListingFragment.this.dismissProgressDialog();
                        CommonUtils.showServiceOffDialog(MenuItemListingFragment.this.getContext());
                    }
                }
            });
        } catch (BaseException exception) {
            LOG.e(TAG, "Error: ", exception);
            dismissProgressDialog();
            CommonUtils.showServiceOffDialog(getContext());
        }
    }

    // region You Might Like.

    private void configYouMightLike() {
        // Recommendations are loaded only when the site config enables them and a sub category is
        // present.
        if (RecommendationsSiteConfig.isEnableMenuBrowserSmartRecommendationsThreshold(getContext()) && subCategory != null)
            getYouMightLike();
    }

    private void getYouMightLike() {
        try {
            // The cache key is "sr_" plus the sub category id, the same key the callback writes,
            // so a later visit to this sub category uses the stored list without a network call.
            final List<RecommendationMenu.Entity> menuResponse = FormatUtils.getMenuListingByCategory(getActivity(), "sr_" + subCategory.getId());

            if ((menuResponse != null && menuResponse.size() > 0)) {
                onYouMightLike(menuResponse);
            } else {
                // Dismissed in youMightLikeCallBack or in the catch below.
                showLoadingProgressDialog(getContext());

                final String restaurantId = PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(getContext());
                // The configured threshold becomes the number of recommendations requested.
                final int limit = RecommendationsSiteConfig.getMenuBrowserSmartRecommendationsThreshold(getContext());

                RecommendationMenuPayload payload = new RecommendationMenuPayload();
                payload.setNumberOfRecommendations(limit);
                payload.setRestaurantId(restaurantId);
                payload.setCategoryName(subCategory.getCategoryName());
                payload.setCategoryId(subCategory.getId());
                SmartRecommendationService.getInstance().getYouMightLike(getContext(), payload, youMightLikeCallBack);
            }
        } catch (BaseException exception) {
            Log.e("ERROR", "an exception was thrown", exception);
            dismissProgressDialog();
        }
    }

    private void onYouMightLike(List<RecommendationMenu.Entity> entities) {
        // The list is always cleared first, but setupForYouMightLike runs only when there are
        // entities; a null or empty result just leaves the list empty.
        youMightLikeMenuIds.clear();
        if (entities != null && !entities.isEmpty()) {
            for (RecommendationMenu.Entity entity : entities) {
                youMightLikeMenuIds.add(entity.getId());
            }
            setupForYouMightLike();
        }
    }

    private void setupForYouMightLike() {
        // mAdapter is null when no menu was available, and then nothing is attached.
        if (mAdapter != null) {
            mAdapter.setYouMightLikeMenuIds(youMightLikeMenuIds);
            mAdapter.setOnYouMightLikeRibbonClickListener(this);
        }
    }

    @Override
    public void onYouMightLikeRibbonClick(View view, String menuId) {
        youMightLikeRibbonClickMenuId = menuId;
        // Passing this as the listener routes the tooltip's show and close events to
        // onShowYouMightLikeTooltip and onCloseYouMightLikeTooltip.
        YouMightLikeTooltip.on(view)
                .text(RecommendationsSiteConfig.getRecMenuListToolTip(view.getContext()))
                .fillColor(SmartRecommendationConstants.YOU_MIGHT_LIKE_TOOLTIP_FILL_COLOR)
                .strokeColor(SmartRecommendationConstants.YOU_MIGHT_LIKE_TOOLTIP_STROKE_COLOR)
                .textColor(Color.BLACK)
                .textTypeface(SmartRecommendationConstants.YOU_MIGHT_LIKE_TOOLTIP_TEXT_TYPEFACE)
                .textCustomFont("lato_bold")
                .outline(false)
                .closeDelay(SmartRecommendationConstants.YOU_MIGHT_LIKE_TOOLTIP_CLOSE_TIME)
                .listener(this)
                .show();
    }

    @Override
    public void onShowYouMightLikeTooltip() {
        // No display event is tracked when no ribbon id is stored.
        if (youMightLikeRibbonClickMenuId != null) {
            trackActionForYouMightLikeModalOnDisplay(youMightLikeRibbonClickMenuId);
        }
    }

    @Override
    public void onCloseYouMightLikeTooltip(boolean dontShowAgainStatus) {
        if (youMightLikeRibbonClickMenuId != null) {
            trackActionForYouMightLikeModalOnClose(youMightLikeRibbonClickMenuId);
            // Clearing the id keeps a later close event from being tracked twice for the same tap.
            youMightLikeRibbonClickMenuId = null;
        }
    }

    /**
     * Handles the recommendation request; the progress dialog is dismissed before the body is
     * examined.
     */
    private final RetrofitCallBack<RecommendationMenu> youMightLikeCallBack = new RetrofitCallBack<RecommendationMenu>() {
        @Override
        public void onResponse(Call<RecommendationMenu> call, Response<RecommendationMenu> response) {
            MenuItemListingFragment.this.dismissProgressDialog();
            if (response.isSuccessful()) {
                final RecommendationMenu recommendationMenu = response.body();
                if (recommendationMenu != null) {
                    final RecommendationMenu.Response successResponse = recommendationMenu.getSuccessResponse();
                    if (successResponse != null) {
                        final RecommendationMenu.Content content = successResponse.getContent();
                        // A non-empty result is cached as JSON under the "sr_" key and then
                        // applied; an empty result clears the recommended ids.
                        if (content != null && content.getRecEntitiesResults().size() > 0) {
                            String json = CommonUtils.convertClassToJson(recommendationMenu);
                            FormatUtils.setMenuListingMap(MenuItemListingFragment.this.getActivity(), "sr_" + subCategory.getId(), json);
                            onYouMightLike(content.getRecEntitiesResults());

                        } else {
                            onYouMightLike(null);
                        }
                        // Returns so the fallback call below does not run again after a successful
                        // response has been handled.
                        return;
                    }
                }
            }
            // Reached for an unsuccessful response, a missing body or a missing success response,
            // all of which clear the recommended ids.
            onYouMightLike(null);
        }

        @Override
        public void onFailure(Call<RecommendationMenu> call, Throwable t) {
            // A failed request clears the recommended ids the same way an empty result does.
            onYouMightLike(null);
            MenuItemListingFragment.this.dismissProgressDialog();
        }
    };
    // endregion

    // region Analytics.

    /**
     * Tracks RecommendationYouMightLike modal on-display view type action.
     */
    private void trackActionForYouMightLikeModalOnDisplay(String menuItemId) {

        // Sends the sub category name, the sub category and the tapped item's id.
        SmartRecommendationAnalytics.trackActionForMenuListingYouMightLikeModalOnDisplay(subCategoryName, subCategory, menuItemId);
    }

    /**
     * Tracks RecommendationYouMightLike modal on-close action type action.
     */
    private void trackActionForYouMightLikeModalOnClose(String menuItemId) {
        // Uses the same values as the display event, so the two events can be matched.
        SmartRecommendationAnalytics.trackActionForMenuListingYouMightLikeModalOnClose(subCategoryName, subCategory, menuItemId);
    }

    private void trackActionForRecommendationProductOnClick() {
        // No item id is sent here; only the sub category name and sub category identify the click.
        SmartRecommendationAnalytics.trackActionForMenuListingRecommendationProductOnClick(subCategoryName, subCategory);
    }

    // endregion
}
