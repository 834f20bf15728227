/*
 * Contains no logic of its own, only a nested enum of codes naming the kinds of service call, for
 * example SERVICE_SUBMIT_ORDER for an order submission. A new kind of call needs a new constant
 * here before it can be tagged.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.modules;

/**
 * Holds the service codes sent with each call through OGBaseService.sendRequest. The code decides
 * whether the session check (and a re-login) applies before the call is sent.
 */
public class CustomCryptoManager {

    /**
     * One constant per kind of call, loosely grouped by feature: reservations, wait-list, orders,
     * profile and content.
     */
    public enum SERVICE_CODE {
        SERVICE_CHECK_RESERVATION,
        SERVICE_SEARCH_RESERVATION,
        SERVICE_CANCEL_RESERVATION,
        SERVICE_UPDATE_RESERVATION,
        SERVICE_CREATE_RESERVATION,
        SERVICE_ECLUB,
        SERVICE_UPDATE_WEB_AHEAD,
        SERVICE_CANCEL_WEB_AHEAD,
        SERVICE_GET_WEB_AHEAD,
        SERVICE_MANAGE_ORDER,
        SERVICE_SUBMIT_ORDER,
        SERVICE_SEARCH_ORDER_BY,
        SERVICE_GET_PROFILE,
        SERVICE_UPDATE_PROFILE,
        SERVICE_UPDATE_PROFILE_EXPRESS,
        SERVICE_ORDER_LIST,
        SERVICE_GET_ORDER_DETAILS,
        SERVICE_GET_COUPON,
        SERVICE_PAYMENT_SESSION_TOKEN,
        SERVICE_ORDER_TIMINGS,
        SERVICE_SUBSCRIBE,
        SERVICE_MENU_DETAILS,
        SERVICE_DISTANCE_MATRIX,
        SERVICE_TEXT_CONTENT,
        SERVICE_SMART_RECOMMENDATION
    }
}
