/*
 * Checks the More tab's settings screen, whose rows depend on login preferences and on a
 * site-settings JSON holding a CCPA flag and URL. A test that needs a login state writes it first.
 * openSettings then launches the app, waits for the start's own settings load, overwrites the
 * stored site settings and clicks the More tab, so the screen reads the injected JSON. setUp
 * starts the test server and clears recorded MobileCore events, so the tracking test sees only
 * this run's events.
 */
package com.talrino.mobile.olivegarden.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.MobileCore;
import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.ui.fragments.LoginFragment;
import com.talrino.mobile.olivegarden.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Format for the site settings: the flag goes in unquoted as a JSON boolean, and the URL goes
     * in quoted, so an empty URL becomes "".
     */
    private static final String SITE = "{\"enableCCPAForApps\":%s,\"ccpaDoNotSellUrl\":\"%s\"}";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        MobileCore.clearEvents();
    }

    /** Opens the More tab once the start's site-settings load is replaced by the given JSON. */
    private void openSettings(String siteSettings) throws Exception {
        activity = (MainActivity) AppTestSupport.launchApp();
        // Writing the settings before this wait would let the start's own load replace the
        // injected value.
        AppTestSupport.awaitStartSettings(activity);
        PreferenceManager.SITE_SETTINGS.setStringValue(activity, siteSettings);
        // The screen reads the settings when the tab opens, so the preference has to be written
        // before this click.
        activity.findViewById(R.id.tab_more).performClick();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void loggedOutShowsLoginRowThatOpensLogin() throws Exception {
        // Logged out with CCPA off, only the login row shows, and the version line is the
        // version_info string formatted with 1.0.
        openSettings(String.format(SITE, false, ""));
        assertEquals(View.VISIBLE, visibility(R.id.loginCreateContent));
        assertEquals(View.GONE, visibility(R.id.personalInfoContent));
        assertEquals(View.GONE, visibility(R.id.ccpaContent));
        assertEquals(activity.getString(R.string.version_info, "1.0"),
                ((TextView) activity.findViewById(R.id.build_version)).getText().toString());

        // The login row pushes LoginFragment as the tab's current fragment.
        activity.findViewById(R.id.loginCreateContent).performClick();
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof LoginFragment);
    }

    @Test
    public void loggedInShowsNameAndCcpaRowNeedsFlagAndUrl() throws Exception {
        // Login state and profile are written before launch so the screen's first render sees
        // them.
        PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(AppTestSupport.context(), true);
        PreferenceManager.USER_PROFILE.setStringValue(AppTestSupport.context(),
                "{\"userId\":\"U1\",\"userInfo\":{\"firstName\":\"Ava\",\"lastName\":\"Guest\"}}");
        openSettings(String.format(SITE, true, "https://example.test/ccpa"));
        assertEquals(View.VISIBLE, visibility(R.id.personalInfoContent));
        assertEquals(View.GONE, visibility(R.id.loginCreateContent));
        // The firstName view shows the first and last names joined by a space.
        assertEquals("Ava Guest", ((TextView) activity.findViewById(R.id.firstName)).getText().toString());
        // The CCPA row needs both a true flag and a non-empty URL; ccpaFlagWithoutUrlHidesRow
        // covers the flag without the URL.
        assertEquals(View.VISIBLE, visibility(R.id.ccpaContent));
    }

    @Test
    public void loggedOutAgainShowsLoginRowWithoutPaymentRow() throws Exception {
        PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(AppTestSupport.context(), true);
        openSettings(String.format(SITE, false, ""));
        // Logged in, the payment preferences row shows.
        assertEquals(View.VISIBLE, visibility(R.id.paymentPreferencesContent));

        // Only the preference changes here. Switching to the Menu tab and back makes the More tab
        // render again, so it reads the logged-out state.
        PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(activity, false);
        activity.findViewById(R.id.tab_menu).performClick();
        activity.findViewById(R.id.tab_more).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.loginCreateContent));
        assertEquals(View.GONE, visibility(R.id.paymentPreferencesContent));
    }

    @Test
    public void ccpaFlagWithoutUrlHidesRow() throws Exception {
        openSettings(String.format(SITE, true, ""));
        assertEquals(View.GONE, visibility(R.id.ccpaContent));
    }

    @Test
    public void faqRowLoadsFaqPage() throws Exception {
        openSettings(String.format(SITE, false, ""));
        activity.findViewById(R.id.faqContent).performClick();
        WebView webView = activity.findViewById(R.id.web_view);
        // The FAQ row loads Constants.FAQ_URL into the screen's WebView, and the shadow records
        // the last URL loaded.
        assertEquals(Constants.FAQ_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void settingsViewIsTrackedWithCommonValues() throws Exception {
        PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(AppTestSupport.context(), true);
        openSettings(String.format(SITE, false, ""));
        // More than one state event can carry this page name; the assertions use the last one
        // recorded.
        List<Map<String, String>> states = AppTestSupport.tracked(Event.TYPE_STATE, "More Options|Settings");
        Map<String, String> data = states.get(states.size() - 1);
        assertEquals("More Options|Settings", data.get("talrino.yh.traffic.pagename"));
        assertEquals("More Options : Settings", data.get("talrino.yh.traffic.channel"));
        // The logged-in status follows IS_USER_LOGGED_IN, which was set true before launch.
        assertEquals("loggedin", data.get("talrino.yh.account.loggedinstatus"));
        assertEquals("yh", data.get("talrino.yh.traffic.brandname"));
    }
}
