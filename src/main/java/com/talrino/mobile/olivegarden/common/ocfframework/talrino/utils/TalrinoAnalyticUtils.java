/*
 * Builds analytics payloads for app screens, link clicks, modals, errors, timed purchases and
 * lifetime value, and hands them to AEPUtils. Most methods fill a new HashMap, keyed by the TAG_*
 * constants and filled with the label and page-name constants, then send it through
 * setActionAnalyticWithParam or setStateAnalytic. Those two convert the map with
 * AEPUtils.convertObjectMapToStringMap before tracking. Methods that take a Context also call
 * getCommonValues, which reads login, user id and stored restaurants from PreferenceManager and
 * adds fixed brand, country, language and experience values. Every member is static, and the class
 * keeps no mutable state of its own.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils;

import android.content.Context;
import android.location.Location;

import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.RestaurantDetail;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.AEPUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so it is used without an instance. The constants fall into three
 * groups: TAG_* strings, which are context-data keys; PAGE_* strings, which are page names made of
 * segments joined by "|"; and plain labels, which serve as link names, modal names or action
 * names. Methods near the top use constants declared further down, such as ERROR_TRACKING and
 * oneNumber. This compiles because a method body can read any static field of its class, whatever
 * the declaration order.
 */
public class TalrinoAnalyticUtils {
    public static final String FOOTER = "footer";
    public static final String HOME = "home";
    public static final String LOCATION = "location";
    public static final String MENU = "menu";
    public static final String MORE = "more";
    /**
     * "order togo" is also the first segment of the PAGE_ names for the to-go flow, such as
     * PAGE_MENU and PAGE_SHOPPING_CART.
     */
    public static final String ORDERTOGO = "order togo";
    public static final String MYACCCOUNT = "My Account";
    public static final String MYACCOUNT = "my account";
    public static final String REORDER = "reorder";
    public static final String WAITLIST = "waitlist";
    public static final String CART = "cart";
    public static final String CHECKOUT = "checkout";
    public static final String PICUP_INFORMATION = "pick up information";
    public static final String PICKUP_DATE_TIME = "pickup Date and time";
    public static final String ORDER_CONFIRMATION = "order confirmation";
    public static final String ORDERCONFIRMATION = "order confirmation";
    public static final String CARSIDEPICKUP = "car side pick";
    public static final String CATERINGPICKUP = "catering pickup";
    public static final String PAYATRESTAURANT = "pay at restaurant";
    public static final String PAYMENTSETTINGS = "payment settings";
    public static final String CREDITCARDS = "credit cards";
    public static final String GIFTCARDS = "gift cards";
    public static final String APPLYGIFTCARD = "apply gift card";
    public static final String ORDERSUMMARY = "order summary";
    public static final String PAYMENT = "payment";
    public static final String BOTTOM_NAVIGATION = "Bottom Navigation";
    public static final String FIND = "find location";
    /**
     * Page names are used exactly as written: setTrackingForState puts the name under
     * TAG_Traffic_Pagename and also uses it as the state name. Spacing therefore matters. This one
     * has no space after "|", while PAGE_FIND_LOCATION has one, so the two must not be typed by
     * hand as if they followed one pattern.
     */
    public static final String PAGE_RESTAURANTLOCATIONS = "location services|choose location";
    public static final String PAGE_FIND_LOCATION = "find location| restaurant details";
    public static final String LOCATION_SERVICE = "location services";
    public static final String CHOOSE_LOCATION = "choose location";
    public static final String FIND_LOCATIONS = "find locations";
    public static final String FIND_LANDING = "find location landing";
    public static final String FIND_RESULTS = "location search results";
    public static final String FIND_NO_RESULTS = "No search results";
    public static final String NO_RESULTS = "no results";
    public static final String RESULTS = "results";
    public static final String RESTAURANT_DETAILS = "restaurant details";
    public static final String SCAN_CREDIT_CARD = "scan credit card";
    public static final String EDITCREDITCARD = "edit credit card";
    public static final String ADD_CREDIT_CARD = "add credit card";
    public static final String ADD_GIFT_CARD = "add gift card";
    public static final String MOBILE_PAY = "mobile pay";
    /**
     * The More Options page names mix capitalised and lower-case segments, and both " | " and "|"
     * separators. Each string is a distinct page value, so a screen that reuses one of these names
     * must reuse the constant rather than retype the text.
     */
    public static final String PAGE_MORE_OPTIONS_SCREEN = "More Options|More Options Screen";
    public static final String PAGE_MORE_OPTIONS_SETTINGS = "more options|settings| update security question";
    public static final String PAGE_PAYMENTSETTING_CREDITCARDS = "More Options | my account|payment settings|credit cards";
    public static final String PAGE_PAYMENTSETTING_GIFTCARDS = "More Options | my account|payment settings|gift cards";
    public static final String PAGE_ORDERHISTORY = "More Options | My Account : Order History";
    public static final String PAGE_MORE_OPTIONS_MY_ACCOUNT = "More Options | My Account : My Account Screen";
    /**
     * The "+" is folded at compile time, so this is a single constant equal to
     * PAGE_PAYMENTSETTING_CREDITCARDS with "edit credit card" in place of "credit cards".
     */
    public static final String PAGE_EDIT_CREDIT_CARD =
        "More Options | my account|payment settings|" + "edit credit card";

    public static final String PAGE_TOUCHID = "login|touch id enable";
    public static final String PAGE_MENU = "order togo|menu";
    public static final String PAGE_SHOPPING_CART = "order togo|cart";
    public static final String PAGE_PICKUPINFORMATION = "order togo|checkout|pick up information";
    public static final String PAGE_PICKUP_DATE_TIME = "order togo|checkout|pickup Date and time";
    public static final String PAGE_VEHICLETYPE = "order togo|checkout|pick up information|vehicle type";
    public static final String PAGE_VEHICLECOLOR = "order togo|checkout|pick up information|vehicle color";
    public static final String PAGE_ADDCREDITCARD = "payment|add credit card";
    public static final String PAGE_ADDGIFTCARD = "payment|add gift card";
    public static final String PAGE_SCANCREDITCARD = "payment|scan credit card";
    public static final String PAGE_CONFIRM_LOCATION = "order togo|cart|confirm pick up details";
    public static final String PAGE_ORDERSUMMARY = "order togo|order confirmation|order summary";
    public static final String PAGE_ORDER_CONFIRMATION = "order togo|order confirmation";
    public static final String PAGE_REORDER = "order togo|reorder";
    public static final String PAGE_WAITLIST_SELECT_RESTAURANT = "waitlist|select restaurant map";
    public static final String PAGE_WAITLIST_SELECT_GUEST = "waitlist|select guest";
    public static final String PAGE_WAITLIST_SELECT_GUEST_INFO = "waitlist|enter guest information";
    public static final String PAGE_WAITLIST_CONFIRMATION = "waitlist|waitlist confirmation";
    public static final String PAGE_MORE_OPTIONS_SETTINGS_LANDING = "More Options|Settings";
    public static final String PAGE_MORE_OPTIONS_SETTINGS_EDIT_INFO = "More Options|Settings| Edit Personal Information";
    /**
     * Like PAGE_EDIT_CREDIT_CARD, this is joined at compile time into the single string "more
     * options|settings| change password".
     */
    public static final String PAGE_MORE_OPTIONS_SETTINGS_CHANGE_PASS = "more options|settings| change " +
        "password";
    public static final String PAGE_MORE_OPTIONS_SETTINGS_EDIT_EMAIL = "more options|settings| edit email";
    public static final String PAGE_FAVORITES = "my account|favorites";
    public static final String PAGE_CONFIRM_RESET_PASS = "login|reset password confirmation";
    public static final String PAGE_RESET_PASS = "login|reset password details";
    public static final String PAGE_FORGOT_PASS = "login|forgot password details";
    public static final String PAGE_LOGIN_ACCOUNT = "login|link account login";
    public static final String PAGE_LOGIN = "login|login landing page";
    public static final String PAGE_CREATE_ACCOUNT = "login|create account details";
    public static final String PAGE_SIGNUP_ECLUB = "login|eclub sign up";
    public static final String PAGE_WAITLIST_CANCEL="waitlist|join waitlist|cancel waitlist confirmation";
    public static final String PAGE_WAITLIST_EDIT="waitlist|edit waitlist";
    public static final String PAGE_MAKE_A_RESERVATION="reservations";

    /**
     * The mobile pay names share the "mobile pay" first segment. All but the welcome page also
     * carry "pay your check" as a second segment, which is PAGE_MOBILEPAY_LANDING itself.
     */
    public static final String PAGE_MOBILEPAY_ONBOARD="mobile pay|welcome";
    public static final String PAGE_MOBILEPAY_SCAN="mobile pay|pay your check|scan qr code";
    public static final String PAGE_MOBILEPAY_CONFIRMATION="mobile pay|pay your check|order confirmation";
    public static final String PAGE_MOBILEPAY_PAYMENT="mobile pay|pay your check|payment";
    public static final String PAGE_MOBILEPAY_LANDING="mobile pay|pay your check";


    public static final String MOREOPTIONS = "More Options";
    public static final String MORE_OPTIONS = "More Options";
    public static final String MORE_OPTIONS_SCREEN = "More Options Screen";
    /**
     * getCommonValues sends this value under TAG_Traffic_Experience on every call, together with
     * BRAND_NAME, COUNTRY and LANGUAGE.
     */
    public static final String EXPERIENCE = "app";
    public static final String NO = "no";
    public static final String YES = "yes";
    /**
     * The spaces are part of the value, so joining two labels with it gives "a and b" and needs no
     * extra padding.
     */
    public static final String AND = " and ";
    /**
     * trackActionCCPA uses this one value both as the link name and as the action name.
     */
    private static final String CCPA = "Do Not Sell Data Request";
    public static final String UPCOMING_RESERVATION = "upcoming reservation";
    public static final String ECLUB_SIGNUP = "eclub sign up";
    public static final String SCAN_QR_CODE = "scan qr code";
    public static final String PAY_CHECK = "pay your check";
    public static final String WELCOME = "welcome";
    private static final String WAITLIST_JOIN = "join waitlist";
    public static final String VEHICLE_TYPE = "vehicle type";
    public static final String VEHICLE_COLOR = "vehicle color";
    private static final String WAITLIST_CANCEL = "cancel waitlist confirmation";
    private static final String WAITLIST_CONFIRMATION = "waitlist confirmation";
    private static final String WAITLIST_EDIT = "edit waitlist";
    private static final String WAITLIST_SELECT_GUEST = "select guest";
    private static final String WAITLIST_SELECT_GUEST_INFO = "enter guest information";
    private static final String WAITLIST_SELECT_RESTAURANT = "select restaurant map";
    /**
     * trackActionLocPermission writes TAG_LOCATION_LOCPERMISSION. The
     * improve-your-pickup-experience methods, the location permission method and the curbside push
     * method all write TAG_Restaurant_Id.
     */
    public static final String TAG_LOCATION_LOCPERMISSION = "talrino.yh.location.locpermission";
    public static final String TAG_LOCATION_ID = "talrino.yh.orderConfirmation.locationid";
    public static final String TAG_Restaurant_Id = "talrino.yh.orderConfirmation.restaurantid";
    public static final String GOOGLE = "Google";
    public static final String FACEBOOK = "Facebook";
    public static final String EMAIL = "Email";
    //Identifier

    public static final String TAG_Add_To_Cart_Location = "talrino.yh.orderToGo.addToCartLocation";
    /**
     * getCommonValues fills the brand, country, language and experience keys from fixed constants.
     * Callers set pagename and channel themselves, so those two hold whatever the calling screen
     * passes in.
     */
    public static final String TAG_Traffic_BrandName = "talrino.yh.traffic.brandname";
    public static final String TAG_Traffic_Country = "talrino.yh.traffic.country";
    public static final String TAG_Traffic_Language = "talrino.yh.traffic.language";
    public static final String TAG_Traffic_Experience = "talrino.yh.traffic.experience";
    public static final String TAG_Traffic_Channel = "talrino.yh.traffic.channel";
    public static final String TAG_Traffic_Pagename = "talrino.yh.traffic.pagename";
    public static final String TAG_Traffic_Modal_Name = "talrino.yh.traffic.modalname";
    /**
     * Link-click methods put the link label under TAG_Traffic_LinkName and the flag oneNumber
     * under TAG_Traffic_LinkClick. Callers that read these values should expect both keys
     * together.
     */
    public static final String TAG_Traffic_LinkName = "talrino.yh.traffic.linkName";
    public static final String TAG_Traffic_LinkClick = "talrino.yh.traffic.linkClick";
    public static final String TAG_Traffic_ModalDisplayed = "talrino.yh.traffic.modaldisplayed";
    public static final String TAG_Traffic_ModalClosed = "talrino.yh.traffic.modalclosed";
    /**
     * getCommonValues sets loggedinstatus to LOGGED_IN or LOGGED_OUT. It writes atgid only when
     * the user is logged in and a user id string is stored.
     */
    public static final String TAG_Account_Loggedinstatus = "talrino.yh.account.loggedinstatus";
    public static final String TAG_Account_Atgid = "talrino.yh.account.atgid";
    /**
     * getCommonValues sets this key only for a logged-in user. It holds the parsed preferred
     * restaurant's name, or STATE_PREFERRED_NOTSET when no preference is stored. It is left out
     * entirely when the stored JSON parses to null.
     */
    public static final String TAG_Location_Prefflocation = "talrino.yh.location.prefflocation";
    public static final String TAG_Location_Locservices = "talrino.yh.location.locservices";
    public static final String TAG_POI_Lat = "talrino.yh.location.searchpoilat";
    public static final String TAG_POI_Long = "talrino.yh.location.searchpoilong";
    /**
     * Written from the stored nearest restaurant. For a logged-in user it is written only while
     * location is enabled; for a logged-out user it is written whenever a value is stored.
     */
    public static final String TAG_Location_Closestlocation = "talrino.yh.location.closestlocation";
    public static final String TAG_Traffic_UpdateCreditCard = "talrino.yh.traffic.updatecreditcard";
    public static final String TAG_Traffic_Security_Question_Update = "talrino.yh.traffic.securityquestionupdated";
    public static final String TAG_Profile_Updated = "talrino.yh.traffic.profileupdated";
    public static final String TAG_Email_Updated = "talrino.yh.traffic.emailupdated";
    public static final String TAG_PASS_CHANGED = "talrino.yh.traffic.passwordchanged";
    public static final String TAG_Rate_Visit_Experience = "talrino.yh.traffic.rateexperience";
    public static final String TAG_SomeOne_else_pickup = "talrino.yh.traffic.guestpickup";
    public static final String TAG_Experience_Level = "talrino.yh.traffic.experiencelevel";
    public static final String TAG_Language_Update = "talrino.yh.traffic.languageupdated";
    public static final String TAG_Email_OptIn = "talrino.yh.account.emailoptin";
    public static final String TAG_CarSide_PickUp = "talrino.yh.carsideactivestatus";
    public static final String TAG_Global_OptIn_All = "talrino.yh.traffic.globalOptIn";
    public static final String TAG_Global_OptIn_Brands = "talrino.yh.traffic.globalOptInBrands";
    public static final String TAG_OptIn_Channel = "talrino.yh.traffic.optInChannel";
    public static final String OPTINCHANNEL = "OG App";


    //Orderconfirmation
    public static final String TAG_Order_Con_Payment_Type = "talrino.yh.orderConfirmation.toGoPaymentType";
    public static final String TAG_ToGo_Number_Of_Items = "talrino.yh.orderConfirmation.numberOfItems";
    public static final String TAG_ToGo_Order_Date = "talrino.yh.cart.toGoOrderDate";
    public static final String TAG_ToGo_PickUp_Time = "talrino.yh.cart.toGoPickUpTime";
    public static final String TAG_Purchase = "talrino.yh.order.purchase";
    public static final String TAG_Order_Products = "talrino.yh.products";
    public static final String TAG_Order_Productview = "talrino.yh.productview";
    public static final String TAG_Order_Item = "talrino.yh.orderToGo.item";
    //Cart
    public static final String TAG_Cart_Add = "talrino.yh.cart.cartadd";
    public static final String TAG_Cart_Remove = "talrino.yh.cart.cartremove";
    public static final String TAG_Cart_View = "talrino.yh.cart.cartview";
    public static final String TAG_Cart_Cartcheckout = "talrino.yh.cart.cartcheckout";
    /**
     * Uses a different format from the talrino.yh keys; the leading ampersands are part of the key.
     */
    public static final String TAG_Cart_Products = "&&products";
    public static final String TAG_Payment_AddCoupon = "talrino.yh.payment.addCoupon";
    //Modal
    public static final String TAG_Modal_Name = "talrino.yh.modal.modalname";
    //Error
    public static final String TAG_Error = "talrino.yh.error";
    /**
     * setErrorAnalytic and setInlineErrorAnalytic store the Integer 1 under this key, while
     * callTrackErrorCVVModal stores the String oneNumber. Both kinds pass through
     * AEPUtils.convertObjectMapToStringMap before being tracked.
     */
    public static final String TAG_Error_Occured = "talrino.yh.erroroccured";
    //LinkName
    public static final String TAG_Link_Name = "talrino.yh.traffic.linkName";
    //Account
    public static final String TAG_Login_Start = "talrino.yh.account.loginStart";
    public static final String TAG_Login_Success = "talrino.yh.account.loginSuccess";
    public static final String TAG_Create_Account_Completed = "talrino.yh.account.signUp";
    public static final String TAG_Reset_Pass = "talrino.yh.account.resetPassword";
    public static final String TAG_Forgot_Pass = "talrino.yh.account.forgotPassword";
    public static final String TAG_Eclub_Signup = "talrino.yh.account.eClubSignUp";
    public static final String TAG_Sign_Up_Type = "talrino.yh.account.signUpType";
    public static final String TAG_Biometric_Enable = "talrino.yh.account.signUpBiometrics";
    public static final String TAG_REORDER_TOGO = "talrino.yh.orderTOGO.TOGOreorder";

    //Order Conformation

    public static final String TAG_ORDER_CONFIRMATION_TOGO_ID = "talrino.yh.orderConfirmation.togoID";
    public static final String TAG_ORDER_TO_GO_FLOW = "talrino.yh.togoFlow.orderType";
    public static final String TAG_Order_Togo_Status = "talrino.yh.orderTOGO.currentStatus";
    public static final String TAG_Togo_Start_Order = "talrino.yh.orderTOGO.startyourorder";
    public static final String TAG_OrderToGo_FavoriteMeal = "talrino.yh.orderToGo.favoritemeal";
    public static final String TAG_OrderToGo_Add_Checkout = "talrino.yh.orderToGo.addCheckout";
    public static final String TAG_OrderToGo_Productview = "talrino.yh.orderTOGO.ProductView";
    public static final String TAG_Loyalty_Info = "talrino.yh.orderToGo.loyaltyInfo";
    public static final String TAG_Loyalty_Restaurant = "talrino.yh.orderToGo.loyaltyrestaurant";
    public static final String TAG_Order_Con_Total_Amount = "talrino.yh.orderConfirmation.totalamount";
    public static final String TAG_Order_Con_Gift_Card_Amount = "talrino.yh.orderconfirmation.giftcardamount";
    public static final String TAG_Order_Con_Paypal_Amount = "talrino.yh.orderconfirmation.paypalamount";
    public static final String TAG_Order_Con_Gpay_Amount = "talrino.yh.orderconfirmation.googlepayamount";
    public static final String TAG_Order_Con_Credit_Card_Amount = "talrino.yh.orderconfirmation.creditcardamount";
    public static final String TAG_Order_Con_Credit_Card_Type = "talrino.yh.orderConfirmation.creditCardType";;
    public static final String TAG_Order_Con_Sales_Tax = "talrino.yh.orderConfirmation.salesTax";
    public static final String TAG_Order_Con_Tip_Amount = "talrino.yh.orderConfirmation.tipAmount";
    public static final String TAG_Order_Con_IsTipAdded = "talrino.yh.orderConfirmation.isTipAdded";
    public static final String TAG_Order_Con_Num_Of_Items = "talrino.yh.orderConfirmation.itemNumber";
    public static final String TAG_Order_Con_Order_Type = "talrino.yh.orderConfirmation.orderType";
    public static final String TAG_Order_Con_Order_Id = "talrino.yh.orderConfirmation.orderID";
    public static final String TAG_Order_Con_Coupon_Amount = "talrino.yh.orderConfirmation.CouponAmount" ;
    public static final String TAG_Order_Con_Coupon_Code = "talrino.yh.orderConfirmation.couponCode";
    public static final String TAG_Order_Con_ToGo_Zip = "talrino.yh.orderConfirmation.togoZip";
    //Payment
    public static final String TAG_Traffic_RemoveCreditCard = "talrino.yh.payment.removeCreditCard";
    public static final String TAG_Credit_Card_Added = "talrino.yh.payment.creditCardAdded";
    public static final String TAG_Stored_Payment = "talrino.yh.payment.storedpayment";
    public static final String TAG_CreditCard_Initiated = "talrino.yh.payment.addCreditCardInitiated";
    public static final String TAG_GIFTCARD_REMOVED = "talrino.yh.payment.giftCardRemoved";
    public static final String TAG_GiftCard_Initiated = "talrino.yh.payment.giftCardInititated";
    public static final String TAG_Traffic_GiftCardSuccess = "talrino.yh.payment.giftCardSuccess";
    public static final String TAG_Split_Payment = "talrino.yh.payment.splitpayment";
    //Menu type
    public static final String TAG_Menu_Type = "talrino.yh.orderToGo.menuType";
    public static final String TAG_Menu_Type_SubCatagory = "talrino.yh.orderToGo.menuTypeSubcategory";
    //WaitList
    public static final String TAG_WaitList_Status = "talrino.yh.waitlist.waitListStatus";
    public static final String TAG_WaitList_Id = "talrino.yh.waitlist.waitlistID";
    public static final String TAG_Waitlist_Current_Status = "talrino.yh.waitlist.currentStatus";
    public static final String TAG_WaitList_Completed = "talrino.yh.waitlist.waitListConfirm";
    public static final String TAG_WaitList_Cancel = "talrino.yh.waitlist.waitListCancel";
    public static final String TAG_WaitList_Started = "talrino.yh.waitlist.waitliststart";
    public static final String TAG_WaitList_Number_Of_Guest = "talrino.yh.waitlist.NoOfGuest";
    public static final String TAG_WaitList_Time = "talrino.yh.waitlist.waitListTime";
    public static final String TAG_WaitList_Date_And_Time = "talrino.yh.waitlist.dateandtime";
    public static final String TAG_WaitList_Update_Type = "talrino.yh.waitlist.waitListUpdateType";
    public static final String TAG_WaitList_Update_Number_Of_Guest = "talrino.yh.waitlist.updateNoOfGuests";
    public static final String TAG_WaitList_Change_Location =  "talrino.yh.waitlist.waitlistchangelocation";
    //Menu Search
    public static final String TAG_Menu_Search = "talrino.yh.orderToGo.menuSearch";
    public static final String TAG_Menu_Search_Number = "talrino.yh.orderToGo.NumberofmenuSearch";
    public static final String TAG_Menu_Search_No_Result= "talrino.yh.orderToGo.menuSearchNoResults";
    public static final String TAG_Menu_Search_Keywords = "talrino.yh.orderToGo.menuSearchKeyword";
    //Special Instruction
    public static final String TAG_Special_Instructions = "talrino.yh.specialInstruction";
    //Capacity management
    public static final String TAG_Capman_Enable = "talrino.yh.orderToGo.capacitymgmt";
    public static final String TAG_Capman_Time_Not_Available = "talrino.yh.orderToGo.timenotavailable";
    //Location
    public static final String TAG_Change_Location = "talrino.yh.location.changelocation";
    public static final String TAG_Set_Preferred_Location = "talrino.yh.location.preferredLocation";
    public static final String TAG_Search_Location = "talrino.yh.searchlocation";
    public static final String TAG_No_Search_Results = "talrino.yh.location.noSearchesResults";
    /**
     * These two have no talrino.yh prefix.
     */
    public static final String TAG_Time_Purchase = "TimeUntilPurchase";
    public static final String TAG_Time_Purchase_Join_Wait_List = "JoinAWaitlist";
    public static final String TAG_Location_Search = "talrino.yh.location.search";
    public static final String TAG_Search_Type = "talrino.yh.location.searchType";
    public static final String TAG_Result_Counts = "talrino.yh.location.resultCounts";
    public static final String TAG_Location_Search_Zip = "talrino.yh.location.zip";
    public static final String TAG_Location_Search_City = "talrino.yh.location.city";
    /**
     * callTrackActionWaitListCall sets this flag to oneNumber, next to the usual link-name and
     * link-click entries.
     */
    public static final String TAG_Click_To_Call = "talrino.yh.clicktocall";
    public static final String TAG_Share_Order ="talrino.yh.shareorder";
    public static final String TAG_Profile_Id ="talrino.yh.account.profileid";
    //Mobile Pay
    public static final String TAG_Mobilepay_Payment = "talrino.yh.payment.mobilePay";
    public static final String TAG_Mobilepay_OrderCnf_MobilePayType = "talrino.yh.orderConfirmation.mobilePayType";
    public static final String TAG_Mobilepay_OrderCnf_Purchase = "talrino.yh.orderConfirmation.purchase";
    //Reservation
    public static final String TAG_RESERVATION_START = "talrino.yh.reservation.start";
    public static final String TAG_RESERVATION_SUBMIT = "talrino.yh.reservation.submit";
    public static final String TAG_RESERVATION_COMPLETE = "talrino.yh.reservation.complete";
    public static final String TAG_RESERVATION_CANCEL = "talrino.yh.reservation.cancel";
    public static final String TAG_RESERVATION_SHARE = "talrino.yh.reservation.share";
    public static final String TAG_RESERVATION_DATE = "talrino.yh.reservation.date";
    public static final String TAG_RESERVATION_DAYOFWEEK = "talrino.yh.reservation.dayOfWeek";
    public static final String TAG_RESERVATION_GUESTS = "talrino.yh.reservation.guests";
    public static final String TAG_RESERVATION_LOCATION = "talrino.yh.reservation.location";
    public static final String TAG_RESERVATION_PREFERRED_TIME = "talrino.yh.reservation.preferredTime";
    public static final String TAG_RESERVATION_SELECTED_TIME = "talrino.yh.reservation.selectedTime";
    public static final String TAG_RESERVATION_SPECIAL_REQUEST = "talrino.yh.reservation.specialRequest";

    // PUSH
    public static final String TAG_PUSH_NOTIFICATION_NAME = "talrino.yh.push.name";
    public static final String TAG_PUSH_NOTIFICATION_OPEN = "talrino.yh.push.open";
    public static final String TAG_DEFAULT_PICKUP_TIME = "talrino.yh.ordertogo.defaultpickup";
    /**
     * These are the only two values getCommonValues writes under TAG_Account_Loggedinstatus. The
     * stored IS_USER_LOGGED_IN flag decides which one is used.
     */
    public final static String LOGGED_IN = "loggedin";
    public final static String LOGGED_OUT = "loggedout";
    /**
     * Chosen by CommonUtils.isLocationEnabled at the moment getCommonValues runs, so the value
     * reflects the setting at tracking time, not at app start.
     */
    public final static String STATE_LOCATIONSTATUS_ON = "on";
    public final static String STATE_LOCATIONSTATUS_OFF = "off";
    /**
     * Written under TAG_Location_Prefflocation when a logged-in user has no stored preferred
     * restaurant.
     */
    public final static String STATE_PREFERRED_NOTSET = "not set";
    /**
     * These three are sent unchanged on every getCommonValues call. Language is always "en" there,
     * whatever locale the device uses.
     */
    public final static String BRAND_NAME = "yh";
    public final static String LANGUAGE = "en";
    public final static String COUNTRY = "us";

    //Waitlist Guest Change
    public static final String WAITLIST_GUEST_INCREASE = "Guests Increased";
    public static final String WAITLIST_GUEST_DECREASE = "Guests Decreased";
    public static final String WAITLIST_GUEST_NO_CHANGE = "No Changes";

    public static final String WAITLIST_JOIN_ACTION = "Join";
    public static final String WAITLIST_CONTINUE_ACTION = "Continue";

    public static final String SIGNUP = "Signup";
    public final static String WAITLIST_CHANGE_LOCATION = "Change Location";

    public final static String PAGE_MENU_SEARCH = "order togo|menu search results";
    public final static String PAGE_MENU_SEARCH_NORESULT = "order togo|menu search - no results";



    /**
     * Reports an error under the ERROR_TRACKING action. The error name goes under the modal-name
     * key, so the error is recorded against the modal it appeared in. For example, ("Payment
     * Error", "Card declined") sends occurred=1, modal name "Payment Error" and error "Card
     * declined".
     */
    public static void setErrorAnalytic(String errorname, String errorMsg) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        // The occurred flag is put before any checks, so the action always carries it, even when
        // both arguments are null or empty.
        contextData.put(TAG_Error_Occured, 1);
        if (!CommonUtils.isEmptyTextOrNull(errorname)) {
            contextData.put(TAG_Modal_Name, errorname);
        }
        // The message is recorded only when a name is present too. A call such as (null,
        // "timeout") sends just occurred=1 and drops the message.
        if (!CommonUtils.isEmptyTextOrNull(errorMsg) && !CommonUtils.isEmptyTextOrNull(errorname)) {
            contextData.put(TAG_Error, errorMsg);
        }
        setActionAnalyticWithParam(ERROR_TRACKING, contextData);
    }
    /**
     * Same shape as setErrorAnalytic, but without the occurred flag and sent as MODAL_TRACKING. If
     * modalname is null or empty, the map stays empty and an action with no context data is still
     * tracked.
     */
    public static void setModalAnalytic(String modalname, String errReason) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        if (!CommonUtils.isEmptyTextOrNull(modalname)) {
            contextData.put(TAG_Modal_Name, modalname);
        }
        if (!CommonUtils.isEmptyTextOrNull(errReason) && !CommonUtils.isEmptyTextOrNull(modalname)) {
            contextData.put(TAG_Error, errReason);
        }
        setActionAnalyticWithParam(MODAL_TRACKING, contextData);
    }
    /**
     * Unlike setErrorAnalytic, this puts errorMsg without a check. A null message is stored as a
     * null map value, since HashMap accepts null values, and is handed to the converter as it is.
     */
    public static void setInlineErrorAnalytic(String errorMsg) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Error_Occured, 1);
        contextData.put(TAG_Error, errorMsg);
        setActionAnalyticWithParam(ERROR_TRACKING, contextData);
    }
    /**
     * The shared path for every action method in this class. Any Map implementation is accepted,
     * and it is converted to string values by AEPUtils before trackAction receives it under
     * actionName.
     */
    public static void setActionAnalyticWithParam(String actionName, Map<String, Object> paramsMap) {
        AEPUtils.trackAction(actionName,AEPUtils.convertObjectMapToStringMap(paramsMap));
    }

    /**
     * The state counterpart of setActionAnalyticWithParam. The setTrackingForState overloads call
     * it with the page name as stateName.
     */
    public static void setStateAnalytic(String stateName, HashMap<String, Object> data) {
        AEPUtils.trackState(stateName,AEPUtils.convertObjectMapToStringMap(data));
    }

    /**
     * Forwards the location to AEPUtils.trackLocation with null as the second argument, so no
     * extra context data goes with it.
     */
    public static void setTrackingLocationAnalytic(Location location) {
         AEPUtils.trackLocation(location,null);
    }

    /**
     * Opens a timed action named purchaseId, with the converted data attached at the start.
     */
    public static void setTrackingStartPurchaseAnalytic(String purchaseId, HashMap<String, Object> data) {
        AEPUtils.trackTimedActionStart(purchaseId,AEPUtils.convertObjectMapToStringMap(data));
    }
    /**
     * Only purchaseId is forwarded to AEPUtils.trackTimedActionEnd. That string is therefore what
     * matches this call to the earlier setTrackingStartPurchaseAnalytic call, so both must be
     * given the same id.
     */
    public static void setTrackingEndPurchaseAnalytic(String purchaseId, HashMap<String, Object> data) {
         AEPUtils.trackTimedActionEnd(purchaseId);
    }
    /**
     * Rounds to two decimals towards positive infinity before tracking. For example, 12.341
     * becomes 12.35 and 12.3 becomes 12.30, while -12.349 becomes -12.34. A null val throws
     * NullPointerException when setScale is called.
     */
    public static void setVisitorLifetimeValueTracking(BigDecimal val, HashMap<String, Object> data) {
        AEPUtils.trackLifetimeValueIncrease(val.setScale(2, RoundingMode.CEILING),AEPUtils.convertObjectMapToStringMap(data));
    }
    /**
     * BigDecimal.valueOf converts through Double.toString, so 19.99 arrives as 19.99 and not as
     * its long binary expansion. The scale is not fixed, however, so 10.0 stays 10.0 where
     * setVisitorLifetimeValueTracking would give 10.00. NaN or infinite amounts make valueOf throw
     * NumberFormatException.
     */
    public static void setLifetimeValueIncrease(double amount, HashMap<String, Object> data) {
        AEPUtils.trackLifetimeValueIncrease(BigDecimal.valueOf(amount),AEPUtils.convertObjectMapToStringMap(data));
    }

    /**
     * Builds a fresh map, adds page name, channel and the common values, and tracks a state whose
     * name is the page name itself.
     */
    public static void setTrackingForState(Context context, String pageName, String channel) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_Channel, channel);
        getCommonValues(contextData, context);
        setStateAnalytic(pageName, contextData);
    }

    /**
     * When contextData is not null, it is filled in place, so the caller's map keeps the added
     * keys after this returns. The page name, the channel and every key getCommonValues writes
     * will replace any values the caller put under those same keys.
     */
    public static void setTrackingForState(Context context, String pageName, String channel, HashMap<String, Object> contextData) {
        // A null map is allowed and is replaced by a new one, which makes this behave like the
        // three-argument overload.
        if (contextData == null) {
            contextData = new HashMap<String, Object>();
        }
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_Channel, channel);
        getCommonValues(contextData, context);
        setStateAnalytic(pageName, contextData);
    }

    // Adds login state, restaurant and locale values shared by every tracked state and action
    private static void getCommonValues(HashMap<String, Object> contextData, Context context) {
        // Both preferences hold restaurant JSON strings. They are parsed below with
        // CommonUtils.convertJsonToClass only where a name is needed.
        String preferredRestaurant = PreferenceManager.PREFERRED_RESTAURANT.getStringValue(context);
        String nearestRestaurant = PreferenceManager.NEAREST_RESTAURANT_FOR_STATIC_ANALYTICS.getStringValue(context);
        String loginStatus;
        // The login flag decides which restaurant keys appear. Logged-in users can get the
        // preferred location and the user id, while logged-out users only ever get the closest
        // location.
        if (PreferenceManager.IS_USER_LOGGED_IN.getBooleanValue(context)) {
            String userId = PreferenceManager.PREF_USERID.getStringValue(context);
            // The id key is omitted instead of set to null when no user id is stored.
            if (userId != null) {
                contextData.put(TAG_Account_Atgid, userId);
            }
            // A stored preference that parses to null leaves the key out. The "not set" value is
            // written only when nothing is stored at all.
            if (preferredRestaurant != null) {
                RestaurantDetail restaurantDetail = CommonUtils.convertJsonToClass(preferredRestaurant, RestaurantDetail.class);
                if (restaurantDetail != null) {
                    contextData.put(TAG_Location_Prefflocation, restaurantDetail.getName());
                }
            } else {
                contextData.put(TAG_Location_Prefflocation, STATE_PREFERRED_NOTSET);
            }
            // For logged-in users, the closest location is reported only while location services
            // are on. The logged-out branch below skips that check.
            if (nearestRestaurant != null && CommonUtils.isLocationEnabled(context)) {
                RestaurantDetail restaurantDetail = CommonUtils.convertJsonToClass(nearestRestaurant, RestaurantDetail.class);
                if (restaurantDetail != null) {
                    contextData.put(TAG_Location_Closestlocation, restaurantDetail.getName());
                }
            }
            loginStatus = LOGGED_IN;
        } else {
            // A logged-out user gets no preferred-location key. The nearest restaurant is reported
            // whenever it is stored and parses, whether or not location is enabled.
            if (nearestRestaurant != null) {
                RestaurantDetail restaurantDetail = CommonUtils.convertJsonToClass(nearestRestaurant, RestaurantDetail.class);
                if (restaurantDetail != null) {
                    contextData.put(TAG_Location_Closestlocation, restaurantDetail.getName());
                }
            }
            loginStatus = LOGGED_OUT;
        }
        // Computed for both branches, so every payload that gets the common values carries the
        // location services state.
        String locationStatus = CommonUtils.isLocationEnabled(context) ? STATE_LOCATIONSTATUS_ON : STATE_LOCATIONSTATUS_OFF;
        contextData.put(TAG_Account_Loggedinstatus, loginStatus);
        contextData.put(TAG_Location_Locservices, locationStatus);
        // These fixed values are written last, so they replace anything a caller had put under the
        // same keys before calling.
        contextData.put(TAG_Traffic_BrandName, BRAND_NAME);
        contextData.put(TAG_Traffic_Country, COUNTRY);
        contextData.put(TAG_Traffic_Language, LANGUAGE);
        contextData.put(TAG_Traffic_Experience, EXPERIENCE);
    }

    /**
     * Records a call-the-restaurant click from a waitlist screen. WAITLIST_CALL_RESTAURANT serves
     * as both the link name and the action name, and both click flags are set to oneNumber.
     */
    public static void callTrackActionWaitListCall(String pageName) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_LinkName, WAITLIST_CALL_RESTAURANT);
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        contextData.put(TAG_Click_To_Call, oneNumber);
        setActionAnalyticWithParam(WAITLIST_CALL_RESTAURANT, contextData);
    }

    /**
     * Sends only the version string from AEPUtils.getVersion under the "App Launch" action. No
     * common values are added because no Context is available here.
     */
    public static void callTrackActionAppLaunch() {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("adobeVersion", AEPUtils.getVersion());
        setActionAnalyticWithParam("App Launch", contextData);
    }

    /**
     * Shown and declined system alerts are both tracked with HOME as the page. The showing event
     * uses the traffic modal-name key, and the literal "system alert" is also the action name.
     */
    public static void trackActionShowingAppSystemAlert() {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, HOME);
        contextData.put(TAG_Traffic_Modal_Name, "system alert");
        setActionAnalyticWithParam("system alert", contextData);
    }

    /**
     * Uses the decline label as both the link name and the action name, and flags the click with
     * oneNumber.
     */
    public static void trackActionCloseAppSystemAlert() {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, HOME);
        contextData.put(TAG_Traffic_LinkName, "decline system alert");
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        setActionAnalyticWithParam("decline system alert", contextData);
    }

    /**
     * Unlike trackActionShowingAppSystemAlert, this stores its modal name under TAG_Modal_Name,
     * the modal.modalname key, and not under TAG_Traffic_Modal_Name. It is sent as the MODAL_NAME
     * action.
     */
    public static void trackActionShowingPlayStoreReviewModal() {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, HOME);
        contextData.put(TAG_Modal_Name, "Rate Us In the Play Store");
        setActionAnalyticWithParam(MODAL_NAME, contextData);
    }

    /**
     * Sends only the modal name, with no page name or common values, under the MODAL_NAME action.
     */
    public static void callTrackActionShowWWYW() {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Modal_Name, WINE_WHILE_YOU_WAIT);
        setActionAnalyticWithParam(MODAL_NAME, contextData);
    }

    /**
     * Sends only the link name under the LINK_NAME action, with no page name or click flag.
     */
    public static void callTrackActionHideWWYW() {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_LinkName, DECLINE_WINE_WHILE_YOU_WAIT);
        setActionAnalyticWithParam(LINK_NAME, contextData);
    }

    /**
     * The caller chooses the action name, so one method covers every screen where the default
     * pickup time is reported.
     */
    public static void callTrackActionDefaultPickupTime(String actionName, String pickupTime) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_DEFAULT_PICKUP_TIME, pickupTime);
        setActionAnalyticWithParam(actionName, contextData);
    }

    /**
     * The CVV methods share one pattern. The modal-shown event is sent as MODAL_NAME, the "change
     * payment" and "pay" buttons as LINK_NAME clicks with the page name passed in, and errors as
     * ERROR_TRACKING.
     */
    public static void trackActionShowingCVVModal(String pageName) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Modal_Name, "enter cvv");
        setActionAnalyticWithParam(MODAL_NAME, contextData);
    }

    public static void callTrackChangePaymentCVVModal(String pageName) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_LinkName, "change payment");
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        setActionAnalyticWithParam(LINK_NAME, contextData);
    }

    public static void callTrackPayCVVModal(String pageName) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_LinkName, "pay");
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        setActionAnalyticWithParam(LINK_NAME, contextData);
    }

    /**
     * Same keys as setInlineErrorAnalytic, but the occurred flag here is the String "1" and not
     * the Integer 1.
     */
    public static void callTrackErrorCVVModal(String errorMsg) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Error_Occured, oneNumber);
        contextData.put(TAG_Error, errorMsg);
        setActionAnalyticWithParam(ERROR_TRACKING, contextData);
    }

    /**
     * Records a tap on the data-request link. Link name and action name are both the private CCPA
     * label, and the page comes from the caller.
     */
    public static void trackActionCCPA(String pageName) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_LinkName, CCPA);
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        setActionAnalyticWithParam(CCPA, contextData);
    }

    /**
     * Marks the auto-remove waitlist modal as displayed with oneNumber. The modal name goes under
     * the traffic modal key, and the event is sent as MODAL_NAME.
     */
    public static void trackActionAutoRemoveWaitListModal(String pageName) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_Modal_Name, "auto remove waitlist");
        contextData.put(TAG_Traffic_ModalDisplayed, oneNumber);
        setActionAnalyticWithParam(MODAL_NAME, contextData);
    }

    /**
     * The rejoin and cancel methods are the two answers to the auto-remove modal. Both are
     * LINK_NAME clicks with the caller's page name.
     */
    public static void trackActionRejoinWaitList(String pageName) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_LinkName, "rejoin waitlist");
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        setActionAnalyticWithParam(LINK_NAME, contextData);
    }

    /**
     * Besides the click flag, this also sets TAG_Traffic_ModalClosed, because choosing cancel
     * dismisses the modal.
     */
    public static void trackActionCancelRejoinWaitList(String pageName) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_LinkName, "cancel wait list");
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        contextData.put(TAG_Traffic_ModalClosed, oneNumber);
        setActionAnalyticWithParam(LINK_NAME, contextData);
    }

    /**
     * All reservation confirmation clicks are sent as the RESERVATIONS action.
     */
    public static void reservationConfirmationModalAnalyticAction(String linkName, String pageName) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_LinkName, linkName);
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        // Calling equalsIgnoreCase on the constant means a null linkName just returns false.
        // "Share", "share" and SHARE_LW all match and add the share flag.
        if (SHARE.equalsIgnoreCase(linkName)) {
            contextData.put(TAG_RESERVATION_SHARE, oneNumber);
        }
        setActionAnalyticWithParam(RESERVATIONS, contextData);
    }

    /**
     * Bottom navigation clicks are the only link actions here that add both a channel and the
     * common values. They are sent as the BOTTOM_NAVIGATION action.
     */
    public static void trackActionFooter(Context context, String linkName, String pageName, String channel) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_LinkName, linkName);
        contextData.put(TAG_Traffic_Pagename, pageName);
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        contextData.put(TAG_Traffic_Channel, channel);
        getCommonValues(contextData, context);
        setActionAnalyticWithParam(BOTTOM_NAVIGATION, contextData);
    }

    /**
     * The improve-your-pickup-experience methods all carry the restaurant id and the common
     * values. The shown event is a MODAL_NAME action with the displayed flag, while the "no
     * thanks" and "settings" buttons are LINK_NAME clicks.
     */
    public static void trackActionImproveYourExperianceModal(Context context, String restaurantId) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_Modal_Name, "improve your pickup experience");
        contextData.put(TAG_Traffic_ModalDisplayed, oneNumber);
        contextData.put(TAG_Restaurant_Id, restaurantId);
        getCommonValues(contextData, context);
        setActionAnalyticWithParam(MODAL_NAME, contextData);
    }

    public static void improveYourExperianceModalAnalyticActionNoThanks(Context context, String restaurantId) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_LinkName, "modal - improve your pickup experience - no thanks");
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        contextData.put(TAG_Restaurant_Id, restaurantId);
        getCommonValues(contextData, context);
        setActionAnalyticWithParam(LINK_NAME, contextData);
    }

    public static void improveYourExperianceModalAnalyticActionSettings(Context context, String restaurantId) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_Traffic_LinkName, "modal - improve your pickup experience - settings");
        contextData.put(TAG_Traffic_LinkClick, oneNumber);
        contextData.put(TAG_Restaurant_Id, restaurantId);
        getCommonValues(contextData, context);
        setActionAnalyticWithParam(LINK_NAME, contextData);
    }

    /**
     * The permission answer is stored as passed in, together with the restaurant id and the common
     * values, under the MODAL_NAME action.
     */
    public static void trackActionLocPermission(Context context, String permission, String restaurantId) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_LOCATION_LOCPERMISSION, permission);
        contextData.put(TAG_Restaurant_Id, restaurantId);
        getCommonValues(contextData, context);
        setActionAnalyticWithParam(MODAL_NAME, contextData);
    }

    /**
     * Records that the pickup check-in notification was opened. The open flag is the Integer 1,
     * the title is fixed, and the event is sent as a LINK_NAME action with the restaurant id and
     * the common values.
     */
    public static void trackActionCurbSideNotificationModalClick(Context context, String restaurantId) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(TAG_PUSH_NOTIFICATION_OPEN, 1);
        contextData.put(TAG_PUSH_NOTIFICATION_NAME, "check-in for your pick-up order");
        contextData.put(TAG_Restaurant_Id, restaurantId);
        getCommonValues(contextData, context);
        setActionAnalyticWithParam(LINK_NAME, contextData);
    }

    //SPLASH SCREEN
    public static final String SPLASH_SCREEN = "splash screen";

    //LOGIN
    public static final String FORGOT_PASS_EVENT = "forgot password";
    public static final String LOGIN = "login";
    public static final String FORGOT_PASS = "forgot password details";
    public static final String RESET_PASS = "reset password details";
    public static final String CONFIRM_RESET_PASS = "reset password confirmation";
    public static final String TOUCHID = "touch id";
    public static final String CONFIRM_PICKUP = "confirm pick up details";
    public static final String TURN_ON_LOCATION = "enable or choose location";
    public static final String FIND_ANOTHER_LOCATION = "Find Another Location";
    public static final String ALLOW = "Ok";
    public static final String DENY = "Don't allow";
    public static final String WAITLIST_RETURN_HOME = "Return Home";
    public static final String BACK_TO_HOME = "Back to Home";
    /**
     * callTrackActionWaitListCall uses this label as both the link name and the action name.
     */
    public static final String WAITLIST_CALL_RESTAURANT = "call to the restaurant";
    public static final String WAITLIST_CANCEL_VISIT = "cancel visit";
    public static final String WAITLIST_CANCEL_VISIT_MODAL = "cancel visit modal";
    public static final String WAITLIST_EDIT_CANCEL = "Edit/Cancel";
    public static final String JOIN_WAIT_LIST_BUTTON = "Join Waitlist";
    public static final String ORDER_TOGO_BUTTON = "Order ToGo";
    public static final String MAKE_A_RESERVATION = "make a reservation";
    /**
     * Used as the action name by reservationConfirmationModalAnalyticAction, and has the same text
     * as PAGE_MAKE_A_RESERVATION.
     */
    public static final String RESERVATIONS = "reservations";
    public static final String RESERVE_A_TABLE = "reserve a table";
    public static final String RATE_VISIT = "rate your visit";


    public static final String CHANNEL_MYACCOUNT_PAYMENTSETTING = "my account|payment settings";
    public static final String LOGIN_LANDING = "login landing page";
    public static final String LOGIN_BUTTON = "Log In";
    public static final String LANGUAGE_ES = "es";
    /**
     * LINK_NAME, MODAL_NAME and MODAL_TRACKING are action names passed to
     * setActionAnalyticWithParam. They are not context-data keys, and they should not be confused
     * with TAG_Link_Name or TAG_Modal_Name.
     */
    public static final String LINK_NAME = "Link Name";
    public static final String LINK_ACCOUNT = "Link Account";
    public static final String LINK_MAKE_A_RESERVATION = "Make a Reservation";
    public static final String MODAL_NAME = "Modal Name";
    public static final String MODAL_TRACKING = "Modal Tracking";
    public static final String ACCOUNT_LOGIN = "link account login";
    public static final String CREATE_ACCOUNT = "create account";
    public static final String CREATE_ACCOUNT_DETAILS = "create account details";
    public static final String SIGNUP_ECLUB = "sign up eclub";
    public static final String SIGN_UP = "sign up";

     //MENU
    public static final String MENU_SEARCH = "menu search";

    //LOCATION

    public static final String BOTTOM_NAVIGATION_HOME = "footer | home";
    /**
     * The footer labels use " | " with spaces on both sides, unlike the PAGE_ names, which mostly
     * use a bare "|".
     */
    public static final String BOTTOM_NAVIGATION_LOCATION = "footer | location";
    public static final String BOTTOM_NAVIGATION_MENU = "footer | menu";
    public static final String BOTTOM_NAVIGATION_MORE = "footer | more";
    public static final String PREFFERED_RESTAURANT_MODAL = "Do you want to order from your preferred restaurant?";
    public static final String EDIT_LW = "edit";
    public static final String EDIT_EMAIL = "edit email";
    public static final String CANCEL_LW = "cancel";
    public static final String SAVE_GUEST = "save guest name";
    public static final String SEARCH = "Search";

    public static final String MENU_CATEGORY_UNAVAILABLE_MODAL = "This item is currently unavailable";

    //ORDER TOGO
    public static final String ALL_CART_ITEM_REMOVED = "all cart item removed";
    public static final String ONE_CART_ITEM_REMOVED = "one item remove";
    public static final String ADD_TO_CART = "add to card";
    public static final String ADD_ALL_TO_CART = "Add All To Cart";
    public static final String ADD_AS_FAVORITE = "favorites";
    public static final String NOTNOW = "not now";
    public static final String CHANGE_PASS = "change password";
    public static final String UPDATE_SECURITY_QUESTION = "update security question";
    public static final String SAVE = "save";


    //MODAL
    public static final String MENU_UNAVAILABLE_MODAL = "Our Apologies";
    public static final String QUICK_REORDER = "Quick Reorder";
    public static final String OFFLINE_MODAL = "Offline Mode";
    public static final String DO_NOT_ENABLE = "do not enable";
    public static final String EDIT_RESERVATION = "edit reservation";
    public static final String CANCEL_RESERVATION = "Cancel Reservation";
    public static final String UPDATE_MODAL = "Update Available";

    //Channel
    public static final String ORDER_HISTORY = "Order History";
    public static final String MY_ACCOUNT_SCREEN = "My Account Screen";
    public static final String UPSELL_PROMPT = "upsell prompt";
    public static final String ACCEPT_UPSELL = "accept upsell";
    public static final String DECLINE_UPSELL = "decline upsell";
    /**
     * The action name used by setErrorAnalytic, setInlineErrorAnalytic and callTrackErrorCVVModal.
     */
    public static final String ERROR_TRACKING = "Error Tracking";
    public static final String FAVORITES = "favorites";
    public static final String SMARTER_UPSELL = "smarter upsell";
    public static final String ACCEPT_SMART_UPSELL = "confirms upsell";
    public static final String DECLINE_SMART_UPSELL = "declines upsell";

    /**
     * callTrackActionShowWWYW sends WINE_WHILE_YOU_WAIT as a modal name, and
     * callTrackActionHideWWYW sends the decline label as a link name.
     */
    public static final String WINE_WHILE_YOU_WAIT = "wine while you wait";
    public static final String DECLINE_WINE_WHILE_YOU_WAIT = "decline wine while you wait";

    /**
     * reservationConfirmationModalAnalyticAction compares against this value ignoring case, so a
     * link name of SHARE_LW triggers the share flag too.
     */
    public static final String SHARE = "Share";
    public static final String SHARE_LW = "share";
    public static final String SUBMIT = "Submit";
    public static final String CONFIRM = "Confirm";
    public static final String SAVE_INSTRUCTION = "save instruction";
    public static final String SHARE_ORDER_DETAILS = "share order details";
    public static final String SIGNIN = "sign in";
    public static final String SAVE_YOUR_PORTION = "save choose your portion";
    public static final String ADD_TO_CART_AND_CHECKOUT = "add to cart and checkout";

    public static final String EDIT_PERSONAL_INFORMATION = "Edit Personal Information";
    public static final String CH_MY_ACCOUNT = "More Options : My Account";
    public static final String CH_MORE_OPTIONS = "More Options";
    public static final String CH_SETTINGS_MENU = "More Options : Settings";
    public static final String EDIT = "Edit";

    public static final String WAIT_FOR_PICKUP = "Wait For Pick up";

    public static final String SEND = "Send";
    public static final String FORM_VALIDATION_ERROR ="form validation error";

    public static final String NO_THANKS = "No Thanks";
    public static final String MOREOPTIONSLOW = "more options";
    public static final String SETTINGS = "Settings";
    public static final String SETTINGSLOW = "settings";

    public static final String WAITLIST_UPDATE = "update waitlist";

    public static final String applyCpn = "apply coupon";
    /**
     * A String flag value of "1" used for link-click, modal-displayed, modal-closed,
     * click-to-call, reservation-share and one error-occurred entry. Other methods put the Integer
     * 1 for similar flags.
     */
    public static final String oneNumber = "1";
    /**
     * Follows the same "section|page" form as the PAGE_ constants, with "order togo" as the first
     * segment.
     */
    public static final String orderToGoPaymnet = "order togo|payment";

    public static final String ENABLE = "enable";
    public static final String TOUCH_ID_ENABLE = "touch id enable";
    public static final String ADD_CART_ITEM = "add to cart";


}
