/*
 * Tests TalrinoAnalyticUtils by calling it directly or by driving the app, then reading back the
 * events MobileCore recorded. store sets login state, preferred and nearest restaurant, and
 * location services before a call, because the common values are read from preferences and
 * LocationManager at tracking time. Events are cleared before each test, so get(0) is that test's
 * first matching event.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.MobileCore;
import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.AEPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TalrinoAnalyticUtilsTest {
    /**
     * Built for each test instance, when Robolectric's application already exists.
     */
    private final Context context = AppTestSupport.context();

    @Before
    public void setUp() {
        // Clears recorded events so that index 0 belongs to this test.
        MobileCore.clearEvents();
    }

    private void store(boolean loggedIn, String preferred, String nearest, boolean locationOn) {
        PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(context, loggedIn);
        // A null name stores null, so there is no preferred restaurant; otherwise a minimal JSON
        // object with only a name is stored.
        PreferenceManager.PREFERRED_RESTAURANT.setStringValue(context, preferred == null ? null : "{\"name\":\"" + preferred + "\"}");
        PreferenceManager.NEAREST_RESTAURANT_FOR_STATIC_ANALYTICS.setStringValue(context, "{\"name\":\"" + nearest + "\"}");
        // The shadow switches location services, which the tracked locservices value reports as
        // "on" or "off".
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(locationOn);
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void settingsStateCarriesPreferredAndClosestRestaurant() throws Exception {
        // Needed because this test launches the app, which calls the server.
        AppTestSupport.server();
        store(true, "Downtown", "Airport", true);
        PreferenceManager.PREF_USERID.setStringValue(context, "U1");
        // Clicking More makes the app track the Settings state itself, so the whole path from the
        // screen is covered.
        AppTestSupport.launchApp().findViewById(R.id.tab_more).performClick();
        Map<String, String> data = AppTestSupport.tracked(Event.TYPE_STATE, "More Options|Settings").get(0);
        // Whole-map equality fails on any extra or missing key, which fixes the full common set:
        // the constant brand, country, language and experience values plus the state-dependent
        // ones.
        assertEquals(map("talrino.yh.traffic.pagename", "More Options|Settings",
                "talrino.yh.traffic.channel", "More Options : Settings", "talrino.yh.account.atgid", "U1",
                "talrino.yh.location.prefflocation", "Downtown", "talrino.yh.location.closestlocation", "Airport",
                "talrino.yh.account.loggedinstatus", "loggedin", "talrino.yh.location.locservices", "on",
                "talrino.yh.traffic.brandname", "yh", "talrino.yh.traffic.country", "us",
                "talrino.yh.traffic.language", "en", "talrino.yh.traffic.experience", "app"), data);
    }

    @Test
    public void commonValuesFollowLoginAndLocationState() {
        // Logged in, with no preferred restaurant and location off.
        store(true, null, "Airport", false);
        TalrinoAnalyticUtils.setTrackingForState(context, "p1", "c1");
        Map<String, String> data = AppTestSupport.tracked(Event.TYPE_STATE, "p1").get(0);
        // With a login, a missing preferred restaurant is reported as "not set", while the closest
        // one is left out.
        assertEquals("not set", data.get(TalrinoAnalyticUtils.TAG_Location_Prefflocation));
        assertFalse(data.containsKey(TalrinoAnalyticUtils.TAG_Location_Closestlocation));
        // No user id is stored in this test, so atgid is absent.
        assertFalse(data.containsKey(TalrinoAnalyticUtils.TAG_Account_Atgid));
        assertEquals("off", data.get(TalrinoAnalyticUtils.TAG_Location_Locservices));

        // Logged out with a preferred restaurant: the closest one is reported and the preferred
        // one dropped, the reverse of the logged-in case.
        store(false, "Downtown", "Airport", false);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("k", 1);
        // An extra value under the page-name key checks that the call's own page name wins over
        // the extras.
        extra.put(TalrinoAnalyticUtils.TAG_Traffic_Pagename, "old");
        TalrinoAnalyticUtils.setTrackingForState(context, "p2", "c2", extra);
        data = AppTestSupport.tracked(Event.TYPE_STATE, "p2").get(0);
        // Extra values arrive as strings: the integer 1 becomes "1".
        assertEquals("1", data.get("k"));
        assertEquals("p2", data.get(TalrinoAnalyticUtils.TAG_Traffic_Pagename));
        assertEquals("Airport", data.get(TalrinoAnalyticUtils.TAG_Location_Closestlocation));
        assertFalse(data.containsKey(TalrinoAnalyticUtils.TAG_Location_Prefflocation));
        assertEquals("loggedout", data.get(TalrinoAnalyticUtils.TAG_Account_Loggedinstatus));
    }

    @Test
    public void errorAndModalMessagesNeedAName() {
        TalrinoAnalyticUtils.setErrorAnalytic("Payment", "Declined");
        // An empty name, then a null message, then a modal with a null name exercise the cases
        // where data is dropped.
        TalrinoAnalyticUtils.setErrorAnalytic("", "Declined");
        TalrinoAnalyticUtils.setErrorAnalytic("Payment", null);
        TalrinoAnalyticUtils.setModalAnalytic("Offline", "No network");
        TalrinoAnalyticUtils.setModalAnalytic(null, "No network");
        String occurred = TalrinoAnalyticUtils.TAG_Error_Occured;
        String modal = TalrinoAnalyticUtils.TAG_Modal_Name;
        String error = TalrinoAnalyticUtils.TAG_Error;
        List<Map<String, String>> errors = AppTestSupport.tracked(Event.TYPE_ACTION, "Error Tracking");
        assertEquals(map(occurred, "1", modal, "Payment", error, "Declined"), errors.get(0));
        // An empty name drops both the name and the message, leaving only the occurred flag.
        assertEquals(map(occurred, "1"), errors.get(1));
        // A null message drops only the error key.
        assertEquals(map(occurred, "1", modal, "Payment"), errors.get(2));
        List<Map<String, String>> modals = AppTestSupport.tracked(Event.TYPE_ACTION, "Modal Tracking");
        assertEquals(map(modal, "Offline", error, "No network"), modals.get(0));
        // A modal without a name still records an event, but its data is empty.
        assertEquals(map(), modals.get(1));
    }

    @Test
    public void lifetimeValueRoundsUpToCents() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("k", "v");
        // 12.341 becomes 12.35: values round toward positive infinity at two decimals.
        TalrinoAnalyticUtils.setVisitorLifetimeValueTracking(new BigDecimal("12.341"), data);
        TalrinoAnalyticUtils.setVisitorLifetimeValueTracking(new BigDecimal("-12.349"), null);
        TalrinoAnalyticUtils.setVisitorLifetimeValueTracking(new BigDecimal("5"), null);
        List<Map<String, String>> tracked = AppTestSupport.tracked(Event.TYPE_ACTION, AEPUtils.ACTION_LIFETIME_VALUE);
        // The extra data passed in is carried into the event.
        assertEquals("v", tracked.get(0).get("k"));
        assertEquals("12.35", tracked.get(0).get(AEPUtils.KEY_LIFETIME_INCREASE));
        // Rounding toward positive infinity turns -12.349 into -12.34, not -12.35.
        assertEquals("-12.34", tracked.get(1).get(AEPUtils.KEY_LIFETIME_INCREASE));
        // Whole numbers still get two decimals: 5 becomes "5.00".
        assertEquals("5.00", tracked.get(2).get(AEPUtils.KEY_LIFETIME_INCREASE));
    }
}
