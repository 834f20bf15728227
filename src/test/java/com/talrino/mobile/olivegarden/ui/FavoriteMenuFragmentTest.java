/*
 * Drives the favourites screen of the Menu tab against the stub server through the MenuTab
 * helpers. Each test logs the seeded user in through preferences, opens the app and taps the
 * favourites row, since that row only appears for a logged-in user. The first test checks the
 * grid, the hand-off to details and the unfavourite round trip that replaces the stored profile.
 * The second points the user id at an id the server does not know, so the delete fails and both
 * the stored profile and the grid must stay as they were.
 */
package com.talrino.mobile.olivegarden.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.ui.fragments.FavoriteMenuFragment;
import com.talrino.mobile.olivegarden.ui.fragments.MenuItemDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoriteMenuFragmentTest {

    @Test
    public void favoritesGridRemovesUnfavoritedRowAfterServerReply() throws Exception {
        // Written before open() so that the landing list is built for a logged-in user and offers
        // the favourites row that the next tap needs.
        MenuTab.logInAsBen();
        MainActivity activity = MenuTab.open();
        MenuTab.tap(activity, R.id.sub_category_list, activity.getString(R.string.my_favorites));
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof FavoriteMenuFragment);
        assertEquals(activity.getString(R.string.my_favorites), MenuTab.title(activity));
        GridView grid = MenuTab.find(activity, R.id.gridViewMenu);
        // The result is discarded; the call is made because row() idles the main looper, so the
        // grid's cells exist before visibleTexts reads them.
        MenuTab.row(activity, R.id.gridViewMenu, "Baked Ziti");
        // favourite mode: names with the favourite mark, no prices
        assertEquals(Arrays.asList("Baked Ziti", "Grilled Salmon"), AppTestSupport.visibleTexts(grid));
        View salmon = MenuTab.row(activity, R.id.gridViewMenu, "Grilled Salmon");
        assertEquals(View.VISIBLE, salmon.findViewById(R.id.fav_logo).getVisibility());

        MenuTab.tap(activity, R.id.gridViewMenu, "Grilled Salmon");
        MenuItemDetailsFragment details = (MenuItemDetailsFragment) activity.getTabFragmentManager().getCurrentFragment();
        // The tapped salmon cell passes the details screen menu-301, the menuId of the fav-2 entry
        // in BEN_PROFILE.
        assertEquals("menu-301", details.getArguments().getString("keys.KEY_MENU_ID"));
        // Back pops the details screen, so the favourites grid is the top screen again and row()
        // searches its view.
        activity.onBackPressed();

        MenuTab.row(activity, R.id.gridViewMenu, "Baked Ziti").findViewById(R.id.fav_logo).performClick();
        // The row goes away only after an asynchronous reply, so the test polls until the count
        // drops from 2 to 1 instead of asserting right after the click.
        AppTestSupport.await(() -> grid.getCount() == 1);
        assertEquals(Arrays.asList("Grilled Salmon"), AppTestSupport.visibleTexts(MenuTab.find(activity, R.id.gridViewMenu)));
        String profile = PreferenceManager.USER_PROFILE.getStringValue(activity);
        // The stored profile still belongs to U1002 but no longer holds fav-1, the Baked Ziti
        // entry, so it was replaced by the profile in the reply.
        assertTrue(profile.contains("\"userId\":\"U1002\""));
        assertFalse(profile.contains("fav-1"));
    }

    @Test
    public void errorReplyKeepsProfileAndRow() throws Exception {
        MenuTab.logInAsBen();
        // Overwrites only the user id that logInAsBen wrote and leaves BEN_PROFILE stored, so the
        // delete goes out for a user id that is not the seeded one.
        PreferenceManager.PREF_USERID.setStringValue(AppTestSupport.context(), "U-unknown");
        MainActivity activity = MenuTab.open();
        MenuTab.tap(activity, R.id.sub_category_list, activity.getString(R.string.my_favorites));
        MenuTab.row(activity, R.id.gridViewMenu, "Baked Ziti").findViewById(R.id.fav_logo).performClick();
        String serviceOff = activity.getString(R.string.service_off_title);
        // String.valueOf turns a missing title into the text "null", so the comparison keeps
        // polling instead of throwing.
        AppTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && serviceOff.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // After the failed reply the profile equals what logInAsBen stored, and the grid still
        // holds both favourites.
        assertEquals(MenuTab.BEN_PROFILE, PreferenceManager.USER_PROFILE.getStringValue(activity));
        assertEquals(2, ((GridView) MenuTab.find(activity, R.id.gridViewMenu)).getCount());
    }
}
