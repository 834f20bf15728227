/*
 * Builds restaurant calls on the RetrofitServices from OGBaseService. Both restaurant lookups
 * carry the concept code, language and saved cookie and are queued straight away, with the raw
 * JSON text as the reply. The distance matrix call uses a full URL and goes through sendRequest
 * with its service code, which is why it can throw BaseException.
 */
package com.talrino.mobile.olivegarden.network.services;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.CustomCryptoManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.DistanceMatrix;
import com.talrino.mobile.olivegarden.network.retrofit.RetrofitNetworkClient;
import com.talrino.mobile.olivegarden.utils.Constants;

import retrofit2.Call;

/**
 * Single instance for restaurants: those near a position, one restaurant's details and the travel
 * time to a restaurant (distance matrix, on its own host).
 */
public class LocationService extends OGBaseService {
    private static LocationService mLocationService;

    private LocationService() {
    }

    public static LocationService getInstance() {
        if (mLocationService == null) {
            mLocationService = new LocationService();
        }
        return mLocationService;
    }

    /**
     * The reply reaches the callback as unparsed JSON text; parsing is left to the caller.
     */
    public void getRestaurants(Context context, double latitude, double longitude, RetrofitCallBack<String> callBack) {
        Call<String> call = getServices(context).getRestaurants(latitude, longitude, conceptCode, languageValue, getSavedCookie(context));
        RetrofitNetworkClient.enqueue(call, callBack);
    }

    /**
     * Same parameters as getRestaurants, with the restaurant id in place of the coordinates.
     */
    public void getRestaurantDetails(Context context, String restaurantId, RetrofitCallBack<String> callBack) {
        Call<String> call = getServices(context).getRestaurantDetails(restaurantId, conceptCode, languageValue, getSavedCookie(context));
        RetrofitNetworkClient.enqueue(call, callBack);
    }

    /**
     * origins and destinations are "lat,lng" texts; the reply is typed.
     */
    public void getDistanceMatrix(Context context, String origins, String destinations, String key, RetrofitCallBack<DistanceMatrix> callBack) throws BaseException {
        // A full URL overrides the base, so the call leaves the API host, yet the shared
        // interceptor still moves it to the endpoint setting when one is set. No cookie, concept
        // code or language is sent, and key is the caller's API key.
        Call<DistanceMatrix> call = getServices(context).getDistanceMatrix(Constants.API_DISTANCE_MATRIX + "distancematrix/json", origins, destinations, key);
        // Unlike the restaurant lookups, this call goes through sendRequest, which takes the
        // service code and may throw BaseException.
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_DISTANCE_MATRIX, call, callBack);
    }
}
