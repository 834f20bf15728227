/*
 * Shows the confirmation screen for a just-placed pickup order: it loads the order details, then
 * the restaurant details, and fills in pickup time, address, travel time, reward points, total, an
 * item list and a static map of the restaurant. The work runs as a chain of callbacks.
 * onCreateView sends the order-details request. Its callback parses the reply as plain JSON or,
 * failing that, as decrypted text, records analytics and requests the restaurant details. That
 * callback posts map setup, calls populateScreen, and then either prompts for background location
 * or registers a geofence. The fields orderDetailsData and restaurantDetail are shared by many
 * methods and change as responses arrive, so many methods check them or isAdded before use.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.talrino.mobile.olivegarden.OliveGardenApplication;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.GPSUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrderModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrders;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.DistanceMatrix;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrderDetails;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrderDetailsEmail;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrderItemModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrdersModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.RestaurantDetail;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserProfileModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils.TalrinoAnalyticUtils;
import com.talrino.mobile.olivegarden.geofence.GeofenceTrackManager;
import com.talrino.mobile.olivegarden.geofence.GeofenceUtils;
import com.talrino.mobile.olivegarden.network.services.LocationService;
import com.talrino.mobile.olivegarden.network.services.OrderService;
import com.talrino.mobile.olivegarden.network.services.TextBasedService;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.AEPUtils;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.SmartRecommendationAnalytics;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.SmartRecommendationConstants;
import com.talrino.mobile.olivegarden.ui.adapters.CustomInfoWindowAdapter;
import com.talrino.mobile.olivegarden.ui.adapters.RestaurantAdapter;
import com.talrino.mobile.olivegarden.utils.CalenderUtils;
import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CacheUtils;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;
import com.talrino.mobile.olivegarden.utils.ui.MapWrapperLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click listener for its own four views and as the map-ready callback, so both
 * onClick and onMapReady run on this instance.
 */
public class OrderConfirmationFragment extends OGBaseTabFragment implements View.OnClickListener, OnMapReadyCallback {
    private static final String TAG = OrderConfirmationFragment.class.getSimpleName();
    // Request code for background location permission request.
    private final static int PERMISSIONS_REQUEST_ACCESS_BACKGROUND_LOCATION = 112;
    private LinearLayout orderSummaryLayout, directionLayout;
    private LinearLayout goToHomeButton;
    private TextView pickupTime, rewardPoints, phoneNumber, pickupLocation, travelTime, summarySubtitle,
            summaryAmount;
    private LinearLayout rewardPointsLayout;
    /**
     * Built by populateScreen from the restaurant name and address; the directions action and the
     * share text both read it, so it is null until the restaurant details have been shown.
     */
    private StringBuilder pickupAddress;
    /**
     * Last order saved for reordering, loaded from the cache in onCreateView; it supplies the
     * fallback pickup date and time, the email address and the order date sent to analytics.
     */
    private CreateOrders createOrders;
    /**
     * orderID comes from preferences and goes with the details request and to the survey and
     * summary pages; eMailId is the cached order's email or an empty string.
     */
    private String orderID, eMailId;
    private String pickupPhoneNumber;
    private List<OrderItemModel> orderItems;
    /**
     * Starts as the restaurant parsed from the stored current-restaurant preference and is
     * replaced by the parsed restaurant-details response, which populateScreen, the map and the
     * geofence code then use.
     */
    private RestaurantDetail restaurantDetail;
    private OrderService orderService;
    /**
     * Handles the order-details reply: it turns the body into JSON, maps it to orderDetailsData,
     * seeds empty pickup date and time preferences from the order timestamp, records analytics and
     * requests the restaurant details, showing the service-off dialog when a step fails.
     */
    private RetrofitCallBack<String> orderDetailsCallBack = new RetrofitCallBack<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Replies can arrive after the fragment is detached; touching the activity or views
            // then would fail, so the reply is dropped.
            if (getActivity() != null && isAdded()) {
                if (response.code() == 200 && response.body() != null) {

                    JSONObject jsonObject = null;

                    try {
                        // A body that parses as JSON directly is used as is, and the loading
                        // dialog closes here; otherwise the JSONException branch tries again on
                        // the text returned by CommonUtils.decryptMessage.
                        jsonObject = new JSONObject(response.body());
                        dismissProgressDialog();
                    } catch (JSONException e) {
                        LOG.e(TAG, "Error: ", e);
                        try {
                            // If decryption or this second parse fails, jsonObject stays null and
                            // the check below shows the service-off dialog.
                            jsonObject = new JSONObject(CommonUtils.decryptMessage(response.body(), getActivity()));
                        } catch (Exception e1) {
                            LOG.e(TAG, "Error: ", e1);
                        }
                    } catch (Exception e) {
                        LOG.e(TAG, "Error: ", e);
                        CommonUtils.showServiceOffDialog(getActivity());
                    }
                    // Null here means neither plain nor decrypted parsing gave an object, or
                    // parsing threw something other than JSONException.
                    if (jsonObject == null) {
                        dismissProgressDialog();
                        com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getActivity());
                        return;
                    }
                    try {
                        // A reply with an "error" key is not shown; the order caches are cleared,
                        // as populateScreen does after a normal display.
                        if (jsonObject.has("error")) {
                            dismissProgressDialog();
                            com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
                            clearCache();
                        } else {
                            // Cookies from this response are saved through the inherited
                            // saveCookie before the body is mapped.
                            saveCookie(getActivity(), response);

                            // The JSON is turned back into text and mapped to OrderDetails; a null
                            // result takes the service-off branch below.
                            orderDetailsData = com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.convertJsonToClass(jsonObject.toString(),
                                    OrderDetails.class);

                            if (orderDetailsData != null) {
                                // Only empty preferences are filled, so a date or time already
                                // stored wins; the date is written as MM/dd/yyyy and the time as
                                // h:mm a upper-cased, such as 6:30 PM.
                                if (com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(PreferenceManager.DATE_PICK.getStringValue(getContext()))) {
                                    PreferenceManager.DATE_PICK.setStringValue(getContext(), CalenderUtils.getDisplayTimefromTimeStamp(orderDetailsData.getPickUpInfo().getTimestamp(), "MM/dd/yyyy"));
                                }
                                if (com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(PreferenceManager.TIME_PICK.getStringValue(getContext()))) {
                                    PreferenceManager.TIME_PICK.setStringValue(getContext(), CalenderUtils.getDisplayTimefromTimeStamp(orderDetailsData.getPickUpInfo().getTimestamp(), "h:mm a").toUpperCase());
                                }
                                // Overwrites the parsed order id with the one read from
                                // preferences, which analytics, geofencing and sharing later read
                                // through getOrderId.
                                orderDetailsData.setOrderId(orderID);
                                // A fresh loading dialog covers the restaurant-details request;
                                // that request's callback dismisses it.
                                showLoadingProgressDialog(getActivity());
                                // Chains the second request; the screen is filled only when
                                // restaurantDetailsCallBack gets a usable restaurant.
                                LocationService.getInstance().getRestaurantDetails(getContext(), orderDetailsData.getPickUpInfo().getRestaurantId(), restaurantDetailsCallBack);
                            } else {
                                dismissProgressDialog();
                                com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
                            }
                            // Runs in the same pass that sends the restaurant request, so it comes
                            // before populateScreen, which runs in that request's callback and
                            // clears the order caches; the recommended-product check can therefore
                            // still read the cart cache.
                            trackStateAnalytics();
                        }
                    } catch (Exception e) {
                        LOG.e(TAG, "Error: ", e);
                        dismissProgressDialog();
                        com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
                    }
                } else {
                    // A status other than 200 or an empty body ends in the same dialog as a bad
                    // body.
                    dismissProgressDialog();
                    com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable throwable) {
            // A network failure shows the same dialog as a bad reply and is not retried.
            dismissProgressDialog();
            com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
        }
    };
    /**
     * Handles the restaurant-details reply. It replaces restaurantDetail and fills the screen. For
     * curbside orders where both the site and the restaurant enable geofencing, it then either
     * prompts for background location and notifications or registers the geofence.
     */
    RetrofitCallBack<String> restaurantDetailsCallBack = new RetrofitCallBack<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {

            if (getActivity() != null && isAdded()) {
                if (response.isSuccessful()) {
                    // A null result means the body could not be mapped; the screen stays unfilled
                    // and the service-off dialog is shown.
                    restaurantDetail = CommonUtils.convertJsonToRestaurantDetail(getActivity(), response.body());
                    if (restaurantDetail == null) {
                        dismissProgressDialog();
                        com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
                        return;
                    }
                    // Posting defers map loading to a later turn of this thread's message loop, so
                    // populateScreen below runs first and the map callback sees the new
                    // restaurantDetail.
                    new Handler().post(runnable);
                    // Dismissed before populateScreen, which may open its own loading dialog for
                    // the pickup-text request.
                    dismissProgressDialog();
                    populateScreen();
                    // Same conditions as registerGeofenceforThisRestaurant: curbside pickup, with
                    // geofencing enabled both in the site config and for this restaurant.
                    if (restaurantDetail!=null && orderDetailsData!=null && restaurantDetail.isCarPickup()
                    && com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.getSiteConfig(getContext()).isEnableGeoFence()
                            && restaurantDetail.isEnableGeoFence()) {
                        // The prompt appears only while the user has not chosen "No thanks" and
                        // either background location is denied or notifications are off; with both
                        // allowed, or after that refusal, the code goes straight to geofence
                        // registration.
                        if (!PreferenceManager.BACKGROUND_LOCATION_PERMISSION_SHOW_DIALOG.getBooleanValue(getContext()) &&
                                ((requireActivity().checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

                                == PackageManager.PERMISSION_DENIED) || (!NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()))) {
                            // The positive choice opens this app's system settings page; the
                            // negative choice stores the refusal. An analytics event records that
                            // the prompt was shown.
                            GeofenceUtils.showAlertDialog(getActivity(), getString(R.string.improve_your_pickup_experiance),
                                    getString(R.string.request_locationg_background_permission),
                                    getString(R.string.settings),
                                    (dialog, which) -> {
                                        // Lets the next onTabResumed, after the user returns from
                                        // settings, report which location permission ended up
                                        // granted.
                                        isFromPermissionSetting = true;
                                        Intent intent = new Intent (android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getContext().getPackageName(), null));
                                        // NEW_TASK starts the settings screen in its own task.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        TalrinoAnalyticUtils.improveYourExperianceModalAnalyticActionSettings(requireContext(), restaurantDetail.getId());
                                    }, getString(R.string.no_thanks),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        // Once true is stored, the check above fails on every
                                        // later visit, so the prompt is not offered again and
                                        // registration is attempted directly.
                                        PreferenceManager.BACKGROUND_LOCATION_PERMISSION_SHOW_DIALOG.setBooleanValue(getContext(),
                                                true);
                                        TalrinoAnalyticUtils.improveYourExperianceModalAnalyticActionNoThanks(getActivity(), restaurantDetail.getId());
                                    }
                            );
                            TalrinoAnalyticUtils.trackActionImproveYourExperianceModal(requireContext(),restaurantDetail.getId());
                        } else {
                            // registerGeofenceforThisRestaurant checks the same conditions again
                            // and only logs when they do not hold.
                            registerGeofenceforThisRestaurant();
                        }
                    }
            } else {
                dismissProgressDialog();
                com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
            }
        }
        }

        @Override
        public void onFailure(Call<String> call, Throwable throwable) {
            // Skips the dialog when the fragment is no longer attached.
            if (!isAdded()) return;
            dismissProgressDialog();
            com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
        }
    };
    /**
     * Posted from restaurantDetailsCallBack; running getMapAsync from a later message keeps it
     * after populateScreen.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMapAsync();
        }
    };
    /**
     * Wrapper around the map view; setLatLng initialises it with the map and a 45 dp value
     * converted to pixels before the info window adapter is created.
     */
    private MapWrapperLayout mMapLayout;
    /**
     * Null until onMapReady; setLatLng does nothing while it is null.
     */
    private GoogleMap mMap;
    /**
     * Handles the pickup-instruction text request. On HTTP 200 it shows the text between the body
     * tags of the reply. It falls back to the app's own label when the reply is a JSON error, has
     * no body element, is not 200 or fails.
     */
    private RetrofitCallBack<String> responseCallBackText = new RetrofitCallBack<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            if (getActivity() != null && isAdded()) {
                if (response.code() == 200) {
                    // The full request URL is handed to AEPUtils before the body is examined.
                    AEPUtils.appendToURL(response.raw().request().url().toString());
                    JSONObject jsonObject = null;
                    try {
                        // An HTML body fails to parse as JSON and leaves jsonObject null, which
                        // sends the flow to the tag search below; only a JSON body with an "error"
                        // key uses the fallback at once.
                        jsonObject = new JSONObject(response.body());
                    } catch (JSONException e) {
                        LOG.e(TAG, "Error: ", e);
                    }
                    if (jsonObject != null && jsonObject.has("error")) {
                        showTextFromApp();
                        dismissProgressDialog();
                    } else {
                        // DOTALL lets the lazy group span line breaks, and only the first body
                        // element is taken; for "<html><body>\n Park in spot 4 \n</body></html>"
                        // the line shows "Park in spot 4".
                        Pattern pattern = Pattern.compile("<body>(.+?)</body>", Pattern.DOTALL);
                        Matcher matcher = pattern.matcher(response.body());
                        if (matcher.find()) {
                            phoneNumber.setText(matcher.group(1).trim());
                            phoneNumber.setVisibility(View.VISIBLE);
                        } else {
                            showTextFromApp();
                        }
                        dismissProgressDialog();
                    }
                } else {
                    // Any status other than 200 uses the app's own label.
                    showTextFromApp();
                    dismissProgressDialog();
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable throwable) {
            // showTextFromApp itself returns early when the fragment is detached.
            showTextFromApp();
            dismissProgressDialog();
        }
    };
    /**
     * Formatted "date at time" text set by populateScreen; the share text reuses it.
     */
    private String pickupDisplayTime;
    /**
     * Parsed order-details reply, with the order id from preferences written in; null until
     * orderDetailsCallBack succeeds.
     */
    private OrderDetails orderDetailsData;
    private View rootView;
    private OrdersModel ordersModel;
    private TextView startSurvey;
    /**
     * Arguments for the order summary page, rebuilt on each open.
     */
    private Bundle bundle;
    /**
     * True from pressing Settings in the location prompt until the next onTabResumed handles it.
     */
    private boolean isFromPermissionSetting;
    /**
     * Coupon code from the fragment arguments, or null when absent or empty; it is sent with the
     * confirmation analytics.
     */
    private String couponCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wires views, loads the stored restaurant, order id and cached order, then starts the
        // order-details request; the rest of the screen is filled later from callbacks.
        rootView = inflater.inflate(R.layout.fragment_order_confirmation, container, false);
        orderSummaryLayout = rootView.findViewById(R.id.order_summary_layout);
        rewardPointsLayout = rootView.findViewById(R.id.reward_points_layout);
        directionLayout = rootView.findViewById(R.id.direction_layout);
        pickupTime = rootView.findViewById(R.id.pickup_time);
        rewardPoints = rootView.findViewById(R.id.reward_points);
        phoneNumber = rootView.findViewById(R.id.phone_number);
        pickupLocation = rootView.findViewById(R.id.pickup_location);
        travelTime = rootView.findViewById(R.id.travel_time);
        summarySubtitle = rootView.findViewById(R.id.summary_subtitle);
        summaryAmount = rootView.findViewById(R.id.summary_amount);
        mMapLayout = rootView.findViewById(R.id.mapWrapperLayout);
        startSurvey = rootView.findViewById(R.id.start_survey);

        orderService = OrderService.getInstance();

        goToHomeButton = rootView.findViewById(R.id.confirm_button);
        // Preference copy of the current restaurant, used until the restaurant-details response
        // replaces it; trackStateAnalytics, which runs before that response, reads this copy.
        restaurantDetail = com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.convertJsonToClass(PreferenceManager.CURRENT_RESTAURANT.
                getStringValue(getActivity()), RestaurantDetail.class);
        orderID = PreferenceManager.ORDER_ID.getStringValue(getActivity());
        // createOrders must be non-null here, since getUserInfo is called on it directly.
        createOrders = CacheUtils.getLastOrderForReorder(getContext());
        // An order without user info leaves the email empty. It is passed to the order summary,
        // and sent with the order-details request when no user profile is stored.
        if (createOrders.getUserInfo() != null) {
            eMailId = createOrders.getUserInfo().getEmail();
        } else {
            eMailId = "";
        }

        // Listeners and the request start after orderID and eMailId are set, because
        // orderDetailsServiceCall reads both.
        setListeners();
        orderDetailsServiceCall();
        // Removes the temporary credit card and gift card kept on the application object.
        OliveGardenApplication.getInstance().removeTemporaryCreditCard(getActivity());
        OliveGardenApplication.getInstance().removeTemporaryGiftCard(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The coupon code is read after the request is sent; only trackStateAnalytics uses it,
            // from the response callback.
            couponCode = bundle.getString("keys,KEY_PAYMEN_COUPON_CODE");
            if (com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(couponCode)) {
                couponCode=null;
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the loading dialog again once the view exists; the order-details callbacks dismiss
        // it.
        showLoadingProgressDialog(getActivity());
    }

    /**
     * track state analytics for the loaded order details
     */
    private void trackStateAnalytics() {
        // Collects the confirmation state into one map: payment types, order type, total, tax,
        // tip, points, coupon, per-item product string, restaurant data and a recommendation flag.
        // It then sends the map under the order confirmation page name.
        HashMap<String, Object> map = new HashMap<>();
        setPaymentTypeForAnalytics(map);
        setOrderType(map);

        // The reported total includes the tip, as on screen: a total of 24.50 with a 3.00 tip is
        // reported as 27.5.
        map.put("talrino.yh.orderConfirmation.totalamount", orderDetailsData.getPricingSummary().getTotal() + orderDetailsData.getPricingSummary().getTip());
        map.put("talrino.yh.orderConfirmation.salesTax", orderDetailsData.getPricingSummary().getTax());
        // The optional values sit in a try, so a missing coupon or pricing object drops only these
        // keys and the rest of the map is still sent.
        try {
            if (orderDetailsData.getPricingSummary().getTip() > 0) {
                map.put("talrino.yh.orderConfirmation.isTipAdded", "1");
                map.put("talrino.yh.orderConfirmation.tipAmount", orderDetailsData.getPricingSummary().getTip());
            }
            if (orderDetailsData.getEstimatedLoyaltyPoints() > 0) {
                map.put("talrino.yh.orderToGo.loyaltyInfo", orderDetailsData.getEstimatedLoyaltyPoints());
            }
            // The coupon amount is compared and sent as an absolute value, so a discount stored as
            // -5.0 is reported as 5.0.
            if (Math.abs(orderDetailsData.getCouponInfo().getAmount()) > 0) {
                map.put("talrino.yh.orderConfirmation.CouponAmount",
                        Math.abs(orderDetailsData.getCouponInfo().getAmount()));
            }
        } catch (Exception e) {
            LOG.e(TAG, "Error: " + e);
        }

        setCartItemsForAnalytics(map);

        map.put("talrino.yh.order.purchase", "1");
        // restaurantDetail is whatever the field held when the order details arrived, normally the
        // preference copy from onCreateView.
        map.put("talrino.yh.orderConfirmation.restaurantid", restaurantDetail.getId());
        map.put("talrino.yh.orderConfirmation.couponCode", couponCode);
        map.put("talrino.yh.orderConfirmation.orderID", orderDetailsData.getOrderId());
        map.put("talrino.yh.orderConfirmation.togoID", orderDetailsData.getOrderId());
        map.put("talrino.yh.orderToGo.loyaltyrestaurant", orderDetailsData.getRestaurantName());
        map.put("talrino.yh.cart.toGoPickUpTime", CalenderUtils.getDisplayTimefromTimeStamp(orderDetailsData.getPickUpInfo().getTimestamp(), "h:mm a"));
        map.put("talrino.yh.cart.toGoOrderDate", createOrders.getPickupDate());
        // Both item keys carry the number of order lines, not the summed quantities; two lines of
        // quantity 3 each give 2.
        map.put("talrino.yh.orderConfirmation.itemNumber", orderDetailsData.getItems().size());
        map.put("talrino.yh.orderConfirmation.numberOfItems", orderDetailsData.getItems().size());
        map.put("talrino.yh.orderConfirmation.togoZip", com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.displayFormattedZipCode(restaurantDetail.getAddress().getZipCode()));

        // Sends "yes" or "no" from CommonUtils.isCapmanEnable.
        map.put("talrino.yh.orderToGo.capacitymgmt", CommonUtils.isCapmanEnable(getActivity()) ? "yes" : "no");
        map.put("talrino.yh.orderConfirmation.locationid", restaurantDetail.getRestaurantNumber());

        // append-recommended-products-to order
        analyticAppendRecommendedProductIdInCart(map);

        TalrinoAnalyticUtils.setTrackingForState(getActivity(), "order togo|order confirmation", "order togo", map);
    }

    /**
     * Marks the order "catering pickup" when any line is a catering item and "order togo"
     * otherwise; the loop stops at the first catering line.
     */
    private void setOrderType(HashMap<String, Object> map) {
        boolean isCateringPresent = false;
        for (int i = 0; i < orderDetailsData.getItems().size(); i++) {
            if (orderDetailsData.getItems().get(i).getIsCateringItem()) {
                isCateringPresent = true;
                break;
            }
        }
        if (isCateringPresent) {
            map.put("talrino.yh.togoFlow.orderType", "catering pickup");
        } else {
            map.put("talrino.yh.togoFlow.orderType", "order togo");
        }
    }

    /**
     * Builds the payment keys. Each payment type is matched case-insensitively against string
     * resources and mapped to an analytics label, and the labels are joined with " and ".
     * Per-method amounts are added only when there is more than one payment. A credit card alone
     * gives one label and splitpayment "no"; a credit card plus a gift card gives both labels
     * joined, each card amount and "yes". A type that matches no resource adds no label.
     */
    private void setPaymentTypeForAnalytics(HashMap<String, Object> data) {
        int totalPaymentMtds = orderDetailsData.getPaymentInfo().size();
        String paymentSplit;
        ArrayList<String> paymentMtd = new ArrayList<>();
        String paymentValue;
        for (int i = 0; i < totalPaymentMtds; i++) {
            paymentValue = orderDetailsData.getPaymentInfo().get(i).getType();
            // No amount key is written for pay-at-restaurant.
            if (paymentValue.equalsIgnoreCase(getString(R.string.instorepayment))) {
                paymentMtd.add(getString(R.string.pay_at_restaurant).toLowerCase());
            } else if (paymentValue.equalsIgnoreCase(getString(R.string.creditcard))) {
                paymentMtd.add(getString(R.string.creditcardname));
                data.put("talrino.yh.orderConfirmation.creditCardType",
                        orderDetailsData.getPaymentInfo().get(i).getCardInfo().getType().toLowerCase());
                // The card type key is written for every credit card, and the amount only when
                // more than one payment exists; with two credit cards, the later one overwrites
                // both keys.
                if (totalPaymentMtds > 1) {
                    data.put("talrino.yh.orderconfirmation.creditcardamount",
                            orderDetailsData.getPaymentInfo().get(i).getCardInfo().getAmount());
                }
            } else if (paymentValue.equalsIgnoreCase(getString(R.string.gift_card_type))) {
                paymentMtd.add(getString(R.string.giftcardname));
                if (totalPaymentMtds > 1) {
                    data.put("talrino.yh.orderconfirmation.giftcardamount",
                            orderDetailsData.getPaymentInfo().get(i).getCardInfo().getAmount());
                }
            } else if (paymentValue.equalsIgnoreCase(getString(R.string.paypal_type))) {
                paymentMtd.add(getString(R.string.paypal_analytics_identifier));
                if (totalPaymentMtds > 1) {
                    data.put("talrino.yh.orderconfirmation.paypalamount",
                            orderDetailsData.getPaymentInfo().get(i).getCardInfo().getAmount());
                }
            } else if (paymentValue.equalsIgnoreCase(getString(R.string.googlePay_type))) {
                paymentMtd.add(getString(R.string.gpay_analytics_identifier));
                if (totalPaymentMtds > 1) {
                    data.put("talrino.yh.orderconfirmation.googlepayamount",
                            orderDetailsData.getPaymentInfo().get(i).getCardInfo().getAmount());
                }
            }
        }
        // An empty payment list gives an empty string here and splitpayment "no".
        paymentSplit = TextUtils.join(" and ", paymentMtd);
        data.put("talrino.yh.orderConfirmation.toGoPaymentType", paymentSplit);
        data.put("talrino.yh.payment.storedpayment", paymentSplit);
        if (totalPaymentMtds > 1) {
            data.put("talrino.yh.payment.splitpayment", "yes");
        } else {
            data.put("talrino.yh.payment.splitpayment", "no");
        }

    }

    /**
     * Encodes each line as ";id;quantity;line total" and joins the lines with commas under the
     * products key; for id 101, quantity 2 and price 7.5 the entry is ";101;2;15.0".
     */
    private void setCartItemsForAnalytics(HashMap<String, Object> menuData) {
        ArrayList<String> menuList = new ArrayList<>();
        for (int i = 0; i < orderDetailsData.getItems().size(); i++) {
            OrderItemModel orderItem = orderDetailsData.getItems().get(i);
            StringBuilder menuItemAnalyticInfo = new StringBuilder();
            menuItemAnalyticInfo.append(";")
                    .append(orderItem.getId())
                    .append(";")
                    .append(orderItem.getQuantity())
                    .append(";")
                    .append(orderItem.getQuantity() * orderItem.getPrice().doubleValue());
            menuList.add(menuItemAnalyticInfo.toString());
        }
        menuData.put("&&products", TextUtils.join(",", menuList));
    }

    /**
     * Drops the cached order and order details; called after the screen is filled and when the
     * details reply carries an error.
     */
    private void clearCache() {
        CacheUtils.clearOrderCache(getActivity());
        CacheUtils.clearOrderDetailCache(getActivity());
        // This static flag is shared across the process, so the change is seen by whatever reads
        // it next.
        SmartRecommendationConstants.IsFirstShoppingRecommendationCart = true;
    }

    /**
     * Fills the visible fields from orderDetailsData and restaurantDetail, starts the pickup-text
     * and travel-time requests, and clears the order caches at the end.
     */
    private void populateScreen() {
        // Callbacks may reach this after detach, when resources and views can't be used.
        if (!isAdded()) return;
        // The cached order's date is formatted first; the order's own timestamp is used only when
        // that gives empty text.
        String pickupDate = CalenderUtils.getFormattedDate(createOrders.getPickupDate(), true, getActivity());

        // Without pickup info, the cached order's date and time are shown, joined by the
        // R.string.at text.
        if (orderDetailsData == null || orderDetailsData.getPickUpInfo() == null) {
            pickupDisplayTime = pickupDate + " " + getString(R.string.at) + " " + createOrders.getPickupTime();
        } else {
            if (com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(pickupDate)) {
                pickupDate = CalenderUtils.getFormattedDate(CalenderUtils.getDisplayTimefromTimeStamp(orderDetailsData.getPickUpInfo().getTimestamp(), "MM/dd/yyyy"), true, getActivity());
            }
            // With pickup info, the time always comes from the order timestamp in h:mm a form,
            // even when the date came from the cached order.
            pickupDisplayTime = pickupDate + " " + getString(R.string.at) + " " + CalenderUtils.getDisplayTimefromTimeStamp(orderDetailsData.getPickUpInfo().getTimestamp(), "h:mm a");
        }
        pickupTime.setText(pickupDisplayTime);

        // Curbside orders inside the curbside pickup window get their instruction text from the
        // server; other orders show the to-go counter label at once.
        if (restaurantDetail.isCarPickup() &&
                CommonUtils.isCurbSidePickupTimeAvailable(getActivity(), restaurantDetail, createOrders.getPickupDate(), createOrders.getPickupTime())) {

            try {
                // Dismissed by responseCallBackText in each of its branches while the fragment is
                // attached, or in the catch below if the request can't be sent.
                showLoadingProgressDialog(getContext());
                TextBasedService.getInstance().getSpecialNewsService(getContext(),
                        "orderconfirmation", responseCallBackText);

            } catch (BaseException e) {
                LOG.e(TAG, "Error: ", e);
                dismissProgressDialog();
            }
        } else {
            pickupPhoneNumber = getResources().getString(R.string.togo_counter);
            phoneNumber.setText(pickupPhoneNumber);
            phoneNumber.setVisibility(View.VISIBLE);
        }
        if (restaurantDetail != null) {
            // Lines are split with the platform line separator: name, street line, then city,
            // state and formatted zip on one line.
            pickupAddress = new StringBuilder();
            pickupAddress.append(restaurantDetail.getName());
            pickupAddress.append(System.lineSeparator());
            pickupAddress.append(restaurantDetail.getAddress().getLineOne());
            pickupAddress.append(System.lineSeparator());
            pickupAddress.append(restaurantDetail.getAddress().getCity());
            pickupAddress.append(" ");
            pickupAddress.append(restaurantDetail.getAddress().getState());
            pickupAddress.append(" ");
            pickupAddress.append(com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.displayFormattedZipCode(restaurantDetail.getAddress().getZipCode()));
            pickupLocation.setText(pickupAddress);

            // The destination is passed as "lat,lng", for example "40.7,-74.0"; the travel time is
            // set later by the request's callback.
            getDistanceMatrix(restaurantDetail.getLatitude() + "," + restaurantDetail.getLongitude());

            // The points row shows only when loyalty is enabled and the estimate is non-zero;
            // without order details the estimate counts as 0.
            if (restaurantDetail.isLoyaltyEnabled()) {
                int loyaltyPoints = 0;
                if (orderDetailsData!=null) {
                    loyaltyPoints = orderDetailsData.getEstimatedLoyaltyPoints();

                }
                if (loyaltyPoints != 0) {
                    rewardPointsLayout.setVisibility(View.VISIBLE);
                    rewardPoints.setText(MessageFormat.format("{0} {1}", getString(R.string.estimated_points), orderDetailsData.getEstimatedLoyaltyPoints()));
                } else {
                    rewardPointsLayout.setVisibility(View.GONE);
                }
            } else {
                rewardPointsLayout.setVisibility(View.GONE);
            }
        }
        if (orderDetailsData != null && orderDetailsData.getPricingSummary() != null) {
            // Total plus tip goes through String.valueOf and back to float before formatting: 24.5
            // plus 3.0 becomes "27.5", then 27.5 for formatUSAmount.
            String total = String.valueOf(orderDetailsData.getPricingSummary().getTotal() + orderDetailsData.getPricingSummary().getTip());
            summaryAmount.setText(CommonUtils.formatUSAmount(Float.parseFloat(total)));
        }
        // Builds the item list as styled text: each name bold and green, " x N" added when
        // quantity is above 1, a line break, then any instructions in normal black_90 color on
        // their own line.
        if (orderDetailsData != null && orderDetailsData.getItems() != null) {
            orderItems = orderDetailsData.getItems();
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            for (int i = 0; i < orderItems.size(); i++) {
                OrderItemModel orderItem = orderItems.get(i);
                // A null name becomes empty text, so the spans cover length 0 instead of failing.
                String itemName = com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isNull(orderItem.getName()) ? "" : orderItem.getName();
                SpannableString spanString = new SpannableString(itemName);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spanString.setSpan(boldSpan, 0, itemName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                        R.color.green_color_text)), 0, itemName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ssb.append(spanString);

                // Quantity 1 shows the name alone; quantity 3 appends " x 3".
                if (orderItem.getQuantity() > 1) {
                    String itemQty = " x " + orderItem.getQuantity();
                    SpannableString spanStringQty = new SpannableString(itemQty);
                    spanStringQty.setSpan(boldSpan, 0, itemQty.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanStringQty.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                            R.color.green_color_text)), 0, itemQty.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ssb.append(spanStringQty);

                }
                ssb.append(System.lineSeparator());


                if (!TextUtils.isEmpty(orderItem.getItemInstructions())) {
                    StyleSpan styleNormal = new StyleSpan(Typeface.NORMAL);
                    try {
                        // Instructions are URL-decoded as UTF-8, so "No+onions%2C+please" shows as
                        // "No onions, please"; if decoding throws, the raw text is shown with the
                        // same styling.
                        String itemInstructions = URLDecoder.decode(orderItem.getItemInstructions(), "UTF-8");
                        SpannableString spanStringItemInst = new SpannableString(itemInstructions);
                        spanStringItemInst.setSpan(styleNormal, 0, itemInstructions.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStringItemInst.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                                R.color.black_90)), 0, itemInstructions.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ssb.append(spanStringItemInst);
                        ssb.append(System.lineSeparator());
                    } catch (Exception e) {
                        SpannableString spannableString = new SpannableString(orderItem.getItemInstructions());
                        spannableString.setSpan(styleNormal, 0, orderItem.getItemInstructions().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                                R.color.black_90)), 0, orderItem.getItemInstructions().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ssb.append(spannableString);
                        ssb.append(System.lineSeparator());
                    }
                }
            }
            summarySubtitle.setText(ssb);
        }

        // Caches are cleared only after the screen is built; trackStateAnalytics has already read
        // the cart cache by then.
        clearCache();
    }

    /**
     * Calls the given number when CALL_PHONE is granted; otherwise it requests the permission with
     * Constants.MY_PERMISSIONS_REQUEST_CALL_PHONE and makes no call in this pass.
     */
    public void checkCallingPermission(String pickupPhone) {
        if (getActivity() == null || !isAdded()) return;
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE},
                    Constants.MY_PERMISSIONS_REQUEST_CALL_PHONE);

        } else {
            callIntent(pickupPhone);
        }
    }

    /**
     * Requests driving time from the device's current location to destinationLatLng and shows the
     * first element's duration in travelTime. No request is made when no current location is
     * known.
     */
    public void getDistanceMatrix(String destinationLatLng) {
        Location locationModel = GPSUtils.getInstance(getContext()).getCurrentLocation();
        if (locationModel != null) {
            try {
                // The origin is built as "lat,lng", the same way as the destination.
                LocationService.getInstance().getDistanceMatrix(getContext(),
                        String.valueOf(locationModel.getLatitude()) + "," + String.valueOf(locationModel.getLongitude()),
                        destinationLatLng,
                        CommonUtils.getGoogleApiKey(
                                getActivity())
                        , new RetrofitCallBack<DistanceMatrix>() {
                            @Override
                            public void onResponse(Call<DistanceMatrix> call, Response<DistanceMatrix> response) {
                                if (getActivity() == null || !isAdded()) return;
                                // The view is null before onCreateView has run, and nothing is
                                // shown then.
                                if (travelTime == null) return;
                                if (response.isSuccessful() && response.body() != null) {
                                    try {
                                        // Only the first row's first element is read; an empty
                                        // list or a missing duration throws into the catch, which
                                        // shows "--".
                                        if (response.body().getRows().get(0).getElements().get(0) != null) {
                                            String duration = response.body().getRows().get(0)
                                                    .getElements().get(0).getDuration().getText();
                                            if (!CommonUtils.isEmptyTextOrNull(duration)) {
                                                // A duration of three or more words is split over
                                                // two lines: "1 hour 20 mins" becomes "1 hour" over
                                                // "20 mins". A shorter one such as "12 mins" is
                                                // shown as is.
                                                if (duration.split(" ").length > 2) {
                                                    String timeArr1 = duration.split(" ")[0];
                                                    String timeArr2 = duration.split(" ")[1];
                                                    String timeArr3 = duration.split(" ")[2];
                                                    String timeArr4 = duration.split(" ")[3];
                                                    duration = timeArr1 + " " + timeArr2 + "\n" + timeArr3 + " " + timeArr4;
                                                }
                                                travelTime.setText(duration);
                                            }
                                        }
                                    } catch (Exception e) {
                                        LOG.e(TAG, "Error: ", e);
                                        travelTime.setText("--");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<DistanceMatrix> call, Throwable throwable) {
                                // Failures are only logged, and travelTime keeps its layout text.
                                LOG.e(TAG, "Error: ", throwable.toString());
                            }
                        });
            } catch (BaseException e) {
                // A BaseException while building the request is logged, and travelTime keeps its
                // layout text.
                LOG.e(TAG, "Error: ", e);
            }
        }
    }

    /**
     * set event listeners
     **/
    private void setListeners() {
        orderSummaryLayout.setOnClickListener(this);
        goToHomeButton.setOnClickListener(this);
        directionLayout.setOnClickListener(this);
        startSurvey.setOnClickListener(this);
    }

    /**
     * Runs each time this tab becomes visible. It sets the go-home flag, the header and the share
     * action, and retries geofence registration. After a trip to system settings, it also reports
     * the resulting location permission.
     */
    @Override
    public void onTabResumed() {
        super.onTabResumed();
        // openSurveyPage, openOrderSummaryPage and setGoToHomePage set this back to false before
        // they navigate.
        PreferenceManager.SHOULD_NAVIGATE_TO_HOME_PAGE.setBooleanValue(getActivity(), true);
        setHeaderContent(true, getString(R.string.order_confirmation), false, false);
        hideFooterMenu();
        shareIcon(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits for the order details, and the icon does nothing before they
                // arrive; pickupDisplayTime and pickupAddress in the text come from
                // populateScreen.
                if (orderDetailsData != null) {
                    shareAnalytics();
                    shareDataExternal(dataToShare());
                }
            }
        });

        // Before the order details arrive this only logs, since registration needs both
        // orderDetailsData and restaurantDetail.
        registerGeofenceforThisRestaurant();

        // Checked in order: background granted reports "all", else fine location granted reports
        // "using", else both denied reports "deny"; any other combination reports nothing.
        // Clearing the flag reports one trip to settings only once.
        if (isFromPermissionSetting) {
            if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i(toString(), "always");
                TalrinoAnalyticUtils.trackActionLocPermission(requireContext(), "all",
                        restaurantDetail.getId());
            } else if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                TalrinoAnalyticUtils.trackActionLocPermission(requireContext(), "using",
                        restaurantDetail.getId());
            } else if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED
                    && requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                TalrinoAnalyticUtils.trackActionLocPermission(requireContext(), "deny",
                        restaurantDetail.getId());
            }
            isFromPermissionSetting = false;
        }
    }

    /**
     * Registers a notification on entering the restaurant, only for curbside orders where the site
     * and the restaurant both enable geofencing and both order and restaurant are loaded;
     * otherwise it only logs. It is called from onTabResumed, the restaurant reply and the
     * permission result, and each call passes the same data again.
     */
    private void registerGeofenceforThisRestaurant() {
        if (restaurantDetail != null) {
            Log.d(TAG, "Flags: site isCarPickup(): "+restaurantDetail.isCarPickup()
                    +" site isEnableGeoFence(): "+ com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.getSiteConfig(getContext()).getGeoFenceLocationRadius()
                    +" restaurant isEnableGeoFence: "+restaurantDetail.isEnableGeoFence());
        }
        if (restaurantDetail!=null && orderDetailsData!=null && restaurantDetail.isCarPickup()
                && com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.getSiteConfig(getContext()).isEnableGeoFence()
                && restaurantDetail.isEnableGeoFence()) {
            Log.d(TAG,"Flags: site isEnableGeoFence: " + com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.getSiteConfig(getContext()).isEnableGeoFence()
                    + " site getGeoFenceLocationRadius: "+ com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.getSiteConfig(getContext()).getGeoFenceLocationRadius()
                    + " site getEstimatedGeoFenceAlertThreshold: " + com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.getSiteConfig(getContext()).getEstimatedGeoFenceAlertThreshold()
                    + " restaurant isEnableGeoFence: " + restaurantDetail.isEnableGeoFence()
                    + " restaurant getGeoFenceLocationRadius: " + restaurantDetail.getGeoFenceLocationRadius());
            // The radius falls back to the site setting when the restaurant's is not positive: a
            // restaurant radius of 0 with a site radius of 150 uses 150. The curbside token, order
            // id, push setting and pickup timestamp are passed along too.
            GeofenceTrackManager.getInstance(requireActivity()).notifyWhenEnterRestaurant(orderDetailsData.getCurbSidePickUpToken(),
                    restaurantDetail.getLatitude(), restaurantDetail.getLongitude(),
                    restaurantDetail.getGeoFenceLocationRadius()>0?
                            restaurantDetail.getGeoFenceLocationRadius():
                            com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.getSiteConfig(getContext()).getGeoFenceLocationRadius(),
                    orderDetailsData.getOrderId(),
                    restaurantDetail.isGeoFencePushNotificationEnabled(),
                    orderDetailsData.getPickUpInfo().getTimestamp());
        } else {
            Log.d(TAG,"restaurantDetail == null || orderDetailsData == null " +
                    " so Geofence registration failed");
        }
    }

    /**
     * Sends a link-click event for the share action under the order confirmation page name.
     */
    private void shareAnalytics() {
        HashMap<String, Object> analyticsMap = new HashMap<String, Object>();
        analyticsMap.put("talrino.yh.traffic.linkName", "share order details");
        analyticsMap.put("talrino.yh.traffic.pagename", "order togo|order confirmation");
        analyticsMap.put("talrino.yh.traffic.linkClick", "1");
        analyticsMap.put("talrino.yh.shareorder", "1");
        TalrinoAnalyticUtils.setActionAnalyticWithParam("order togo|order confirmation", analyticsMap);
    }

    /**
     * Opens the system chooser for a plain-text ACTION_SEND carrying the given text; the chooser
     * title is empty.
     */
    private void shareDataExternal(String data) {
        if (getActivity() != null && isAdded()) {
            final Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, data);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, ""));
        }
    }

    /**
     * Builds the share text from a formatted resource with seven values: order id, pickup time,
     * address, pickup person, total label, total amount and pickup instructions. Returns an empty
     * string when the activity is missing or finishing.
     */
    private String dataToShare() {
        String shareText = "";
        if (getActivity() != null && !getActivity().isFinishing()) {

            String pickUpPersonName;
            boolean isInstorePayment = false;
            // Any pay-at-restaurant payment switches the label from the paid text to the
            // due-at-restaurant text.
            for (int i = 0; i < orderDetailsData.getPaymentInfo().size(); i++) {
                if (orderDetailsData.getPaymentInfo().get(i).getType().equalsIgnoreCase(getResources().getString(R.string.instorepayment))) {
                    isInstorePayment = true;
                }
            }
            // Falls back to the first name when no separate pickup name is set.
            pickUpPersonName = com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getPickUpInfo().getPickUpName()) ? orderDetailsData.getPickUpInfo().getFirstName() : orderDetailsData.getPickUpInfo().getPickUpName();
            String totalPaid = isInstorePayment ? getResources().getString(R.string.total_due_at_restaurant) : getResources().getString(R.string.total_paid);
            // Same total-plus-tip figure as on screen, but unformatted, for example "27.5".
            String pricingSummary = String.valueOf(orderDetailsData.getPricingSummary().getTotal() + orderDetailsData.getPricingSummary().getTip());
            String curbSideText = getResources().getString(R.string.car_side_data_share, com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.formatPhoneNumber(restaurantDetail.getPhoneNumber()));
            // An empty car type means counter pickup; any car type gives the curbside text with
            // the restaurant's formatted phone number.
            String pickNumber = com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getPickUpInfo().getCarType()) ? getResources().getString(R.string.togo_counter) : curbSideText;
            shareText = getResources().getString(R.string.order_confirmation_shareText, orderDetailsData.getOrderId(), pickupDisplayTime,
                    pickupAddress, pickUpPersonName, totalPaid, pricingSummary, pickNumber);
        }
        return shareText;
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id; the cases match the four views that setListeners gives this
        // listener.
        switch (view.getId()) {
            case R.id.confirm_button:
                setGoToHomePage();
                break;
            case R.id.order_summary_layout:
                openOrderSummaryPage();
                break;
            case R.id.direction_layout:
                launchMap();
                break;
            case R.id.start_survey:
                openSurveyPage();
                break;
            default:
                //do nothing
        }
    }

    /**
     * Open survey page
     */
    private void openSurveyPage() {
        // Passes the order id and a false mobile-pay flag, and clears the go-home flag before
        // pushing the survey onto the current tab.
        Bundle bundle = new Bundle();
        bundle.putString("keys.KEY_ORDER_ID", orderID);
        bundle.putBoolean("keys.IS_FROM_MOBILE_PAY", false);
        PreferenceManager.SHOULD_NAVIGATE_TO_HOME_PAGE.setBooleanValue(getActivity(), false);
        getTabFragmentManager().addFragmentInCurrentTab(SurveyFragment.instantiate(getActivity(), SurveyFragment.class.getName(), bundle));
    }

    /**
     * launchMap starts a directions intent for driving directions
     * to the restaurant.
     */
    private void launchMap() {
        // Needs both the restaurant and the address built by populateScreen; before that, a tap
        // does nothing.
        if (restaurantDetail != null && pickupAddress != null) {
            getActivity().startActivity(CommonUtils.getDirectionsIntent(
                    getActivity(),
                    restaurantDetail.getLatitude(),
                    restaurantDetail.getLongitude(),
                    pickupAddress.toString()));
        }
    }

    /**
     * openOrderSummaryPage opens the order summary page for the current order
     */
    private void openOrderSummaryPage() {
        // Keeps the arguments in the bundle field; the email may be an empty string.
        bundle = new Bundle();
        bundle.putString("keys.KEY_ORDER_ID", orderID);
        bundle.putString("keys.KEY_EMAIL_ID", eMailId);
        PreferenceManager.SHOULD_NAVIGATE_TO_HOME_PAGE.setBooleanValue(getActivity(), false);
        getTabFragmentManager().addFragmentInCurrentTab(OrderSummaryFragment.instantiate(getActivity(), OrderSummaryFragment.class.getName(), bundle));
    }

    /**
     * order details Service Call
     */
    private void orderDetailsServiceCall() {
        // Picks the email sent with the request. A stored user profile wins, with its email or an
        // empty string. The cached order's email is used only when no profile is stored, and only
        // when non-empty. A stored profile that fails to parse leaves the email unset.
        String userJson = PreferenceManager.USER_PROFILE.getStringValue(getActivity());
        OrderDetailsEmail orderDetailsEmail = new OrderDetailsEmail();
        if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(userJson)) {
            UserProfileModel userInfo = com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.convertJsonToClass(userJson, UserProfileModel.class);
            if (userInfo != null && userInfo.getUserInfo() != null) {
                UserInfoModel userInfoModel = userInfo.getUserInfo();
                orderDetailsEmail.setEmailId(userInfoModel.getEmail() != null ? userInfoModel.getEmail() : "");
            }
        } else if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(eMailId)) {
            orderDetailsEmail.setEmailId(eMailId);
        }

        try {
            // The dialog is shown before the call so the catch can dismiss it if the call throws;
            // otherwise the callback dismisses it.
            showLoadingProgressDialog(getActivity());
            orderService.getOrderDetails(getActivity(), orderID, orderDetailsEmail, orderDetailsCallBack);
        } catch (Exception e) {
            dismissProgressDialog();
            LOG.e(TAG, "Error: ", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the background-location request code is handled; any other code only logs.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_BACKGROUND_LOCATION) {
            // Registration needs both the granted permission and enabled notifications.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED && NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()) {
                // permission was granted
                Log.d(TAG, "onRequestPermissionsResult ACCESS_BACKGROUND_LOCATION Granted");
                registerGeofenceforThisRestaurant();

            } else {
                Log.d(TAG, "onRequestPermissionsResult ACCESS_BACKGROUND_LOCATION not Granted");
            }
        } else {
            Log.d(TAG, "UnKnown requestCode");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the go-home flag and pops every fragment except home from the tab stack.
     */
    private void setGoToHomePage() {
        PreferenceManager.SHOULD_NAVIGATE_TO_HOME_PAGE.setBooleanValue(getActivity(), false);
        getTabFragmentManager().clearAllStackExceptHome();
    }

    /**
     * Looks up the child map fragment in the layout and asks for the map only while that fragment
     * is added; onMapReady gets the result.
     */
    private void getMapAsync() {
        if (!isAdded()) return;
        SupportMapFragment mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.confirm_dialog_map);
        if (mMapFragment.isAdded()) {
            mMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            this.mMap = googleMap;

            // The map is for display only: all gestures are off, and scrolling is also turned off
            // explicitly.
            mMap.getUiSettings().setAllGesturesEnabled(false);
            mMap.getUiSettings().setScrollGesturesEnabled(false);
            // Any failure, such as a null restaurantDetail, is logged, and the map stays without a
            // marker.
            setLatLng(new LatLng(restaurantDetail.getLatitude(), restaurantDetail.getLongitude()));
        } catch (Exception e) {
            LOG.e(TAG, "Error: ", e);
        }
    }

    /**
     * Centers the camera on the point at zoom 15, adds one marker drawn from the map icon layout,
     * and sets an info window adapter for the restaurant.
     */
    private void setLatLng(LatLng latLng) {
        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
            MarkerOptions markOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView
                            (R.drawable.icon_pinned_map)));
            // The wrapper gets the map and 45 dp converted to pixels before the adapter that
            // receives it is created.
            mMapLayout.init(mMap, CommonUtils.getPixelsFromDp(getActivity(), 45.0F));
            CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter(getActivity(),
                    mMapLayout, null, restaurantDetail);
            mMap.setInfoWindowAdapter(customInfoWindow);
            mMap.addMarker(markOptions);
        }
    }

    /**
     * Create the marker bitmap from the map icon layout
     *
     * @param drawableId image shown in the marker
     * @return the marker bitmap, or null if it could not be drawn
     */
    private Bitmap getMarkerBitmapFromView(int drawableId) {
        // Renders the map_icon layout offscreen. It is measured with UNSPECIFIED so it takes its
        // natural size, laid out at that size, and drawn with its background onto an ARGB_8888
        // bitmap of the same size.
        Bitmap returnedBitmap = null;
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View customMarkerView = inflater.inflate(R.layout.map_icon, null);
            TextView textView = customMarkerView.findViewById(R.id.TextView_count);
            // The count label is emptied, so only the icon shows.
            textView.setText("");
            ImageView markerImageView = customMarkerView.findViewById(R.id.ImageView_mapicon);
            markerImageView.setImageResource(drawableId);
            customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView
                    .getMeasuredHeight());
            customMarkerView.buildDrawingCache();
            // A layout measuring 0 wide or high makes createBitmap throw, and the catch then
            // leaves the result null.
            returnedBitmap =
                    Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight
                            (), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
            Drawable drawable = customMarkerView.getBackground();
            if (drawable != null)
                drawable.draw(canvas);
            customMarkerView.draw(canvas);
        } catch (Exception e) {
            // Logged under RestaurantAdapter's tag.
            LOG.e(RestaurantAdapter.class.getSimpleName(), "BASE_EXCEPTION:", e);
        }
        return returnedBitmap;
    }

    /**
     * Fallback pickup text when the server text can't be used. It is the to-go counter label for a
     * non-curbside restaurant whose pickup info has no car type, and the curbside label in every
     * other case, including a null restaurantDetail.
     */
    private void showTextFromApp() {
        if (!isAdded()) return;
        if (restaurantDetail != null && (!restaurantDetail.isCarPickup() &&
                orderDetailsData.getPickUpInfo() != null && com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getPickUpInfo().getCarType()))) {
            pickupPhoneNumber = getResources().getString(R.string.togo_counter);
        } else {
            pickupPhoneNumber = getResources().getString(R.string.car_side_restaurant);
        }
        phoneNumber.setText(pickupPhoneNumber);
        phoneNumber.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the recommendation key to "1" when any item in the cached order details is a
     * recommended product, stopping at the first match; otherwise it adds no key. It reads the
     * cache, so it has to run before clearCache.
     */
    private void analyticAppendRecommendedProductIdInCart(Map<String, Object> params) {
        OrdersModel cartData = CacheUtils.getOrderDetailCache(getActivity());
        if (cartData != null) {
            CreateOrderModel orders = cartData.getOrders();
            if (orders != null) {
                List<MenuItemModel> items = orders.getItems();
                if (items != null) {
                    for (MenuItemModel item : items) {
                        if (SmartRecommendationAnalytics.isRecommendedProductIdInCart(getContext(), item.getId())) {
                            params.put("talrino.recommendations.inorder", "1");
                            return;
                        }
                    }
                }
            }
        }
    }
}
