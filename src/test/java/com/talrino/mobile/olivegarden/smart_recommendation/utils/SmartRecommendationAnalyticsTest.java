/*
 * Checks SmartRecommendationAnalytics in two parts. The first is the list of recommended product
 * ids in the cart, kept as one comma-joined preference string. The second is the analytics events
 * it sends through MobileCore. That test clears MobileCore's recorded events, calls each tracker
 * once, and reads the page-name key from every event in order, so each expected entry belongs to
 * one call.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.MobileCore;
import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SubCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmartRecommendationAnalyticsTest {
    private static final String PAGE = "talrino.yh.traffic.pagename";
    private final Context context = AppTestSupport.context();

    @Test
    public void cartIdListRoundTrip() {
        // With nothing stored the list is empty, not null.
        assertEquals(Collections.emptyList(), SmartRecommendationAnalytics.getRecommendedProductIdInCart(context));
        assertFalse(SmartRecommendationAnalytics.isRecommendedProductIdInCart(context, "12"));
        SmartRecommendationAnalytics.addRecommendedProductIdInCart(context, "12");
        SmartRecommendationAnalytics.addRecommendedProductIdInCart(context, "34");
        // Ids are appended in call order and joined by commas with no spaces.
        assertEquals("12,34", PreferenceManager.PREFERENCE_RECOMMENDATION_IN_SHOPPING_CART.getStringValue(context));
        assertEquals(Arrays.asList("12", "34"), SmartRecommendationAnalytics.getRecommendedProductIdInCart(context));
        assertTrue(SmartRecommendationAnalytics.isRecommendedProductIdInCart(context, "34"));
        // Ids match only as whole entries: "3" is not found inside "34", and null is never found.
        assertFalse(SmartRecommendationAnalytics.isRecommendedProductIdInCart(context, "3"));
        assertFalse(SmartRecommendationAnalytics.isRecommendedProductIdInCart(context, null));
        // A preference written with a space after the comma still yields 56, so the space does not
        // break the lookup.
        PreferenceManager.PREFERENCE_RECOMMENDATION_IN_SHOPPING_CART.setStringValue(context, "12, 56");
        assertTrue(SmartRecommendationAnalytics.isRecommendedProductIdInCart(context, "56"));
    }

    @Test
    public void pageNamesFollowOrderTypeAndCategory() {
        MobileCore.clearEvents();
        SubCategory pasta = CommonUtils.convertJsonToClass("{\"name\":\"Pasta\"}", SubCategory.class);
        SmartRecommendationAnalytics.trackActionForMenuListingYouMightLikeModalOnDisplay("togo", pasta, "item1");
        SmartRecommendationAnalytics.trackActionForMenuListingYouMightLikeModalOnClose("togo", null, "item1");
        SmartRecommendationAnalytics.trackActionForMenuListingRecommendationProductOnClick("", pasta);
        SmartRecommendationAnalytics.trackActionForGreatPairingAndRecommendationProductOnClick(null, "Soups");
        SmartRecommendationAnalytics.trackActionForGreatPairingAndRecommendationProductOnClick("togo", "Soups");
        SmartRecommendationAnalytics.trackActionForRecommendationTabIntroductionModalOnDisplay();
        SmartRecommendationAnalytics.trackStateForRecommendationTabWithNoRecords(context);

        List<Event> events = MobileCore.getEvents();
        List<String> pages = new ArrayList<>();
        for (Event event : events) {
            pages.add(event.getEventData().get(PAGE));
        }
        // Names start with "order togo|menu" and then add the order type and the category name. A
        // null category leaves an empty last part ("togo|"). An empty order type drops both parts,
        // even with Pasta given. A null order type keeps only the category ("menu|Soups"). Both
        // recommendation-tab calls give "order togo|recommendations".
        assertEquals(Arrays.asList("order togo|menu|togo|Pasta", "order togo|menu|togo|", "order togo|menu",
                "order togo|menu|Soups", "order togo|menu|togo|Soups", "order togo|recommendations",
                "order togo|recommendations"), pages);
        // The display event carries modaldisplayed and the item id. The close event carries
        // modalclosed but not modaldisplayed.
        Map<String, String> shown = events.get(0).getEventData();
        assertEquals(SmartRecommendationAnalytics.NAME_RecommendationsIdea, events.get(0).getName());
        assertEquals("1", shown.get("talrino.yh.traffic.modaldisplayed"));
        assertEquals("item1", shown.get("talrino.yh.orderToGo.item"));
        assertEquals("1", events.get(1).getEventData().get("talrino.yh.traffic.modalclosed"));
        assertFalse(events.get(1).getEventData().containsKey("talrino.yh.traffic.modaldisplayed"));
        assertEquals(SmartRecommendationAnalytics.NAME_RecommendationsProductClick, events.get(2).getName());
        // The tab-introduction event has no item key. The last event, from the no-records call, is
        // a state event flagged with TAG_Recommendation_Norecs.
        assertFalse(events.get(5).getEventData().containsKey("talrino.yh.orderToGo.item"));
        assertEquals(Event.TYPE_STATE, events.get(6).getType());
        assertEquals("1", events.get(6).getEventData().get(SmartRecommendationAnalytics.TAG_Recommendation_Norecs));
    }
}
