/*
 * Helpers shared by the Menu tab tests. They set device state, a last known location and login
 * preferences, before launch; open() then starts the app and waits for the landing list. Rows of a
 * list or grid are found and tapped by the text they show, always inside the screen on top of the
 * current tab, and both steps idle the main looper first so pending layout and callbacks have run.
 * The image helpers pump Picasso's loads and read back which drawable resource an ImageView ended
 * up showing.
 */
package com.talrino.mobile.olivegarden.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the Menu tab tests: start the app on the Menu tab, log in, find and tap rows. */
final class MenuTab {
    /**
     * Profile JSON for user U1002 with two favourites, fav-1 for menu-202 and fav-2 for menu-301;
     * tests compare the stored profile with it or check which fav ids remain.
     */
    static final String BEN_PROFILE = "{\"userId\":\"U1002\",\"userInfo\":{\"firstName\":\"Ben\",\"lastName\":\"Diner\","
            + "\"email\":\"ben.diner@example.com\"},\"favoriteMenus\":["
            + "{\"id\":\"fav-1\",\"giftListId\":\"gl-1002\",\"menuId\":\"menu-202\",\"displayName\":\"Baked Ziti\"},"
            + "{\"id\":\"fav-2\",\"giftListId\":\"gl-1002\",\"menuId\":\"menu-301\",\"displayName\":\"Grilled Salmon\"}]}";

    private MenuTab() {
    }

    /** Gives the device a last known position. */
    static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) AppTestSupport.context().getSystemService(Context.LOCATION_SERVICE);
        // Set through the LocationManager shadow, so getLastKnownLocation for the GPS provider
        // returns this location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The seed user U1002 with the two favourites of users.json, logged in with a fresh session. */
    static void logInAsBen() {
        Context context = AppTestSupport.context();
        PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(context, true);
        PreferenceManager.PREF_USERID.setStringValue(context, "U1002");
        PreferenceManager.USER_PROFILE.setStringValue(context, BEN_PROFILE);
        PreferenceManager.LOGIN_SESSION_TIME.setLongValue(context, System.currentTimeMillis());
        PreferenceManager.SESSION_TIME_OUT.setIntegerValue(context, 30);
    }

    /** Launches the app and waits for the site settings and the sub-categories of the menu. */
    static MainActivity open() throws Exception {
        AppTestSupport.server();
        MainActivity activity = (MainActivity) AppTestSupport.launchApp();
        AppTestSupport.awaitStartSettings(activity);
        // Waits until the Pasta row is in the landing list, meaning the sub-categories have
        // arrived; the Menu tab tests all rely on that row.
        AppTestSupport.await(() -> row(activity, R.id.sub_category_list, "Pasta") != null);
        return activity;
    }

    /** The row of the list or grid that shows the text, or null. */
    static View row(MainActivity activity, int listId, String text) {
        AbsListView list = find(activity, listId);
        // Idles first so rows added by pending main-thread work are searched too.
        shadowOf(Looper.getMainLooper()).idle();
        // Only attached children are searched, so a row scrolled out of view is not found; a null
        // list, when the top screen has no such id, also gives null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            List<String> texts = AppTestSupport.visibleTexts(list.getChildAt(i));
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row that shows the text. */
    static void tap(MainActivity activity, int listId, String text) {
        View row = row(activity, listId, text);
        assertNotNull("no row " + text, row);
        AbsListView list = find(activity, listId);
        // The position comes from the list's own mapping of the child view, because child index
        // and adapter position differ once the list has scrolled.
        int position = list.getPositionForView(row);
        // performItemClick calls the list's item click listener as a tap would; the idle then runs
        // what the click posted, such as a screen change.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the screen on top of the current tab (hidden screens keep their views). */
    static <T extends View> T find(MainActivity activity, int id) {
        // Searches only the current fragment's view, because activity.findViewById could return a
        // view of a hidden screen with the same id.
        View top = activity.getTabFragmentManager().getCurrentFragment().getView();
        return top == null ? null : top.findViewById(id);
    }

    /**
     * Lets Picasso's loads (on its own threads, delivered on the main looper) finish: a second at
     * least, and up to ten until the condition holds.
     */
    static void loadImages(BooleanSupplier done) {
        // Each step advances the looper 50 ms and sleeps 25 ms of real time for Picasso's threads;
        // 40 steps are the minimum and 400 the maximum, that is 1 and 10 seconds of real time,
        // while the looper clock moves 2 and 20 seconds.
        for (int i = 0; i < 400 && (i < 40 || !done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping, so an interrupt only cuts one
                // sleep short.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The app's drawable as Picasso loads it. */
    static String imageUri(String drawable) {
        return "android.resource://" + AppTestSupport.context().getPackageName() + "/drawable/" + drawable;
    }

    /** The drawable resource the image view shows: -1 for a loaded image, 0 for none. */
    static int shownResource(ImageView image) {
        // The resource id is read from the drawable's shadow, which records the resource it was
        // created from.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static String title(MainActivity activity) {
        // The header belongs to the activity, not the fragment, and shows the title of the screen
        // on top of the current tab.
        return ((TextView) activity.findViewById(R.id.header_title)).getText().toString();
    }
}
