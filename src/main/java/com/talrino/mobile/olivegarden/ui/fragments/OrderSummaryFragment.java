/*
 * Shows the summary of a placed to-go order: confirmation id, pickup time and place, payment,
 * car-side pickup, silverware, pickup name, instructions, bread, condiments, complimentary items
 * and ordered menu items. onCreateView binds the views, colors the notice prefix and reads the
 * order id and email from the arguments. Each onTabResumed sends analytics state, sets the header
 * and requests the order details when a network is available. It also shows or hides the bread,
 * condiment and instruction rows from the stored site settings and current restaurant. The
 * response callback parses the body, decrypting it if plain parsing fails, and stores it in
 * orderDetailsData. setOrderSummaryData then fills the rows, using restaurantDetail, which is
 * reloaded from preferences.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CondimentInfo;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrderDetails;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrderDetailsEmail;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrderItemModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.RestaurantDetail;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SiteConfigModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserProfileModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UtensilsEnabled;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils.TalrinoAnalyticUtils;
import com.talrino.mobile.olivegarden.network.services.OrderService;
import com.talrino.mobile.olivegarden.ui.view.OrderMenuListWidget;
import com.talrino.mobile.olivegarden.ui.view.PaymentDetailsWidget;
import com.talrino.mobile.olivegarden.utils.CalenderUtils;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.VehicleUtils;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class OrderSummaryFragment extends OGBaseTabFragment {

    /**
     * Log tag used for every LOG call in this class.
     */
    public static final String TAG = OrderSummaryFragment.class.getSimpleName();
    /**
     * A car color equal to GRAY, ignoring case, is replaced by GREY before lookup and
     * display.
     */
    private static final String GRAY = "Gray";
    private static final String GREY = "Grey";
    private TextView orderConfirmationIdTextView;
    private TextView pickUpTimeFieldTextView;
    private TextView pickUpLocationTextView;
    private TextView carSidePickupField;
    private TextView silverwareInfoLabel;
    private TextView complimentary_info;
    private TextView silverware_info_required;
    private TextView pickUpNameField;
    private TextView specialInstructionField;
    private TextView importantTextView;
    private TextView vehicleTypeTextView;
    private TextView vehicleColorTextView;
    private ImageView paymentLogoImage;
    private ImageView vehicleIconImage;
    private ImageView vehicleColorImage;
    private LinearLayout vehicleLayout;
    private LinearLayout carSidePickupLayout;
    private OrderMenuListWidget orderMenuListWidget;
    private PaymentDetailsWidget paymentDetailsWidget;
    /**
     * Set by the details callback from the parsed response and read by setOrderSummaryData and
     * setMenuList. It stays null until a successful response arrives.
     */
    private OrderDetails orderDetailsData;
    /**
     * Reassigned from the CURRENT_RESTAURANT preference both in onTabResumed and in
     * getRestaurantAddress. It may be null if that preference does not convert.
     */
    private RestaurantDetail restaurantDetail;

    /**
     * Taken from the arguments. It is shown as the confirmation id and used as the order key in
     * the details request.
     */
    private String orderID;
    /**
     * Taken from the arguments and used as the request email only when no user profile is stored.
     */
    private String emailID;
    private Bundle bundle;
    private OrderService orderService;
    private View rootView;
    private LinearLayout complimentary_layout;
    private LinearLayout breadInfoLayout;
    private TextView breadInfoTextView;
    private LinearLayout condimentsInfoLayout;
    private TextView condimentsInfoTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setImportantTextColor and readArguments write into views, so they must run after the
        // findViewById calls. The order data itself is loaded in onTabResumed, not here.
        rootView = inflater.inflate(R.layout.fragment_order_summary, container, false);
        orderConfirmationIdTextView = rootView.findViewById(R.id.order_confirmation_number);
        pickUpTimeFieldTextView = rootView.findViewById(R.id.pickup_time_value);
        pickUpLocationTextView = rootView.findViewById(R.id.pickup_location_value);
        carSidePickupField = rootView.findViewById(R.id.car_side_pickup_field);
        importantTextView = rootView.findViewById(R.id.important_text);
        vehicleLayout = rootView.findViewById(R.id.vehicle_layout);
        carSidePickupLayout = rootView.findViewById(R.id.carSidePickup_layout);
        orderMenuListWidget = rootView.findViewById(R.id.orderMenuListWidget);
        complimentary_layout = rootView.findViewById(R.id.complimentary_layout);
        vehicleIconImage = rootView.findViewById(R.id.img_vehicle_type_icon);
        vehicleTypeTextView = rootView.findViewById(R.id.vehicle_type);
        vehicleColorImage = rootView.findViewById(R.id.img_vehicle_color);
        vehicleColorTextView = rootView.findViewById(R.id.vehicle_color);
        silverwareInfoLabel = rootView.findViewById(R.id.silverware_info_label);
        complimentary_info = rootView.findViewById(R.id.complimentary_info);
        pickUpNameField = rootView.findViewById(R.id.pick_up_name_field);
        specialInstructionField = rootView.findViewById(R.id.special_instruction_field);
        paymentDetailsWidget = rootView.findViewById(R.id.paymentDetailsWidget);
        breadInfoLayout = rootView.findViewById(R.id.bread_info_layout);
        breadInfoTextView = rootView.findViewById(R.id.bread_info_label);
        condimentsInfoLayout = rootView.findViewById(R.id.condiments_info_layout);
        condimentsInfoTextView = rootView.findViewById(R.id.condiments_info_label);
        orderService = OrderService.getInstance();
        setImportantTextColor();
        readArguments();
        return rootView;
    }


    /**
     * Reports the order-summary page state to analytics, with the capacity-management flag sent as
     * the string yes or no.
     */
    private void trackingState() {
        HashMap<String, Object> observeStateContextData = new HashMap<>();
        observeStateContextData.put("talrino.yh.orderToGo.capacitymgmt", CommonUtils.isCapmanEnable(getActivity()) ? "yes" : "no");
        TalrinoAnalyticUtils.setTrackingForState(getActivity(), "order togo|order confirmation|order summary", "order togo", observeStateContextData);
    }

    /**
     * this method is used for set text color for is important line
     */
    private void setImportantTextColor() {
        String importantTextMsg = getString(R.string.order_summary_important_text);
        Spannable spannable = new SpannableString(importantTextMsg);
        // Only the first lastIndex characters of the notice get the error color: 10 characters by
        // default and 11 when the current language is Spanish. Changing the translated string may
        // need this count changed too.
        int lastIndex = 10;
        if(com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.getCurrentLanguage(getActivity()) == com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.LanguageType.SPANISH){
            lastIndex = 11;
        }
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.error_color)), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        importantTextView.setText(spannable);
    }

    private void callOrderDetailsWebservice() {

        // The request email comes from the stored user profile when one exists. Otherwise the
        // email passed in the arguments is used. A profile without user info leaves the email
        // unset, and a profile with a null email sends an empty string.
        String userJson = PreferenceManager.USER_PROFILE.getStringValue(
                getActivity());
        OrderDetailsEmail orderDetailsEmail = new OrderDetailsEmail();
        if (com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(userJson)) {
            orderDetailsEmail.setEmailId(emailID);
        } else {
            UserProfileModel userProfileModel = com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils
                    .convertJsonToClass(userJson,
                            UserProfileModel.class);
            UserInfoModel userInfoModel = userProfileModel.getUserInfo();
            if (userInfoModel != null) {
                orderDetailsEmail.setEmailId(userInfoModel.getEmail() != null ? userInfoModel.getEmail() : "");
            }
        }

        // The loading dialog is shown before the request starts. If starting the request throws,
        // the dialog is closed here, because no callback will close it.
        try {
            showLoadingProgressDialog(getActivity());
            orderService.getOrderDetails(getActivity(), orderID, orderDetailsEmail,
                    orderDetailsCallBack);
        } catch (Exception e) {
            dismissProgressDialog();
            LOG.e(TAG, "Error: ", e);
        }
    }


    /**
     * Every exit path closes the loading dialog, and every failure shows the service-off dialog.
     */
    private RetrofitCallBack<String> orderDetailsCallBack = new RetrofitCallBack<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // The response can arrive after the fragment has left its activity. Returning here
            // avoids touching views or resources that are no longer attached.
            if (getActivity() == null || !isAdded()) {
                return;
            }

            if (response.code() == HttpURLConnection.HTTP_OK) {
                JSONObject jsonObject = null;
                try {
                    // On a plain-JSON success the dialog is closed at once. On the decrypt path it
                    // stays open until one of the branches below closes it.
                    jsonObject = new JSONObject(response.body());
                    dismissProgressDialog();
                } catch (JSONException jsonExe) {
                    LOG.e(TAG, "Error: ", jsonExe);
                    // The body may be encrypted; try again after decrypting it
                    try {
                        jsonObject =
                                new JSONObject(CommonUtils.decryptMessage(response.body(),
                                        getActivity()));
                    } catch (Exception e) {
                        LOG.e(TAG, "Error: ", e);
                    }
                } catch (Exception e) {
                    LOG.e(TAG, "Error: ", e);
                }

                // Reached when neither the plain nor the decrypted body parsed into JSON.
                if (jsonObject == null) {
                    dismissProgressDialog();
                    com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getActivity());
                    return;
                }

                try {
                    // A 200 response can still carry an error object. It is treated as a failure
                    // even though the HTTP status was OK.
                    if (jsonObject.has("error")) {

                        dismissProgressDialog();
                        com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
                    } else {
                        // The response cookies are saved before the body is converted, so this
                        // happens whether or not the conversion succeeds.
                        saveCookie(getActivity(), response);
                        orderDetailsData =
                                com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils
                                        .convertJsonToClass(jsonObject
                                                        .toString(),
                                        OrderDetails.class);
                        if (orderDetailsData != null) {
                            LOG.e(TAG, CommonUtils.convertClassToJson(orderDetailsData));
                            dismissProgressDialog();
                            // Filling the rows only happens after orderDetailsData is non-null.
                            // setOrderSummaryData relies on this, although it checks again itself.
                            setOrderSummaryData();
                        } else {
                            dismissProgressDialog();
                            com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
                        }

                    }
                } catch (Exception e) {
                    LOG.e(TAG, "Error: ", e);
                    dismissProgressDialog();
                    com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
                }

            } else {
                dismissProgressDialog();
                com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
            }

        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {

            // Same detached-fragment guard as in onResponse.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            dismissProgressDialog();
            com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.showServiceOffDialog(getContext());
        }
    };

    /**
     * Reads the fragment arguments. Senders must use these exact literal keys. The confirmation
     * id is shown right away, before the details call returns.
     */
    private void readArguments() {
        bundle = getArguments();

        if (bundle != null) {
            orderID = bundle.getString("keys.KEY_ORDER_ID");
            emailID = bundle.getString("keys.KEY_EMAIL_ID");
            orderConfirmationIdTextView.setText(orderID);
        }

    }

    private void setOrderSummaryData() {

        // The id is written again here, so the row stays correct when the summary is refilled.
        orderConfirmationIdTextView.setText(orderID);
        if (orderDetailsData != null) {
            // Only the first character of the formatted time is upper-cased, and the rest is kept
            // as formatted. A lowercase month name from the locale therefore starts with a
            // capital. An empty or null result leaves the row unchanged.
            String pickupTime = CalenderUtils.getDisplayTimefromTimeStamp(orderDetailsData.getPickUpInfo().getTimestamp(), "MMMM dd', ' yyyy 'at' h:mm aa");
            if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(pickupTime)) {
                char first = pickupTime.charAt(0);
                String restAppendTime = pickupTime.substring(1, pickupTime.length());
                first = Character.toUpperCase(first);
                pickUpTimeFieldTextView.setText(String.valueOf(first) + restAppendTime);
            }

            // getRestaurantAddress also reloads restaurantDetail. It must run before the payment
            // widget and the car-side pickup check below, which both read that field.
            pickUpLocationTextView.setText(getRestaurantAddress());
            paymentDetailsWidget.init(getActivity())
                    .setLoggedIn(isUserLoggedIn())
                    .setPaymentDetails(orderDetailsData, restaurantDetail, OrderSummaryFragment.class.getSimpleName());

            // The remaining rows call getString and getContext, which need the fragment to be
            // attached.
            if (isAdded()) {

                // The car-side pickup row appears only for restaurants that offer car pickup.
                // Otherwise both that row and the vehicle row are hidden.
                if (restaurantDetail != null && restaurantDetail.isCarPickup()) {
                    carSidePickupLayout.setVisibility(View.VISIBLE);
                    String carType = orderDetailsData.getPickUpInfo().getCarType();
                    String carColor = orderDetailsData.getPickUpInfo().getCarColor();
                    int statusColor;
                    String values;

                    // When both the car type and the color are empty, the row shows No in red and
                    // the vehicle row is hidden. Otherwise it shows Yes in green along with the
                    // vehicle icons.
                    if (com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(carType) && com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(carColor)) {
                        values = getString(R.string.no_button);
                        statusColor = getContext().getResources().getColor(R.color.red_text);
                        vehicleLayout.setVisibility(View.GONE);
                    } else {
                        values = getString(R.string.yes_button);
                        statusColor = getContext().getResources().getColor(R.color.green_color_text);
                        vehicleLayout.setVisibility(View.VISIBLE);
                        int vehicleIcons[] = VehicleUtils.getVehicleIconsList();
                        // The position returned for the car type indexes straight into the icon
                        // array. The same is done for the color array below, so both lookups must
                        // return positions inside their arrays.
                        vehicleIconImage.setImageResource(vehicleIcons[VehicleUtils.getVehicleTypePositionByType(carType)]);
                        vehicleTypeTextView.setText(carType);
                        // A stored color of "gray" in any case is looked up and shown as Grey. For
                        // example, "GRAY" becomes "Grey".
                        if (GRAY.equalsIgnoreCase(carColor)) {
                            carColor = GREY;
                        }

                        int colorImage[] = VehicleUtils.getVehicleColorValues();
                        int colorPosition = VehicleUtils.getVehicleColorPositionByColor(carColor);
                        vehicleColorImage.setImageResource(colorImage[colorPosition]);
                        vehicleColorTextView.setText(carColor);
                    }
                    setValueOfOrderDetails(getResources().getString(R.string.car_side_pickup), values, carSidePickupField, true, statusColor);
                } else {
                    vehicleLayout.setVisibility(View.GONE);
                    carSidePickupLayout.setVisibility(View.GONE);
                }


                // Silverware shows the Yes string in green when requested and the No string in red
                // otherwise.
                String includeSilverware = orderDetailsData.getPickUpInfo().isIncludeSilverware() ? getString(R.string.yes_button) : getString(R.string.no_button);
                int color;
                if (orderDetailsData.getPickUpInfo().isIncludeSilverware()) {
                    color = getContext().getResources().getColor(R.color.green_color_text);
                } else {
                    color = getContext().getResources().getColor(R.color.red_text);

                }

                setValueOfOrderDetails(getResources().getString(R.string.silverware_info_label), includeSilverware, silverwareInfoLabel, true, color);
                // An empty pickup name is shown as the N/A string.
                String pickupName = com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getPickUpInfo().getPickUpName()) ? getString(R.string.n_a) : orderDetailsData.getPickUpInfo().getPickUpName();
                setValueOfOrderDetails(getResources().getString(R.string.to_be_picked_up_by), pickupName, pickUpNameField);

                String spclinstruction = com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getSpecialInstruction().getInstructionText()) ? getString(R.string.none_oc) : orderDetailsData.getSpecialInstruction().getInstructionText();
                setValueOfOrderDetails(getResources().getString(R.string.special_instructions_colon), spclinstruction, specialInstructionField);

                String breadValue;
                // Bread is No when the value is empty or contains "No", checked case-sensitively,
                // and Yes otherwise. For example, "No Bread" and "None" give No, while
                // "Breadsticks" gives Yes.
                if (com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getSpecialInstruction().getBread())) {
                    breadValue = getString(R.string.no_button);
                } else if (!orderDetailsData.getSpecialInstruction().getBread().contains("No")) {
                    breadValue = getString(R.string.yes_button);
                } else {
                    breadValue = getString(R.string.no_button);
                }
                // The color defaults to red and becomes green only when the chosen value matches
                // the Yes string, ignoring case.
                int breadColor = getContext().getResources().getColor(R.color.red_text);
                if (getString(R.string.yes_button).equalsIgnoreCase(breadValue)) {
                    breadColor = getContext().getResources().getColor(R.color.green_color_text);
                }
                setValueOfOrderDetails(getResources().getString(R.string.bread_info_label), breadValue, breadInfoTextView, true, breadColor);

                String condimentValue;
                // Condiments show the raw server text in green. An empty value shows No, and a
                // value equal to the No string, ignoring case, turns the text red.
                if (com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getSpecialInstruction().getCondiments())) {
                    condimentValue = getString(R.string.no_button);
                } else {
                    condimentValue = orderDetailsData.getSpecialInstruction().getCondiments();
                }
                int condimentColor = getContext().getResources().getColor(R.color.green_color_text);
                if (getString(R.string.no_button).equalsIgnoreCase(condimentValue)) {
                    condimentColor = getContext().getResources().getColor(R.color.red_text);
                }
                setValueOfOrderDetails(getResources().getString(R.string.condiments_info_label), condimentValue, condimentsInfoTextView, true, condimentColor);

                // Each set field among cups, bowls, ice and plates adds its label in that fixed
                // order, joined by ", ". For example, if cups and ice are set, the text becomes
                // the cups label, a comma and space, then the ice label.
                String complimentaryValues = "";
                if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getSpecialInstruction().getCups())) {
                    complimentaryValues = complimentaryValues + getString(R.string.cups);
                }
                if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getSpecialInstruction().getBowls())) {
                    if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(complimentaryValues)) {
                        complimentaryValues =
                                complimentaryValues + ", " + getString(R.string.bowls);
                    } else {
                        complimentaryValues = getString(R.string.bowls);
                    }
                }
                if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getSpecialInstruction().getIce())) {
                    if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(complimentaryValues)) {
                        complimentaryValues =
                                complimentaryValues + ", " + getString(R.string.ice);
                    } else {
                        complimentaryValues = getString(R.string.ice);
                    }
                }
                if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(orderDetailsData.getSpecialInstruction().getPlates())) {
                    if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(complimentaryValues)) {
                        complimentaryValues =
                                complimentaryValues + ", " + getString(R.string.plates);
                    } else {
                        complimentaryValues = getString(R.string.plates);
                    }
                }
                // One catering item is enough to treat the whole order as catering for the
                // complimentary row.
                boolean isCateringItem = false;
                if (orderDetailsData.getItems() != null) {
                    for (OrderItemModel orderItemModel : orderDetailsData.getItems()) {
                        if (orderItemModel.getIsCateringItem()) {
                            isCateringItem = true;
                            break;
                        }
                    }
                }
                // The complimentary row is shown only for catering orders. With no items chosen,
                // it reads the label followed by the None string.
                if (orderDetailsData.isCatering() || isCateringItem) {
                    complimentary_layout.setVisibility(View.VISIBLE);

                    if (!com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isEmptyTextOrNull(complimentaryValues)) {
                        // The label and the item list get different colors through inline font
                        // tags. The colors are the integers returned by getColor.
                        String txt = "<font color=" + getResources().getColor(R.color.black_90) + ">" +
                                getString(R.string.complimentary_info_label) + "</font>" + " " + "<font color=" + getResources().getColor(R.color.green_color_text) + ">" + complimentaryValues + "</font>";
                        complimentary_info.setText(Html.fromHtml(txt));
                    } else {
                        complimentary_info.setText(String.format("%s %s", getString(R.string.complimentary_info_label), getString(R.string.none_oc)));
                    }
                } else {
                    complimentary_layout.setVisibility(View.GONE);
                }
                // The menu list is filled only while attached, and only after all the other rows.
                setMenuList();
            }
        }
    }

    /**
     * An empty or null item list leaves the widget as it was, without calling init.
     */
    private void setMenuList() {
        if (orderDetailsData.getItems() != null && orderDetailsData.getItems().size() > 0) {
            orderMenuListWidget.init(getActivity()).setMenus(orderDetailsData.getItems());
        }
    }

    /**
     * Returns green for the Yes string, the error color for the No string and green for anything
     * else, comparing titles while ignoring case. The context parameter is not used; getContext is
     * used instead.
     */
    private int getTextColor(Context context, String title) {
        if (title.equalsIgnoreCase(getString(R.string.yes_button))) {
            return ContextCompat.getColor(getContext(), R.color.green_color_text);
        } else if (title.equalsIgnoreCase(getString(R.string.no_button))) {
            return ContextCompat.getColor(getContext(), R.color.error_color);
        } else {
            return ContextCompat.getColor(getContext(), R.color.green_color_text);
        }
    }

    /**
     * Side effect: restaurantDetail is replaced by the CURRENT_RESTAURANT preference each time the
     * address is requested.
     */
    protected String getRestaurantAddress() {
        String currRest = PreferenceManager.CURRENT_RESTAURANT.getStringValue(getActivity());
        restaurantDetail =
                com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils
                        .convertJsonToClass(currRest, RestaurantDetail.class);
        return com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.getRestaurantAddress(restaurantDetail);
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        trackingState();
        setHeaderContent(true, getResources().getString(R.string.ordersummary), true, false);
        setCartLayout(false);
        hideFooterMenu();
        // Without a network no request is sent, so the loading dialog is not shown and the summary
        // rows stay unfilled. The row visibility below is still applied.
        if (com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.isNetworkAvailable(getActivity())) {
            callOrderDetailsWebservice();
        }

        // Bread and condiments rows are shown only when complimentary items and the "BC" utensil are enabled
        String siteSettings = PreferenceManager.SITE_SETTINGS.getStringValue(getActivity());
        // The site settings are converted and then used without a null check. Visibility here
        // depends on that stored JSON converting into a model.
        SiteConfigModel siteConfigModel = CommonUtils.convertJsonToClass(siteSettings, SiteConfigModel.class);
        String currRest = PreferenceManager.CURRENT_RESTAURANT.getStringValue(getActivity());
        restaurantDetail = com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils.convertJsonToClass(currRest, RestaurantDetail.class);
        boolean isComplimentaryItemsEnabled, isRestComplimentaryItemsEnabled;
        isComplimentaryItemsEnabled = siteConfigModel.isComplimentaryItemsEnabled();
        // A restaurant that cannot be read counts as having complimentary items disabled.
        isRestComplimentaryItemsEnabled = restaurantDetail != null ? restaurantDetail.isComplimentaryItemsEnabled() : false;
        List<UtensilsEnabled> utensilsEnabledList = siteConfigModel.getUtensilsEnabled();
        List<CondimentInfo> condimentsList = siteConfigModel.getCondimentInfo();
        if (isComplimentaryItemsEnabled && isRestComplimentaryItemsEnabled && !CommonUtils.isNull(utensilsEnabledList) && utensilsEnabledList.size() > 0) {
            // Every code other than BC hides both rows. Reaching BC decides the final state and
            // stops the loop: the rows show only if the condiment list is non-empty. For example,
            // codes XY then BC with condiments present first hide the rows, then show them.
            for (int i = 0; i < utensilsEnabledList.size(); i++) {
                String utensilCode = utensilsEnabledList.get(i).getUtensilCode();
                if (utensilCode.equalsIgnoreCase("BC")) {
                    if (!CommonUtils.isNull(condimentsList) && condimentsList.size() > 0) {
                        breadInfoLayout.setVisibility(View.VISIBLE);
                        condimentsInfoLayout.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        breadInfoLayout.setVisibility(View.GONE);
                        condimentsInfoLayout.setVisibility(View.GONE);
                        break;
                    }
                } else {
                    breadInfoLayout.setVisibility(View.GONE);
                    condimentsInfoLayout.setVisibility(View.GONE);
                }

            }
        } else {
            breadInfoLayout.setVisibility(View.GONE);
            condimentsInfoLayout.setVisibility(View.GONE);
        }

        // The special-instructions row follows the site approval-rule flag. It is hidden when the
        // flag is off, even though setOrderSummaryData still writes its text.
        if (siteConfigModel.isEnableSplInstrsApprvlRule()) {
            specialInstructionField.setVisibility(View.VISIBLE);
        } else {
            specialInstructionField.setVisibility(View.GONE);
        }

    }


    /**
     * Plain-text variant: the label and content are joined by one space, with no coloring.
     */
    private void setValueOfOrderDetails(String labelText, String contentText, TextView tv) {
        setValueOfOrderDetails(labelText, contentText, tv, false, 0);
    }

    /**
     * statusColor goes straight into ForegroundColorSpan, so callers must pass a resolved
     * color value, not a resource id. The span starts at labelText.length() and so covers the
     * joining space and the content. For example, "Bread:" + "Yes" gives "Bread: Yes", and
     * characters 6 to 10 are colored.
     */
    private void setValueOfOrderDetails(String labelText, String contentText, TextView tv, boolean isDynamicStatus, int statusColor) {
        String jointTxt = labelText + " " + contentText;
        Spannable spannable = new SpannableString(jointTxt);


        if (isDynamicStatus) {
            // When detached, the view keeps its previous text rather than showing uncolored text.
            if (!isAdded()) return;
            spannable.setSpan(new ForegroundColorSpan(statusColor), labelText.length(), jointTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable);
        } else {
            tv.setText(jointTxt);
        }
    }
}
