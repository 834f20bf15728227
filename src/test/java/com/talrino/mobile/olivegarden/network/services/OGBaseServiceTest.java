/*
 * Checks the session rule of OGBaseService.sendRequest against the stub server: when a stored
 * login's session time has run out, a login-only request first signs in again with the stored
 * credentials, and other requests go out unchanged. setUp adds, once per run, a test page route
 * that answers with the user behind the request's session cookie. heldCall builds a Retrofit call
 * to that route that carries the saved cookie. expiredLogin writes the preferences that make a
 * login look expired. Each test then calls sendRequest and compares sign-in and page request
 * counts, stored preferences and the screen.
 */
package com.talrino.mobile.olivegarden.network.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.dialog.TalrinoDialog;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.CustomCryptoManager.SERVICE_CODE;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.SimpleCrypto;
import com.talrino.mobile.olivegarden.network.retrofit.RetrofitNetworkClient;
import com.talrino.mobile.olivegarden.stubserver.AccountApi;
import com.talrino.mobile.olivegarden.stubserver.StubServer;
import com.talrino.mobile.olivegarden.utils.InvalidRequestException;

import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.ui.fragments.LoginFragment;
import com.talrino.mobile.olivegarden.ui.fragments.OGBaseTabFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * The session rule of OGBaseService.sendRequest, through OrderService (login-only codes) and
 * ReservationService. The held call is a page of a test route that answers the user of the
 * session its cookie names, or an error when the session is unknown.
 */
@RunWith(RobolectricTestRunner.class)
public class OGBaseServiceTest {
    /**
     * Key passed to SimpleCrypto when expiredLogin encrypts the stored email and password.
     */
    private static final String KEY = "CRYPTO_PASSWORD_PLACEHOLDER";
    /**
     * Sign-in request line in the form the stub server logs it; counting it before and after a
     * call gives the number of automatic sign-ins.
     */
    private static final String SIGN_IN = "POST /api/account/signin?conceptCode=YH&locale=en_US";
    /**
     * Request line of the held page, which the route added in setUp answers.
     */
    private static final String HELD = "GET /test/pages/held?conceptCode=YH&locale=en_US";
    /**
     * Static so the flag survives across test instances; the route is registered on the first
     * setUp only and not added again by later tests.
     */
    private static boolean routed;
    private final Application context = (Application) AppTestSupport.context();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        if (!routed) {
            routed = true;
            // Any page under /test/pages/ answers with the user of the session its cookie names,
            // so a request sent with a stale cookie fails instead of passing silently.
            server.route("GET", "/test/pages/{page}", req -> {
                String user = server.area(AccountApi.class).sessionUser(req);
                if (user == null) {
                    return StubServer.Reply.error("Not logged in");
                }
                JsonObject body = new JsonObject();
                body.addProperty("userId", user);
                return StubServer.Reply.json(body);
            });
        }
    }

    /**
     * The cookie is read each time the call is built, and a missing cookie becomes an empty string
     * rather than null.
     */
    private Call<String> heldCall() {
        String cookie = PreferenceManager.SAVED_APP_COOKIE.getStringValue(context);
        return RetrofitNetworkClient.getServicesCustom(context, false, "https://held.example/test/")
                .getSpecialNews("held", "YH", "en_US", cookie == null ? "" : cookie);
    }

    /** A user logged in with these stored credentials whose session is 31 minutes old. */
    private void expiredLogin(String email, String password) {
        // A timeout of 30 against a login time 31 × 60 × 1000 = 1,860,000 ms earlier puts the
        // session one minute past its limit.
        PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(context, true);
        // The stored credentials are encrypted under KEY; corruptedCredentialsFailWithoutSending
        // overwrites the email with plain text so it cannot be read back.
        PreferenceManager.USER_EMAIL.setStringValue(context, SimpleCrypto.getInstance().encrypt(context, KEY, email));
        PreferenceManager.EP.setStringValue(context, SimpleCrypto.getInstance().encrypt(context, KEY, password));
        PreferenceManager.SESSION_TIME_OUT.setIntegerValue(context, 30);
        PreferenceManager.LOGIN_SESSION_TIME.setLongValue(context, new Date().getTime() - 31 * 60 * 1000);
    }

    @Test
    public void nullCallIsRejected() {
        // A null call is rejected by sendRequest itself with InvalidRequestException, thrown
        // before any callback runs.
        assertThrows(InvalidRequestException.class,
                () -> OrderService.getInstance().sendRequest(context, SERVICE_CODE.SERVICE_SUBMIT_ORDER, null, new Reply<String>()));
    }

    @Test
    public void expiredSessionSignsInAgainOnlyForLoginOnlyCodes() throws Exception {
        // Signs in for real first so the server holds a session and a cookie is saved, then
        // expires the login both locally and on the server, so the old cookie no longer names a
        // user.
        Reply<String> login = new Reply<>();
        AccountService.getInstance().signIn(context, "ava.guest@example.com", "Sunrise#2031", login);
        login.saveLogInCookie(context, login.get());
        String oldCookie = PreferenceManager.SAVED_APP_COOKIE.getStringValue(context);
        expiredLogin("ava.guest@example.com", "Sunrise#2031");
        server.area(AccountApi.class).expireSessions();
        // A baseline and not an absolute number, because the request log is shared with the other
        // tests.
        long signIns = AppTestSupport.requestCount(SIGN_IN);

        // ReservationService is not limited to login-only codes, so its search goes out without a
        // new sign-in and the count stays the same.
        Reply<String> reservations = new Reply<>();
        ReservationService.getInstance().searchReservation(context, "ava.guest@example.com", reservations);
        reservations.json();
        assertEquals(signIns, AppTestSupport.requestCount(SIGN_IN));

        Reply<String> held = new Reply<>();
        // SERVICE_GET_ORDER_DETAILS is login-only, so exactly one sign-in runs before the held
        // call, which then finds user U1001.
        OrderService.getInstance().sendRequest(context, SERVICE_CODE.SERVICE_GET_ORDER_DETAILS, heldCall(), held);
        assertEquals("U1001", held.json().getString("userId"));
        assertEquals(signIns + 1, AppTestSupport.requestCount(SIGN_IN));
        List<String> requests = server.requests();
        // The last two logged requests must be the sign-in followed by the held page, which shows
        // that the sign-in came first.
        assertEquals(Arrays.asList(SIGN_IN, HELD), requests.subList(requests.size() - 2, requests.size()));
        assertNotEquals(oldCookie, PreferenceManager.SAVED_APP_COOKIE.getStringValue(context));
        // One successful automatic sign-in must leave the limit unreached.
        assertFalse(OGBaseService.isLimitReached(context));
    }

    @Test
    public void failingReloginTwiceLogsOutAndBroadcastsRelogin() throws Exception {
        MainActivity activity = (MainActivity) AppTestSupport.launchApp();
        // Waits until the menu list has rows, so a tab fragment is current before its progress
        // dialog is shown.
        AppTestSupport.await(() -> ((ListView) activity.findViewById(R.id.sub_category_list)).getCount() > 0);
        // the screen in front waits for the call with its progress dialog
        ((OGBaseTabFragment) activity.getTabFragmentManager().getCurrentFragment()).showLoadingProgressDialog(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The wrong password makes every automatic sign-in fail.
        expiredLogin("ava.guest@example.com", "wrong-password");
        long signIns = AppTestSupport.requestCount(SIGN_IN);
        long held = AppTestSupport.requestCount(HELD);

        OrderService.getInstance().sendRequest(context, SERVICE_CODE.SERVICE_SUBMIT_ORDER, heldCall(), new Reply<String>());
        // The sign-ins run asynchronously, so the test waits for the dialog instead of checking
        // right away.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof TalrinoDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Two failed sign-ins and no held request: after the second failure the user is logged out
        // and the stored password is cleared.
        assertEquals(signIns + 2, AppTestSupport.requestCount(SIGN_IN));
        assertEquals(held, AppTestSupport.requestCount(HELD));
        assertFalse(PreferenceManager.IS_USER_LOGGED_IN.getBooleanValue(context));
        assertNull(PreferenceManager.EP.getStringValue(context));
        // Nothing is broadcast yet; the relogin broadcast waits for the dialog's positive button.
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());

        dialog.findViewById(R.id.talrino_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        Intent broadcast = shadowOf(context).getBroadcastIntents().get(0);
        assertEquals("relogin", broadcast.getAction());
        // the app takes the user to the login screen
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getTabFragmentManager().getCurrentFragment() instanceof LoginFragment);
        // Switching to the login screen also dismisses the progress dialog that was shown before
        // the call.
        assertFalse(progress.isShowing());
    }

    @Test
    public void secureUrlSettingReadsBackUnderBothNames() {
        // The value set through one Constants class reads back through both. The finally block
        // sets it to false again so later tests do not see it.
        com.talrino.mobile.olivegarden.utils.Constants.setSecureUrl(true);
        try {
            assertTrue(com.talrino.mobile.olivegarden.utils.Constants.isSecureUrl());
            assertTrue(com.talrino.mobile.olivegarden.common.ocfframework.common.utils.Constants.isSecureUrl());
        } finally {
            com.talrino.mobile.olivegarden.utils.Constants.setSecureUrl(false);
        }
    }

    @Test
    public void corruptedCredentialsFailWithoutSending() throws Exception {
        expiredLogin("ava.guest@example.com", "Sunrise#2031");
        // The login is expired and the password is valid, but the email is not encrypted text, so
        // reading the credentials fails.
        PreferenceManager.USER_EMAIL.setStringValue(context, "not-encrypted");
        int requests = server.requests().size();
        Reply<String> reply = new Reply<>();

        OrderService.getInstance().sendRequest(context, SERVICE_CODE.SERVICE_SUBMIT_ORDER, heldCall(), reply);
        // The failure reaches the callback's onFailure with the message credentialCorrupted, and
        // the user is logged out.
        assertEquals("credentialCorrupted", reply.failure.getMessage());
        assertFalse(PreferenceManager.IS_USER_LOGGED_IN.getBooleanValue(context));
        // Gives queued work a chance to run before counting, so a request sent late would still be
        // caught.
        AppTestSupport.await(() -> true);
        assertEquals(requests, server.requests().size());
    }
}
