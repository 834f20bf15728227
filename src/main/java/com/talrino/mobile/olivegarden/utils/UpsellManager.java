/*
 * Chooses one menu item to offer as an upsell and sends the analytics events around the upsell
 * prompt. isSuggestionMenuAvailable stores the restaurant id and listener in static fields and
 * calls checkMenu. checkMenu keeps the site-config upsell ids that are not already in the cart,
 * then checkMenuByService fetches their details one at a time through MenuService callbacks. It
 * moves on to the next id until an item qualifies, then reports it through trackUpSellMBox1;
 * otherwise it reports (false, null). All state is static and shared by every caller, and the
 * track methods build parameter maps for AEPUtils or TalrinoAnalyticUtils, picking production or
 * dev keys from Constants.getEnvironment().
 */
package com.talrino.mobile.olivegarden.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.ComplexOptionsList;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrderModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuDetails;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SiteConfigModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils.TalrinoAnalyticUtils;
import com.talrino.mobile.olivegarden.network.services.MenuService;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.AEPUtils;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UpsellManager {

    private static final String TAG = UpsellManager.class.getSimpleName();

    private static final String CART_CHECKOUT_BTN = "cart_checkout_btn";
    private static final String CART_CHECKOUT_BTN_DEV = "cart_checkout_btn_dev";

    private static final String MENU_PAGE = "menu_page";
    private static final String MENU_PAGE_DEV = "menu_page_dev";

    private static final String NO_UPSELL = "no_upsell";

    private static final String MBOX_TRACK_APP = "mboxTrackApp";
    private static final String MBOX_TRACK_APP_DEV = "mboxTrackApp_dev";

    private static final String ORDER_CONFIRM = "orderConfirm";
    private static final String ORDER_CONFIRM_DEV = "orderConfirm_dev";

    private static final String CLICK = "click";

    /**
     * Set to true once a suggestion has been reported; while true, isShouldSuggestMenu returns
     * false. Only setIsAlreadySuggest clears it.
     */
    private static boolean isAlreadySuggest = false;

    /**
     * Configured upsell ids not yet in the cart, rebuilt by every checkMenu call; menuIndex is the
     * position of the next id to fetch.
     */
    private static List<String> availableItems = new ArrayList<>();
    private static String mRestaurantId;
    private static List<MenuItemModel> mCartMenus;
    /**
     * Assigned only in isSuggestionMenuAvailable, and used by the asynchronous callback paths, so
     * it must be set before checkMenu starts a service request.
     */
    private static UpsellListener mUpsellListener;
    private static int menuIndex = 0;

    /**
     * The flag is set before the listener runs, so a listener that calls isShouldSuggestMenu
     * already gets false.
     */
    private static void trackUpSellMBox1(MenuDetails suggestionMenu) {
        isAlreadySuggest = true;

        mUpsellListener.onGetMenu(true, suggestionMenu);

    }

    /**
     * Returns the boolean "upsell_test" entry of the JSON text; malformed JSON, a missing key or a
     * non-boolean value is caught and gives false.
     */
    private static boolean isUpSell(String profileParams) {
        boolean upSellTest = false;
        try {
            JSONObject jsonObject = new JSONObject(profileParams);

            upSellTest = jsonObject.getBoolean("upsell_test");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return upSellTest;
    }

    /**
     * Sends no_upsell=click under the production or dev mbox key, chosen by the current
     * environment.
     */
    public static void trackUpSellMBox2(String currentState) {

        boolean isProductionEnvironment = Constants.getEnvironment() == Constants.Environment.PRODUCTION;

        String actionKey = isProductionEnvironment ? MBOX_TRACK_APP : MBOX_TRACK_APP_DEV;

        HashMap<String, Object> profileParams = new HashMap<>();

        profileParams.put(NO_UPSELL, CLICK);

        AEPUtils.target(actionKey, AEPUtils.convertObjectMapToStringMap(profileParams), currentState);
    }

    /**
     * Same environment-based key choice as trackUpSellMBox2, but sends no profile parameters.
     */
    public static void trackUpSellMBox3(String currentState) {

        boolean isProductionEnvironment = Constants.getEnvironment() == Constants.Environment.PRODUCTION;

        String actionKey = isProductionEnvironment ? MENU_PAGE : MENU_PAGE_DEV;

        AEPUtils.target(actionKey, null, currentState);

    }

    public static void trackUpSellConfirmation(CreateOrderModel mOrderResponse) {

        boolean isProductionEnvironment = Constants.getEnvironment() == Constants.Environment.PRODUCTION;

        String actionKey = isProductionEnvironment ? ORDER_CONFIRM : ORDER_CONFIRM_DEV;

        String orderID = mOrderResponse.getOrderId();

        // Tip is added to the order total, e.g. total 20.00 and tip 3.50 give 23.50.
        float totalAmount = mOrderResponse.getPricingSummary().getTotal() + mOrderResponse.getPricingSummary().getTip();
        String totalAmountSTr = String.format("%.2f", totalAmount);

        // Only the first order item's id is sent, so the order must have at least one item or
        // get(0) throws.
        List<String> productIds = Collections.singletonList(mOrderResponse.getItems().get(0).getId());

        AEPUtils.targetOrder(actionKey, orderID, totalAmount, productIds);

    }

    public static void trackStateUpsellDialog(final Context mContext) {

        HashMap<String, Object> profileParams = new HashMap<>();

        profileParams.put("talrino.yh.traffic.modalname", "upsell prompt");

        // The user id is added only for a logged-in user; guests send the modal and brand names
        // only.
        if (PreferenceManager.IS_USER_LOGGED_IN.getBooleanValue(mContext)) {
            profileParams.put("talrino.yh.account.atgid", PreferenceManager.PREF_USERID.getStringValue(mContext));
        }

        profileParams.put("talrino.yh.traffic.brandname", "yh");

        TalrinoAnalyticUtils.setTrackingForState(mContext, "order togo|cart", "order togo", profileParams);
    }

    public static void trackStateSmarterUpsell(final String mOcfItemName) {

        HashMap<String, Object> profileParams = new HashMap<>();

        profileParams.put("talrino.yh.traffic.modalname", "smarter upsell");
        profileParams.put("talrino.yh.orderToGo.item", mOcfItemName);
        profileParams.put("talrino.yh.traffic.pagename", "order togo|cart");
        profileParams.put("talrino.yh.traffic.modaldisplayed", "1");

        TalrinoAnalyticUtils.setStateAnalytic("order togo|cart", profileParams);
    }

    public static void trackActionCancelSmartUpsell(String curState) {
        HashMap<String, Object> profileParams = new HashMap<>();
        profileParams.put("talrino.yh.traffic.linkName", "declines upsell");
        profileParams.put("talrino.yh.traffic.pagename", curState);
        profileParams.put("talrino.yh.traffic.linkClick", "1");
        profileParams.put("talrino.yh.traffic.modalclosed", "1");

        TalrinoAnalyticUtils.setActionAnalyticWithParam(curState, profileParams);
    }

    public static void trackActionAcceptSmartUpsell(String curState) {
        HashMap<String, Object> profileParams = new HashMap<>();
        profileParams.put("talrino.yh.traffic.linkName", "confirms upsell");
        profileParams.put("talrino.yh.traffic.pagename", curState);
        profileParams.put("talrino.yh.traffic.linkClick", "1");


        TalrinoAnalyticUtils.setActionAnalyticWithParam(curState, profileParams);
    }

    public static void trackActionCancelUpsell(String curState) {
        HashMap<String, Object> profileParams = new HashMap<>();
        profileParams.put("talrino.yh.traffic.linkName", "decline upsell");
        profileParams.put("talrino.yh.traffic.pagename", curState);
        profileParams.put("talrino.yh.traffic.modalname", "upsell prompt");
        profileParams.put("talrino.yh.traffic.linkClick", "0");

        TalrinoAnalyticUtils.setActionAnalyticWithParam(curState, profileParams);
    }

    public static void trackActionAcceptOfferUpsell(String curState) {
        HashMap<String, Object> profileParams = new HashMap<>();
        profileParams.put("talrino.yh.traffic.linkName", "accept upsell");
        profileParams.put("talrino.yh.traffic.pagename", curState);
        profileParams.put("talrino.yh.traffic.modalname", "upsell prompt");
        profileParams.put("talrino.yh.traffic.linkClick", "1");

        TalrinoAnalyticUtils.setActionAnalyticWithParam(curState, profileParams);
    }

    public static void trackActionAddToCartUpsell(MenuDetails menuDetails, String curState) {
        HashMap<String, Object> profileParams = new HashMap<>();
        String products = "";
        // Products becomes ";" plus the id, e.g. id "123" gives ";123"; it stays empty when
        // menuDetails is null or has no id.
        if (menuDetails != null && !TextUtils.isEmpty(menuDetails.getId())) {
            products = ";" + menuDetails.getId();
        }

        profileParams.put("talrino.yh.traffic.linkName", "add to card");
        profileParams.put("talrino.yh.traffic.pagename", curState);
        profileParams.put("&&products", products);
        profileParams.put("talrino.yh.cart.cartadd", "1");
        // Location is the state plus a suffix, e.g. "order togo|cart" becomes "order
        // togo|cart|upsell prompt".
        profileParams.put("talrino.yh.orderToGo.addToCartLocation", curState+"|upsell prompt");

        TalrinoAnalyticUtils.setActionAnalyticWithParam(curState, profileParams);
    }

    /**
     * True only when nothing has been suggested yet and the site config enables the A/B test; a
     * null config gives false.
     */
    public static boolean isShouldSuggestMenu(Context context) {
        return (!isAlreadySuggest && isShouldShowSuggestion(context));
    }

    private static boolean isShouldShowSuggestion(Context context) {
        SiteConfigModel siteConfig = CommonUtils.getSiteConfig(context);
        return siteConfig != null && siteConfig.isEnableABTestForApp();
    }

    /**
     * Resets the cart, index and candidate list on each call, so a new cart starts from the first
     * configured id. Here the upsellListener parameter is used only for the immediate negative
     * results; later results go through mUpsellListener.
     */
    public static void checkMenu(List<MenuItemModel> menuItems, UpsellListener upsellListener, SiteConfigModel siteConfig, Context mContext) {
        mCartMenus = menuItems;
        menuIndex = 0;
        availableItems = new ArrayList<>();
        if (siteConfig.getMappABTestupsellProducts() != null && !siteConfig.getMappABTestupsellProducts().isEmpty()) {

            for (int i = 0; i < siteConfig.getMappABTestupsellProducts().size(); i++) {
                String itemId = siteConfig.getMappABTestupsellProducts().get(i);
                // Example: config ids [A, B, C] with B in the cart leaves availableItems [A, C],
                // and A is fetched first at index 0.
                if (!isMenuAlreadyInCart(itemId)) {
                    availableItems.add(siteConfig.getMappABTestupsellProducts().get(i));
                }
            }

            // menuIndex was just reset to 0, so this fetches the first candidate whenever the list
            // is non-empty; an empty list means every configured id is already in the cart.
            if (!availableItems.isEmpty() && availableItems.size() > menuIndex) {
                String itemId = availableItems.get(menuIndex);
                checkMenuByService(mContext, itemId, menuIndex);
            } else {
                upsellListener.onGetMenu(false, null);
            }
        } else {
            upsellListener.onGetMenu(false, null);
        }
    }

    private static void checkMenuByService(Context mContext, String menuId, int index) {
        try {
            MenuService.getInstance().getMenuItemDetailById(mContext, mRestaurantId, menuId, new RetrofitCallBack<MenuDetails>() {
                @Override
                public void onResponse(final Call<MenuDetails> call, final Response<MenuDetails> response) {
                    // Advances the shared index before any branch, so a retry reads the next
                    // candidate.
                    menuIndex = index + 1;
                    MenuDetails menuResponse = response.body();
                    if (menuResponse != null && menuResponse.getError() == null) {
                        int greyOutItemCount = 0;
                        if (!menuResponse.getComplexOptions().isEmpty()) {
                            for (int i = 0; i < menuResponse.getComplexOptions().size(); i++) {
                                if (menuResponse.getComplexOptions().get(i).isGreyOut()) {
                                    greyOutItemCount += 1;
                                }
                            }
                        }
                        // The item must not be greyed out and must have at least one option that
                        // is not greyed out. For example, 3 options with 2 greyed out qualifies,
                        // but 3 of 3 does not; an item with no complex options gives 0 < 0 and is
                        // skipped.
                        if (!menuResponse.isGreyOut() && greyOutItemCount < menuResponse.getComplexOptions().size()) {
                            trackUpSellMBox1(menuResponse);
                        } else {
                            // Tries the next id unless this was the last one. With [A, C], a
                            // rejected A at index 0 fetches C at index 1; a rejected C matches
                            // size - 1 and reports (false, null).
                            if (index != availableItems.size() - 1 && availableItems.size() > menuIndex) {
                                String itemId = availableItems.get(menuIndex);
                                checkMenuByService(mContext, itemId, menuIndex);
                            } else {
                                mUpsellListener.onGetMenu(false, null);
                            }
                        }
                    } else if (index != availableItems.size() - 1 && availableItems.size() > menuIndex) {
                        String itemId = availableItems.get(menuIndex);
                        checkMenuByService(mContext, itemId, menuIndex);
                    } else {
                        mUpsellListener.onGetMenu(false, null);
                    }
                }
                @Override
                public void onFailure(final Call<MenuDetails> call, final Throwable cause) {
                    mUpsellListener.onGetMenu(false, null);
                }
            });
        } catch (final BaseException cause) {
            // An exception while starting the request is reported as no suggestion instead of
            // propagating.
            mUpsellListener.onGetMenu(false, null);
        }
    }

    /**
     * Entry point: the static fields must be filled before checkMenu, because the asynchronous
     * callback reads mRestaurantId and mUpsellListener.
     */
    public static void isSuggestionMenuAvailable(Context mContext, List<MenuItemModel> cartItems, String restaurantId, UpsellListener listener) {
        mRestaurantId = restaurantId;
        mUpsellListener = listener;
        checkMenu(cartItems, mUpsellListener, CommonUtils.getSiteConfig(mContext), mContext);
    }

    /**
     * Compares ids ignoring case and stops at the first match; a null or empty cart gives false.
     */
    private static boolean isMenuAlreadyInCart(String menuId) {
        boolean isMenuInCart = false;
        if (mCartMenus != null && !mCartMenus.isEmpty()) {

            for (MenuItemModel menuItem : mCartMenus) {
                if (menuItem.getId().equalsIgnoreCase(menuId)) {
                    isMenuInCart = true;
                    break;
                }
            }
        }
        return isMenuInCart;
    }


    /**
     * The only way to clear the flag so that a later call can offer a suggestion again.
     */
    public static void setIsAlreadySuggest(boolean isAlreadySuggest) {
        UpsellManager.isAlreadySuggest = isAlreadySuggest;
    }

    /**
     * Receives (true, details) when an item qualifies, and (false, null) for no candidates,
     * exhausted candidates or any failure.
     */
    public interface UpsellListener {
        void onGetMenu(Boolean isSuggestionEnable, MenuDetails menuDetails);
    }

}
