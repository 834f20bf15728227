/*
 * Base class that service callers extend. Subclasses still implement Retrofit's onResponse and
 * onFailure, and gain two extras: a path that turns an error code into a normal onFailure, and
 * cookie capture from a response. saveCookie is static and keeps no state; it writes only
 * SAVED_APP_COOKIE, which CommonUtils.resetDataAfterLogout clears again on logout.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.common.callback;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of every app service call: Retrofit's Callback plus an error-code failure and the
 * saving of the session cookie a (re)login answers with.
 */
public abstract class RetrofitCallBack<T> implements Callback<T> {

    /**
     * A failure that happened before any request was sent (e.g. "credentialCorrupted"). It is
     * handed to onFailure(Call, Throwable) with a null call and the code as the message.
     */
    public void onFailure(String errorCode) {
        // Subclasses that can receive this path must handle a null Call in onFailure.
        // t.getMessage() returns the error code.
        onFailure(null, new IOException(errorCode));
    }

    /**
     * Stores the response's session cookie (every Set-Cookie name=value, joined with "; ") under
     * SAVED_APP_COOKIE. A response without Set-Cookie leaves the saved cookie as it is.
     */
    public void saveLogInCookie(Context context, Response<?> response) {
        saveCookie(context, response);
    }

    /**
     * The same cookie saving for callers outside a callback (OGBaseTabFragment.saveCookie).
     */
    public static void saveCookie(Context context, Response<?> response) {
        // Without a context or a response there is nothing to read or store, so the method returns
        // without touching the saved cookie.
        if (context == null || response == null) {
            return;
        }
        List<String> pairs = new ArrayList<>();
        // values returns every Set-Cookie line, so a response that sets several cookies has all of
        // them combined into one stored string.
        for (String header : response.headers().values("Set-Cookie")) {
            // Keeps only the part before the first ';', dropping attributes such as Path or
            // Expires. For example, "sid=abc; Path=/; HttpOnly" becomes "sid=abc".
            String pair = header.split(";", 2)[0].trim();
            // indexOf > 0 requires a non-empty name before '='. A header such as "=x", or one with
            // no '=', is skipped.
            if (pair.indexOf('=') > 0) {
                pairs.add(pair);
            }
        }
        // Writing only when at least one pair was found keeps an earlier session cookie when the
        // response sets none.
        if (!pairs.isEmpty()) {
            PreferenceManager.SAVED_APP_COOKIE.setStringValue(context, String.join("; ", pairs));
        }
    }
}
