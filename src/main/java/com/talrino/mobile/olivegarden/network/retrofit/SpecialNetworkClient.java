/*
 * Delegates to RetrofitNetworkClient.getServices, so it shares that class's proxy cache,
 * main-thread callbacks and endpoint interceptor, and keeps no state of its own.
 */
package com.talrino.mobile.olivegarden.network.retrofit;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.ui.interfaces.RetrofitServices;

/**
 * Client behind OGBaseService.getServicesForSpecial. It serves the same API base through the same
 * OkHttpClient (and endpoint setting) as RetrofitNetworkClient.
 */
public final class SpecialNetworkClient {

    private SpecialNetworkClient() {
    }

    public static RetrofitServices getServices(Context context, boolean secure) {
        return RetrofitNetworkClient.getServices(context, secure);
    }
}
