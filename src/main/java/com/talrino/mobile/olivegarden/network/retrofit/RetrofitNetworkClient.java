/*
 * Callers get a RetrofitServices proxy from getServices or getServicesCustom, build a Call on it,
 * and pass the Call to enqueue. getServicesFor caches one proxy per normalized base URL. The cache
 * and the lazily built OkHttpClient are static state guarded by the class lock. That single client
 * is shared by every Retrofit, so EndpointInterceptor sees every request.
 */
package com.talrino.mobile.olivegarden.network.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talrino.mobile.olivegarden.OliveGardenApplication;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.ui.interfaces.RetrofitServices;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.utils.Constants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the app's web API and queues calls. All services share one
 * OkHttpClient whose interceptor, while utils.Constants.getEndpoint() is set, sends every request
 * to that endpoint (its scheme, host and port; the request's path and query kept), whatever host
 * the code names: the API base, custom endpoints, the app-status file, the distance matrix and the
 * 86'd SKUs. A request that carries a Cookie header is sent with the session cookie saved at send
 * time, so a call built before a re-login goes out with the new session. Replies are delivered on
 * the main thread, as on a device. The secure flag is accepted from the callers but selects
 * nothing here (no certificate pinning in this build).
 */
public final class RetrofitNetworkClient {
    /**
     * Keyed by the base URL with a trailing slash, so a base given with or without the slash maps
     * to one entry.
     */
    private static final Map<String, RetrofitServices> SERVICES = new HashMap<>();
    /**
     * The endpoint value seen at the previous lookup; a change from it clears SERVICES.
     */
    private static String servicesEndpoint;
    private static OkHttpClient okHttpClient;

    private RetrofitNetworkClient() {
    }

    /** Services on utils.Constants.getApiBaseUrl(). */
    public static RetrofitServices getServices(Context context, boolean secure) {
        return getServicesFor(Constants.getApiBaseUrl());
    }

    /** Services whose relative paths resolve against urlEndPoint instead of the API base. */
    public static RetrofitServices getServicesCustom(Context context, boolean secure, String urlEndPoint) {
        return getServicesFor(urlEndPoint);
    }

    public static <T> void enqueue(Call<T> call, RetrofitCallBack<T> callBack) {
        // Retrofit runs the request on OkHttp's threads and posts the callback through the
        // main-thread executor set in getServicesFor.
        call.enqueue(callBack);
    }

    /**
     * One Retrofit per base URL, all dropped when the endpoint setting changes.
     */
    private static synchronized RetrofitServices getServicesFor(String baseUrl) {
        // Read on every lookup, so a new setting takes effect at the next getServices call. Calls
        // built before the change still reach the new endpoint, because the interceptor reads the
        // setting for each request.
        String endpoint = Constants.getEndpoint();
        if (!Objects.equals(endpoint, servicesEndpoint)) {
            SERVICES.clear();
            servicesEndpoint = endpoint;
        }
        // Retrofit rejects a base URL whose path does not end in '/', and normalizing here also
        // keeps one cache entry per base.
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        RetrofitServices services = SERVICES.get(url);
        if (services == null) {
            // Handler.post on the main Looper, used as an Executor, so callbacks run on the UI
            // thread and may touch views.
            Executor mainThread = new Handler(Looper.getMainLooper())::post;
            // The scalars converter is registered first, so methods returning Call<String> receive
            // the raw body text, and Gson handles typed replies such as DistanceMatrix and
            // MenuDetails.
            services = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getOkHttpClient())
                    .callbackExecutor(mainThread)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RetrofitServices.class);
            SERVICES.put(url, services);
        }
        return services;
    }

    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // Built once and reused. The timeout constants are interpreted as seconds.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(Constants.CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(Constants.SOCKET_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(Constants.SOCKET_TIME_OUT, TimeUnit.SECONDS)
                    .addInterceptor(new EndpointInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Re-targets requests at the endpoint setting, read per request, and refreshes their cookie.
     * An endpoint that is set but not a valid http(s) URL fails the request rather than letting
     * it reach the named host.
     */
    static final class EndpointInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = withSavedCookie(chain.request());
            String endpoint = Constants.getEndpoint();
            // A null or empty setting leaves the request's URL untouched.
            if (endpoint != null && !endpoint.isEmpty()) {
                HttpUrl target = HttpUrl.parse(endpoint);
                // HttpUrl.parse returns null for anything that is not an http or https URL, so a
                // bad setting fails the call with an IOException.
                if (target == null) {
                    throw new IOException("Invalid endpoint setting: " + endpoint);
                }
                HttpUrl url = request.url();
                // Only the scheme, host and port are swapped, and any path in the endpoint is
                // ignored. For example, an endpoint of http, host h, port 8080 turns an https
                // request to any host on port 443 into http to h:8080, keeping its path and query.
                if (!url.scheme().equals(target.scheme()) || !url.host().equals(target.host()) || url.port() != target.port()) {
                    HttpUrl moved = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    request = request.newBuilder().url(moved).build();
                }
            }
            return chain.proceed(request);
        }

        /** The request with its Cookie header set to the saved cookie, when both are there. */
        private static Request withSavedCookie(Request request) {
            // A null application instance or a missing saved value leaves the request as built.
            Context app = OliveGardenApplication.getInstance();
            String saved = app != null ? PreferenceManager.SAVED_APP_COOKIE.getStringValue(app) : null;
            // The saved value only replaces an existing Cookie header; a request without one gets
            // no cookie added.
            if (request.header("Cookie") == null || saved == null || saved.isEmpty()) {
                return request;
            }
            return request.newBuilder().header("Cookie", saved.replace("ó", "o")).build();
        }
    }
}
