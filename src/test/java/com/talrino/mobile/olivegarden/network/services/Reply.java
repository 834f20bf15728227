/*
 * Records whatever a service call returns to its callback. get() waits through
 * AppTestSupport.await until a response or a failure is set and turns a failure into an
 * AssertionError. json() parses a String body.
 */
package com.talrino.mobile.olivegarden.network.services;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/** A callback that keeps what a service call answered; get() waits for it on the main looper. */
final class Reply<T> extends RetrofitCallBack<T> {
    Response<T> response;
    /**
     * Tests that expect a failure read this field directly, because get() would throw.
     */
    Throwable failure;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        this.response = response;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        failure = t;
    }

    Response<T> get() {
        AppTestSupport.await(() -> response != null || failure != null);
        if (failure != null) {
            throw new AssertionError(failure);
        }
        return response;
    }

    /** The reply body of a JSON call. */
    JSONObject json() throws Exception {
        // The body is cast to String, so this only works for Reply<String>.
        return new JSONObject((String) get().body());
    }
}
