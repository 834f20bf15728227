/*
 * Robolectric test helpers: start one stub server per process and point the app at it, launch the
 * launcher activity, run the main looper until a condition holds, and read back recorded requests,
 * tracked analytics events and on-screen texts. await is where tests synchronise, because replies
 * are delivered on the main looper. The server reference is static, so every test in the process
 * shares it.
 */
package com.talrino.mobile.olivegarden;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.MobileCore;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.network.retrofit.RetrofitNetworkClient;
import com.talrino.mobile.olivegarden.stubserver.StubServer;
import com.talrino.mobile.olivegarden.utils.Constants;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared test plumbing: the stub server, waiting for replies, launching the app. */
public final class AppTestSupport {
    /**
     * Static, so all tests in the process reuse one server; nothing here stops it.
     */
    private static StubServer server;

    private AppTestSupport() {
    }

    /** The stub server (started once) with the app pointed at it. */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        // Set on every call, not only the first, so each test points the app at the server again.
        Constants.setEndpoint(server.getUrl());
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies arrive on it), at most 10 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10,000 ms after the call.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs posted tasks such as reply callbacks; the 10 ms sleep gives background
            // network threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs whatever was posted after the last check; then the assertion fails the
        // test on timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /**
     * Waits until a first start has chosen its restaurant and stored the site settings, with no call
     * left in flight: the settings are loaded again for the chosen restaurant, and that reply must
     * not replace a test's own settings afterwards.
     */
    public static void awaitStartSettings(Activity activity) {
        await(() -> PreferenceManager.SITE_SETTINGS.getStringValue(activity) != null
                && PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(activity) != null && callsInFlight() == 0);
    }

    private static int callsInFlight() {
        try {
            // Reads the private static okHttpClient field by reflection; if the field is renamed,
            // this fails with IllegalStateException.
            Field field = RetrofitNetworkClient.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            Dispatcher dispatcher = client == null ? null : client.dispatcher();
            // Counts running plus queued calls; when there is no client yet, the count is 0,
            // meaning idle.
            return dispatcher == null ? 0 : dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity the manifest names as launcher, as Android does. */
    @SuppressWarnings("unchecked")
    public static Activity launchApp() throws Exception {
        Context context = context();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        // The explicit class name makes the intent point at exactly the resolved launcher.
        intent.setClassName(context, launcher.activityInfo.name);
        // Unchecked cast: the launcher class is assumed to be an Activity.
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup() moves the activity through create, start, post-create, resume and visible, so
        // the returned activity is on screen.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** How many requests so far were exactly this one ("METHOD /path?query"). */
    public static long requestCount(String request) throws Exception {
        // Exact string match: a different method or query order counts as another request.
        return server().requests().stream().filter(request::equals).count();
    }

    /** Data of the tracked events of the type and name, oldest first. */
    public static List<Map<String, String>> tracked(String type, String name) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Event event : MobileCore.getEvents()) {
            // Both type and name must match exactly; other events are skipped.
            if (event.getType().equals(type) && event.getName().equals(name)) {
                found.add(event.getEventData());
            }
        }
        return found;
    }

    /** Fills in the open login screen and taps its button. */
    public static void logIn(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // performClick runs the listener at once, but any server reply still needs await.
        activity.findViewById(R.id.login_button).performClick();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, including visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; EditText and Button are TextViews, so their texts are collected
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child index order, which gives layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
