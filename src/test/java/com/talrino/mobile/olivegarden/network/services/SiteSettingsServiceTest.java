/*
 * Checks SiteSettingsService against the stub server. Launching the app with a current restaurant
 * saved must store that restaurant's site settings as a JSON preference. The nutrition disclaimer
 * comes back as a content entry. The app critical status is parsed into
 * AppCriticalStatusResponseModel from a JSON file that the stub serves. The last test changes the
 * stub's status object in place and sets the flag back in finally, so other tests still see
 * critical false.
 */
package com.talrino.mobile.olivegarden.network.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.AppCriticalStatusResponseModel;
import com.talrino.mobile.olivegarden.stubserver.SiteApi;
import com.talrino.mobile.olivegarden.stubserver.StubServer;
import com.talrino.mobile.olivegarden.utils.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SiteSettingsServiceTest {
    private final Context context = AppTestSupport.context();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    @Test
    public void startStoresSettingsOfTheCurrentRestaurant() throws Exception {
        // Set before launch so the start-up fetch uses restaurant 5678.
        PreferenceManager.CURRENT_RESTAURANT_ID.setStringValue(context, "5678");
        AppTestSupport.launchApp();
        // The settings arrive asynchronously after launch, so the test waits until the preference
        // is written.
        AppTestSupport.await(() -> PreferenceManager.SITE_SETTINGS.getStringValue(context) != null);
        JSONObject stored = new JSONObject(PreferenceManager.SITE_SETTINGS.getStringValue(context));
        assertEquals(30, stored.getInt("sessionTimeOut"));
        assertFalse(stored.getBoolean("enableGeoFence"));
    }

    @Test
    public void nutritionDisclaimerComesFromContent() throws Exception {
        Reply<String> reply = new Reply<>();
        SiteSettingsService.getInstance().getNutritionDisclaimer(context, reply);
        JSONObject disclaimer = reply.json();
        assertEquals("nutritionDisclaimer", disclaimer.getString("key"));
        assertEquals("Nutrition Information", disclaimer.getString("title"));
    }

    @Test
    public void appCriticalStatusIsTypedAndServedLocally() throws Exception {
        // Changing the object the stub returns changes what the next status request serves, as the
        // critical true in the parsed model shows.
        JsonObject status = server.area(SiteApi.class).appCriticalStatus();
        status.addProperty("critical", true);
        try {
            Reply<AppCriticalStatusResponseModel> reply = new Reply<>();
            SiteSettingsService.getInstance().getAppCriticalStatus(context, Constants.APP_CRITICAL_STATUS_URL_PROD, reply);
            AppCriticalStatusResponseModel model = reply.get().body();
            assertTrue(model.isCritical());
            assertEquals("1.0.0", model.getMinimumVersion());
            List<String> requests = server.requests();
            // Even with the production URL constant, the last logged request is the stub's app
            // update JSON path.
            assertEquals("GET /en_us/json/appUpdateNotificationYH.json", requests.get(requests.size() - 1));
        } finally {
            status.addProperty("critical", false);
        }
    }
}
