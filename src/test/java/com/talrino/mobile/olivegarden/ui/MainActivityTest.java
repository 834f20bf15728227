/*
 * Checks tab navigation in the main activity: it starts on the Menu tab, each tab keeps its own
 * stack of screens across tab switches, back pops within a tab, and back on a tab's root finishes
 * the activity. setUp starts the stub server, launches the app and polls until site settings are
 * stored before any screen is checked. The header title is checked along the way, since it follows
 * whichever screen is on top of the current tab.
 */
package com.talrino.mobile.olivegarden.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.ui.fragments.MenuLandingFragment;
import com.talrino.mobile.olivegarden.ui.fragments.SettingsFragment;
import com.talrino.mobile.olivegarden.ui.fragments.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Called for its effect before launchApp; the returned server is not needed by these
        // tests.
        AppTestSupport.server();
        activity = (MainActivity) AppTestSupport.launchApp();
        // the start stores the site settings the screens read
        AppTestSupport.await(() -> PreferenceManager.SITE_SETTINGS.getStringValue(activity) != null);
    }

    @Test
    public void startsOnMenuTabAndKeepsEachTabsStack() {
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof MenuLandingFragment);
        assertTrue(activity.findViewById(R.id.tab_menu).isSelected());

        activity.findViewById(R.id.tab_more).performClick();
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof SettingsFragment);
        // The header shows the settings title on the More root and switches to the FAQ label once
        // the web view is on top.
        assertEquals(activity.getString(R.string.settings_page_title), MenuTab.title(activity));

        activity.findViewById(R.id.faqContent).performClick();
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof WebViewFragment);
        assertEquals(activity.getString(R.string.faq_label), MenuTab.title(activity));

        // the More tab's stack survives a trip to the Menu tab
        activity.findViewById(R.id.tab_menu).performClick();
        activity.findViewById(R.id.tab_more).performClick();
        // Coming back to More shows the web view, not the settings root, which proves the tab kept
        // its stack.
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof WebViewFragment);

        activity.onBackPressed();
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof SettingsFragment);
        assertEquals(activity.getString(R.string.settings_page_title), MenuTab.title(activity));
        // One back press pops only the web view; the activity keeps running.
        assertFalse(activity.isFinishing());

        // back on a tab's root leaves the app
        activity.onBackPressed();
        // Idles the main looper so any work the back press posted has run before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
