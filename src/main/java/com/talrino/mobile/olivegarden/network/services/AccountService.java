package com.talrino.mobile.olivegarden.network.services;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.network.retrofit.RetrofitNetworkClient;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Single instance for signing in. Both calls are queued directly, not through sendRequest: they
 * are what the re-login itself sends. A successful reply is the user's profile (with "userId")
 * and sets the session cookie.
 */
public class AccountService extends OGBaseService {
    private static AccountService mAccountService;

    private AccountService() {
    }

    public static AccountService getInstance() {
        if (mAccountService == null) {
            mAccountService = new AccountService();
        }
        return mAccountService;
    }

    /**
     * Builds the credentials into an ordered map, turns it into a body through
     * CommonUtils.getRequestBody, and builds the call with the concept code, language and saved
     * cookie from OGBaseService. The callback receives the reply as text.
     */
    public void signIn(Context context, String email, String password, RetrofitCallBack<String> callBack) {
        // LinkedHashMap keeps insertion order, so email comes before password when the map is
        // turned into a body.
        Map<String, String> credentials = new LinkedHashMap<>();
        credentials.put("email", email);
        credentials.put("password", password);
        RequestBody body = CommonUtils.getRequestBody(context, credentials);
        // A saved cookie passed here is replaced at send time by the interceptor with the value
        // saved at that moment.
        Call<String> signInCall = getServices(context).signIn(conceptCode, languageValue, body, getSavedCookie(context));
        RetrofitNetworkClient.enqueue(signInCall, callBack);
    }

    /**
     * Same flow as signIn, with socialId taking the place of the password and its own service
     * method.
     */
    public void signInWSocialId(Context context, String email, String socialId, RetrofitCallBack<String> callBack) {
        Map<String, String> credentials = new LinkedHashMap<>();
        credentials.put("email", email);
        credentials.put("socialId", socialId);
        RequestBody body = CommonUtils.getRequestBody(context, credentials);
        Call<String> signInCall = getServices(context).signInWithSocialId(conceptCode, languageValue, body, getSavedCookie(context));
        RetrofitNetworkClient.enqueue(signInCall, callBack);
    }
}
