/*
 * Exercises the login screen against the stub server. setUp launches the app, waits for the start
 * settings, then clicks the More tab and its login row, so every test begins on LoginFragment. The
 * first test checks the stored login state, the encryption of the stored email and password, and
 * the return to the settings screen. The second checks that client-side validation sends nothing
 * while a wrong password reaches the server and shows its message. Sign-in calls are counted from
 * the server's request log, always as a difference between two counts.
 */
package com.talrino.mobile.olivegarden.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.SimpleCrypto;
import com.talrino.mobile.olivegarden.stubserver.StubServer;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.ui.fragments.LoginFragment;
import com.talrino.mobile.olivegarden.ui.fragments.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * Email typed in both tests; the success test also compares it with the decrypted stored
     * value.
     */
    private static final String EMAIL = "ava.guest@example.com";
    private StubServer server;
    private MainActivity activity;

    /** Opens the login screen from the More tab's login row. */
    @Before
    public void setUp() throws Exception {
        // Kept so that signIns can read the log of requests the stub server has recorded.
        server = AppTestSupport.server();
        activity = (MainActivity) AppTestSupport.launchApp();
        // Waits for the start settings before clicking, so the More tab is reached on a started
        // app.
        AppTestSupport.awaitStartSettings(activity);
        activity.findViewById(R.id.tab_more).performClick();
        activity.findViewById(R.id.loginCreateContent).performClick();
    }

    private long signIns() {
        // Matches by prefix, so any query string counts; tests compare counts taken before and
        // after an action, because launch and setUp may already have added requests.
        return server.requests().stream().filter(r -> r.startsWith("POST /api/account/signin?")).count();
    }

    private String error() {
        TextView error = activity.findViewById(R.id.login_error);
        // Gives null while the error view is not VISIBLE, so stale text in a hidden view is not
        // read as an error; await polls on this null.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void goodCredentialsLogInStoreEncryptedCredentialsAndGoBack() throws Exception {
        // Stored before login so the result can be checked afterwards: the 45 in these settings
        // must end up in SESSION_TIME_OUT.
        PreferenceManager.SITE_SETTINGS.setStringValue(activity, "{\"sessionTimeOut\":45}");
        AppTestSupport.logIn(activity, EMAIL, "Sunrise#2031");
        AppTestSupport.await(() -> activity.getTabFragmentManager().getCurrentFragment() instanceof SettingsFragment);

        assertTrue(PreferenceManager.IS_USER_LOGGED_IN.getBooleanValue(activity));
        assertEquals("U1001", PreferenceManager.PREF_USERID.getStringValue(activity));
        assertEquals(45, PreferenceManager.SESSION_TIME_OUT.getIntegerValue(activity));
        assertTrue(PreferenceManager.SAVED_APP_COOKIE.getStringValue(activity).startsWith("STUBSESSION="));
        String storedEmail = PreferenceManager.USER_EMAIL.getStringValue(activity);
        String storedPassword = PreferenceManager.EP.getStringValue(activity);
        // The stored email differs from the typed one, yet decrypting it with the same key string
        // returns the original, so it is kept encrypted and not in clear; the password is checked
        // the same way.
        assertNotEquals(EMAIL, storedEmail);
        SimpleCrypto crypto = SimpleCrypto.getInstance();
        assertEquals(EMAIL, crypto.decrypt(activity, "CRYPTO_PASSWORD_PLACEHOLDER", storedEmail));
        assertEquals("Sunrise#2031", crypto.decrypt(activity, "CRYPTO_PASSWORD_PLACEHOLDER", storedPassword));

        // After login the settings screen hides the login row, shows the personal info block and
        // fills in the user's first name.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.personalInfoContent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loginCreateContent).getVisibility());
        assertEquals("Ava Guest", ((TextView) activity.findViewById(R.id.firstName)).getText().toString());
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordShowsServerError() {
        long signIns = signIns();
        // An empty password is rejected on the client: the error is there at once without any
        // await, and the sign-in count is unchanged.
        AppTestSupport.logIn(activity, EMAIL, "");
        assertEquals(activity.getString(R.string.login_error_empty_fields), error());
        assertEquals(signIns, signIns());

        // A password one digit off does reach the server, adding exactly one sign-in; the reply's
        // message is shown and the user stays logged out on the login screen.
        AppTestSupport.logIn(activity, EMAIL, "Sunrise#2030");
        AppTestSupport.await(() -> error() != null);
        assertEquals("The email or password you entered is incorrect.", error());
        assertEquals(signIns + 1, signIns());
        assertFalse(PreferenceManager.IS_USER_LOGGED_IN.getBooleanValue(activity));
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof LoginFragment);
    }
}
