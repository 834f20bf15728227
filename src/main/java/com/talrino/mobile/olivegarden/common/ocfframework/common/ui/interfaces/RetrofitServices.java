/*
 * Declares the web API calls as Retrofit methods. A Retrofit instance built elsewhere turns each
 * method into a Call, whose enqueue runs the request and reports to a callback such as
 * RetrofitCallBack. @Query arguments become URL query parameters and are left out when null. @Path
 * arguments fill the braces of the relative path and must not be null. A @Header("Cookie")
 * argument is left out when null. A RequestBody argument is sent unchanged, while a model body
 * goes through the converter registered on that Retrofit instance. Typed replies likewise depend
 * on those converters.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.common.ui.interfaces;

import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.AppCriticalStatusResponseModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.DistanceMatrix;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuDetails;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.WebAheadInfoRequest;
import com.talrino.mobile.olivegarden.smart_recommendation.network.model.RecommendationMenu;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's web API. Relative paths resolve against utils.Constants.getApiBaseUrl() (".../api/");
 * the @Url calls take a full URL of another host. Every call but the @Url ones sends the saved
 * session cookie; the reply is the raw body text unless the call is typed.
 */
public interface RetrofitServices {

    // ---- site settings and content

    @GET("site/settings")
    Call<String> siteSettingsService(@Query("conceptCode") String conceptCode, @Query("locale") String locale,
            @Query("locationId") String locationId, @Query("commonCert") boolean commonCert,
            @Header("Cookie") String cookie);

    @GET("content/{conceptCode}/{locale}/{channel}/{contentKey}")
    Call<String> nutritionDisclaimerService(@Path("conceptCode") String conceptCode, @Path("locale") String locale,
            @Path("channel") String channel, @Path("contentKey") String contentKey, @Query("format") String format,
            @Query("commonCert") boolean commonCert, @Header("Cookie") String cookie);

    @GET
    Call<AppCriticalStatusResponseModel> siteAppCriticalStatusService(@Url String url);

    /**
     * Unlike the site-settings call, this one sends no commonCert flag. pageName is one encoded
     * path segment.
     */
    @GET("pages/{pageName}")
    Call<String> getSpecialNews(@Path("pageName") String pageName, @Query("conceptCode") String conceptCode,
            @Query("locale") String locale, @Header("Cookie") String cookie);

    // ---- reservations

    @POST("reservation/check")
    Call<String> checkReservation(@Query("corpId") String corpId, @Query("locationId") String locationId,
            @Query("channel") String channel, @Query("conceptCode") String conceptCode, @Body RequestBody body,
            @Query("locale") String locale, @Query("commonCert") boolean commonCert, @Header("Cookie") String cookie);

    /**
     * Same query set as check, except that there is no locationId.
     */
    @POST("reservation/search")
    Call<String> searchReservation(@Query("corpId") String corpId, @Query("channel") String channel,
            @Query("conceptCode") String conceptCode, @Query("locale") String locale,
            @Query("commonCert") boolean commonCert, @Body RequestBody body, @Header("Cookie") String cookie);

    /**
     * Parameters are identical to searchReservation; only the path differs, so the body is what
     * distinguishes a cancel.
     */
    @POST("reservation/cancel")
    Call<String> cancelReservation(@Query("corpId") String corpId, @Query("channel") String channel,
            @Query("conceptCode") String conceptCode, @Query("locale") String locale,
            @Query("commonCert") boolean commonCert, @Body RequestBody body, @Header("Cookie") String cookie);

    /**
     * The order of Java parameters does not affect the request. Retrofit places each value by its
     * annotation, so update and create build the same query string.
     */
    @POST("reservation/update")
    Call<String> updateReservation(@Query("corpId") String corpId, @Query("locationId") String locationId,
            @Query("channel") String channel, @Query("conceptCode") String conceptCode, @Query("locale") String locale,
            @Query("commonCert") boolean commonCert, @Body RequestBody body, @Header("Cookie") String cookie);

    /**
     * Shares every parameter with updateReservation; only the endpoint path differs.
     */
    @POST("reservation/create")
    Call<String> createReservation(@Query("corpId") String corpId, @Query("locationId") String locationId,
            @Query("channel") String channel, @Query("conceptCode") String conceptCode, @Query("locale") String locale,
            @Query("commonCert") boolean commonCert, @Body RequestBody body, @Header("Cookie") String cookie);

    // ---- wait-list

    /** SOAP (text/xml) GetLocationWaitListStatusRequest; the reply is a SOAP envelope. */
    @POST("waitlist/availability")
    Call<String> searchWebAHeadV2(@Body RequestBody body, @Query("corporationId") String corporationId,
            @Query("conceptCode") String conceptCode, @Query("locationNumber") String locationNumber,
            @Query("commonCert") boolean commonCert, @Header("Cookie") String cookie);

    /**
     * Identifies the location by conceptCode, locale and locationId, whereas the other wait-list
     * calls use corporationId and locationNumber. Callers must supply the matching identifiers.
     */
    @POST("waitlist/create")
    Call<String> createWebAHead(@Body RequestBody body, @Query("conceptCode") String conceptCode,
            @Query("locale") String locale, @Query("locationId") String locationId,
            @Query("commonCert") boolean commonCert, @Header("Cookie") String cookie);

    /**
     * confirmationId fills the path, so a null confirmation throws before any request is sent.
     */
    @POST("waitlist/{confirmationId}/update")
    Call<String> updateWebAHead(@Path("confirmationId") String confirmationId, @Query("corporationId") String corporationId,
            @Query("locationNumber") String locationNumber, @Query("conceptCode") String conceptCode,
            @Query("commonCert") boolean commonCert, @Body RequestBody body, @Header("Cookie") String cookie);

    /**
     * Same parameters as update and details; the path suffix selects the action.
     */
    @POST("waitlist/{confirmationId}/cancel")
    Call<String> cancelWebAHead(@Path("confirmationId") String confirmationId, @Query("corporationId") String corporationId,
            @Query("locationNumber") String locationNumber, @Query("conceptCode") String conceptCode,
            @Query("commonCert") boolean commonCert, @Body RequestBody body, @Header("Cookie") String cookie);

    /**
     * A POST with a body, even though it only reads the wait-list entry.
     */
    @POST("waitlist/{confirmationId}/details")
    Call<String> getWebAHeadDetails(@Path("confirmationId") String confirmationId, @Query("corporationId") String corporationId,
            @Query("locationNumber") String locationNumber, @Query("conceptCode") String conceptCode,
            @Query("commonCert") boolean commonCert, @Body RequestBody body, @Header("Cookie") String cookie);

    /**
     * The body is a model rather than a RequestBody, so the converter serialises it. This differs
     * from the calls whose callers build JSON with CommonUtils.getRequestBody.
     */
    @POST("waitlist/info")
    Call<String> getWebAheadInfoRecord(@Query("conceptCode") String conceptCode, @Query("commonCert") boolean commonCert,
            @Body WebAheadInfoRequest body, @Header("Cookie") String cookie);

    // ---- account and profile

    /** Body {"email","password"}; the reply is the user's profile and sets the session cookie. */
    @POST("account/signin")
    Call<String> signIn(@Query("conceptCode") String conceptCode, @Query("locale") String locale,
            @Body RequestBody body, @Header("Cookie") String cookie);

    /** Body {"email","socialId"}; answers like signIn. */
    @POST("account/signin/social")
    Call<String> signInWithSocialId(@Query("conceptCode") String conceptCode, @Query("locale") String locale,
            @Body RequestBody body, @Header("Cookie") String cookie);

    /** Body ProfileForFavMenu; the reply is the updated profile. */
    @POST("profile/favorites/delete")
    Call<String> deleteFavoriteMenu(@Body RequestBody body, @Header("Cookie") String cookie);

    // ---- menu

    @GET("menu/{restaurantId}")
    Call<String> getMenu(@Path("restaurantId") String restaurantId, @Query("conceptCode") String conceptCode,
            @Query("locale") String locale, @Header("Cookie") String cookie);

    /**
     * A full URL from the caller, with no session cookie and the raw text as the reply.
     */
    @GET
    Call<String> getMenuNotAvailable(@Url String url);

    /**
     * The reply is converted into MenuDetails instead of being returned as text.
     */
    @GET("menu/{restaurantId}/items/{menuId}")
    Call<MenuDetails> getMenuItemDetailById(@Path("restaurantId") String restaurantId, @Path("menuId") String menuId,
            @Query("conceptCode") String conceptCode, @Query("locale") String locale, @Header("Cookie") String cookie);

    /**
     * The JSON body comes from the caller, and the reply is converted into RecommendationMenu.
     */
    @POST("recommendations/you-might-like")
    Call<RecommendationMenu> getYouMightLike(@Query("conceptCode") String conceptCode, @Query("locale") String locale,
            @Body RequestBody body, @Header("Cookie") String cookie);

    // ---- restaurants

    @GET("restaurants")
    Call<String> getRestaurants(@Query("latitude") double latitude, @Query("longitude") double longitude,
            @Query("conceptCode") String conceptCode, @Query("locale") String locale, @Header("Cookie") String cookie);

    /**
     * restaurantId must be non-null, because it is a path segment.
     */
    @GET("restaurants/{restaurantId}")
    Call<String> getRestaurantDetails(@Path("restaurantId") String restaurantId, @Query("conceptCode") String conceptCode,
            @Query("locale") String locale, @Header("Cookie") String cookie);

    /**
     * The caller's URL replaces the base URL. The key travels as a query parameter, and no Cookie
     * header is sent, so the session cookie never reaches that host.
     */
    @GET
    Call<DistanceMatrix> getDistanceMatrix(@Url String url, @Query("origins") String origins,
            @Query("destinations") String destinations, @Query("key") String key);

    // ---- orders

    @POST("orders/submit")
    Call<String> submitOrder(@Query("conceptCode") String conceptCode, @Query("locale") String locale,
            @Body RequestBody body, @Header("Cookie") String cookie);

    /**
     * A POST carrying a body, even though it fetches details. orderId must be non-null.
     */
    @POST("orders/{orderId}/details")
    Call<String> getOrderDetails(@Path("orderId") String orderId, @Query("conceptCode") String conceptCode,
            @Query("locale") String locale, @Body RequestBody body, @Header("Cookie") String cookie);
}
