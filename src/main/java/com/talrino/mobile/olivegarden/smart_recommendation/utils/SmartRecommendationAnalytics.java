/*
 * Sends recommendation analytics events and keeps a record of recommended products that were added
 * to the cart. Each tracking method fills a HashMap of context data and passes it to
 * TalrinoAnalyticUtils as a state or action call. Display and close events for modals go through
 * trackActionForModal, and product clicks go through trackActionForRecommendationProductOnClick.
 * Menu page names are built as pipe-separated paths that start with "order togo|menu". The cart
 * record is a single comma-joined preference string: the add method appends to it, and the read
 * methods split it and compare against it.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.utils;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SubCategory;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils.TalrinoAnalyticUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers that send recommendation analytics through TalrinoAnalyticUtils and keep a
 * comma-joined list of recommended product ids in preferences. The private constructor blocks
 * instances.
 */
public final class SmartRecommendationAnalytics {

    /**
     * Context-data keys for recommendation events. In this class only Norecs, CartAdd and
     * ProductClick are sent, each with the value "1".
     */
    public static final String TAG_Recommendation_Present =
            "talrino.recommendations.present";
    public static final String TAG_Recommendation_Norecs =
            "talrino.recommendations.norecs";
    public static final String TAG_Recommendation_CartAdd =
            "talrino.recommendations.cartadd";
    public static final String TAG_Recommendation_InOrder =
            "talrino.recommendations.inorder";
    public static final String TAG_Recommendation_InCart =
            "talrino.recommendations.incart";
    public static final String TAG_Recommendation_ProductView =
            "talrino.recommendations.productview";
    public static final String TAG_Recommendation_ProductClick =
            "talrino.recommendations.productclick";

    /**
     * Used as both the link name and the action name when the recommendations tab is clicked.
     */
    public static final String RECOMMENDATIONS = "recommendations";

    /**
     * Page name shared by the tab state calls, the intro modal events and tab product clicks.
     */
    public static final String PAGE_RECOMMENDATION = "order togo|recommendations";

    public static final String NAME_RecommendationsIntro = "recommendations|intro";

    public static final String NAME_RecommendationsIdea = "recommendations|idea";

    public static final String NAME_RecommendationsCart = "recommendations|cart";

    public static final String NAME_RecommendationsProductClick = "recommended product click";

    private SmartRecommendationAnalytics() {

    }

    /**
     * action analytics
     */
    public static void trackActionForRecommendationsTabOnClick() {
        // Flag values such as linkClick are sent as the string "1", not as numbers.
        HashMap<String, Object> contextData = new HashMap<>();
        contextData.put("talrino.yh.traffic.linkName", RECOMMENDATIONS);
        contextData.put("talrino.yh.traffic.pagename", "order togo|menu");
        contextData.put("talrino.yh.traffic.linkClick", "1");

        TalrinoAnalyticUtils.setActionAnalyticWithParam(RECOMMENDATIONS, contextData);
    }

    /**
     * state analytics
     */
    public static void trackStateForRecommendationTabWithRecords(Context context) {
        // The only difference between the with-records and no-records calls is the Norecs flag,
        // which the no-records variant adds.
        TalrinoAnalyticUtils.setTrackingForState(context, PAGE_RECOMMENDATION, "order togo");
    }

    public static void trackStateForRecommendationTabWithNoRecords(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(TAG_Recommendation_Norecs, "1");
        TalrinoAnalyticUtils.setTrackingForState(context, PAGE_RECOMMENDATION, "order togo", params);
    }

    /**
     * action analytics
     */
    public static void trackActionForRecommendationTabIntroductionModalOnDisplay() {
        // The intro modal has no item, so passing null makes trackActionForModal leave out the
        // orderToGo.item key.
        trackActionForModal(PAGE_RECOMMENDATION, null,
                NAME_RecommendationsIntro, true);
    }

    public static void trackActionForRecommendationTabIntroductionModalOnClose() {
        trackActionForModal(PAGE_RECOMMENDATION, null,
                NAME_RecommendationsIntro, false);
    }

    public static void trackActionForRecommendationTabProductOnClick() {
        trackActionForRecommendationProductOnClick(PAGE_RECOMMENDATION);
    }

    /**
     * action analytics
     */
    public static void trackActionForMenuListingYouMightLikeModalOnDisplay(String orderType,
                                                                           SubCategory subCategory,
                                                                           String item) {
        trackActionForMenuListingYouMightLikeModal(orderType, subCategory, item, true);
    }

    public static void trackActionForMenuListingYouMightLikeModalOnClose(String orderType,
                                                                         SubCategory subCategory,
                                                                         String item) {
        trackActionForMenuListingYouMightLikeModal(orderType, subCategory, item, false);
    }


    /**
     * popup true sends a display event and false sends a close event, both on a page named from
     * the order type and subcategory.
     */
    private static void trackActionForMenuListingYouMightLikeModal(String orderType,
                                                                   SubCategory subCategory,
                                                                   String item, boolean popup) {

        final String currentPageName = getCurrentPageNameForMenuPage(orderType, subCategory);

        trackActionForModal(currentPageName, item, NAME_RecommendationsIdea, popup);

    }

    public static void trackActionForMenuListingRecommendationProductOnClick(String orderType,
                                                                             SubCategory subCategory) {
        final String currentPageName = getCurrentPageNameForMenuPage(orderType, subCategory);
        trackActionForRecommendationProductOnClick(currentPageName);
    }

    /**
     * action analytics
     */
    public static void trackActionForGreatPairingAndRecommendationProductOnClick(String orderType,
                                                                                 String parentCategory) {
        // Uses the String overload, so parentCategory is appended as the last path segment; for
        // example "pickup" and "soups" give "order togo|menu|pickup|soups".
        final String currentPageName = getCurrentPageNameForMenuPage(orderType, parentCategory);
        trackActionForRecommendationProductOnClick(currentPageName);
    }

    /**
     * action analytics
     */
    public static void trackActionForShoppingCartRecommendationPopupOnDisplay(String item) {
        trackActionForModal("order togo|cart", item, NAME_RecommendationsCart, true);
    }

    public static void trackActionForShoppingCartRecommendationPopupOnClose(String item) {
        trackActionForModal("order togo|cart", item, NAME_RecommendationsCart, false);
    }

    /**
     * productIds is placed under "&&products" exactly as given, so the caller must supply it
     * already formatted. The page name and the add-to-cart location are both fixed to the cart
     * page.
     */
    public static void trackActionForShoppingCartRecommendationAddToCart(String orderType,
            String productIds) {
        HashMap<String, Object> contextData = new HashMap<>();
        contextData.put("talrino.yh.traffic.linkName", "add to cart");
        contextData.put("talrino.yh.togoFlow.orderType", orderType);

        contextData.put("talrino.yh.traffic.pagename", "order togo|cart");
        contextData.put("talrino.yh.traffic.linkClick", "1");
        contextData.put("&&products", productIds);
        contextData.put("talrino.yh.cart.cartadd", "1");

        contextData.put("talrino.yh.orderToGo.addToCartLocation", "order togo|cart");

        contextData.put(TAG_Recommendation_CartAdd, "1");

        TalrinoAnalyticUtils.setActionAnalyticWithParam("order togo|cart", contextData);
    }

    public static void trackActionForShoppingCartProductOnClick() {
        trackActionForRecommendationProductOnClick("order togo|cart");
    }

    /**
     * action analytics
     */
    private static void trackActionForRecommendationProductOnClick(String currentPageName) {
        // The action name is fixed and only the page name changes, so clicks from the tab, the
        // menu and the cart can be told apart by their pagename.
        HashMap<String, Object> contextData = new HashMap<>();

        contextData.put("talrino.yh.traffic.pagename", currentPageName);

        contextData.put("talrino.yh.traffic.linkName",
                NAME_RecommendationsProductClick);

        contextData.put("talrino.yh.traffic.linkClick", "1");
        contextData.put(TAG_Recommendation_ProductClick, "1");

        TalrinoAnalyticUtils.setActionAnalyticWithParam(NAME_RecommendationsProductClick,
                contextData);
    }

    /**
     * Exactly one of modaldisplayed or modalclosed is set on each call, and modalname doubles as
     * the action name.
     */
    private static void trackActionForModal(String currentPageName,
                                            String name, String modalname, boolean display) {
        HashMap<String, Object> contextData = new HashMap<>();

        contextData.put("talrino.yh.traffic.pagename", currentPageName);
        contextData.put("talrino.yh.traffic.modalname", modalname);

        if (display) {
            contextData.put("talrino.yh.traffic.modaldisplayed", "1");
        } else {
            contextData.put("talrino.yh.traffic.modalclosed", "1");
        }

        // A null name leaves out the item key entirely rather than sending a null value.
        if (name != null) {
            contextData.put("talrino.yh.orderToGo.item", name);
        }

        TalrinoAnalyticUtils.setActionAnalyticWithParam(modalname, contextData);
    }

    /**
     * Appends without checking for duplicates, so adding an id twice stores it twice. For example,
     * a stored "12" plus "34" becomes "12,34", while a null or empty stored value gives just "34".
     */
    public static void addRecommendedProductIdInCart(Context context, String productId) {
        String original = PreferenceManager.PREFERENCE_RECOMMENDATION_IN_SHOPPING_CART.getStringValue(context);
        StringBuilder stringBuilder = new StringBuilder();
        if ((original != null) && !original.isEmpty()) {
            stringBuilder.append(original).append(",").append(productId);
        } else {
            stringBuilder.append(productId);
        }
        PreferenceManager.PREFERENCE_RECOMMENDATION_IN_SHOPPING_CART.setStringValue(context,
                stringBuilder.toString());
    }

    /**
     * Splits on commas and trims each entry; for example "12, 34" gives ["12","34"]. A null or
     * empty preference returns an immutable empty list, so callers must not add to the result.
     */
    public static List<String> getRecommendedProductIdInCart(Context context) {
        String original = PreferenceManager.PREFERENCE_RECOMMENDATION_IN_SHOPPING_CART.getStringValue(context);
        if ((original != null) && !original.isEmpty()) {
            List<String> list = new ArrayList<>();
            String[] ids = original.split(",");
            for (String id : ids) {
                list.add(id.trim());
            }
            return list;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Uses exact, case-sensitive string equality against the trimmed ids. A null productId returns
     * FALSE, because equals(null) is false for every entry.
     */
    public static Boolean isRecommendedProductIdInCart(Context context, String productId) {
        List<String> list = getRecommendedProductIdInCart(context);
        for (String item : list) {
            if (item.equals(productId)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Example: "pickup" with a subcategory named "soups" gives "order togo|menu|pickup|soups". If
     * the name is null the result ends in a trailing "|". A null or empty orderType returns just
     * "order togo|menu" and ignores the subcategory.
     */
    private static String getCurrentPageNameForMenuPage(String orderType,
                                                        SubCategory subCategory) {
        String path = null;
        if ((orderType != null) && !orderType.isEmpty()) {
            path = orderType + "|" +
                    ((subCategory != null && subCategory.getName()!=null)? subCategory.getName() : "");
        }
        return "order togo|menu" +
                (path != null ? "|" + path : "");
    }

    /**
     * Unlike the SubCategory overload, parentCategory is appended even when orderType is null or
     * empty; for example "" and "soups" give "order togo|menu|soups".
     */
    private static String getCurrentPageNameForMenuPage(String orderType,
                                                        String parentCategory) {
        String path = null;
        if ((orderType != null) && !orderType.isEmpty()) {
            path = orderType;
        }
        return "order togo|menu" +
                (path != null ? "|" + path : "")
                + "|" + parentCategory;
    }
}
