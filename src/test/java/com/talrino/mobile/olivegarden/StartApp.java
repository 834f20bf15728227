/*
 * Robolectric test that serves as the app's launcher. It starts the stub server, opens the app,
 * waits for the menu to load, then prints the header and visible texts of the Menu and More tabs
 * to stdout. The only assertion is await's timeout.
 */
package com.talrino.mobile.olivegarden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start command (README): `mvn -B test -Dtest=StartApp`. Starts the stub server,
 * points the app at it, launches the manifest's launcher activity and prints what each tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be up and the endpoint set before launch, so startup requests reach it.
        AppTestSupport.server();
        Activity activity = AppTestSupport.launchApp();
        // the Menu tab shows once the current restaurant's menu has loaded
        android.widget.ListView subCategories = activity.findViewById(R.id.sub_category_list);
        // The sub-category list's adapter is filled only after the menu reply, so this wait comes
        // before printing.
        AppTestSupport.await(() -> subCategories.getAdapter() != null && subCategories.getAdapter().getCount() > 0);
        print(activity, "Menu");
        activity.findViewById(R.id.tab_more).performClick();
        // Runs the work posted by the tab click before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity, "More");
    }

    private static void print(Activity activity, String tab) {
        TextView title = activity.findViewById(R.id.header_title);
        System.out.println("=== " + tab + " tab: " + title.getText() + " ===");
        // Only content_frame is walked, which is why the header title is printed on its own above
        // it.
        for (String text : AppTestSupport.visibleTexts(activity.findViewById(R.id.content_frame))) {
            System.out.println("  " + text);
        }
    }
}
